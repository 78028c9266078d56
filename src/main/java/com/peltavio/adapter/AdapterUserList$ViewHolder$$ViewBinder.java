/*
 * Binds each view field of AdapterUserList.ViewHolder to its view inside a row, and later clears
 * those fields again. bind hands the work to an InnerUnbinder, whose constructor finds each id
 * with findOptionalViewAsType, so an id absent from the layout leaves its field null instead of
 * throwing. The Unbinder keeps the holder so that unbind can null the same nine fields. unbind may
 * run once only: it then drops its own reference, and a second call throws IllegalStateException.
 */
package com.peltavio.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltavio.R;
import com.peltavio.customview.CircularImageView;

public class AdapterUserList$ViewHolder$$ViewBinder<T extends AdapterUserList.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only way to clear these bindings later, so the caller must keep
    // it if the fields are to be released.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AdapterUserList.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is used only in Butter Knife's error message, for example
      // when a view exists but has a different type from the one asked for.
      target.profileNameTV = finder.findOptionalViewAsType(source, R.id.profileNameTV, "field 'profileNameTV'", TextView.class);
      target.associatedNameTv = finder.findOptionalViewAsType(source, R.id.associatedName, "field 'associatedNameTv'", TextView.class);
      target.classNameTv = finder.findOptionalViewAsType(source, R.id.className, "field 'classNameTv'", TextView.class);
      target.sectionNameTv = finder.findOptionalViewAsType(source, R.id.sectionName, "field 'sectionNameTv'", TextView.class);
      target.avatar = finder.findOptionalViewAsType(source, R.id.profile_avatar, "field 'avatar'", CircularImageView.class);
      target.associatedNameLayout = finder.findOptionalViewAsType(source, R.id.associatedNameLayout, "field 'associatedNameLayout'", LinearLayout.class);
      target.classSectionLayout = finder.findOptionalViewAsType(source, R.id.classSectionLayout, "field 'classSectionLayout'", LinearLayout.class);
      target.ptFooterTv = finder.findOptionalViewAsType(source, R.id.profileTypeFooterTV, "field 'ptFooterTv'", TextView.class);
      target.tvRollNumber = finder.findOptionalViewAsType(source, R.id.tvRollNumber, "field 'tvRollNumber'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, which makes a repeated call fail loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.profileNameTV = null;
      target.associatedNameTv = null;
      target.classNameTv = null;
      target.sectionNameTv = null;
      target.avatar = null;
      target.associatedNameLayout = null;
      target.classSectionLayout = null;
      target.ptFooterTv = null;
      target.tvRollNumber = null;

      // Dropping the reference lets the holder be collected and marks these bindings as cleared.
      this.target = null;
    }
  }
}
