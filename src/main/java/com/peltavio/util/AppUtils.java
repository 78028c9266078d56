package com.peltavio.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.BuildConfig;
import com.peltavio.R;
import com.peltavio.activities.AppConstants;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the whole app: logging, strings, dates, preferences, files, images, screen
 * sizes and network checks. Dates typed by the user are "dd-MM-yyyy", the form the date pickers
 * write.
 */
public class AppUtils {

    private static final String TAG = "Peltavio";
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String UNAPPROVED_FEED_LIST = "unapprovedFeedList";
    private static final String UNAPPROVED_MESSAGE_LIST = "unapprovedMessageList";
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    /**
     * Name of the preference file opened into newSharedPreferences (referral code and similar).
     */
    public static final String NEW_USER_PREFERENCES = "NewUserPreferences";
    public static SharedPreferences newSharedPreferences;
    /**
     * The default shared preferences, opened on first use by the unapproved lists or by their
     * callers.
     */
    public static SharedPreferences sharedpreferences;

    public static boolean PERMISSION_WRITE_EXTERNAL_STORAGE = false;
    public static boolean PERMISSION_ACCESS_CAMERA = false;
    public static boolean storagePermission = false;
    public static boolean isPaymentProcessCompleted = false;
    /**
     * The images the gallery review screen hands back for posting.
     */
    public static List<String> imagesAndCaptions = new ArrayList<>();

    private static final Gson gson = new Gson();

    // ---------------------------------------------------------------- logging

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void view(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    // ---------------------------------------------------------------- strings

    /**
     * False for null, "" and text made only of whitespace.
     */
    public static boolean stringNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * "12" and "comment" give "12 comments", "1" gives "1 comment". Text that is not a number
     * gives "".
     */
    public static String showCountInFromat(String count, String word) {
        try {
            int n = Integer.parseInt(count.trim());
            return n + " " + word + (n == 1 ? "" : "s");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads back the number at the start of a text made by showCountInFromat; 0 when there is
     * none.
     */
    public static int getCount(String formattedCount) {
        try {
            return Integer.parseInt(formattedCount.trim().split(" ")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setTextOnTextView(TextView textView, String text) {
        textView.setText(stringNotEmpty(text) ? text : "");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Ten digits, the form the profile screens ask for.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[0-9]{10}");
    }

    public static boolean isValidMobileNumber(String mobile) {
        return isValidMobile(mobile);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && Patterns.PHONE.matcher(phone).matches();
    }

    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static String decodeBase64(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dates and times

    /**
     * 5 gives "05", 12 gives "12".
     */
    public static String appenZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The "hh:mm a" form the time pickers show: 0 and 5 give "12:05 AM", 19 and 5 "07:05 PM".
     */
    public static String hourInformat(int hourOfDay, int minute) {
        int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
        return appenZero(hour) + ":" + appenZero(minute) + (hourOfDay < 12 ? " AM" : " PM");
    }

    /**
     * Calendar.DAY_OF_WEEK (1 is Sunday) as "Sun".."Sat".
     */
    public static String dayInLetters(int dayOfWeek) {
        return DAYS[(dayOfWeek - 1) % 7];
    }

    /**
     * Calendar.MONTH (0 is January) as "Jan".."Dec".
     */
    public static String monthInLetters(int month) {
        return MONTHS[month % 12];
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * True when the "dd-MM-yyyy" date is after today. Today and unreadable text give false.
     */
    public static boolean isGreaterThanCurrentDate(String date) {
        Date day = parseDate(date);
        return day != null && day.after(startOfToday());
    }

    /**
     * True when the "dd-MM-yyyy" from date comes before the to date.
     */
    public static boolean compareDate(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        return from != null && to != null && from.before(to);
    }

    /**
     * 1 when the first date is later, -1 when earlier, 0 when equal.
     */
    public static int compareDates(Date first, Date second) {
        return Integer.signum(first.compareTo(second));
    }

    /**
     * Days from the from date to the to date ("dd-MM-yyyy"): the 1st to the 31st gives 30.
     */
    public static long getNoOfDay(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        if (from == null || to == null) {
            return 0;
        }
        return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static Date parseDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(date.trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static Date startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences getSharedPreferences() {
        if (sharedpreferences == null) {
            sharedpreferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        }
        return sharedpreferences;
    }

    public static void putListToSharedPreference(Context context, String key, List<AdminDueListResponseDetails> list) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * The list saved under the key, or an empty list.
     */
    public static List<AdminDueListResponseDetails> getListFromSharedPreference(Context context, String key) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return fromJson(json, new TypeToken<List<AdminDueListResponseDetails>>() {
        }.getType());
    }

    /**
     * True when two lists of the same length differ in any field of any entry.
     */
    public static boolean checkForChangesInFeesList(List<AdminDueListResponseDetails> oldList, List<AdminDueListResponseDetails> newList) {
        return !gson.toJson(oldList).equals(gson.toJson(newList));
    }

    public static void putUnapprovedFeedListToSharedPreference(List<FeedListResponse.FeedArrayList> feedList, Context context) {
        getSharedPreferences().edit().putString(UNAPPROVED_FEED_LIST, gson.toJson(feedList)).apply();
    }

    public static List<FeedListResponse.FeedArrayList> getUnapprovedFeedListFromSharedPreference() {
        return fromJson(getSharedPreferences().getString(UNAPPROVED_FEED_LIST, null),
                new TypeToken<List<FeedListResponse.FeedArrayList>>() {
                }.getType());
    }

    public static void putUnapprovedMessageListToSharedPreference(List<UnApprovedMessageListResponse.ResponseObject> messageList) {
        getSharedPreferences().edit().putString(UNAPPROVED_MESSAGE_LIST, gson.toJson(messageList)).apply();
    }

    public static List<UnApprovedMessageListResponse.ResponseObject> getUnapprovedMessageListFromSharedPreference() {
        return fromJson(getSharedPreferences().getString(UNAPPROVED_MESSAGE_LIST, null),
                new TypeToken<List<UnApprovedMessageListResponse.ResponseObject>>() {
                }.getType());
    }

    private static <T> List<T> fromJson(String json, Type type) {
        List<T> list = json == null ? null : gson.<List<T>>fromJson(json, type);
        return list != null ? list : new ArrayList<T>();
    }

    // ---------------------------------------------------------------- device, keyboard, views

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isConnected(context);
    }

    /**
     * Camera and storage, the two permissions the photo pickers ask for together.
     */
    public static boolean hasRequiredPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyBoard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static int getDeviceWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Height in pixels for the online test's question pages: 40% of the screen.
     */
    public static int getDeviceHeightCustom(Activity activity) {
        return (int) (getDeviceHeight(activity) * 0.40);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Sizes a list inside a scrolling parent to show all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, listView);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // ---------------------------------------------------------------- files

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The bitrate a video file reports, or null when it reports none. The retriever is released
     * on every path.
     */
    public static String getVideoBitrate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The text after the last dot of the name, without the dot; "" when there is none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isSupportedExtension(File file) {
        return Arrays.asList(AppConstants.SUPPORTED_EXTENSIONS).contains(getExtension(file).toLowerCase(Locale.ENGLISH));
    }

    /**
     * ".pdf" for "application/pdf"; "" for a type with no known extension.
     */
    public static String getFileExtensionFromMIME(String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension == null ? "" : "." + extension;
    }

    /**
     * True when a shared URI already names a file on storage, so its path can be used as it is.
     */
    public static boolean isDocument(String uriString) {
        try {
            String path = URLDecoder.decode(Uri.parse(uriString).getPath(), "UTF-8");
            path = path.replace("/document/file:///storage/", "/storage/").replace("/file/storage/", "/storage/");
            return new File(path).isFile();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the stream into a file of this name in the documents folder and returns its path,
     * or null when it cannot be written. A name already taken gets a number: "a.jpg", "a(1).jpg".
     */
    public static String saveInputStreamAsFile(String fileName, InputStream inputStream) {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.DOCUMENTS_FOLDER_NAME);
        folder.mkdirs();
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String extension = dot < 0 ? "" : fileName.substring(dot);
        File file = new File(folder, fileName);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "(" + i + ")" + extension);
        }
        try {
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            copy(inputStream, out);
            return file.getPath();
        } catch (IOException e) {
            error("saveInputStreamAsFile: " + e);
            return null;
        }
    }

    /**
     * Saves the image at the URL as Peltavio/Images/[fileName].png on storage and returns a
     * content URI for it that other apps may be given; null on failure.
     */
    public static Uri downloadImages(String url, String fileName, Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.IMAGES_FOLDER_NAME);
        folder.mkdirs();
        File file = new File(folder, fileName + ".png");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                copy(connection.getInputStream(), new FileOutputStream(file));
            } finally {
                connection.disconnect();
            }
            return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file);
        } catch (IOException e) {
            error("downloadImages: " + e);
            return null;
        }
    }

    /**
     * Copies and closes both streams.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Icon for a file by its extension.
     */
    public static int getDrawableId(String path) {
        switch (fileKind(path)) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
                return R.drawable.ic_file_doc;
            case "xls":
                return R.drawable.ic_file_xls;
            case "ppt":
                return R.drawable.ic_file_ppt;
            case "image":
                return R.drawable.ic_file_image;
            default:
                return R.drawable.ic_file_other;
        }
    }

    /**
     * The small icon for a file by its extension, for list rows.
     */
    public static int getSmallDrawableId(String path) {
        switch (fileKind(path)) {
            case "pdf":
                return R.drawable.ic_file_pdf_small;
            case "doc":
                return R.drawable.ic_file_doc_small;
            case "xls":
                return R.drawable.ic_file_xls_small;
            case "ppt":
                return R.drawable.ic_file_ppt_small;
            case "image":
                return R.drawable.ic_file_image_small;
            default:
                return R.drawable.ic_file_other_small;
        }
    }

    private static String fileKind(String path) {
        String extension = path == null ? "" : getExtension(new File(path)).toLowerCase(Locale.ENGLISH);
        switch (extension) {
            case "pdf":
                return "pdf";
            case "doc":
            case "docx":
            case "rtf":
            case "txt":
                return "doc";
            case "xls":
            case "xlsx":
                return "xls";
            case "ppt":
            case "pptx":
                return "ppt";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image";
            default:
                return "";
        }
    }
}
