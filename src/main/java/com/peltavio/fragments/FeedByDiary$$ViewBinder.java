/*
 * Binds the views and click handlers of a FeedByDiary target. bind returns an InnerUnbinder whose
 * constructor looks up the error text, list and footer as optional views and the post and
 * write-email views as required ones. It stores each view on the target and attaches debounced
 * click listeners that call the target's click methods. unbind undoes this exactly once: it clears
 * the target's fields and the two listeners.
 */
package com.peltavio.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;

public class FeedByDiary$$ViewBinder<T extends FeedByDiary> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can detach their listeners; a null
   * target means the bindings are already cleared.
   */
  protected static class InnerUnbinder<T extends FeedByDiary> implements Unbinder {
    protected T target;

    private View postClickView;

    private View writeEmailClickView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mErrorTV = finder.findOptionalViewAsType(source, R.id.errorTV, "field 'mErrorTV'", TextView.class);
      View view;
      // findRequiredView fails when R.id.post is absent, unlike the optional lookups, and the same
      // view is both the postTV field and the click source.
      view = finder.findRequiredView(source, R.id.post, "method 'onPostClick'");
      target.postTV = finder.castView(view, R.id.post, "field 'postTV'");
      postClickView = view;
      // DebouncingOnClickListener filters rapid repeated taps before onPostClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPostClick();
        }
      });
      view = finder.findRequiredView(source, R.id.writeEmail, "method 'onWriteEmailClick'");
      target.writeEmailTV = finder.castView(view, R.id.writeEmail, "field 'writeEmailTV'");
      writeEmailClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWriteEmailClick();
        }
      });
      target.mPullAndLoadLV = finder.findOptionalViewAsType(source, R.id.myList, "field 'mPullAndLoadLV'", LoadMoreListView.class);
      target.mQuickReturnFooterLinearLayout = finder.findOptionalViewAsType(source, R.id.footerLayout, "field 'mQuickReturnFooterLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the first call nulls target on its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mErrorTV = null;
      target.postTV = null;
      target.writeEmailTV = null;
      target.mPullAndLoadLV = null;
      target.mQuickReturnFooterLinearLayout = null;

      // Removing the listeners drops the anonymous click handlers, which reference the target,
      // from the views.
      postClickView.setOnClickListener(null);
      postClickView = null;
      writeEmailClickView.setOnClickListener(null);
      writeEmailClickView = null;

      this.target = null;
    }
  }
}
