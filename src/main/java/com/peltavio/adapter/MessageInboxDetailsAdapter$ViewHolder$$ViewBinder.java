/*
 * Connects each view field of a MessageInboxDetailsAdapter.ViewHolder to the view with the
 * matching id inside a row, and later detaches them. bind creates an InnerUnbinder whose
 * constructor does all the lookups at once, and its unbind may be called only once afterwards.
 */
package com.peltavio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltavio.R;

public class MessageInboxDetailsAdapter$ViewHolder$$ViewBinder<T extends MessageInboxDetailsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MessageInboxDetailsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Optional lookups assign null instead of failing when the row layout lacks the id, which is
      // why every holder field is marked Nullable; the quoted string only names the field in error
      // text.
      target.attachmentIv = finder.findOptionalViewAsType(source, R.id.inAttachIV, "field 'attachmentIv'", ImageView.class);
      target.profileNameTV = finder.findOptionalViewAsType(source, R.id.profileNameTV, "field 'profileNameTV'", TextView.class);
      target.subjectTV = finder.findOptionalViewAsType(source, R.id.subjectTV, "field 'subjectTV'", TextView.class);
      target.messageBodyTV = finder.findOptionalViewAsType(source, R.id.messageBodyTV, "field 'messageBodyTV'", TextView.class);
      target.profileIndicator = finder.findOptionalViewAsType(source, R.id.profileIndicator, "field 'profileIndicator'", TextView.class);
      target.iAvtar = finder.findOptionalViewAsType(source, R.id.profilePicIV, "field 'iAvtar'", ImageView.class);
      target.makeFavIV = finder.findOptionalViewAsType(source, R.id.makeFavIV, "field 'makeFavIV'", ImageView.class);
      target.deleteIV = finder.findOptionalViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The cleared target doubles as a flag, so a second unbind throws instead of silently
      // succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.attachmentIv = null;
      target.profileNameTV = null;
      target.subjectTV = null;
      target.messageBodyTV = null;
      target.profileIndicator = null;
      target.iAvtar = null;
      target.makeFavIV = null;
      target.deleteIV = null;

      // Dropping the reference lets the holder be collected and arms the check above.
      this.target = null;
    }
  }
}
