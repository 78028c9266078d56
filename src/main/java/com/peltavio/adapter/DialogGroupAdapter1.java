package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.peltavio.R;
import com.peltavio.bean.Group;

import java.util.List;

/**
 * Diary names in the dialogs that list a user's or a post's diaries; the rows are
 * GroupSpinnerAdapter's.
 */
public class DialogGroupAdapter1 extends GroupSpinnerAdapter {

    public DialogGroupAdapter1(@NonNull Activity activity, @NonNull List<Group> groups) {
        super(activity, R.layout.screen_search_user_spinner_item, groups);
    }
}
