/*
 * Shows event attendance options as rows, each with a label mapped from an option code, a progress
 * bar at 0 or 100 and a checkbox image marking the chosen option, plus its attendee count. Tapping
 * the bar or checkbox of a row that has a status sends that option to the server on a new thread
 * through ApiCallLegacy and parses the returned count. On success the count is stored, the tapped
 * row's status is flipped and every other row is set to "no", all on the main thread. A list
 * refresh is then posted to the same main looper, so it runs after that update.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.FeedEventConfirmation;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class FeedEventConfirmationAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    @NonNull
    private final MainActivity mActivity;
    private final ArrayList<FeedEventConfirmation> eventConfirmationList;

    public FeedEventConfirmationAdapter(Activity activity,
                                        ArrayList<FeedEventConfirmation> eventConfirmations) {
        this.mActivity = (MainActivity) activity;
        this.eventConfirmationList = eventConfirmations;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // size() is never negative, so this returns the list size and an empty list gives no rows.
        return eventConfirmationList.size() < 0 ? 1 : eventConfirmationList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventConfirmationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(
                    R.layout.peltavio_event_confirmation_pop_up, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The item at this position is read fresh on each bind, so a row shows the state written
        // by the latest click update.
        FeedEventConfirmation feedEventConf = eventConfirmationList.get(position);
        if (feedEventConf != null) {
            if (AppUtils.stringNotEmpty(feedEventConf.getEventAttendingOption())) {
                // Option codes map to labels: "1" is Yes, "2" is No, "3" is May Be; an empty or
                // missing code clears the label.
                if (feedEventConf.getEventAttendingOption().equals("1")) {
                    viewHolder.attendingOption.setText("Yes");
                } else if (feedEventConf.getEventAttendingOption().equals("2")) {
                    viewHolder.attendingOption.setText("No");
                } else if (feedEventConf.getEventAttendingOption().equals("3")) {
                    viewHolder.attendingOption.setText("May Be");
                }
            } else {
                viewHolder.attendingOption.setText("");
            }
            if (AppUtils.stringNotEmpty(feedEventConf.getEventAttendingStatus())) {
                // Only the exact lower-case "yes" counts as chosen, with the bar full and the
                // selected checkbox; any other non-empty status draws an empty bar and the default
                // checkbox.
                if (feedEventConf.getEventAttendingStatus().equals("yes")) {
                    viewHolder.progressBar.setProgress(100);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.eventAttendingSelectionCB.setBackgroundResource(R.drawable.checkbox_selected);
                    } else {
                        viewHolder.eventAttendingSelectionCB.setBackgroundResource(R.drawable.checkbox_selected);
                    }
                } else {
                    viewHolder.progressBar.setProgress(0);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.eventAttendingSelectionCB.setBackgroundResource(R.drawable.checkbox_default);
                    } else {
                        viewHolder.eventAttendingSelectionCB.setBackgroundResource(R.drawable.checkbox_default);
                    }
                }
                viewHolder.userWhoAtttendingCount.setText(feedEventConf.getEventAttendingStatusCount());
                // A new listener is made on each bind so it carries the position this view now
                // shows, not one from an earlier use of a recycled view.
                viewHolder.progressBar.setOnClickListener(new OnOptionSelectionListener(position));
                viewHolder.eventAttendingSelectionCB.setOnClickListener(new OnOptionSelectionListener(position));
            } else {
                // Rows with no status get their listeners removed, so a recycled view from a
                // tappable row cannot send a selection.
                viewHolder.progressBar.setOnClickListener(null);
                viewHolder.eventAttendingSelectionCB.setOnClickListener(null);
            }
        }
        return view;
    }

    static class ViewHolder {
        ImageView eventAttendingSelectionCB;
        TextView attendingOption;
        ProgressBar progressBar;
        TextView userWhoAtttendingCount;

        public ViewHolder(@NonNull View view) {
            eventAttendingSelectionCB = (ImageView) view.findViewById(R.id.eventAttendingSelectionCB);
            attendingOption = (TextView) view.findViewById(R.id.attendingOption);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            userWhoAtttendingCount = (TextView) view.findViewById(R.id.userWhoAtttendingCount);
        }
    }

    /**
     * Posts notifyDataSetChanged to the main looper, so it can be called from the background
     * request thread.
     */
    private void refreshAdapter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Click handler for one row; the position is fixed when getView binds the row and is used
     * again at click time.
     */
    class OnOptionSelectionListener implements View.OnClickListener {
        int mPosition;

        public OnOptionSelectionListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            final MainActivity mainActivity = mActivity;
            // The item is looked up at click time by the stored position.
            final FeedEventConfirmation feedEventConfirmation = eventConfirmationList.get(mPosition);
            if (feedEventConfirmation != null) {
                // Without a network connection nothing is sent and the user gets a short alert.
                if (mActivity.isNetWorkAvailble()) {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (this) {
                                        try {
                                            // Blocking server call, so it runs on its own thread
                                            // rather than the UI thread.
                                            String jsonResponse = ApiCallLegacy.onEventAttendingOptionSelection(feedEventConfirmation);
                                            if (AppUtils.stringNotEmpty(jsonResponse)) {
                                                // Parsing happens on the background thread; only the
                                                // resulting count string is carried to the main
                                                // thread.
                                                final String count = JSONParser.parseEventAttendingStatus(jsonResponse);
                                                // The list and item writes are posted to the main
                                                // thread, so getView never reads the items while
                                                // this thread changes them.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        feedEventConfirmation.setEventAttendingStatusCount(count);
                                                        // The tapped row toggles: "no" becomes "yes", and
                                                        // any other value, "yes" included, becomes "no"; a
                                                        // second tap on the chosen option therefore clears
                                                        // it.
                                                        if (feedEventConfirmation.getEventAttendingStatus().equals("no")) {
                                                            feedEventConfirmation.setEventAttendingStatus("yes");
                                                        } else {
                                                            feedEventConfirmation.setEventAttendingStatus("no");
                                                        }
                                                        // Every other row is set to "no", so after a
                                                        // successful call at most one option shows as
                                                        // chosen.
                                                        for (int i = 0; i < eventConfirmationList.size(); i++) {
                                                            if (i != mPosition)
                                                                eventConfirmationList.get(i).setEventAttendingStatus("no");
                                                        }
                                                    }
                                                });
                                                // Posted after the update runnable to the same main
                                                // looper, whose queue runs in order, so the refresh
                                                // sees the new count and statuses.
                                                refreshAdapter();
                                            }
                                        } catch (Exception e) {
                                            // Any exception from the call or parsing is printed
                                            // and reported with a short alert, and the list is
                                            // left as it was.
                                            e.printStackTrace();
                                            mainActivity
                                                    .alertShort("Failed to updateNotificationList to server");
                                        }

                                    }
                                }
                            }).start();
                } else {
                    mainActivity.alertShort("Internet connection not availble");
                }

            }
        }
    }
}
