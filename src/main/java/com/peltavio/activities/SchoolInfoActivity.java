/*
 * School information hub: a header with an auto-scrolling picture pager, plus cards that open
 * other screens or dialogs. Every card, including those inside the two dialogs, reports to the
 * single onClick, which dispatches on view id. The find-us and know-us dialogs are inflated fresh
 * on each tap and assign their cards to fields. The call and website cases rely on dialogFindUs,
 * so they only run after initFindUsDialog has created it.
 */
package com.peltavio.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.peltavio.R;
import com.peltavio.adapter.SchoolInfoPageAdapter;
import com.peltavio.bean.LoginData;
import com.peltavio.util.AppInfoInPreference;

public class SchoolInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Apart from find-us, know-us, login and pictures, these cards stay null until their dialog is
     * inflated.
     */
    CardView cvFindUs, cvKnowUs, cvWebsite,cvMap, cvCallUs, cvMailUs, cvPrincipal, cvAboutUs, cvVision, cvLogin,cvTimings, cvPictures;
    SchoolInfoPageAdapter mCustomPagerAdapter;
    ImageView back;
    Spinner spinnerWebsite;
    /**
     * Most recent instances of the two dialogs; dialogFindUs also anchors the call and website
     * popups.
     */
    AlertDialog dialogFindUs, dialogKnowUs;
    AutoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        initViews();
    }

    /**
     * Only the four top-level cards get listeners here; the remaining cards belong to the dialog
     * layouts.
     */
    private void initViews() {
        cvFindUs = (CardView) findViewById(R.id.cvFindUs);
        cvLogin = (CardView) findViewById(R.id.cvLogin);
        cvKnowUs = (CardView) findViewById(R.id.cvKnowUs);
        cvPictures = (CardView) findViewById(R.id.cvAlbums);
        viewPager = (AutoScrollViewPager) findViewById(R.id.school_info_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);
        TextView tv = (TextView) findViewById(R.id.tvAppName);
        TextView tv2 = (TextView)findViewById(R.id.tvMoto);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        tv.setTypeface(tf);
        tv2.setTypeface(tf);
        cvLogin.setOnClickListener(this);
        cvPictures.setOnClickListener(this);
        cvFindUs.setOnClickListener(this);
        cvKnowUs.setOnClickListener(this);

        // The tab layout is linked with auto-refresh on, so it follows the adapter set right after
        // and shows one dot per page. The pager then advances every 5000 ms.
        mCustomPagerAdapter = new SchoolInfoPageAdapter(this);
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.setAdapter(mCustomPagerAdapter);
        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvFindUs:
                initFindUsDialog();
                break;
            case R.id.cvAlbums:
                Intent intent = new Intent(this, FacebookAlbums.class);
                startActivity(intent);
                break;
            case R.id.cvKnowUs:
                initKnowUsDialog();
                break;
            case R.id.cvLogin:
                // A saved login counts only when it exists, its message is "1" and its logged-in
                // flag is set; in that case this screen just finishes. Otherwise the login screen
                // is opened on top of it.
                LoginData mLastSavedLoginData = AppInfoInPreference.getFromPrefLoginDetailsObject(this);
                if (mLastSavedLoginData != null && mLastSavedLoginData.getMessage().equals("1") && mLastSavedLoginData.isLoggedInStatus()) {
                    finish();
                    break;
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.cvMap:
                Intent mapIntent = new Intent(this, SchoolMapActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.cvCallUs:
                // The popup is anchored to the call card inside the find-us dialog and offers two
                // numbers. Each entry opens the dialer with the number filled in, without placing
                // the call.
                PopupMenu popupMenu = new PopupMenu(dialogFindUs.getContext(), dialogFindUs.findViewById(R.id.cvCallUs));
                popupMenu.inflate(R.menu.call_us_menu);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        switch (item.getItemId()) {
                            case R.id.telephone:
                                call.setData(Uri.parse("tel:05550100001"));
                                startActivity(call);
                                break;
                            case R.id.mobile:
                                call.setData(Uri.parse("tel:05550100002"));
                                startActivity(call);
                                break;
                        }
                        return true;
                    }
                });
                break;
            case R.id.cvMailUs:
                // Opens a chooser of sending apps with the school's email prefilled as the
                // recipient.
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"info@school.example"});
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.cvWebsite:
                // Second popup, anchored to the website card; its two entries open the school site
                // or its social page through ACTION_VIEW.
                PopupMenu popupMenu2 = new PopupMenu(dialogFindUs.getContext(), dialogFindUs.findViewById(R.id.cvWebsite));
                popupMenu2.inflate(R.menu.web_page_menu);
                popupMenu2.show();
                popupMenu2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        switch (item.getItemId()) {
                            case R.id.website:
                                String url = "http://www.school.example/";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                break;
                            case R.id.facebook:
                                String url2 = "https://www.facebook.com/ExampleSchool/";
                                Intent i2 = new Intent(Intent.ACTION_VIEW);
                                i2.setData(Uri.parse(url2));
                                startActivity(i2);
                                break;

                        }
                        return true;
                    }
                });
                break;
            // These four cases come from cards in the know-us dialog. Each starts a separate
            // screen, and the dialog is not dismissed first.
            case R.id.cvAboutUs:
                Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.cvPrincipal:
                Intent principalIntent = new Intent(this, PrincipalInfo.class);
                startActivity(principalIntent);
                break;
            case R.id.cvVision:
                Intent visionIntent = new Intent(this, SchoolVisionActivity.class);
                startActivity(visionIntent);
                break;
            case R.id.cvTimings:
                Intent timingsIntent = new Intent(this, SchoolTimingsActivity.class);
                startActivity(timingsIntent);
                break;
        }

    }

    /**
     * Inflates a new know-us layout on every tap, wires its four cards to onClick and shows the
     * result with the DialogAnimation style.
     */
    private void initKnowUsDialog() {

        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_know_us, null);
        cvAboutUs = (CardView) promptsView.findViewById(R.id.cvAboutUs);
        cvPrincipal = (CardView) promptsView.findViewById(R.id.cvPrincipal);
        cvVision = (CardView) promptsView.findViewById(R.id.cvVision);
        cvTimings = (CardView)promptsView.findViewById(R.id.cvTimings);
        back= (ImageView)promptsView.findViewById(R.id.back) ;
        cvAboutUs.setOnClickListener(this);
        cvPrincipal.setOnClickListener(this);
        cvTimings.setOnClickListener(this);
        cvVision.setOnClickListener(this);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);
        dialogKnowUs = alertDialogBuilder.create();
        // The animation style is assigned on the window attributes before show(), so the opening
        // uses it.
        dialogKnowUs.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogKnowUs.show();

    }

    /**
     * Inflates a new find-us layout on every tap and reassigns cvMailUs, cvCallUs, cvMap,
     * cvWebsite and dialogFindUs. Later call and website popups therefore anchor to the newest
     * dialog.
     */
    private void initFindUsDialog() {

        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_find_us, null);
        cvMailUs = (CardView) promptsView.findViewById(R.id.cvMailUs);
        cvCallUs = (CardView) promptsView.findViewById(R.id.cvCallUs);
        cvMap = (CardView) promptsView.findViewById(R.id.cvMap);
        cvWebsite = (CardView)promptsView.findViewById(R.id.cvWebsite);
        spinnerWebsite=(Spinner)promptsView.findViewById(R.id.spinnerSelectWebsite);
        cvMailUs.setOnClickListener(this);
        cvCallUs.setOnClickListener(this);
        cvMap.setOnClickListener(this);
        cvWebsite.setOnClickListener(this);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);
        dialogFindUs = alertDialogBuilder.create();
        dialogFindUs.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogFindUs.show();

    }


}
