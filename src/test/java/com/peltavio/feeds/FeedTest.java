package com.peltavio.feeds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.fragments.Feed_HomeScreen;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import droidninja.filepicker.FilePickerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.imageio.ImageIO;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the feed tests: the list on screen, its rows, and the post screen. */
abstract class FeedTest extends AppTest {

    /** The home screen's memory of the last list position starts afresh, as in a new process. */
    @Before
    public void freshHomeScreen() {
        Feed_HomeScreen.shouldRefresh = true;
        Feed_HomeScreen.lastPosition = 0;
    }

    /** The list of the screen in the content frame, once it shows at least one post. */
    static ListView list(MainActivity main) {
        ListView[] list = new ListView[1];
        waitFor("a list of posts", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            View v = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myList);
            list[0] = v instanceof ListView ? (ListView) v : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    static List<Feed> shown(ListView list) {
        List<Feed> feeds = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            feeds.add((Feed) list.getAdapter().getItem(i));
        }
        return feeds;
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (Feed f : shown(list)) {
            texts.add(f.getPostedMessage());
        }
        return texts;
    }

    /** The row the list's adapter draws for the first post with this text, loading the next page for it. */
    static View row(ListView list, String text) {
        int count = list.getAdapter().getCount();
        if (!texts(list).contains(text) && count >= 7) {
            list.smoothScrollToPosition(count - 1);
            waitFor("the next page", () -> list.getAdapter().getCount() > count);
        }
        List<String> texts = texts(list);
        int i = texts.indexOf(text);
        if (i < 0) {
            throw new AssertionError("no post " + text + " in " + texts);
        }
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps Post on the home screen and returns the post screen it opens. */
    static FeedPostActivity compose(MainActivity main) {
        main.findViewById(R.id.post).performClick();
        return follow(FeedPostActivity.class);
    }

    /** Picks the diaries by name in the post screen's diary dialog. */
    static void chooseDiaries(FeedPostActivity post, String... names) {
        post.findViewById(R.id.groupSelectionTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.group_list);
        for (String name : names) {
            for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                View row = groups.getAdapter().getView(i, null, groups);
                if (name.equals(text(row, R.id.group_name_tv))) {
                    groups.performItemClick(row, i, i);
                }
            }
        }
        dialog.findViewById(R.id.ok).performClick();
    }

    static void type(FeedPostActivity post, int id, String text) {
        ((EditText) post.findViewById(id)).setText(text);
    }

    /** Taps the item with this title in the popup menu on screen. */
    static void popupItem(String title) {
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Answers the file picker the caller opened with these files, as the platform's picker would. */
    static void pick(Activity caller, File... files) {
        ShadowActivity.IntentForResult toPicker = shadowOf(caller).getNextStartedActivityForResult();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker.intent).setup().get();
        Intent chosen = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            chosen.setClipData(clip);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        shadowOf(caller).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A small picture file of one colour. */
    static File picture(String name, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps a date row of the screen and picks the day in the date picker it opens. */
    static void pickDate(FragmentActivity activity, View row, Calendar day) {
        row.performClick();
        DatePickerDialog[] picker = new DatePickerDialog[1];
        waitFor("the date picker", () -> (picker[0] = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datepicker")) != null
                && picker[0].getView() != null);
        picker[0].onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        waitFor("the date picker to close", () -> activity.getSupportFragmentManager().findFragmentByTag("datepicker") == null);
    }

    /** Taps a time row of the post screen and takes the time its picker offers. */
    static void pickTime(FeedPostActivity post, int row) {
        post.findViewById(row).performClick();
        Fragment[] picker = new Fragment[1];
        waitFor("the time picker", () -> (picker[0] = post.getSupportFragmentManager().findFragmentByTag("timepicker")) != null
                && picker[0].getView() != null);
        picker[0].getView().findViewById(R.id.done_button).performClick();
        waitFor("the time picker to close", () -> post.getSupportFragmentManager().findFragmentByTag("timepicker") == null);
    }

    /** Presses the action bar's Post (or Save, Share) and follows the app back to the main screen. */
    static MainActivity send(FeedPostActivity post) {
        shadowOf(post).clickMenuItem(R.id.actionPost);
        return follow(MainActivity.class);
    }
}
