package com.peltavio.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.peltavio.AppTest;


/** Helpers of the modules' tests: the text a screen shows, the material spinners. */
abstract class ModuleTest extends AppTest {

    /** Whether some text view of the activity's window shows exactly this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a visible text view under this view shows exactly this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first list view under this view. */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Picks the item at this index of a material spinner through its drop-down list. */
    static void pick(MaterialSpinner spinner, int index) {
        spinner.expand();
        ListView list = spinner.getListView();
        int row = index > spinner.getSelectedIndex() ? index - 1 : index;
        list.performItemClick(null, row, row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
