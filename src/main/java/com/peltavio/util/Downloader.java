package com.peltavio.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file, on the calling thread.
 */
public class Downloader {

    public static void DownloadFile(String fileURL, File directory, Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
            try {
                AppUtils.copy(connection.getInputStream(), new FileOutputStream(directory));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AppUtils.error("DownloadFile " + fileURL + ": " + e);
        }
    }
}
