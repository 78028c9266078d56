/*
 * Loads the FAQ page into a WebView and hides a progress bar once the page finishes. onCreateView
 * pulls the URL from the arguments, inflates the shared static-page layout and calls initViews,
 * which finds the WebView and the bar and queues the bar to appear. onActivityCreated then runs
 * populateViews to start the load.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peltavio.R;
import com.peltavio.util.AppUtils;

/**
 * <p>
 * This is a static html file for showing FAQ to user
 * </p>
 */

public class StaticHtmlFAQ extends AppBaseFragment {

    private static final String TAG = "StaticHtmlContents";
    @Nullable
    private String mUrl = "";

    @NonNull
    public static StaticHtmlFAQ newInstance(Bundle mBundle) {
        StaticHtmlFAQ ab = new StaticHtmlFAQ();
        ab.setArguments(mBundle);
        return ab;
    }

    private View mRootView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed before populateViews runs; a non-String value here throws on the cast.
        mUrl = (String) getArguments().getSerializable("serialize_object");
        mRootView = inflater.inflate(R.layout.peltavio_static_html_web_view, container, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mWebView = (WebView) mRootView.findViewById(R.id.webView);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
            // The bar appears after the same 500 ms delay used when it is hidden, so the show
            // never lands after the hide.
            progressBarStatus(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void populateViews() {
        super.populateViews();
        // With no root view or a URL that AppUtils.stringNotEmpty rejects, nothing loads and the
        // bar stays up.
        if (mRootView != null && AppUtils.stringNotEmpty(mUrl)) {
            // The no-argument Handler uses the caller's looper, the main one from
            // onActivityCreated, so this runs on the UI thread after the current callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(mUrl);
                    mWebView.getSettings().setAppCacheEnabled(true);
                    // Installed in the same UI-thread task as loadUrl, so it is set before the
                    // finished callback can be delivered.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            progressBarStatus(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onCreateView has built the views and the activity is available
        // for the main looper.
        populateViews();
    }

    /**
     * Posts the change to the main looper after 500 ms; because the delays match, a later hide
     * cannot run before an earlier show.
     */
    private void progressBarStatus(final boolean bool) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (bool) mProgressBar.setVisibility(View.VISIBLE);
                else mProgressBar.setVisibility(View.GONE);
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(runnable, 500);
    }
}
