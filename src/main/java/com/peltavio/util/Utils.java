package com.peltavio.util;

import com.google.gson.Gson;
import com.peltavio.library.models.request.ListOfBooks;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State handed between screens (images shared from another app, books queued for upload) and
 * JSON helpers.
 */
public class Utils {

    /**
     * Image paths shared from another app, read and cleared by the post screen.
     */
    public static ArrayList<String> mImageFilePathList = new ArrayList<>();
    public static boolean isSharedFromGallery = false;
    /**
     * Books added by the librarian and not uploaded yet.
     */
    public static List<ListOfBooks> booksAddedToQueue = new ArrayList<>();

    private static final Gson gson = new Gson();

    public static String getJsonFromObject(Object object) {
        return gson.toJson(object);
    }

    public static Object getObjectFromJson(String json, Class<?> type) {
        return gson.fromJson(json, type);
    }

    public static Object getListFromJson(String json, Type listType) {
        return gson.fromJson(json, listType);
    }

    /**
     * "03/25/2020" gives "25-03-2020", the form dates are shown in; other text comes back as it is.
     */
    public static String formatDateFromMMddyyyy(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
