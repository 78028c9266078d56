package com.peltavio.attendance;

import static com.peltavio.stub.Json.obj;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.peltavio.AppTest;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.fragments.AttendanceForStudentParent;
import com.peltavio.fragments.AttendanceSection;
import com.peltavio.fragments.TakeAttendance;
import com.peltavio.stub.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Steps of the attendance screens, taken as a person takes them. */
abstract class AttendanceTestBase extends AppTest {

    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /** Signs in and waits for the classes, students and periods that every start stores for attendance. */
    static MainActivity signInWithCaches(String userName) {
        MainActivity main = signIn(userName);
        PeltavioDataBaseAdapter db = new PeltavioDataBaseAdapter(main);
        waitFor("the attendance caches", () -> db.fetchClassSection().size() > 0
                && db.fetchPeriods().size() == Store.table("periods").size()
                && !db.fetchStudentDetailsOfflineAttendance("1", "", "1", TODAY, "").isEmpty());
        return main;
    }

    /** Report tools > Attendance, then a tap on the tab with this title; returns the tab's fragment once shown. */
    static Fragment openTab(MainActivity main, String title) {
        tapDrawerItem(main, main.getString(R.string.attn));
        return tab(main, title);
    }

    /** Taps the tab with this title on the attendance section shown; returns the tab's fragment once shown. */
    static Fragment tab(MainActivity main, String title) {
        waitFor("the attendance section", () -> content(main) instanceof AttendanceSection && content(main).getView() != null);
        AttendanceSection section = (AttendanceSection) content(main);
        TabHost tabs = section.getView().findViewById(android.R.id.tabhost);
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            if (title.equals(text(tabs.getTabWidget().getChildTabViewAt(i)))) {
                tabs.getTabWidget().getChildTabViewAt(i).performClick();
            }
        }
        waitFor("the tab " + title, () -> {
            Fragment tab = section.getChildFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            return tab != null && tab.getView() != null && title.equals(text(tabs.getCurrentTabView()));
        });
        return section.getChildFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** Normal mode: the attendance sheet of class 5 A, picked on the attendance tab's filter. */
    static TakeAttendance sheetOf5A(MainActivity main) {
        Fragment filter = openTab(main, "Attendance");
        select(filter.getView().findViewById(R.id.classSpinner), "Class 5");
        select(filter.getView().findViewById(R.id.sectionSpinner), "A");
        filter.getView().findViewById(R.id.filterBtn).performClick();
        return shown(main, TakeAttendance.class);
    }

    /** Normal mode, class 5 A today: all present, then Sid absent for the first reason; uploads and waits for the section. */
    static void takeNormally(MainActivity main) throws Exception {
        TakeAttendance take = sheetOf5A(main);
        ListView students = take.getView().findViewById(R.id.attendenceUserList);
        waitFor("the students of 5 A", () -> students.getAdapter() != null && students.getAdapter().getCount() == 2);
        take.getView().findViewById(R.id.presentAll).performClick();
        students.getAdapter().getView(1, null, students).findViewById(R.id.absentTV).performClick();
        students.getAdapter().getView(1, null, students).findViewById(R.id.absentReasonTV).performClick();
        waitFor("the absence reasons", () -> dialogList(R.id.absentResonList) != null);
        tapRow(R.id.absentResonList, 0);
        take.getView().findViewById(R.id.uploadButton).performClick();
        waitFor("the upload", () -> marksToday().size() == 2);
        shown(main, AttendanceSection.class);
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for the main screen to show a fragment of this type. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(content(main)) && content(main).getView() != null);
        return (T) content(main);
    }

    /** Taps these rows of the open pick-list dialog, then its OK. */
    static void choose(int... positions) {
        waitFor("a pick list", () -> dialogList(R.id.group_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.group_list);
        for (int position : positions) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        dialog.findViewById(R.id.ok).performClick();
    }

    /** The list of the dialog last shown, when it is this list. */
    static ListView dialogList(int listId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(listId);
    }

    /** Taps a row of the open list dialog (absence reasons). */
    static void tapRow(int listId, int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Picks the entry of a spinner whose label starts with this text, once the spinner lists it. */
    static void select(Spinner spinner, String label) {
        waitFor("'" + label + "' in a spinner", () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                View row = spinner.getAdapter().getView(i, null, spinner);
                if (text(row).startsWith(label)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        waitFor("the spinner to lay out its choice", () -> !spinner.isLayoutRequested());
        waitFor("the choice to be handled", () -> true);
    }

    /** The text of a view, or of the first text view inside it. */
    static String text(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = text(((android.view.ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /** Taps a date field and takes the picker's Done, which keeps today. */
    static void pickToday(MainActivity main, View field) {
        field.performClick();
        waitFor("the date picker", () -> main.getSupportFragmentManager().findFragmentByTag("datepicker") != null
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datepicker")).getDialog() != null);
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datepicker");
        picker.getDialog().findViewById(R.id.done).performClick();
        waitFor("the picker to close", () -> main.getSupportFragmentManager().findFragmentByTag("datepicker") == null);
    }

    /** Report tools > Attendance as a parent or student, today to today. */
    static AttendanceForStudentParent parentView(MainActivity main) {
        tapDrawerItem(main, main.getString(R.string.attn));
        AttendanceForStudentParent view = shown(main, AttendanceForStudentParent.class);
        pickToday(main, view.getView().findViewById(R.id.selectFromDate));
        pickToday(main, view.getView().findViewById(R.id.selectToDate));
        view.getView().findViewById(R.id.filterBtn).performClick();
        ListView days = view.getView().findViewById(R.id.attendenceUserList);
        waitFor("the days", () -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        return view;
    }

    /** Turns the device's connection off or on, without the broadcast that tells of it. */
    static void connection(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** The connection comes back, and the system tells the app so. */
    static void connectionReturns() {
        connection(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    }

    /** A mark the stand-in holds, as a teacher's upload leaves it. */
    static void marked(String student, String classSection, String css, String period, String status, String reason) {
        Store.insert("attendance", obj("student_id", student, "class_id", Store.s(Store.byId("class_sections", classSection), "class_id"),
                "class_section_id", classSection, "class_section_subject_id", css, "period_id", period, "date", TODAY,
                "status", status, "checkin", "10:00:00", "reason", reason, "teacher_id", "2"));
    }

    /** The stand-in's marks of today, as "student:period:status". */
    static List<String> marksToday() {
        List<String> marks = new java.util.ArrayList<>();
        for (Map<String, Object> a : Store.where("attendance", "date", TODAY)) {
            marks.add(Store.s(a, "student_id") + ":" + Store.s(a, "period_id") + ":" + Store.s(a, "status"));
        }
        java.util.Collections.sort(marks);
        return marks;
    }
}
