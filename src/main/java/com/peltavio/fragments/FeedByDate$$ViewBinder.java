/*
 * Connects a FeedByDate's annotated fields and click handlers to the views of a layout, and later
 * undoes those links. bind hands all the work to InnerUnbinder. Its constructor looks up each view
 * by resource ID and stores it in the target's field. For the post, write-email, two row and two
 * date views it also keeps its own reference and sets a debouncing click listener that calls the
 * target's handler. unbind works once: it nulls the target's fields, removes those six listeners
 * and drops the target, and a second call throws IllegalStateException.
 */
package com.peltavio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;

public class FeedByDate$$ViewBinder<T extends FeedByDate> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The caller must keep the returned object, because its unbind is what clears these
        // bindings later.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the six clickable views so that unbind can still reach them after the
     * constructor returns. A null target also marks the bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends FeedByDate> implements Unbinder {
        protected T target;

        /**
         * Each of the six view fields below is set once in the constructor to a view that got a
         * click listener, and is read again only in unbind to take that listener off.
         */
        private View view2131690385;
        private View view2131690384;
        private View view2131689862;
        private View view2131689864;
        private View view2131690382;
        private View view2131690383;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // In Butter Knife, an optional lookup leaves the field null when the layout lacks the
            // view, while findRequiredView fails at bind time and uses the description string in
            // its message.
            target.mSwipeRefreshLayout = finder.findOptionalViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
            // One lookup serves both the postTV field and the onPostClick handler, so the view is
            // found once and then cast to the field's type.
            view = finder.findRequiredView(source, R.id.post, "method 'onPostClick'");
            target.postTV = finder.castView(view, R.id.post, "field 'postTV'");
            view2131690385 = view;
            // Butter Knife's debouncing listener ignores a click that comes right after another,
            // so a quick double tap reaches onPostClick once.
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
            target.footerLayout = finder.findOptionalViewAsType(source, R.id.footerLayout, "field 'footerLayout'", LinearLayout.class);
            target.headerLayout = finder.findOptionalViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
            target.mPullAndLoadLV = finder.findOptionalViewAsType(source, R.id.myList, "field 'mPullAndLoadLV'", LoadMoreListView.class);
            // Both rows and both date text views call the same onRowClick and pass the clicked
            // view, so the fragment tells a start-date tap from an end-date tap by that view's ID.
            view = finder.findRequiredView(source, R.id.tr1, "method 'onRowClick'");
            target.rowStartDate = finder.castView(view, R.id.tr1, "field 'rowStartDate'");
            view2131689862 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRowClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tr2, "method 'onRowClick'");
            target.rowEndDate = finder.castView(view, R.id.tr2, "field 'rowEndDate'");
            view2131689864 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRowClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.start_date, "method 'onRowClick'");
            target.startDateTv = finder.castView(view, R.id.start_date, "field 'startDateTv'");
            view2131690382 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRowClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.end_date, "method 'onRowClick'");
            target.endDateTv = finder.castView(view, R.id.end_date, "field 'endDateTv'");
            view2131690383 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRowClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A local copy is checked first, so a second unbind after the last line has nulled
            // this.target throws instead of clearing twice.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Drops the fragment's references to the bound views, so any use of these fields after
            // unbind sees null.
            target.mSwipeRefreshLayout = null;
            target.postTV = null;
            target.mErrorTV = null;
            target.writeEmailTV = null;
            target.footerLayout = null;
            target.headerLayout = null;
            target.mPullAndLoadLV = null;
            target.rowStartDate = null;
            target.rowEndDate = null;
            target.startDateTv = null;
            target.endDateTv = null;

            // Each listener closes over the target, so it is removed from its view first, and only
            // then is the view reference itself dropped.
            view2131690385.setOnClickListener(null);
            view2131690385 = null;
            view2131690384.setOnClickListener(null);
            view2131690384 = null;
            view2131689862.setOnClickListener(null);
            view2131689862 = null;
            view2131689864.setOnClickListener(null);
            view2131689864 = null;
            view2131690382.setOnClickListener(null);
            view2131690382 = null;
            view2131690383.setOnClickListener(null);
            view2131690383 = null;

            // Clearing target last arms the check at the top against a repeated unbind.
            this.target = null;
        }
    }
}
