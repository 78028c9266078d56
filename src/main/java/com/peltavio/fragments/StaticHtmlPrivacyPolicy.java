/*
 * Presents the privacy-policy page in a WebView, with a progress bar over it until the page has
 * loaded. onCreateView takes the URL from the arguments, inflates the layout and runs initViews,
 * which binds the views and schedules the bar. onActivityCreated calls populateViews, which logs
 * the URL and starts the load on the main thread.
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
 * This is a static html file for showing privacy policy to user
 * </p>
 */

public class StaticHtmlPrivacyPolicy extends AppBaseFragment {

    private static final String TAG = "StaticHtmlContents";
    @Nullable private String mUrl = "";
    /**
     * The Bundle has to carry the URL as a Serializable String under "serialize_object", which
     * onCreateView casts back.
     */
    @NonNull public static StaticHtmlPrivacyPolicy newInstance(Bundle mBundle) {
        StaticHtmlPrivacyPolicy ab = new StaticHtmlPrivacyPolicy();
        ab.setArguments(mBundle);
        return ab;
    }

    private View mRootView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URL is fetched before inflation so populateViews can use it; a value of another type
        // makes the cast throw.
        mUrl = (String) getArguments().getSerializable("serialize_object");
        mRootView = inflater.inflate(R.layout.peltavio_static_html_web_view, container, false);
        initViews();
        return mRootView;
    }

    @Override protected void initViews () {
        if (mRootView != null) {
            mWebView = (WebView) mRootView.findViewById(R.id.webView);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
            // Delayed by 500 ms, matching the hide, so the show and the hide stay in posted order.
            progressBarStatus(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled") @Override  protected void populateViews() {
        super.populateViews();
        // If the root view is absent or the URL fails AppUtils.stringNotEmpty, nothing is loaded
        // and the bar remains visible.
        if (mRootView != null && AppUtils.stringNotEmpty(mUrl)) {
            AppUtils.debug("URL-->"+mUrl);
            // Handler() binds to the calling thread's looper, here the main thread, and defers the
            // WebView setup until the lifecycle callback ends.
            new Handler().post(new Runnable() {
                @Override public void run() {
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(mUrl);
                    mWebView.getSettings().setAppCacheEnabled(true);
                    // Attached in the same main-thread task as loadUrl, so it is present before
                    // the page-finished callback arrives.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override public void onPageFinished (WebView view, String url) {
                            progressBarStatus(false);
                        }
                    });
                }
            });
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    /**
     * Each change runs 500 ms later on the main looper of mMainActivity from AppBaseFragment;
     * matching delays keep a hide after the show that preceded it.
     */
    private void progressBarStatus(final boolean bool) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (bool)mProgressBar.setVisibility(View.VISIBLE);
                else mProgressBar.setVisibility(View.GONE);
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(runnable, 500);
    }
}
