/*
 * Builds its options each time its view is created, from the alumni that
 * AlumniFragment.alumniAdapter holds at that moment, and shows them in a plain ListView inside a
 * dialog without a title. A pick calls the static AlumniFragment.alumniAdvanceFilter, then closes
 * the dialog. The caller sets the anchor view and the alignment bits before showing it, and
 * onStart moves the dialog's window next to the anchor. Without an anchor, the dialog keeps the
 * window's default position.
 */
package com.peltavio.alumni.alumniadvancefilter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltavio.alumni.AlumniFragment;
import com.peltavio.alumni.AlumniModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up of the alumni list's filter icon: "All" and each batch and company of the loaded alumni.
 * Picking a value filters the list by it; "All" clears the filter and reloads the list.
 */
public class AlumniAdvancedFilterFragment extends DialogFragment {

    /** Alignment bits of setAligmentFlags: open below the anchor; line up the right edges. */
    public static final int BELOW_ANCHOR = 16;
    /**
     * Combine the bits with |: BELOW_ANCHOR | ALIGN_RIGHT is 16 + 128 = 144, which opens the
     * dialog below the anchor with right edges lined up.
     */
    public static final int ALIGN_RIGHT = 128;
    private static final String ALL = "All";
    private View mAnchorView;
    private int mAlignmentFlags;

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setAligmentFlags(int alignmentFlags) {
        mAlignmentFlags = alignmentFlags;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final List<String> options = new ArrayList<>();
        options.add(ALL);
        // With no adapter the list holds only "All"; otherwise it reflects the items the adapter
        // reports right now.
        if (AlumniFragment.alumniAdapter != null) {
            for (int i = 0; i < AlumniFragment.alumniAdapter.getCount(); i++) {
                AlumniModel alumnus = AlumniFragment.alumniAdapter.getItem(i);
                // Batches and companies share one list in order of first appearance; two alumni of
                // batch "2015" add a single "2015".
                addOption(options, alumnus.getBatch());
                addOption(options, alumnus.getCompany());
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is always ALL because it is added before any other option.
                if (position == 0) {
                    // "All" sends an empty filter, then calls reverseCallAlumniList; any other
                    // pick sends the chosen text alone.
                    AlumniFragment.alumniAdvanceFilter("");
                    AlumniFragment.reverseCallAlumniList();
                } else {
                    AlumniFragment.alumniAdvanceFilter(options.get(position));
                }
                // Dismissing after the callback closes the pop-up on every pick.
                dismiss();
            }
        });
        return listView;
    }

    private static void addOption(List<String> options, String value) {
        // Whitespace-only values are skipped. The trim is only for that test, so values are added
        // untrimmed, and the duplicate check is exact and case-sensitive.
        if (value != null && !value.trim().isEmpty() && !options.contains(value)) {
            options.add(value);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after its view is built, and leaves the window where
        // it is when no anchor was set.
        if (mAnchorView != null && getDialog() != null) {
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            boolean alignRight = (mAlignmentFlags & ALIGN_RIGHT) != 0;
            // With END gravity, x counts from the right edge; with START, from the left.
            params.gravity = Gravity.TOP | (alignRight ? Gravity.END : Gravity.START);
            // Example: a root 1080 wide, an anchor at x 900 and 120 wide gives 1080 − 900 − 120 =
            // 60, so the dialog's right edge sits 60 from the right, level with the anchor's.
            params.x = alignRight
                    ? mAnchorView.getRootView().getWidth() - location[0] - mAnchorView.getWidth()
                    : location[0];
            // Example: an anchor whose top is at 200 and which is 48 tall puts the dialog's top at
            // 248 when BELOW_ANCHOR is set, and at 200 when it is not.
            params.y = (mAlignmentFlags & BELOW_ANCHOR) != 0 ? location[1] + mAnchorView.getHeight() : location[1];
            getDialog().getWindow().setAttributes(params);
        }
    }
}
