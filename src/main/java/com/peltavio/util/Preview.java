/*
 * Builds an image view and three text views in a vertical stack. setData clears earlier content,
 * picks the first web link in the text, shows it as the message and fetches the page on a new
 * thread. The result is posted to the main thread. There, show pulls the title, description and
 * image from meta and title tags with regular expressions, then calls the listener. mLink is the
 * shared state that tells a late result whether it still belongs to this view.
 */
package com.peltavio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A link preview card: given a text, it finds the first web link in it, fetches that page and
 * shows its image, title and description, then tells the listener the preview is ready.
 */
public class Preview extends LinearLayout {

    public interface PreviewListener {
        void onDataReady(Preview preview);
    }

    /**
     * Reading stops once at least this many bytes are buffered, so the last read can go up to one
     * buffer past it.
     */
    private static final int MAX_PAGE_BYTES = 256 * 1024;
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mDescription;
    private final TextView mMessage;
    private PreviewListener mListener;
    /**
     * Empty when the last text had no link.
     */
    private String mLink = "";

    public Preview(Context context) {
        this(context, null);
    }

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mImage = new ImageView(context);
        mImage.setAdjustViewBounds(true);
        mTitle = new TextView(context);
        mDescription = new TextView(context);
        mMessage = new TextView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTitle);
        addView(mDescription);
        addView(mMessage);
    }

    public void setListener(PreviewListener listener) {
        mListener = listener;
    }

    public String getLink() {
        return mLink;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Starts the preview of the first link in the text. A text without a link is only shown as
     * the message.
     */
    public void setData(String text) {
        mImage.setVisibility(View.GONE);
        mTitle.setText("");
        mDescription.setText("");
        // Null text is matched as empty and so takes the no-link path.
        Matcher matcher = Patterns.WEB_URL.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            mLink = "";
            setMessage(text);
            return;
        }
        final String link = matcher.group().matches("(?i)https?://.*") ? matcher.group() : "http://" + matcher.group();
        mLink = link;
        setMessage(link);
        // Each call starts its own thread. Earlier threads keep running, and the check below drops
        // their results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetch returns "" on any failure. show then finds no tags, sets empty texts and
                // still calls the listener.
                final String html = fetch(link);
                // Views are touched only on the main thread, so the result is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A row reused for another link while the page loaded keeps the newer one.
                        if (link.equals(mLink)) {
                            show(html);
                        }
                    }
                });
            }
        }).start();
    }

    private void show(String html) {
        String title = firstNonEmpty(meta(html, "og:title"), match(TITLE, html));
        String description = firstNonEmpty(meta(html, "og:description"), meta(html, "description"));
        String image = meta(html, "og:image");
        mTitle.setText(title);
        mDescription.setText(description);
        // The image stays hidden when there is no og:image. Picasso loads it into the view
        // asynchronously.
        if (image.length() > 0) {
            mImage.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(image).into(mImage);
        }
        if (mListener != null) {
            mListener.onDataReady(this);
        }
    }

    private static String fetch(String link) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // The size test comes first, so no further read happens once the limit is reached.
                while (out.size() < MAX_PAGE_BYTES && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // The bytes are decoded as UTF-8 whatever charset the page declares.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AppUtils.error("Preview of " + link + ": " + e);
            return "";
        }
    }

    /**
     * The content of the meta tag whose property or name is the given one, or "".
     */
    private static String meta(String html, String name) {
        Matcher tags = META.matcher(html);
        // Pattern.quote makes the name match literally. The quote must come right before the name,
        // so "description" does not match a tag with "og:description". Either property or name,
        // either quote style, case ignored.
        Pattern key = Pattern.compile("(property|name)\\s*=\\s*[\"']" + Pattern.quote(name) + "[\"']", Pattern.CASE_INSENSITIVE);
        Pattern content = Pattern.compile("content\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
        while (tags.find()) {
            if (key.matcher(tags.group()).find()) {
                Matcher value = content.matcher(tags.group());
                if (value.find()) {
                    // Group 2 holds a double-quoted value and group 3 a single-quoted one. The
                    // first matching tag in the page wins.
                    return decode(value.group(2) != null ? value.group(2) : value.group(3));
                }
            }
        }
        return "";
    }

    private static String match(Pattern pattern, String html) {
        Matcher matcher = pattern.matcher(html);
        // The title pattern only matches title text that has no tags inside it.
        return matcher.find() ? decode(matcher.group(1)) : "";
    }

    private static String decode(String text) {
        // fromHtml turns entities such as &amp; into characters and drops tags, then the result is
        // trimmed.
        return Html.fromHtml(text).toString().trim();
    }

    private static String firstNonEmpty(String first, String second) {
        // The fallback may itself be empty, and then the view shows empty text.
        return first.length() > 0 ? first : second;
    }
}
