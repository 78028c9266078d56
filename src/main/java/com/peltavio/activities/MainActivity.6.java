package com.peltavio.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.R;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.fragments.DialogDiaryList;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;
import java.util.List;

/**
 * Main screen that hosts the feed, the action bar menu with its notification badge, and a
 * navigation drawer that opens from the end side. Fragment screens are chosen by number through
 * selectFragmentScreen.
 */
public class MainActivity extends AppBaseActivity implements   TokenCompleteTextView.TokenListener {

    /**
     * Boolean variable to enable/disable the placement feature
     */
    public static boolean hasPlacementFeature = false;

    /**
     * Boolean variable to enable/disable the homework feature
     */
    public static boolean hasHomeworkFeature = false;

    /**
     * Any value other than 0 makes onCreateOptionsMenu hide the sort, notification and search
     * items.
     */
    public static int selectedFragmentId=0;


    /**
     * Instance of MainActivity
     */
    public static MainActivity mAct;

    /**
     * ActionBar instance, Used while setting up the Title of actionBar
     */
    @Nullable
    private ActionBar mActionBar;

    /**
     * {@link OnFragmentBackClickListener} Instance
     */
    @Nullable
    private OnFragmentBackClickListener mBackListener;
    /**
     * Changed only by showHideNavigationDrawer, where it decides whether the next toggle closes or
     * opens the drawer.
     */
    private boolean drawerShown=false;
    /**
     * Read by onCreateOptionsMenu: 0 hides the badge, 1 to 99 show the number, and anything above
     * 99 shows "99+".
     */
    private int mNotifCount;

    /**
     * Search/Sort/Notification MenuItem Instance
     */
    private MenuItem sortMenuItem, notificationMenuItem, searchMenuItem;

    /**
     * DraweLayout Instance to Enable/disable navigation drawer
     */
    private DrawerLayout mDrawerLayout;

    /**
     * {@link NavigationAdapter} Instance which is set for navigation drawer
     */
    @Nullable
    private NavigationAdapter mNavigationAdapter;
    /**
     * Set back to true by showHomeScreen.
     */
    public boolean isBackPressedStatus=true;
    /**
     * Alias of this activity, used for string lookups and to reach the main looper.
     */
    @NonNull
    private AppBaseActivity mMainActivity = MainActivity.this;


    /**
     * This Method will return list of navigation drawer Items
     *
     * @param list   - {@link List} of {@link NavigationDrawerItem} which will be empty and will be filled with Navigation Items
     * @param title  - Integer Array of Title for Each Navigation Item.
     * @param icon   - Integer Array of Drawable for Each Navigation Item.
     * @param type   - String Array of Type for Each Navigation Item.
     * @param counts - Integer Array of Counts for Each Navigation Item.
     * @return {@link List} of {@link NavigationDrawerItem}
     */
    @NonNull
    private List<NavigationDrawerItem> getDrawerHeader(@NonNull List<NavigationDrawerItem> list, @NonNull int[] title, int[] icon, String[] type, int[] counts) {

        // The arrays are read in parallel by index. icon, type and counts must each be at least as
        // long as title, or an ArrayIndexOutOfBoundsException is thrown. Items are appended to the
        // given list, and that same list is returned.
        for (int i = 0; i < title.length; i++) {

            list.add(getDrawerItem(title[i], icon[i], type[i], counts[i]));

        }
        return list;
    }

    /**
     * This Method will return list of navigation drawer Items
     *
     * @param list   - {@link List} of {@link NavigationDrawerItem} which will be empty and will be filled with Navigation Items
     * @param title  - Integer Array of Title for Each Navigation Item.
     * @param icon   - Integer Array of Drawable for Each Navigation Item.
     * @param type   - String Array of Type for Each Navigation Item.
     * @param counts - Integer Array of Counts for Each Navigation Item.
     * @param add    - Boolean Array which decides wheather to add the items in array or not
     * @return {@link List} of {@link NavigationDrawerItem}
     */
    @NonNull
    private List<NavigationDrawerItem> getDrawerHeader(@NonNull List<NavigationDrawerItem> list, @NonNull int[] title, int[] icon, String[] type, int[] counts, boolean[] add) {

        // add is read at the same index as the other arrays and must be at least as long as title.
        // A false entry skips that item without shifting the rest, so add = {true, false, true}
        // yields the items built from index 0 and index 2 only.
        for (int i = 0; i < title.length; i++) {
            if (add[i]) {
                list.add(getDrawerItem(title[i], icon[i], type[i], counts[i]));
            }

        }
        return list;
    }

    /**
     * This Method builds a single navigation drawer item
     *
     * @param title - Integer value of title of Navigation Item
     * @param icon  - Integer value of Drawable of Navigation Item
     * @param type  - String value of Type of Navigation Item
     * @param count - Count of Navigation Item, not applied (the item count is always set to 0)
     * @return {@link NavigationDrawerItem}
     */
    @NonNull
    private NavigationDrawerItem getDrawerItem(@StringRes int title, @DrawableRes int icon, String type, int count) {
        NavigationDrawerItem notifItem = new NavigationDrawerItem();
        // getString throws Resources.NotFoundException if title is not a valid string resource id.
        notifItem.setItemTitle(mMainActivity.getString(title));
        notifItem.setDrawble(icon);
        notifItem.setItemCount(0);
        notifItem.setItemType(type);
        return notifItem;
    }

    /**
     * This method will show payment web page
     */
    private void showPaymentWebPage() {
        // Without a network connection the user gets the no-internet alert, and the payment screen
        // is never selected.
        if (isNetWorkAvailble()) {
            try {
                Class c = Class.forName("com.peltavio.vPresenter.OnPayFeeClickedPresenter");
                c.getMethod("onPayFeeClicked");

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                //If a method isn't there it will tell you here
                e.printStackTrace();
            }


            selectFragmentScreen(83);
        } else {
            alertNoInternet();
        }
    }


    /**
     * This Method will open google play store to redirect to app page
     */
    private void openPlayStorePage() {


        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            Uri rateIntentUri = Uri.parse("market://details?id=" + getPackageName());
            rateIntent.setData(rateIntentUri);
            startActivity(rateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.peltavio&hl=en" );

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }


    }


    /**
     * This Method will open the Facebook page
     */
    private void openFacebookPage() {

        String facebookUrl = "https://www.facebook.com/example/";
        Uri webpage = Uri.parse(facebookUrl );

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }


    }


    /**
     * This method will update the notification interactor numbers
     *
     * @param mNotifCount - Integer Value of Notification Count
     */
    private void setNotificationCount(int mNotifCount) {
        // The count is stored before the rebuild is posted, so the onCreateOptionsMenu run
        // triggered below reads the new value.
        this.mNotifCount = mNotifCount;
        Runnable uiProcess = new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
                if (mNavigationAdapter != null)
                    mNavigationAdapter.notifyDataSetChanged();
            }
        };
        // Posted to the main looper so this method can be called from any thread. Menu
        // invalidation and adapter notification must run on the UI thread.
        new Handler(mMainActivity.getMainLooper()).post(uiProcess);

    }

    /**
     * Method of {@link android.app.Activity}
     * refer android official documentation for more information
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {

        getMenuInflater().inflate(R.menu.main_action_bar_menu, menu);

        final MenuItem item = menu.findItem(R.id.actionNotification);
        // A custom action view is used so the bell can carry a badge. Clicks on an action view do
        // not reach onOptionsItemSelected, which is why the bell gets its own click listener
        // below.
        MenuItemCompat.setActionView(item, R.layout.notification_bell_with_badge_layout);
        View actionView = MenuItemCompat.getActionView(item);
        // Makes the badge layout fill the space the action bar gives the item.
        FrameLayout.LayoutParams restId = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        actionView.setLayoutParams(restId);
        ImageView notifBell = (ImageView) actionView.findViewById(R.id.notificationBell);
        TextView notifCount = (TextView) actionView.findViewById(R.id.notificationCount);
        sortMenuItem = menu.findItem(R.id.actionSort);
        notificationMenuItem = menu.findItem(R.id.actionNotification);
        searchMenuItem = menu.findItem(R.id.actionSearch);

        if (selectedFragmentId!=0){
            sortMenuItem.setVisible(false);
            notificationMenuItem.setVisible(false);
            searchMenuItem.setVisible(false);
            invalidateOptionsMenu();
        }

        if (mNotifCount == 0) {
            notifCount.setVisibility(View.GONE);
        } else {
            notifCount.setVisibility(View.VISIBLE);
            // For example, a count of 42 shows "42" and a count of 150 shows "99+".
            if (mNotifCount <= 99) {
                notifCount.setText(String.valueOf(mNotifCount));
            } else {
                notifCount.setText("99+");
            }
        }
        notifBell.setClickable(true);
        notifBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInteraction();
                // Opening the notification screen needs the network, so without it the user gets
                // the no-internet alert instead.
                if (isNetWorkAvailble())
                    selectFragmentScreen(1);
                else
                    alertNoInternet();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This Method will be Called when MenuItem click even register at Activity
     * The Callback method, which helps to handle menu click, also given back button handling for ActionBarBackButton
     *
     * @param item - MenuItem Selected in Activity
     * @return boolean - true based the event processing result.
     * FALSE: use the default event handling, TRUE: override the default event handling
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every case breaks out, so the value returned is always the one from
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                onInteraction();
                // The action bar Up button behaves the same as the system back button.
                onBackPressed();
                break;

            case R.id.actionSearch:
                onInteraction();
                selectFragmentScreen(44);
                break;
            case R.id.actionSort:
                showFeedSortPopup(item);
                break;

            case R.id.home_page:

                if ("vawsumlite".equalsIgnoreCase("flavora")) {
                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("smhs")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("iss")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolHomePage");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("wps")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolHomePage");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;
                } else if ("vawsumlite".equalsIgnoreCase("flavorb")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("flavorc")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("flavord")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }
                else if ("vawsumlite".equalsIgnoreCase("las")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("hes")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("gps")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("cset")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }


                else if ("vawsumlite".equalsIgnoreCase("supsp")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else {
                    // The home screen is shown only when more than one entry is on the back stack.
                    // With one entry or none, this item does nothing beyond onInteraction.
                    onInteraction();
                    if (getMainFragmentManager().getBackStackEntryCount() > 1) {
                        showHomeScreen();
                    }
                    break;
                }

            case R.id.actionNavigationDrawer:
                onInteraction();
                showHideNavigationDrawer();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This Method will show Feed Sort Popup
     *
     * @param item Holds the Menu item.
     */
    private void showFeedSortPopup(@NonNull MenuItem item) {
        // The popup is anchored to the action bar view whose id matches the sort item's id.
        View anchor = findViewById(item.getItemId());
        PopupMenu mPopup = new PopupMenu(MainActivity.this, anchor);
        mPopup.inflate(R.menu.menu_feed_sort);
        Menu menu = mPopup.getMenu();

        // Both feature items start hidden. Each is shown only when its preference is true, and any
        // exception while reading the preference leaves it hidden.
        menu.findItem(R.id.postTypeHomework).setVisible(false);
        menu.findItem(R.id.postTypePlacement).setVisible(false);
        try {
            // A missing key reads as false. This also overwrites the static flag, so other readers
            // of hasHomeworkFeature see the value from the latest popup.
            hasHomeworkFeature = getSharedPreferences("Homework", Context.MODE_PRIVATE).getBoolean("hasHomeworkFeature", false);
            if (hasHomeworkFeature) {
                menu.findItem(R.id.postTypeHomework).setVisible(true);
            }
        } catch (Exception e) {
            menu.findItem(R.id.postTypeHomework).setVisible(false);
        }

        try {
            // Works the same way as the homework flag: false when the key is missing, and the
            // static flag is overwritten each time the popup opens.
            hasPlacementFeature = getSharedPreferences("Placement", Context.MODE_PRIVATE).getBoolean("hasPlacementFeature", false);
            if (hasPlacementFeature) {
                menu.findItem(R.id.postTypePlacement).setVisible(true);
            }
        } catch (Exception e) {
            menu.findItem(R.id.postTypePlacement).setVisible(false);
        }
        mPopup.show();

        // Setting the listener after show() still catches every click, because item clicks are
        // delivered later on this same UI thread.
        mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.feed_diary:
                        showDiaryList();
                        break;
                    case R.id.feed_time:
                        selectFragmentScreen(76);
                        break;
                    case R.id.post_type_doc:
                        selectFragmentScreen(77);
                        break;
                    case R.id.post_type_photo:
                        selectFragmentScreen(29);
                        break;
                    case R.id.post_type_video:
                        selectFragmentScreen(85);
                        break;
                    case R.id.post_type_event:
                        selectFragmentScreen(8);
                        break;
                    case R.id.post_type_announcement:
                        selectFragmentScreen(11);
                        break;
                    case R.id.post_type_poll:
                        selectFragmentScreen(9);
                        break;
                    case R.id.postTypeHomework:
                        selectFragmentScreen(96);
                        break;
                    case R.id.postTypePlacement:
                        selectFragmentScreen(95);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });


    }

    /**
     * This Method will show the Diary List when user click on Export to Diary
     * option from the Feed Page
     */

    private void showDiaryList() {
        Bundle args = new Bundle();
        // DialogDiaryList reads the user id and user type from these arguments. The tag is the
        // name under which the fragment manager records the dialog.
        args.putString("user_id", getUserId_2());
        args.putString("user_type", getUserType());
        DialogDiaryList diaryList_dialog_fragment = new DialogDiaryList();
        diaryList_dialog_fragment.setArguments(args);
        diaryList_dialog_fragment.show(getSupportFragmentManager(), "DialogDiaryList");
    }


    private void showAppOnPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // resolveActivity returns null when no installed app handles market: links. In that
            // case a toast is shown rather than letting startActivity throw
            // ActivityNotFoundException.
            if (myAppLinkToMarket.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(MainActivity.this, "No browser found", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(myAppLinkToMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will help to close/open navigation drawer based on the current status
     */

    private void showHideNavigationDrawer() {
        // Gravity.END is the right edge in left-to-right layouts and the left edge in
        // right-to-left layouts.
        if (drawerShown) {
            drawerShown = false;
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerShown = true;
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Menthod of {@link AppBaseActivity}
     *
     * @param requestCode  - The request code passed in {@link MainActivity#requestPermissions(String[], int)}.
     * @param permissions  - The requested permissions.
     * @param grantResults - The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // external storage permission request
            case 1: {


                // Only the first result is checked, so this request is treated as a
                // single-permission request. An empty grantResults array, as delivered when the
                // request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Both static flags are set together so AppUtils and FeedAdapter agree on
                    // whether local storage can be used.
                    AppUtils.storagePermission = true;
                    FeedAdapter.filestoragePermission = true;
                    Log.e("value", "Permission Granted, now you can use local drive.");

                } else {
                    AppUtils.storagePermission = false;
                    FeedAdapter.filestoragePermission = false;
                    Log.e("value", "Permission Denied, you cannot use local drive.");
                }
                return;
            }

        }
    }


    /**
     * Clears the whole fragment back stack, restores the drawer mode and selects screen 0. The
     * clearing work is posted to the main looper.
     */
    public void showHomeScreen() {
        Runnable uiProcess = new Runnable() {
            @Override
            public void run() {
                // The entry count is read once, before popping starts. Each pop is immediate, so
                // one entry is removed per pass.
                int fragCount = getMainFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < fragCount; i++) {
                    try {
                        // popBackStackImmediate throws IllegalStateException once the activity
                        // state has been saved. The error is logged to Firebase Analytics and the
                        // loop carries on with the remaining pops.
                        getMainFragmentManager().popBackStackImmediate();
                    } catch (IllegalStateException e) {

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mAct);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", e.toString());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        e.printStackTrace();
                    }
                }

                setNavigationDrawerMode(true);
                selectFragmentScreen(0);
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(uiProcess);
        // These two assignments run right away, before the posted runnable runs.
        isBackPressedStatus = true;
        mBackListener = null;
    }

    /**
     * This Method which will set the Actionbar Title
     *
     * @param mTitle - {@link String} Value of Actionbar Title
     */
    public void setActionBarTitle(@NonNull final String mTitle) {

        // Changes only the title. The Up and Home button settings stay as they were.
        AppUtils.error("setActionBarTitle restored to " + mTitle);
        if (mActionBar != null) {
            if (AppUtils.stringNotEmpty(mTitle)) {
                SpannableString mSpannableString = new SpannableString(mTitle);
                // The title is drawn bold at 0.8 times the normal size. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end does not take
                // the style.
                mSpannableString.setSpan(new RelativeSizeSpan(0.8f), 0, mTitle.length(), 33); // set size
                mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mTitle.length(), 33);
                mActionBar.setTitle(mSpannableString);
            } else {
                // A title rejected by AppUtils.stringNotEmpty leaves the action bar with an empty
                // title.
                mActionBar.setTitle("");
            }
        }
    }

    /**
     * This Method which will set the Actionbar Title, UPButton and Home Button
     *
     * @param mTitle             - {@link String} Value of Actionbar Title
     * @param isUpEnabled        - true to show Up button, false otherwise
     * @param isHomeButtonEnable - true to show Home button, false otherwise
     */
    public void setActionBarTitle(@NonNull final String mTitle, boolean isUpEnabled, boolean isHomeButtonEnable) {
        AppUtils.error("setActionBarTitle to " + mTitle);
        if (mActionBar != null) {
            // Uses the same styling as the one-argument version: bold text at 0.8 times the normal
            // size.
            if (AppUtils.stringNotEmpty(mTitle)) {
                SpannableString mSpannableString = new SpannableString(mTitle);
                mSpannableString.setSpan(new RelativeSizeSpan(0.8f), 0, mTitle.length(), 33); // set size
                mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mTitle.length(), 33);
                mActionBar.setTitle(mSpannableString);

            } else {
                mActionBar.setTitle("");
            }
            // Unlike the one-argument version, this also sets title display, home display, Up and
            // Home button state. It does nothing when mActionBar is null.
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(isUpEnabled);
            mActionBar.setHomeButtonEnabled(isHomeButtonEnable);
        }
    }
    
}
