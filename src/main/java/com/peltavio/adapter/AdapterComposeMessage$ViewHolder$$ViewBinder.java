/*
 * Binds the eight view fields of AdapterComposeMessage.ViewHolder to views found by id in a row,
 * and clears them again. bind returns an InnerUnbinder that does the lookups in its constructor
 * and keeps the holder until unbind is called. Each lookup is optional, so a view missing from the
 * layout leaves its field null instead of failing the bind.
 */
package com.peltavio.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltavio.R;
import com.peltavio.customview.CircularImageView;

public class AdapterComposeMessage$ViewHolder$$ViewBinder<T extends AdapterComposeMessage.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AdapterComposeMessage.ViewHolder> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name labels this lookup in the error raised when the view found under the
      // id is not of the requested class.
      target.profileNameTV = finder.findOptionalViewAsType(source, R.id.profileNameTV, "field 'profileNameTV'", TextView.class);
      target.associatedNameTv = finder.findOptionalViewAsType(source, R.id.associatedName, "field 'associatedNameTv'", TextView.class);
      target.classNameTv = finder.findOptionalViewAsType(source, R.id.className, "field 'classNameTv'", TextView.class);
      target.sectionNameTv = finder.findOptionalViewAsType(source, R.id.sectionName, "field 'sectionNameTv'", TextView.class);
      target.avatar = finder.findOptionalViewAsType(source, R.id.profile_avatar, "field 'avatar'", CircularImageView.class);
      target.associatedNameLayout = finder.findOptionalViewAsType(source, R.id.associatedNameLayout, "field 'associatedNameLayout'", LinearLayout.class);
      target.classSectionLayout = finder.findOptionalViewAsType(source, R.id.classSectionLayout, "field 'classSectionLayout'", LinearLayout.class);
      target.ptFooterTv = finder.findOptionalViewAsType(source, R.id.profileTypeFooterTV, "field 'ptFooterTv'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding works once per binding; a second call throws instead of clearing an already
      // cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the holder's references to the row's views.
      target.profileNameTV = null;
      target.associatedNameTv = null;
      target.classNameTv = null;
      target.sectionNameTv = null;
      target.avatar = null;
      target.associatedNameLayout = null;
      target.classSectionLayout = null;
      target.ptFooterTv = null;

      this.target = null;
    }
  }
}
