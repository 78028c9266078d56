/*
 * Static lookups the tests share: the main activity's current screen in the content frame, a list
 * and its rows, views of the custom action bar, and buttons of the latest dialog. Lookups that
 * depend on loading, or on a dialog appearing, check their condition through waitFor before
 * touching the view.
 */
package com.peltavio.diaries;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Finding the screens, lists, rows and buttons of the diaries and messages. */
public abstract class Screens extends AppTest {

    public static ListView list(Fragment fragment, int id) {
        ListView list = fragment.getView().findViewById(id);
        // The list counts as ready only once its adapter exists and holds at least one row, so an
        // empty list keeps the condition false.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    public static View row(ListView list, int position) {
        // Asks the adapter for the row at this position, giving it no view to reuse.
        return list.getAdapter().getView(position, null, list);
    }

    public static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // top is called again on each check, since the fragment in the frame may be replaced while
        // waiting; the screen must also have its view.
        waitFor(type.getSimpleName(), () -> type.isInstance(top(main)) && top(main).getView() != null);
        return type.cast(top(main));
    }

    public static View actionBar(MainActivity main, int id) {
        return main.getSupportActionBar().getCustomView().findViewById(id);
    }

    public static void confirm() {
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
    }

    /** Presses a button of the latest alert dialog, the platform's or the support library's. */
    public static void press(int which) {
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
    }

}
