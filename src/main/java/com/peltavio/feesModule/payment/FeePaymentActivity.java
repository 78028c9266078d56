/*
 * Shows the fee payment page in a WebView. The intent extra feeDetails is appended to a fixed
 * portal path, and the page is loaded with JavaScript enabled while a progress dialog covers each
 * load. MyWebViewClient keeps navigation inside the WebView. Once a fully loaded URL contains one
 * of the two gateway response paths, it sets AppUtils.isPaymentProcessCompleted and closes the
 * screen. Without a usable URL only a toast appears and the screen stays open.
 */
package com.peltavio.feesModule.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

public class FeePaymentActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate, and only when the intent carries extras; otherwise it stays null.
     */
    String url;
    /**
     * Single progress dialog, created lazily by showProgress and reused for every page load.
     */
    private Dialog pdProgress;
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment_web_view);

        webView = (WebView) findViewById(R.id.webView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.fee_payment));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }

        // url is assigned only when the intent has extras; otherwise the check below sees null.
        if(getIntent() != null && getIntent().getExtras() != null) {
            url = "https://portal.example/Account/policy/"+getIntent().getStringExtra("feeDetails");
        }

        // AppUtils.stringNotEmpty decides whether anything is loaded. On rejection the WebView
        // stays blank and the activity is not finished.
        if(!AppUtils.stringNotEmpty(url)) {
            Toast.makeText(this, getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(false);

            // Shown before loadUrl so the dialog covers the first page; onPageFinished hides it.
            showProgress();
            webView.loadUrl(url);

            // From here on, link navigation and page completion go through MyWebViewClient.
            webView.setWebViewClient(new MyWebViewClient());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean proceed;

        // The Up arrow (android.R.id.home) closes the screen; every other item falls back to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                proceed = true;
                break;

            default:
                proceed = super.onOptionsItemSelected(item);
                break;
        }

        return proceed;
    }

    public void showProgress() {
        // Skipped while finishing, because showing a dialog on a closing activity can leak its
        // window.
        if(!isFinishing()) {
            if (pdProgress == null) {
                pdProgress = DialogHandler.getInstance().createProgress(this);
                // Cancelable, so the user can dismiss it with Back while a page is still loading.
                pdProgress.setCancelable(true);
            }
            pdProgress.show();
        }
    }

    public void hideProgress() {
        // Uses the same finishing guard as showProgress. A dialog that was never created (null)
        // needs no dismissal.
        if(pdProgress != null && !isFinishing()) {
            if (pdProgress.isShowing()) {
                pdProgress.dismiss();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showProgress();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire before a page is fully loaded, for example during redirects.
            // The dialog is therefore hidden, and the URL checked, only at 100 percent progress.
            if(view.getProgress() == 100) {
                hideProgress();

                // The payment process is over once a gateway response page is reached
                if(url.contains("/Account/rpResponse") || url.contains("/Account/bdResponse")) {
                    // Set before finish so the flag is already true when the screen closes.
                    AppUtils.isPaymentProcessCompleted = true;
                    finish();
                }
            }
        }
    }
}
