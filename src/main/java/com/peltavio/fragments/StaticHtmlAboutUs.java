/*
 * Shows the about-us page in a WebView and covers it with a progress bar until the page finishes
 * loading. onCreateView reads the URL from the arguments and inflates the layout; initViews finds
 * the views and schedules the bar to appear. onActivityCreated then calls populateViews, which
 * starts the load.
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
 * This is a static html file for showing about us content to user
 * </p>
 */

public class StaticHtmlAboutUs extends AppBaseFragment {

    private static final String TAG = "StaticHtmlContents";
    @Nullable private String mUrl = "";
    /**
     * The Bundle must carry the page URL as a Serializable String under "serialize_object";
     * onCreateView casts it.
     */
    @NonNull public static StaticHtmlAboutUs newInstance(Bundle mBundle) {
        StaticHtmlAboutUs ab = new StaticHtmlAboutUs();
        ab.setArguments(mBundle);
        return ab;
    }

    private View mRootView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URL is read before inflating so populateViews can find it; a value that is not a
        // String fails this cast.
        mUrl = (String) getArguments().getSerializable("serialize_object");
        mRootView = inflater.inflate(R.layout.peltavio_static_html_web_view, container, false);
        initViews();
        return mRootView;
    }

    @Override protected void initViews () {
        if (mRootView != null) {
            mWebView = (WebView) mRootView.findViewById(R.id.webView);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
            // Posted with the same 500 ms delay as the later hide, so the two run in the order
            // they were posted.
            progressBarStatus(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled") @Override  protected void populateViews() {
        super.populateViews();
        // Nothing loads unless the view exists and AppUtils.stringNotEmpty accepts the URL; in
        // that case the bar stays visible.
        if (mRootView != null && AppUtils.stringNotEmpty(mUrl)) {
            AppUtils.debug("URL-->"+mUrl);
            // A plain Handler takes the calling thread's looper, the main thread here, so the
            // WebView is set up after the current lifecycle callback returns.
            new Handler().post(new Runnable() {
                @Override public void run() {
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(mUrl);
                    mWebView.getSettings().setAppCacheEnabled(true);
                    // Set in the same main-thread task as loadUrl, so the client is in place
                    // before any page-finished callback can be delivered.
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
     * Both show and hide go to the main looper with equal 500 ms delays, so a hide always runs
     * after the earlier show; mMainActivity comes from AppBaseFragment.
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
