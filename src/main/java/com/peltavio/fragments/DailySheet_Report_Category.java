/*
 * Lists the daily sheet categories for the user ID passed under the argument key "id".
 * onActivityCreated calls loadCategoryFromApi, which fetches and parses the categories on a worker
 * thread and posts populateListAdapter to the main thread. populateListAdapter shows either the
 * list or an error text. Tapping a category builds a Question from the user ID and that category's
 * ID and name, and opens the QA report with it.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.adapter.Peltavio_DS_Category_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Category;
import com.peltavio.bean.Question;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DailySheet_Report_Category extends AppBaseFragment {

    private static final String TAG = DailySheet_Report_Category.class.getCanonicalName();


    private View rootView;
    private TextView errorTV;
    private ListView categoryList;

    @Nullable
    private String user_id = "";

    @Nullable
    private ArrayList<Category> mCategories;

    @Nullable
    private Peltavio_DS_Category_Adapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_ds_category_list_screen, null, false);
        // An empty id makes loadCategoryFromApi return without a request or a loader.
        user_id = getArguments().getString("id");
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {

        if (rootView != null) {
            categoryList = (ListView) rootView.findViewById(R.id.categoryList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategoryFromApi();

    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {
            // The list and the error text are toggled together, so exactly one of them is visible
            // after each call.
            if (mCategories != null && mCategories.size() > 0) {
                errorTV.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
                mAdapter = new Peltavio_DS_Category_Adapter(mMainActivity, mCategories);
                categoryList.setAdapter(mAdapter);

                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Position indexes mCategories directly because the adapter was built from
                        // this same list.
                        String catName = mCategories.get(position).getCategory();
                        String catID = mCategories.get(position).getCategoryID();
                        // The tap does nothing unless the user ID and the category's name and ID
                        // are all non-empty.
                        if (AppUtils.stringNotEmpty(user_id) && AppUtils.stringNotEmpty(catName) &&
                                AppUtils.stringNotEmpty(catID)) {
                            Question question = new Question();
                            question.setUserID(user_id);
                            question.setCategoryID(catID);
                            question.setCategoryName(catName);
                            mMainActivity.showQAReport(question);
                        }


                    }
                });


            } else {
                errorTV.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
                errorTV.setText("Category Not Found");
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    private void loadCategoryFromApi() {
        // Both conditions must hold; without a network or a user ID the method returns with no
        // alert and no loader.
        if (mMainActivity.isNetWorkAvailble() && AppUtils.stringNotEmpty(user_id)) {

            mMainActivity.showLoaderWithText("Loading Category ...");


            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String serverReponse = ApiCallLegacy.getCategory(user_id);
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            // The loader closes as soon as a non-empty response arrives, before it
                            // is checked, so each branch closes it exactly once.
                            mMainActivity.cancelLoaderWithText();
                            if ("404".equals(serverReponse)) {
                                mMainActivity.alertShort("Unable to connect to server");
                            } else if ("500".equals(serverReponse)) {
                                mMainActivity.alertShort("Unable to connect to server");
                            } else {
                                // Parsed on the worker thread; the list view is then filled on the
                                // main thread, where view changes must happen.
                                mCategories = JSONParser.parseCategory(serverReponse);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateListAdapter();
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("Catgories not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The loader is closed here too, so a failed request does not leave it
                        // showing.
                        mMainActivity.cancelLoaderWithText();
                        mMainActivity.alertShort("Unable to connect to server");
                    }
                }
            }).start();


        }

    }
}
