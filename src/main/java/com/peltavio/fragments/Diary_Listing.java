/*
 * Shows the logged-in user's diaries with a search box that filters them by name.
 * onActivityCreated starts loadDiariesFromApi, which fetches and parses the list on a worker
 * thread. Back on the main thread it hides the loader and calls populateListAdapter, which builds
 * the adapter or shows "No diaries found". The search listener copies matches from mGroups into a
 * new list for the adapter, so mGroups keeps every diary. updateGroup lets the edit screen write a
 * changed diary back into the same objects.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AdapterStudentParentGroup;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.api.WebService_Names;
import com.peltavio.bean.Group;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the logged-in user's diaries, with a name search. A row opens the diary's posts and its
 * members icon its members; a long press on a diary the user created opens it for editing.
 */
public class Diary_Listing extends AppBaseFragment {

    /** Read by AdapterStudentParentGroup to hide the keyboard before a diary opens. */
    public static SearchView searchView;
    private View mRootView;
    private ListView mDiaryLV;
    private TextView mErrorTV;
    /**
     * Null until a fetch succeeds; it stays the full, unfiltered list that both the search and
     * updateGroup work on.
     */
    @Nullable
    private ArrayList<Group> mGroups;
    /**
     * Null until populateListAdapter builds it; the search listener checks this before filtering.
     */
    @Nullable
    private AdapterStudentParentGroup mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_diary_listing, null, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            searchView = (SearchView) mRootView.findViewById(R.id.diarySearchView);
            // Keeps the search field open instead of collapsed to an icon.
            searchView.setIconifiedByDefault(false);
            mDiaryLV = (ListView) mRootView.findViewById(R.id.diaryListView);
            mErrorTV = (TextView) mRootView.findViewById(R.id.diaryErrorTV);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the view's default handling; filtering
                    // already runs on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String charSeq) {
                    if (mAdapter != null && mGroups != null) {
                        ArrayList<Group> list = new ArrayList<>();
                        for (Group group : mGroups) {
                            // Match is case-insensitive and by substring: with "sci" typed,
                            // "Science 7B" stays. Diaries with a null name never match, and an
                            // empty query keeps every named diary.
                            if (group.getGroupName() != null
                                    && group.getGroupName().toLowerCase().contains(charSeq.toLowerCase())) {
                                list.add(group);
                            }
                        }
                        mAdapter.filterDiarylist(list);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDiariesFromApi();
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            if (mGroups != null && mGroups.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                // Each call builds a new adapter over the full mGroups.
                mAdapter = new AdapterStudentParentGroup(mMainActivity, mGroups) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        final Group group = (Group) getItem(position);
                        // A row takes its own taps, so the long press that edits is set on it too. Only
                        // the creator may edit a diary ("self_created" is "yes").
                        boolean creator = "yes".equals(group.getGroupCreatedByLoggedInUser());
                        row.setOnLongClickListener(creator ? new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mMainActivity.showCreateGroupFragment(group, true);
                                return true;
                            }
                        } : null);
                        // setOnLongClickListener also marks the view long-clickable, so a recycled
                        // row that last showed a creator's diary is reset to false here
                        // explicitly.
                        row.setLongClickable(creator);
                        return row;
                    }
                };
                mDiaryLV.setAdapter(mAdapter);
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No diaries found");
            }
        }
    }

    private void loadDiariesFromApi() {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> mPostItems = new HashMap<>();
                    mPostItems.put("user_id", MainActivity.getUserId_2());
                    String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, WebService_Names.groupListingUrl);
                    // The reply counts as failed when it is empty or when the body is just "404"
                    // or "500"; in that case mGroups keeps its earlier value.
                    if (AppUtils.stringNotEmpty(serverResponse) && !"404".equals(serverResponse)
                            && !"500".equals(serverResponse)) {
                        // Assigned on the worker thread and read on the main thread only after the
                        // runOnUiThread post below.
                        mGroups = JSONParser.parseGroupListing(serverResponse);
                    } else {
                        mMainActivity.alertShort("unable to retrieve data");
                    }
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loader is cancelled and the list rebuilt on both the success and
                            // the failure path.
                            mMainActivity.cancelLoader();
                            populateListAdapter();
                        }
                    });
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Called by DiaryCreate_Step_One from its worker thread after an edit: on the main thread the
     * row with the same id takes the new name and description, and the list redraws.
     */
    public void updateGroup(@NonNull final Group group) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows match by group id using equals, and every row with that id takes the new
                // name and description.
                if (mGroups != null) {
                    for (Group current : mGroups) {
                        if (current.getGroupID().equals(group.getGroupID())) {
                            current.setGroupName(group.getGroupName());
                            current.setGroupDescripction(group.getGroupDescripction());
                        }
                    }
                    if (mAdapter != null) {
                        // Only fields of objects already in the list change, so notifying the
                        // existing adapter is enough to redraw.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
