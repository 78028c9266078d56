package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.peltavio.R;
import com.peltavio.bean.Subject;

import java.util.List;

/**
 * Subject names in the timetable's subject dialog; the rows are SubjectSpinnerAdapter's.
 */
public class DialogSubjectAdapter extends SubjectSpinnerAdapter {

    public DialogSubjectAdapter(@NonNull Activity activity, @NonNull List<Subject> subjects) {
        super(activity, R.layout.screen_search_user_spinner_item, subjects);
    }
}
