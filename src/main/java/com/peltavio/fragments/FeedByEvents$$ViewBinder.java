/*
 * Binds a FeedByEvents instance's views from a given source with Butter Knife and wires its post
 * and write-email buttons to the matching click methods. It returns an Unbinder that undoes both.
 * bind creates an InnerUnbinder, whose constructor does every lookup. unbind may run only once,
 * because it clears its target and a second call throws.
 */
package com.peltavio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;

/**
 * Butter Knife's entry point for FeedByEvents; each bind call gives a fresh InnerUnbinder that
 * holds its own target and clicked views.
 */
public class FeedByEvents$$ViewBinder<T extends FeedByEvents> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target and both clickable views so unbind can null the fields and detach the
   * listeners set here.
   */
  protected static class InnerUnbinder<T extends FeedByEvents> implements Unbinder {
    protected T target;

    /**
     * Keeps the post view so unbind can remove its click listener after the target fields are
     * cleared.
     */
    private View view2131690385;

    private View view2131690384;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mSwipeRefreshLayout = finder.findOptionalViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
      // The two clickable views are looked up as required, so Butter Knife throws if either id is
      // missing; the other four are optional and may end up null.
      view = finder.findRequiredView(source, R.id.post, "method 'onPostClick'");
      target.postTV = finder.castView(view, R.id.post, "field 'postTV'");
      view2131690385 = view;
      // The debouncing listener drops further clicks that arrive before the first one is handled,
      // so the click method runs once per tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPostClick();
        }
      });
      target.mErrorTV = finder.findOptionalViewAsType(source, R.id.errorTV, "field 'mErrorTV'", TextView.class);
      view = finder.findRequiredView(source, R.id.writeEmail, "method 'onWriteEmailClick'");
      target.writeEmailTV = finder.castView(view, R.id.writeEmail, "field 'writeEmailTV'");
      view2131690384 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWriteEmailClick();
        }
      });
      target.mQuickReturnFooterLinearLayout = finder.findOptionalViewAsType(source, R.id.footerLayout, "field 'mQuickReturnFooterLinearLayout'", LinearLayout.class);
      target.mPullAndLoadLV = finder.findOptionalViewAsType(source, R.id.myList, "field 'mPullAndLoadLV'", LoadMoreListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSwipeRefreshLayout = null;
      target.postTV = null;
      target.mErrorTV = null;
      target.writeEmailTV = null;
      target.mQuickReturnFooterLinearLayout = null;
      target.mPullAndLoadLV = null;

      // Listeners are removed so the views no longer call back into a fragment that has been
      // unbound.
      view2131690385.setOnClickListener(null);
      view2131690385 = null;
      view2131690384.setOnClickListener(null);
      view2131690384 = null;

      this.target = null;
    }
  }
}
