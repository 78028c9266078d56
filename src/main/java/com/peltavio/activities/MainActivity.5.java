package com.peltavio.activities;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import com.peltavio.R;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.customview.TokenCompleteTextView;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppBaseActivity implements
        TokenCompleteTextView.TokenListener {
    @Nullable private String mLoggedInType = "", mLoggedInID = "";
    @Nullable
    private List<NavigationDrawerHeader> mHeaders;
    @Nullable
    private NavigationAdapter mNavigationAdapter;
    @NonNull
    private AppBaseActivity mMainActivity = this;
    public static MainActivity mAct;
    /**
     * Public static flags, so other classes can read them. They are rewritten from preferences
     * each time the drawer is populated.
     */
    public static boolean hasAdminApproval = false;
    public static boolean hasMessageApproval = false;
    public  static boolean hasTrackBusFeature = false;
    public  static boolean hasAttendanceFeature = false;
    public  static boolean hasPayFeeFeature = false;
    public  static boolean hasPlacementFeature = false;
    public  static boolean hasHomeworkFeature = false;
    public  static boolean hasMarksFeature = false;
    public  static boolean hasLibraryFeature = false;
    public  static boolean hasRoutineFeature = false;
    public  static boolean hasTeachingAssistance = false;
    public  static boolean hasExpenseModule = false;
    private int mAnnouncementCount =0;
    private int mEventCount =0;
    private ExpandableListView mDrawerList;
    @Nullable
    private List<Integer> mMessageCounts = null;
    private View mUserView;

    /**
     * Rebuilds the whole drawer. It reloads the feature flags into the public statics, builds each
     * group in display order and attaches the adapter and the expand listener.
     */
    private void populateNavigationDrawer() {

        // These user fields drive every permission check below. The diary check calls equals on
        // mLoggedInType directly, so a null user type throws there.
        mLoggedInID = getUserId_2();
        mLoggedInType = getUserType();

        // Each feature flag lives in its own preferences file, opened with mode 0 (private). A
        // missing key reads as false, so a feature stays hidden until its flag is stored as true.
        SharedPreferences appPreferences = getSharedPreferences("PayFee", 0);
        hasPayFeeFeature = appPreferences.getBoolean("hasPayFeeFeature", false);

        appPreferences = getSharedPreferences("AdminApproval", 0);
        hasAdminApproval  = appPreferences.getBoolean("hasAdminApprovalFeature",false);

        appPreferences = getSharedPreferences("MessageApproval", 0);
        hasMessageApproval  = appPreferences.getBoolean("hasMessageApprovalFeature",false);

        appPreferences = getSharedPreferences("TrackBus", 0);
        hasTrackBusFeature = appPreferences.getBoolean("hasTrackBusFeature", false);

        // the attendance flag is read from the bus tracking preferences
        getSharedPreferences("Attendance", 0);
        hasAttendanceFeature = appPreferences.getBoolean("hasAttendanceFeature", false);

        appPreferences = getSharedPreferences("Placement", 0);
        hasPlacementFeature = appPreferences.getBoolean("hasPlacementFeature", false);

        appPreferences = getSharedPreferences("Homework", 0);
        hasHomeworkFeature = appPreferences.getBoolean("hasHomeworkFeature", false);

        appPreferences = getSharedPreferences("Marks", 0);
        hasMarksFeature = appPreferences.getBoolean("hasMarksFeature", false);

        appPreferences = getSharedPreferences("Library", 0);
        hasLibraryFeature = appPreferences.getBoolean("hasLibraryFeature", false);

        appPreferences = getSharedPreferences("Routine", 0);
        hasRoutineFeature = appPreferences.getBoolean("hasRoutineFeature", false);

        appPreferences = getSharedPreferences("TeachingAssistance", 0);
        hasTeachingAssistance = appPreferences.getBoolean("hasTeachingAssistance", false);

        appPreferences = getSharedPreferences("Expense", 0);
        hasExpenseModule = appPreferences.getBoolean("hasExpenseModule", false);

        // mHeaders always starts from a fresh list, so groups from an earlier build are never
        // kept.
        mHeaders = null;

        // The counts list is created only once, with five zeros, one per message folder. A later
        // rebuild keeps whatever counts were stored, so a list replaced with fewer than five
        // entries breaks the folder menu below.
        if (this.mMessageCounts == null) {
            this.mMessageCounts = new ArrayList<Integer>();
            for (int i = 0; i < 5; i++)
                this.mMessageCounts.add(0);
        }

        NavigationDrawerHeader header;
        NavigationDrawerItem headerItem;

        mHeaders = new ArrayList<>();

        header = new NavigationDrawerHeader(); // Accounts Menu
        List<NavigationDrawerItem> itemList = new ArrayList<>();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.accounts));
        header.setDrawble(R.drawable.profile);
        header.setNavigationDrawerItems(getDrawerHeader(itemList,
                new int[]{R.string.add_account, R.string.accounts},
                new int[]{R.drawable.addmembers, R.drawable.profile},
                new String[]{"item", "item"},
                new int[]{0,0}));
        mHeaders.add(header);

        header = new NavigationDrawerHeader(); // Diary Menu
        itemList = new ArrayList<>();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.diary));
        header.setDrawble(R.drawable.dairy);

        // Entry i of each array passed together to getDrawerHeader describes the same item. Add
        // diary depends on the user type, and view diary is always permitted.
        boolean[] addDiaryPermission = new boolean[2];

        addDiaryPermission[0] = mLoggedInType
                .equals("4")
                || mLoggedInType
                .equals("3")
                || mLoggedInType
                .equals("7");

        addDiaryPermission[1] = true;

        int[] strings = new int[]{R.string.add_diary,
                R.string.view_diary};
        int[] drawbles = new int[]{R.drawable.add_dairy,
                R.drawable.dairy};
        String[] types = new String[]{"item",
                "item"};
        int[] itemcounts = new int[]{0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, strings,
                drawbles, types, itemcounts, addDiaryPermission));
        mHeaders.add(header);

        // Message Menu
        header = new NavigationDrawerHeader();
        header.setType("message");
        header.setHeaderTitle(mMainActivity.getString(R.string.message));
        header.setDrawble(R.drawable.message);

        itemList = new ArrayList<>();

        // Compose is put into itemList before that list goes to getDrawerHeader with the folder
        // arrays, so it is listed ahead of the five folders only for users allowed to compose.
        if (canComposeMessage()) {
            headerItem = getDrawerItem(R.string.compose, R.drawable.compose,"item", 0);
            itemList.add(headerItem);
        }

        int[] string = new int[]{R.string.inbox,
                R.string.message_fav, R.string.drafts,
                R.string.sentmail, R.string.trash};
        int[] drawble = new int[]{R.drawable.inbox,
                R.drawable.fav, R.drawable.compose,
                R.drawable.sent_mail, R.drawable.trash};
        String[] type = new String[]{"inbox", "fav",
                "draft_message", "sentmail", "trash"};
        // The folder counts are unboxed from mMessageCounts, so the list needs at least five
        // entries and none of them null. Index i matches the i-th entry of the string, drawble and
        // type arrays above.
        int[] values = new int[]{mMessageCounts.get(0),
                mMessageCounts.get(1), mMessageCounts.get(2),
                mMessageCounts.get(3), mMessageCounts.get(4)};

        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, values));
        mHeaders.add(header);

        header = new NavigationDrawerHeader(); // Reports
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.report_tools));
        header.setDrawble(R.drawable.menusettings);

        itemList = new ArrayList<>();

        if (canViewAttendance()) {
            headerItem = getDrawerItem(R.string.attn, R.drawable.atendence, "item", 0);
            itemList.add(headerItem);
        }

        if(hasMarksFeature){
            // Marks is shown only to user types "6" and "5", and only when the marks flag is on.
            if((mLoggedInType.equals("6")||(mLoggedInType.equals("5")))){
                headerItem = getDrawerItem(R.string.marks,R.drawable.atendence, "item", 0);
                itemList.add(headerItem);
            }
        }

        if(hasRoutineFeature) {
            headerItem = getDrawerItem(R.string.time_table, R.drawable.clock, "item", 0);
            itemList.add(headerItem);
        }
        mAct.getSchoolID();
        if (canViewBusTracking()) {
            // On top of canViewBusTracking, bus tracking is limited to user types "3", "6" and
            // "4".
            if((mLoggedInType.equals("3")||(mLoggedInType.equals("6"))||(mLoggedInType.equals("4")))){
                headerItem = getDrawerItem(R.string.bus_track, R.drawable.ic_bus_grey600_18dp, "item", 0);
                itemList.add(headerItem);
            }
        }
        if (canViewPayFees() ) {
            headerItem = getDrawerItem(R.string.pay_fees, R.drawable.ic_action_payfee, "item", 0);
            itemList.add(headerItem);
        }


        if(hasAdminApproval && getUserType().equals("3") ) {
            headerItem = getDrawerItem(R.string.pending_feeds, R.drawable.ic_homework, "item", 0);
            itemList.add(headerItem);
        }

        if(hasMessageApproval && getUserType().equals("3")){
            headerItem = getDrawerItem(R.string.pending_messages, R.drawable.ic_homework, "item", 0);
            itemList.add(headerItem);
        }


        if (canViewBusTracking() ) {
            headerItem = getDrawerItem(R.string.al_alumnin,R.drawable.ic_action_payfee, "item", 0);
        }

        // In this group, placement and homework also require canPostToADiary. The quick links
        // entries for the same features check only the feature flags.
        if(hasPlacementFeature && canPostToADiary()){
            headerItem = getDrawerItem(R.string.placement,R.drawable.ic_placement, "item", 0);
            itemList.add(headerItem);
        }
        if(hasHomeworkFeature && canPostToADiary()){
            if ("vawsumlite".equalsIgnoreCase("demoschoola")) {
                headerItem = getDrawerItem(R.string.homework_classwork,R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            } else {
                headerItem = getDrawerItem(R.string.homework,R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            }


        }

        // The reports group is always added, even when every check above failed and itemList is
        // empty.
        header.setNavigationDrawerItems(itemList);
        mHeaders.add(header);

        // This condition alone decides whether the quick links group exists. Items inside it gated
        // only by placement, homework, user type, teaching assistance or expense never show unless
        // one of these checks passes.
        if (canViewEvent() || canViewAnnouncement()
                || canViewPhotos() || canViewPoll() || hasLibraryFeature) {
            // QuickLinks Menu
            header = new NavigationDrawerHeader();
            header.setType("quicklinks");
            header.setHeaderTitle(mMainActivity.getString(R.string.feeds));
            header.setDrawble(R.drawable.manage_feed);

            itemList = new ArrayList<>();

            if (canViewFavoriteFeed()) {
                headerItem = getDrawerItem(R.string.group_fav, R.drawable.star, "item", 0);
                itemList.add(headerItem);
            }

            if (canViewAnnouncement()) {
                // The announcement and event counts are copied as ints when the item is built. A
                // later change to mAnnouncementCount or mEventCount shows only after the drawer is
                // rebuilt.
                headerItem = getDrawerItem(R.string.announcements, R.drawable.annoucement, "announcements", mAnnouncementCount);
                itemList.add(headerItem);
            }

            if (canViewEvent()) {
                headerItem = getDrawerItem(R.string.events, R.drawable.event, "EVENT", mEventCount);
                itemList.add(headerItem);
            }

            if (canViewPhotos()) {
                headerItem = getDrawerItem(R.string.photo_gallry, R.drawable.gellery, "item", 0);
                itemList.add(headerItem);

            }

            if (canViewVideos()) {
                headerItem = getDrawerItem(R.string.video_gallery, R.drawable.gellery, "item", 0);
                itemList.add(headerItem);
            }

            if (canViewPoll()) {
                headerItem = getDrawerItem(R.string.polls, R.drawable.poll, "item", 0);
                itemList.add(headerItem);
            }
            if(hasPlacementFeature){
                headerItem = getDrawerItem(R.string.placements, R.drawable.ic_placement, "item", 0);
                itemList.add(headerItem);
            }

            if(hasHomeworkFeature){
                headerItem = getDrawerItem(R.string.homeworks, R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            }
            // Birthdays is shown only to user type "3", with no feature flag.
            if(getUserType().equals("3")){
                headerItem = getDrawerItem(R.string.birthdays, R.drawable.birthday, "item", 0);
                itemList.add(headerItem);
            }
            // Library needs both the library flag and user type "7". The flag also lets the whole
            // group appear on its own.
            if(getUserType().equals("7") && hasLibraryFeature){
                headerItem = getDrawerItem(R.string.library, R.drawable.profile, "item", 0);
                itemList.add(headerItem);
            }
            if(hasTeachingAssistance){
                if(getUserType().equals("3") || getUserType().equals("4")) {
                    headerItem = getDrawerItem(R.string.teaching_assistant, R.drawable.profile, "item", 0);
                    itemList.add(headerItem);
                }
            }
            if(hasExpenseModule){
                if(getUserType().equals("3")) {
                    headerItem = getDrawerItem(R.string.expense_module, R.drawable.profile, "item", 0);
                    itemList.add(headerItem);
                }
            }

            header.setNavigationDrawerItems(itemList);
            mHeaders.add(header);
        }

        // The SMS group depends on the profile type, not the logged-in type. Comparing from the
        // literal side means a null profile type just skips the group.
        String profileType = getProfileDetails().getProfileType();
        if("3".equals(profileType)) {
            //SMS related menu
            header = new NavigationDrawerHeader();
            header.setType("Header");
            header.setHeaderTitle(mMainActivity.getString(R.string.sms));
            header.setDrawble(R.drawable.ic_sms_message);

            List<NavigationDrawerItem> smsChildList = new ArrayList<>();
            NavigationDrawerItem smsItem = getDrawerItem(R.string.request_topup, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.check_balance, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.outstanding_payment, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.recharge_history, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.transaction_details, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            header.setNavigationDrawerItems(smsChildList);
            mHeaders.add(header);
        }
        if("vawsumlite".equalsIgnoreCase("demoschoolb")) {
            if ("3".equals(mLoggedInType)
                    || "4".equals(mLoggedInType)
                    || "7".equals(mLoggedInType)) {
                //Staff Management menu
                NavigationDrawerHeader staffManagementHeader = new NavigationDrawerHeader();
                List<NavigationDrawerItem> staffManagementChildList = new ArrayList<>();
                staffManagementHeader.setType("Header");
                staffManagementHeader.setHeaderTitle(mMainActivity.getString(R.string.staff_management));
                staffManagementHeader.setDrawble(R.drawable.ic_staff);
                mHeaders.add(staffManagementHeader);
                NavigationDrawerItem staffManagementItem = getDrawerItem(R.string.add_day_log, R.drawable.ic_add_log, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                staffManagementItem = getDrawerItem(R.string.log_book, R.drawable.ic_logbook, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                if("3".equals(mLoggedInType)) {
                    staffManagementItem = getDrawerItem(R.string.unapproved_logs, R.drawable.ic_pending, "item", 0);
                    staffManagementChildList.add(staffManagementItem);
                    staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                }
                staffManagementItem = getDrawerItem(R.string.lesson_plan, R.drawable.ic_lesson, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                staffManagementItem = getDrawerItem(R.string.unapproved_lesson_plan, R.drawable.ic_lesson, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                if("3".equals(mLoggedInType)) {
                    staffManagementItem = getDrawerItem(R.string.meetings, R.drawable.ic_meeting, "item", 0);
                    staffManagementChildList.add(staffManagementItem);
                    staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                }
            }
        }

        // The competitions group has no permission check and is always added.
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.competitions));
        header.setDrawble(R.drawable.ic_trophy);
        List<NavigationDrawerItem> competitionChildList = new ArrayList<>();
        NavigationDrawerItem  competitionItem = getDrawerItem(R.string.view_competitions, R.drawable.ic_trophy, "item", 0);
        competitionChildList.add(competitionItem);
        header.setNavigationDrawerItems(competitionChildList);
        mHeaders.add(header);


        if (canViewExamResult() || canAppearExam()) {
            header = new NavigationDrawerHeader();
            header.setType("Header");
            header.setHeaderTitle(mMainActivity.getString(R.string.examinations));
            header.setDrawble(R.drawable.examination);
            itemList = new ArrayList<>();

            // User type "5" sees this item labelled as appear exam, everyone else as exam list.
            // headerItem is assigned on both paths before it is added.
            if (canAppearExam()) {
                if(getUserType().equals("5")){
                    headerItem = getDrawerItem(R.string.appear_exam, R.drawable.examination, "item", 0);
                }else {
                    headerItem = getDrawerItem(R.string.exam_list, R.drawable.examination, "item", 0);
                }
                itemList.add(headerItem);
            }

            if (canViewExamResult()) {
                headerItem = getDrawerItem(R.string.show_result, R.drawable.examination, "item", 0);
                itemList.add(headerItem);
            }
            header.setNavigationDrawerItems(itemList);
            mHeaders.add(header);
        }

        if("vawsumlite".equalsIgnoreCase("demoschoolc")) {
            if("6".equals(mLoggedInType)) {
                //Online Payment
                header = new NavigationDrawerHeader();
                header.setType("Header");
                header.setDrawble(R.drawable.card);
                header.setHeaderTitle(mMainActivity.getString(R.string.pay_header_title));
                itemList = new ArrayList<>();
                header.setNavigationDrawerItems(getDrawerHeader(itemList,
                        new int[]{R.string.pay_header_item_title},
                        new int[]{
                                R.drawable.rupee},
                        new String[]{"item"},
                        new int[]{0}));
                mHeaders.add(header);
            }
        }

        // Like Us Menus
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle("Like Us On");
        header.setDrawble(R.drawable.like);

        itemList = new ArrayList<>();

        string = new int[]{R.string.like_fb,
                R.string.like_ps};
        drawble = new int[]{
                R.drawable.ic_fb, R.drawable.ic_ps};
        type = new String[]{"item",
                "item"};
        itemcounts = new int[]{0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, itemcounts));
        mHeaders.add(header);

        //Refer your school
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.refer_your_school));
        header.setDrawble(R.drawable.refer_school_icon);
        List<NavigationDrawerItem> referSchoolItemList = new ArrayList<>();
        headerItem = getDrawerItem(R.string.refer_your_school, R.drawable.refer_school_icon, "item", 0);
        referSchoolItemList.add(headerItem);
        header.setNavigationDrawerItems(referSchoolItemList);
        mHeaders.add(header);

        // Settings
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.helpsetting));
        header.setDrawble(R.drawable.menusettings);
        itemList = new ArrayList<>();

        // The seven settings arrays are index-aligned and keep logout as the last item. Adding an
        // entry means extending string, drawble, type and itemcounts together.
        string = new int[]{R.string.profile,
                R.string.notifications, R.string.about_us,
                R.string.contact_us,R.string.faq, R.string.privacy_policy,
                R.string.logout};
        drawble = new int[]{R.drawable.profile,
                R.drawable.notification, R.drawable.about,
                R.drawable.contact_us,R.drawable.faq, R.drawable.terms_polcies,
                R.drawable.logout};
        type = new String[]{"item",
                "item",
                "item",
                "item",
                "item" ,
                "item" ,
                "item"};
        itemcounts = new int[]{0, 0, 0, 0,0, 0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, itemcounts));
        mHeaders.add(header);

        // The order of mHeaders is the group order the adapter receives. The group positions in
        // the expand listener follow this order.
        mNavigationAdapter = new NavigationAdapter(mMainActivity, mHeaders);

            // Views must go in through addHeaderView before setAdapter, because ListView before
            // KitKat rejects header views once an adapter is set. mDrawerList and mUserView must
            // already be assigned when this method runs.
            mDrawerList.addHeaderView(mUserView);
            mDrawerList.setAdapter(mNavigationAdapter);
        mNavigationAdapter.setCustomListener(mNavigationCallBack);
        // A null indicator removes the default expand arrow from the groups.
        mDrawerList.setGroupIndicator(null);

        // keep only one group expanded at a time
        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the group that was open before, so at most one group stays expanded.
                // Re-expanding the same group skips the collapse. previousGroup starts at -1
                // because no group is open yet.
                if (groupPosition != previousGroup)
                    mDrawerList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
    }


}
