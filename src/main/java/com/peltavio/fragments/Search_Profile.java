/*
 * Shows a searchable, filterable list of users for the logged-in user inside a custom action-bar
 * search field. When the options menu is created, any non-empty cached list under a per-user key
 * is shown at once. An API request follows, and its result is cached and either builds the adapter
 * or refreshes it. A popup menu adds user-type and class filters, held as strings in two lists and
 * shown as chips; clicking a chip removes it, and every change rebuilds the adapter from the full
 * list. Back presses, the arrow view and onStop restore the standard action bar.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;
import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.plumillonforge.android.chipview.OnChipClickListener;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AdapterUserList;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.User;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.feesModule.MainChipViewAdapter;
import com.peltavio.feesModule.Tag;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Profile extends AppBaseFragment {
    private static final String TAG = Search_Profile.class.getSimpleName();
    private View rootView;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt in onCreateView with the user id appended, so the bare prefix is only the key before
     * the view exists.
     */
    public String USER_LIST_CACHE_KEY = "user_list_cache_key_";
    @Nullable
    private List<User> mUserList;
    private LayoutInflater mInflater;
    @Nullable
    private ActionBar customActionBar;
    @Nullable
    private AdapterUserList adapter;
    private EditText searchET;
    private ImageButton mClearBtn;
    private PeltavioCache mPeltavioCache;
    private ListView userList;
    private TextView errorTV;
    private ImageView prevIV;
    /**
     * Stays empty until onCreateView; onCreateOptionsMenu skips the load while it is empty.
     */
    private String loggedInUserID = "";
    private ImageButton ivFilter;
    @Nullable
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;

    //chip selection;
    ChipView chipView;
    ChipViewAdapter chipViewAdapter;

    /**
     * typeFilterTags holds user type codes "4" to "7" compared with getUserType(); classFilterTags
     * holds class names taken from menu item titles and compared with getClassName().
     */
    List<String> typeFilterTags, classFilterTags;
    /**
     * True once a non-empty list was shown from cache, so the API result refreshes the existing
     * adapter instead of building one.
     */
    private boolean cached;

    /**
     * Set by showUserProfile; once true, the cached list is no longer shown first and the screen
     * waits for the API result.
     */
    private boolean stateChanged = false;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loggedInUserID = MainActivity.getUserId_2();
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.peltavio_search_user_pop_up_screen, null, false);
        mInflater = LayoutInflater.from(mMainActivity);
        mPeltavioCache = PeltavioCache.getInstance(getContext());

        //making cache key specific to logged in user
        USER_LIST_CACHE_KEY = "user_list_cache_key_" + MainActivity.getUserId_2();

        initViews();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate is not repeated on configuration changes, so the
        // filter lists and loaded users survive.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // getSearchUserfromDB and filterPopUp both rely on this adapter, so they need onCreate to
        // have run first.
        mDataBaseAdapter = new PeltavioDataBaseAdapter(
                mMainActivity.getBaseContext());
        typeFilterTags = new ArrayList<>();
        classFilterTags = new ArrayList<>();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items contributed by the activity so only the custom bar shows.
        if (menu != null)
            menu.clear();

        // The bar is rebuilt and the user list reloaded each time the menu is created, so loading
        // follows menu creation.
        setCustomActionBar();
        try {
            if (AppUtils.stringNotEmpty((loggedInUserID)))
                loadAllUsersFromApi2(loggedInUserID);

        } catch (Exception e) {
            // Any exception from the load is printed and swallowed, leaving whatever list is
            // already shown.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only set after the first onCreateOptionsMenu has set the bar; since onStop discards it,
        // returning rebuilds it here.
        if (customActionBar != null) {
            setCustomActionBar();
        }
    }

    /**
     * Each call inflates a fresh custom view, so searchET, mClearBtn, ivFilter and prevIV are
     * re-bound to the newest views and their listeners attached again.
     */
    private void setCustomActionBar() {
        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActionBar = mInflater.inflate(
                R.layout.peltavio_user_search_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        customActionBar.setCustomView(customViewActionBar, layoutParams);

        searchET = (EditText) customViewActionBar.findViewById(R.id.searchET);
        mClearBtn = (ImageButton) customViewActionBar.findViewById(R.id.clearET);
        ivFilter = (ImageButton) customViewActionBar.findViewById(R.id.filterBtn);
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text typed before the adapter exists is not applied; a new adapter built later
                // starts unfiltered.
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // The clear button is visible only while there is text.
                if (s.length() > 0) {
                    mClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        prevIV = (ImageView) customViewActionBar.findViewById(R.id.prevIV);

        mClearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets only non-empty text, so clearing an empty field triggers no extra filter
                // pass.
                if (AppUtils.stringNotEmpty(searchET.getText().toString()))
                    searchET.setText("");
            }
        });
        prevIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discardCustomActionBar();
                hideKeyBoard(rootView);
                mMainActivity.showHomeScreen();
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopUp();
            }
        });

        // The filter button is made visible only once a non-empty list has been loaded.
        if (mUserList != null && mUserList.size() > 0) {
            ivFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup from the menu resource and appends class names to the submenu of item index
     * 1. If the database adapter or its result is null, the popup is not shown.
     */
    private void filterPopUp() {

        PopupMenu popupMenu = new PopupMenu(getContext(), ivFilter);
        popupMenu.inflate(R.menu.filter_user_menu);
        List<com.peltavio.bean.Class> classes;
        if (mDataBaseAdapter != null) {
            classes = mDataBaseAdapter.fetchClassSection();
        } else
            classes = null;
        if (classes != null) {
            //add class
            String prev = "";
            // Skips a name only when it equals the previous one ignoring case, so only adjacent
            // duplicates collapse: names A, A, B give two items, but A, B, A give three.
            for (com.peltavio.bean.Class c : classes) {
                if (!prev.equalsIgnoreCase(c.getClassName())) {
                    // The class ID becomes the menu item id through parseInt, so IDs must be
                    // integer strings.
                    popupMenu.getMenu().getItem(1).getSubMenu().add(0, Integer.parseInt(c.getClassID()), 0, c.getClassName());
                    prev = c.getClassName();
                }
            }

            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(@NonNull MenuItem item) {

                    // Padding is applied only when chips already exist before this selection.
                    if (chipViewAdapter.count() > 0)
                        chipView.setPadding(8, 8, 8, 8);
                    switch (item.getItemId()) {
                        // Each type option adds its code and chip once; picking it again changes
                        // nothing. The label and code pairs here must match those mapped back in
                        // onChipClick.
                        case R.id.user_teacher: {
                            if (!typeFilterTags.contains("4")) {
                                typeFilterTags.add("4");
                                chipViewAdapter.add(new Tag("Teacher"));
                                List<User> filteredTeacherList = filter();
                                populateAdpterAfterFiltering(filteredTeacherList);
                            }
                            break;
                        }
                        case R.id.user_student: {
                            if (!typeFilterTags.contains("5")) {
                                chipViewAdapter.add(new Tag("Student"));
                                typeFilterTags.add("5");
                                List<User> filteredStudentList = filter();
                                populateAdpterAfterFiltering(filteredStudentList);
                            }
                            break;
                        }
                        case R.id.user_parent:
                            if (!typeFilterTags.contains("6")) {
                                typeFilterTags.add("6");
                                chipViewAdapter.add(new Tag("Parent"));
                                List<User> filteredParentList = filter();
                                populateAdpterAfterFiltering(filteredParentList);
                            }
                            break;
                        case R.id.user_other:
                            if (!typeFilterTags.contains("7")) {
                                chipViewAdapter.add(new Tag("Others"));
                                typeFilterTags.add("7");
                                List<User> filteredOtherList = filter();
                                populateAdpterAfterFiltering(filteredOtherList);
                            }
                            break;
                        default:
                            // The submenu parents are titled "Class" and "User Type"; excluding
                            // them means opening a submenu adds no filter, and every other title
                            // is treated as a class name.
                            if (!item.getTitle().toString().equalsIgnoreCase("Class") && !item.getTitle().toString().equalsIgnoreCase("User Type")) {
                                if (!classFilterTags.contains(item.getTitle().toString())) {
                                    classFilterTags.add(item.getTitle().toString());
                                    List<User> filteredList = filter();
                                    chipViewAdapter.add(new Tag(item.getTitle().toString()));
                                    populateAdpterAfterFiltering(filteredList);
                                }
                            }
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Type tags match with OR among themselves, class tags with OR among themselves, and the two
     * groups combine with AND. Example: types ["5"] and classes ["7A"] keep a student in 7A but
     * drop a teacher in 7A and a student in 8B. With both lists empty the result is empty, so
     * callers show mUserList directly in that case.
     */
    @NonNull
    private List<User> filter() {
        List<User> filteredList = new ArrayList<>();
        List<User> list = new ArrayList<>();
        int i = 0;
        if (mUserList != null) {
            for (User u : mUserList) {
                for (i = 0; i < typeFilterTags.size(); i++) {
                    if (u.getUserType().equals(typeFilterTags.get(i))) {
                        filteredList.add(u);
                    }
                }
                // With no type tags, the first pass selects by class instead; the second pass
                // below then keeps those same users.
                if (typeFilterTags.size() == 0 && classFilterTags.size() != 0) {
                    for (i = 0; i < classFilterTags.size(); i++) {
                        if (u.getClassName().equals(classFilterTags.get(i))) {
                            filteredList.add(u);
                        }
                    }
                }
            }

            // Narrows the type matches to users in any selected class.
            if (classFilterTags.size() != 0) {
                for (User u : filteredList) {
                    for (i = 0; i < classFilterTags.size(); i++) {
                        if (u.getClassName().equals(classFilterTags.get(i))) {
                            list.add(u);
                        }
                    }
                }

                filteredList = list;
            }
        }
        return filteredList;
    }

    /**
     * Does nothing until setCustomActionBar has run. It removes the custom view, restores home and
     * title display, hides the search views and re-enables the navigation drawer. The later
     * setDisplayHomeAsUpEnabled(false) leaves the up arrow off.
     */
    public void discardCustomActionBar() {
        if (customActionBar != null) {
            customActionBar.setCustomView(null);
            customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_TITLE);
            customActionBar.setDisplayShowCustomEnabled(false);
            customActionBar.setDisplayShowTitleEnabled(true);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setDisplayHomeAsUpEnabled(false);
            customActionBar.setHomeButtonEnabled(false);
            prevIV.setVisibility(View.GONE);
            searchET.setVisibility(View.GONE);
            mMainActivity.setNavigationDrawerMode(true);
        }
    }

    @Override
    protected void initViews() {
        if (rootView != null) {

            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            userList = (ListView) rootView.findViewById(R.id.userList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            chipView = (ChipView) rootView.findViewById(R.id.filterChipView);

            // Removing a chip first checks the class tags; otherwise the label is mapped back to
            // its type code, and any label other than Teacher, Student or Parent removes "7".
            chipView.setOnChipClickListener(new OnChipClickListener() {
                @Override
                public void onChipClick(@NonNull Chip chip) {
                    // Padding is set only when the adapter reports no chips at click time.
                    if (chipViewAdapter.count() == 0) {
                        chipView.setPadding(8, 8, 8, 8);
                    }
                    if (classFilterTags.contains(chip.getText())) {
                        classFilterTags.remove(chip.getText());
                    } else {

                        if (chip.getText().equalsIgnoreCase("Teacher")) {
                            typeFilterTags.remove("4");
                        } else if (chip.getText().equalsIgnoreCase("Student")) {
                            typeFilterTags.remove("5");
                        } else if (chip.getText().equalsIgnoreCase("Parent")) {
                            typeFilterTags.remove("6");
                        } else {
                            typeFilterTags.remove("7");
                        }
                    }

                    chipViewAdapter.remove(chip);
                    // With no filters left, the full list returns, because filter() would give an
                    // empty list.
                    if (typeFilterTags.size() == 0 && classFilterTags.size() == 0)
                        populateAdpterAfterFiltering(mUserList);
                    else {
                        List<User> filteredList = filter();
                        populateAdpterAfterFiltering(filteredList);
                    }

                }
            });

            // The chip adapter is created here, so the popup and chip listeners need initViews to
            // have run.
            chipViewAdapter = new MainChipViewAdapter(mMainActivity);
            chipView.setAdapter(chipViewAdapter);
            chipView.setChipTextSize(15);
            chipView.setChipLayoutRes(R.layout.search_user_chip);
            chipView.setChipCornerRadius(15);
            // Duplicate chips are kept out by the contains checks on the tag lists before each
            // add.
            chipViewAdapter.setToleratingDuplicate(true);
        }

    }

    /**
     * Posts the visibility change to the main looper 500 ms later, so it can be called from any
     * thread. If calls overlap, the last one to run wins.
     */
    void progressBarStatus(final boolean bool) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (bool) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Disables the drawer while this screen is shown; discardCustomActionBar turns it back on.
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        // On back: restores the bar, hides the keyboard, calls clearBackStatck with count minus
        // one when the back stack holds more than one entry, then unregisters itself so it runs
        // only once.
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {

            @Override
            public void onBackPressed(String fragmentName) {

                AppUtils.debug(TAG + fragmentName);
                discardCustomActionBar();
                hideKeyBoard(rootView);
                int count = mMainActivity.getMainFragmentManager()
                        .getBackStackEntryCount();
                if (count > 1) {
                    mMainActivity.clearBackStatck(count - 1);
                }
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
            }
        });
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {

            if (mUserList != null && mUserList.size() > 0) {
                errorTV.setVisibility(View.GONE);
                adapter = new AdapterUserList(mMainActivity, mUserList);
                userList.setAdapter(adapter);

            } else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("No User Found");
            }
        }
        progressBarStatus(false);
    }


    /**
     * Unlike populateListAdapter, this also toggles the list's visibility, hiding it when no user
     * matches.
     */
    void populateAdpterAfterFiltering(@Nullable List<User> list) {
        if (list != null && list.size() > 0) {
            errorTV.setVisibility(View.GONE);
            userList.setVisibility(View.VISIBLE);
            adapter = new AdapterUserList(mMainActivity, list);
            userList.setAdapter(adapter);
        } else {
            errorTV.setVisibility(View.VISIBLE);
            userList.setVisibility(View.GONE);
            errorTV.setText("No User Found");
        }
    }

    /**
     * Sets stateChanged first, so a later reload skips the cached list. The listener is cleared
     * before the profile opens, so this fragment's back handling does not run over the profile.
     */
    public void showUserProfile(final String userID) {
        stateChanged = true;
        // Posted to the Handler of the calling thread's looper, so the work runs after the current
        // message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(rootView);
                mMainActivity.setNavigationDrawerMode(false);
                if (AppUtils.stringNotEmpty(userID)) {

                    mMainActivity.isBackPressedStatus = true;
                    mMainActivity.setFragmentBackClickListener(null);
                    mMainActivity.showUserProfile(userID);
                }
            }
        });
    }

    /**
     * Reads users from the local database only and sends no request. It shows them and marks the
     * list as cached when they are non-empty.
     */
    private void loadAllUsersFromApi(String mUserID) {
        // users cached in the local database
        List<User> cachedUserList = getSearchUserfromDB();
        if (cachedUserList != null && cachedUserList.size() > 0) {
            Log.d("CACHING SIZE", String.valueOf(cachedUserList.size()));
            mUserList = cachedUserList;
            populateListAdapter();
            cached = true;
            ivFilter.setVisibility(View.VISIBLE);
        }
    }

    private void loadAllUsersFromApi2(String mUserID) {

        // Reads the cached list stored under the per-user key.
        ArrayList<User> cachedUserList = (ArrayList<User>) mPeltavioCache.getDataFromCache(USER_LIST_CACHE_KEY);

        // The cached list is shown only if it is non-empty and no profile has been opened from
        // this screen.
        if (cachedUserList != null && cachedUserList.size() > 0 && !stateChanged) {
            mUserList = cachedUserList;
            populateListAdapter();
            cached = true;
            ivFilter.setVisibility(View.VISIBLE);
        }

        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        Map<String, String> mPostItems = new HashMap<>();
        // The request body carries only the user id.
        mPostItems.put("user_id", mUserID);

        if (onBackPressed()) {
            loadAllUsersFromApi2(mUserID);
        }
        mApiHandler.onLoadSearchUserList(mPostItems,
                new OnSearchUserListener() {

                    @Override
                    public void onLoadSearchUserResult(final List<User> mUsers) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                mUserList = mUsers;
                                // Each API result replaces the cache entry, so the next load shows
                                // it immediately.
                                mPeltavioCache.putDataToCache(USER_LIST_CACHE_KEY, mUserList);
                                if (!cached) {
                                    populateListAdapter();
                                    ivFilter.setVisibility(View.VISIBLE);
                                } else {
                                    // Reached only when the adapter was already built from the
                                    // cache, so it is refreshed in place.
                                    adapter.refreshAdapter(mUserList);
                                }

                            }
                        };
                        new Handler(mMainActivity.getMainLooper()).post(r);

                    }

                    @Override
                    public void onFailure() {
                        // On failure only the progress bar is hidden; any cached list stays on
                        // screen.
                        progressBarStatus(false);
                    }
                }, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the bar on every stop, so onResume must rebuild it.
        discardCustomActionBar();
        hideKeyBoard(rootView);
    }

    /**
     * Posts the message change to the calling thread's looper: a positive count hides the message
     * and zero or less shows "No users".
     */
    public void showHide(final int count) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    errorTV.setVisibility(View.GONE);
                } else {
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText("No users");
                }
            }
        });
    }

    @Nullable
    public List<User> getSearchUserfromDB() {
        return mDataBaseAdapter.fetchSearchUsersDB();
    }
}
