/*
 * Shows a PDF in a WebView and lets the user save a copy of it. The PDF's URL arrives in the
 * "pdfOpen" intent extra, and the page is loaded through an online document viewer. When the page
 * finishes loading, onCreate's callback shows the download action, using the menu kept by
 * onCreateOptionsMenu. Choosing that action runs downloadPdfFile, which prepares a file on
 * external storage and fills it on a background thread. If the download succeeds, showNotification
 * posts a notification that reopens the viewer URL.
 */
package com.peltavio.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.util.Downloader;

import java.io.File;
import java.io.IOException;

public class PDFVievActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Parsed form of the incoming URL, kept so showNotification can rebuild the same viewer
     * address.
     */
    Uri uri;
    /**
     * Set by onCreateOptionsMenu and read by the page-finished callback to show the download item.
     */
    Menu menu;
    Context context = this;
    /**
     * Target of the current download; assigned before the background task starts and read inside
     * it.
     */
    private static File file;
    private String fileName;

    /**
     * Keeps the inflated menu so the download item can be shown once the page has loaded;
     * returning true displays the menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.pdf_action_bar, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviev);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Document View");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The extra must be present, because getExtras() is dereferenced directly; the same key is
        // read again when downloading.
        String PdfUrl = getIntent().getExtras().getString("pdfOpen");

        // JavaScript is switched on for the viewer page; pinch zoom is enabled while the on-screen
        // zoom buttons stay hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        uri = Uri.parse(PdfUrl);

        // The document is rendered through the Google Docs viewer
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + uri);

        Toast.makeText(this, "Opening Document...", Toast.LENGTH_SHORT).show();

        // After the viewer page loads, the spinner is removed and the download action appears, so
        // saving is offered only once the document is shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    menu.findItem(R.id.downloadFile).setVisible(true);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.downloadFile:
                downloadPdfFile();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private void downloadPdfFile() {

        final String resource = getIntent().getExtras().getString("pdfOpen");
        String root = Environment.getExternalStorageDirectory().toString();

        File folder = new File(root, "Peltavio Downloads");
        // mkdir returns false when the folder already exists; the existing folder is then reused.
        folder.mkdir();

        fileName = resource.substring(resource.lastIndexOf("/"), resource.length());

        file = new File(folder, fileName);

        // An IOException here is only logged, and the download still starts with the same file
        // object.
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Toast.makeText(this, "Starting Download... ", Toast.LENGTH_SHORT).show();

        // The download runs on AsyncTask's shared executor to keep network work off the main
        // thread. The notification is posted once DownloadFile has saved the file.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                if (Downloader.DownloadFile(resource, file, context)) {
                    showNotification();
                }
            }

        });

    }

    /**
     * Runs on the background task's thread after a successful download. Tapping the notification
     * opens the viewer URL rather than the saved file, and auto-cancel removes the notification
     * after the tap. Because the id is always 0, a later download replaces the earlier
     * notification instead of adding another.
     */
    private void showNotification() {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://docs.google.com/gview?embedded=true&url=" + uri));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, browserIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("File Downloaded")
                .setContentText("Saved at 'Peltavio Downloads'")
                .setSmallIcon(R.drawable.appicon48)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(0, mBuilder.build());
    }

}
