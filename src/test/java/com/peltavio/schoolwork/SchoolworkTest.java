package com.peltavio.schoolwork;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps the daily sheet, exam, timetable and marks tests share. */
abstract class SchoolworkTest extends AppTest {

    /** Waits for the main screen to show a fragment of this class and returns it. */
    static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        Fragment[] shown = new Fragment[1];
        waitFor(type.getSimpleName(), () -> type.isInstance(shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return type.cast(shown[0]);
    }

    /** Waits for the adapter view to hold at least that many rows. */
    static <T extends AdapterView<?>> T rows(View root, int id, int count) {
        waitFor("rows", () -> {
            Adapter a = ((AdapterView<?>) root.findViewById(id)).getAdapter();
            return a != null && a.getCount() >= count;
        });
        return root.findViewById(id);
    }

    /** Picks the spinner row, once the spinner has it, as a person's tap does. */
    static void pick(View root, int spinnerId, int position) {
        Spinner spinner = rows(root, spinnerId, position + 1);
        spinner.setSelection(position);
        waitFor("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    /** Taps the list row at that position. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The view the adapter draws for the row, as shown. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for a shown dialog with this view and returns the latest such. */
    static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        waitFor("the dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

}
