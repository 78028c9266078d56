package com.peltavio.fees;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.AppTest;
import com.peltavio.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the fee and approval tests share: finding rows, searching, keeping a started screen's controller. */
abstract class Screens extends AppTest {

    /** The row of the list whose view with this id shows the text, scrolling the list to it. */
    static View row(RecyclerView list, int id, String text) {
        View[] row = new View[1];
        int[] next = {0};
        waitFor("a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && text.contentEquals(view.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return row[0];
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the search of the action bar and types the text. */
    static void search(Activity activity, String text) {
        activity.findViewById(R.id.actionSearch).performClick();
        waitFor("the search box", () -> find(activity.getWindow().getDecorView(), SearchView.class) != null);
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(text, false);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Like follow, but hands back the controller, to pause and resume the screen later. */
    static <T extends Activity> ActivityController<T> followKept(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            for (Intent intent = nextStarted(); intent != null && next[0] == null; intent = nextStarted()) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup();
    }
}
