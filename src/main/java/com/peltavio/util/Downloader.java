package com.peltavio.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file, on the calling thread; returns false when the download fails.
 */
public class Downloader {

    public static boolean DownloadFile(String fileURL, File directory, Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
            try {
                AppUtils.copy(connection.getInputStream(), new FileOutputStream(directory));
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            AppUtils.error("DownloadFile " + fileURL + ": " + e);
            return false;
        }
    }
}
