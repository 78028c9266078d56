/*
 * Downloads a file from a dynamic URL, saves it under Peltavio/Media/Documents on external
 * storage, shows progress in a notification, then tries to open it in a matching app. download
 * queues the request. On a successful response it hands the body to writeResponseBodyToDisk,
 * together with the URL's last path segment including its leading slash. writeResponseBodyToDisk
 * streams the body in 4096-byte chunks. It reads the context field that download sets, so download
 * must run first. Outcomes are only logged, shown in the notification or shown through
 * MainActivity.mAct; nothing is returned to the caller of download.
 */
package com.peltavio.vInteractorImplementor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.vInteractors.DownloadFileInteractor;
import com.peltavio.vServer.PeltavioRestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadFileInteractorImplementor implements DownloadFileInteractor {
    private static final String TAG = DownloadFileInteractorImplementor.class.getName();
    /**
     * Set by each call to download and read later by writeResponseBodyToDisk for the notification
     * service and the FileProvider; a newer call replaces it.
     */
    Context context;



    @Override
    public void download(@NonNull String url, Context context) {
        this.context = context;
        Call<ResponseBody> call = PeltavioRestClient.getInstance().getApiService().downloadFileWithDynamicUrlSync(url);
        // Uses the static MainActivity.mAct, so that activity must exist when a download starts.
        MainActivity.mAct.alertLong("Download Starting .. Please wait!");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "server contacted and has file");

                    boolean writtenToDisk = false;
                    try {
                        // For a URL ending in docs/report.pdf, the name is "/report.pdf", slash
                        // included. That slash is why the path built below needs no separator
                        // after Documents.
                        writtenToDisk = writeResponseBodyToDisk(response.body(),url.substring(url.lastIndexOf("/")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG, "file download was a success? " + writtenToDisk);
                } else {
                    Log.d(TAG, "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "error");
            }
        });
    }

    /**
     * Keeps everything from the first dot, so "notes.v2.pdf" yields ".v2.pdf", and puts the
     * current time in yyyy-MM-dd_HHmmss form in front of it. A name with no dot makes indexOf
     * return -1, and substring(-1) throws.
     */
    String parseName(@NonNull String name) {
        String extension = name.substring(name.indexOf('.'));
        Calendar cal = Calendar.getInstance();
        cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        String newName = simpleDateFormat.format(cal.getTime()) + extension;
        return newName;
    }

    private boolean writeResponseBodyToDisk(@NonNull ResponseBody body,@NonNull String name) throws IOException {


        // Every notify in this method uses id 1, so each update replaces the same notification
        // entry rather than adding a new one.
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("Downloading file...")
                .setSmallIcon(R.drawable.ic_notif)
                .setContentInfo("0%");
        builder.setProgress(100, 0, false);
        notifManager.notify(1, builder.build());


        builder.setAutoCancel(false);
        Toast.makeText(MainActivity.mAct, "Download Successful", Toast.LENGTH_SHORT).show();

        File peltavio = new File(Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Media/Documents");
        // mkdirs also returns false when the folder already exists. If it could not be created,
        // the FileOutputStream below throws FileNotFoundException, which is caught as an
        // IOException.
        peltavio.mkdirs();

        File downloadedFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Media/Documents" + name);
        downloadedFile.setWritable(true);
        downloadedFile.setReadable(true);

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            // OkHttp reports -1 when the length is unknown, and the progress code below handles
            // that case.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(downloadedFile);

            while (true) {
                int read = inputStream.read(fileReader);

                // read returns -1 at end of stream. Completion is handled here and then breaks, so
                // the flush after the loop runs only through this path.
                if (read == -1) {

                    builder.setContentTitle("Download complete!")
                            .setProgress(0, 0, false);
                    notifManager.notify(1, builder.build());
                    // The authority must match the FileProvider declared in the manifest. For a
                    // known extension, setDataAndType below replaces this Uri with the same Uri
                    // plus a MIME type; other files keep the Uri with no type.
                    Intent open = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider", downloadedFile));
                    open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    // These tests match the substring anywhere in the name and in this order, so
                    // ".doc" also catches ".docx", and "m4a" is matched without a dot.
                    if (name.contains(".docx") || name.contains(".doc")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "application/msword");
                    }else if(name.contains(".xls") || name.contains(".xlsx")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "application/vnd.ms-excel");
                    }else if(name.contains(".pdf")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "application/pdf");
                    }else if(name.contains(".ppt") || name.contains(".pptx")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "application/vnd.ms-powerpoint");
                    }else if(name.contains(".txt")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "text/plain");
                    }else if(name.contains(".mp3") || name.contains("m4a")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "audio/*");
                    }else if(name.contains(".mp4")){
                        open.setDataAndType(FileProvider.getUriForFile(context,"com.vawsumlite.peltavio.fileprovider",downloadedFile), "video/*");
                    }
                    PackageManager packageManager = MainActivity.mAct.getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY);
                    // startActivity would throw when no activity handles the intent, so an empty
                    // match list shows a message instead.
                    if (list.size() == 0) {
                        MainActivity.mAct.alertShort("No application found for this type of file.");
                    } else {
                        MainActivity.mAct.startActivity(open);
                    }
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;
                // With 10000 of 40000 bytes read, the result is 10000 * 100 / 40000 = 25. When the
                // size is unknown it stays 0, and the bar below is shown as indeterminate.
                int percentage = fileSize > 0 ? (int) (fileSizeDownloaded * 100 / fileSize) : 0;
                builder.setProgress(100, percentage, fileSize <= 0).setContentInfo(fileSize > 0 ? percentage + "%" : "");
                notifManager.notify(1, builder.build());
                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);

            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            Log.e(TAG, "file download failed", e);
            builder.setContentTitle("Download failed")
                    .setContentInfo("")
                    .setProgress(0, 0, false);
            notifManager.notify(1, builder.build());
            return false;
        } finally {
            // Closing happens in finally on both paths; an IOException from close leaves this
            // method and is caught by the caller in onResponse.
            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
