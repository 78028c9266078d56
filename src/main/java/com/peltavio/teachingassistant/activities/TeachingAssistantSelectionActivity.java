/*
 * Screen where the user picks a board, then a class, then a chapter, and is taken to that
 * chapter's videos. On create it fetches all boards, with their classes, subjects and chapters,
 * from the server into boardSelectionData. The board spinner then rebuilds the class list, the
 * class spinner fills the expandable subject and chapter list, and a chapter tap requests its
 * videos and opens TeachingAssistantVideoListActivity. Both spinners keep a prompt at index 0, so
 * spinner position p refers to data index p - 1. Network calls show one shared blocking progress
 * dialog until their callback ends.
 */
package com.peltavio.teachingassistant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.teachingassistant.adapters.ExpandableListAdapter;
import com.peltavio.teachingassistant.models.request.SelectionRequest;
import com.peltavio.teachingassistant.models.request.VideoListRequest;
import com.peltavio.teachingassistant.models.response.core.BoardSelectionData;
import com.peltavio.teachingassistant.models.response.core.ChaptersList;
import com.peltavio.teachingassistant.models.response.core.ClassesList;
import com.peltavio.teachingassistant.models.response.core.SubjectsList;
import com.peltavio.teachingassistant.models.response.wrapper.SelectionScreenResponse;
import com.peltavio.teachingassistant.models.response.wrapper.VideoListResponse;
import com.peltavio.teachingassistant.restClient.TeachingAssistantRestClient;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachingAssistantSelectionActivity extends AppCompatActivity {
    private MaterialSpinner classSpinner, boardSpinner;
    /**
     * True only while a real board, not the prompt, is chosen. The class listener checks it
     * because boardPositionSelected is 0 both for the prompt and for the first board.
     */
    private boolean isBoardSelected;
    private ExpandableListView expandableListSubjects;
    private ExpandableListAdapter listAdapter;
    private List<String> subjectsList;
    /**
     * Maps each subject name to its chapter names, in the same order as the source chapter data.
     */
    private HashMap<String, List<String>> chaptersList;
    private List<String> classList, boardList;
    private Dialog pdProgress;
    /**
     * Full server response; the position fields index into it and into its nested class, subject
     * and chapter lists.
     */
    private List<BoardSelectionData> boardSelectionData;
    /**
     * Data indexes, already shifted down by one from spinner positions.
     */
    private int boardPositionSelected, classPositionSelected;
    private TextView txtShowSelectionMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teaching_assistant_selection);
        expandableListSubjects = (ExpandableListView) findViewById(R.id.expandableListSubjects);
        txtShowSelectionMessage = (TextView) findViewById(R.id.txtShowSelectionMessage);
        // Until a board and a class are picked, the prompt text shows instead of the subject list.
        txtShowSelectionMessage.setVisibility(View.VISIBLE);
        expandableListSubjects.setVisibility(View.GONE);
        classSpinner = (MaterialSpinner) findViewById(R.id.classSpinner);
        boardSpinner = (MaterialSpinner) findViewById(R.id.boardSpinner);
        boardPositionSelected = 0;
        isBoardSelected = false;
        boardList = new ArrayList<>();
        // The prompt occupies index 0; server boards are appended after it.
        boardList.add(0, "Please select a board");
        boardSpinner.setItems(boardList);
        classList = new ArrayList<>();
        classList.add(0, "Please select a class");
        classSpinner.setItems(classList);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Teaching Assistant");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        // Without a network no request is made, so the board spinner keeps only its prompt.
        if (AppUtils.isNetworkAvailable(this)) {
            getSelectionDataFromServer();
        } else {
            Toast.makeText(this, "Please connect to a stable network connection.", Toast.LENGTH_SHORT).show();
        }

        boardSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position != 0) {
                    classSpinner.setEnabled(true);
                    classSpinner.setAlpha(1.0f);
                    isBoardSelected = true;

                    // Rebuild the class list so it only holds the selected board's classes
                    classList.clear();
                    classList.add(0, "Please select a class");
                    // Example: boards [A, B] give spinner items [prompt, A, B]; picking B
                    // (position 2) reads boardSelectionData index 1 and stores 1 as
                    // boardPositionSelected.
                    for (int i = 0; i < boardSelectionData.get(position - 1).getClassesList().size(); i++) {
                        classList.add(boardSelectionData.get(position - 1).getClassesList().get(i).getClassName());
                    }
                    boardPositionSelected = position - 1;
                    // The class spinner goes back to its prompt and the subject list is hidden, so
                    // chapters from the previous board are not left showing.
                    classSpinner.setSelectedIndex(0);
                    classSpinner.setItems(classList);
                    txtShowSelectionMessage.setText("Please select a class");
                    txtShowSelectionMessage.setVisibility(View.VISIBLE);
                    expandableListSubjects.setVisibility(View.GONE);

                } else {
                    // Choosing the board prompt disables the class spinner and dims it to show it
                    // is inactive.
                    classSpinner.setEnabled(false);
                    classSpinner.setAlpha(0.4f);
                    expandableListSubjects.setVisibility(View.GONE);
                    boardPositionSelected = 0;
                    isBoardSelected = false;
                    txtShowSelectionMessage.setText("Please select a board and class");
                    txtShowSelectionMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        classSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (isBoardSelected) {
                    if (position != 0) {
                        // Position p of the class spinner maps to class p - 1 of the chosen board,
                        // and that class's subjects become the list groups.
                        prepareExpandableListData(boardSelectionData.get(boardPositionSelected).getClassesList().get(position - 1).getSubjectsList());
                        classPositionSelected = position - 1;
                        txtShowSelectionMessage.setVisibility(View.GONE);
                        expandableListSubjects.setVisibility(View.VISIBLE);
                    } else {
                        txtShowSelectionMessage.setVisibility(View.VISIBLE);
                        expandableListSubjects.setVisibility(View.GONE);
                        txtShowSelectionMessage.setText("Please select a class");
                    }
                } else {
                    // Reached when a class is picked while the board prompt is selected.
                    Snackbar.make(view, "Please select a board first.", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        expandableListSubjects.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (AppUtils.isNetworkAvailable(TeachingAssistantSelectionActivity.this)) {
                    // The chapter name comes from the adapter map, while the id is read from
                    // boardSelectionData using the same group and child positions. Both therefore
                    // rely on the list keeping the source order of subjects and chapters.
                    getVideoListDataFromServer(chaptersList.get(subjectsList.get(groupPosition)).get(childPosition), String.valueOf(boardSelectionData.get(boardPositionSelected).getClassesList().get(classPositionSelected).getSubjectsList().get(groupPosition).getChaptersList().get(childPosition).getChapterId()));
                } else {
                    Toast.makeText(TeachingAssistantSelectionActivity.this, "Please connect to a stable server.", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    public void showProgress() {
        // The dialog is built once and reused; it cannot be cancelled, so the user waits for the
        // callback to hide it.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog was created or it is already dismissed.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    private void getSelectionDataFromServer() {
        showProgress();
        Call<SelectionScreenResponse> apiCall = TeachingAssistantRestClient.getInstance().getApiService().getSelectionData(createRequestForSelectionApi());
        apiCall.enqueue(new Callback<SelectionScreenResponse>() {
            @Override
            public void onResponse(Call<SelectionScreenResponse> call, Response<SelectionScreenResponse> response) {
                // A successful HTTP status alone is not enough; the body must also report ok.
                if (response.isSuccessful() && response.body().isOk()) {
                    boardSelectionData = response.body().getResponseObject();
                    for (int i = 0; i < response.body().getResponseObject().size(); i++) {
                        // Board names are appended after the prompt in server order, matching
                        // boardSelectionData indexes shifted by one.
                        boardList.add(response.body().getResponseObject().get(i).getBoardName());
                    }
                    boardSpinner.setSelectedIndex(0);
                    boardSpinner.setItems(boardList);
                    // The class spinner stays disabled until a board is chosen.
                    classSpinner.setEnabled(false);
                    classSpinner.setAlpha(0.4f);
                } else {
                    Toast.makeText(TeachingAssistantSelectionActivity.this, "Houston, we have a problem!", Toast.LENGTH_SHORT).show();
                }
                // Runs for both success and a not-ok reply; onFailure hides the dialog itself.
                hideProgress();
            }

            @Override
            public void onFailure(Call<SelectionScreenResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(TeachingAssistantSelectionActivity.this, "Houston, we have a problem!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void prepareExpandableListData(List<SubjectsList> filteredSubjectsList) {


        // Both structures are replaced, not cleared, on each class selection.
        subjectsList = new ArrayList<>();
        chaptersList = new HashMap<>();
        for (int i = 0; i < filteredSubjectsList.size(); i++) {
            subjectsList.add(filteredSubjectsList.get(i).getSubjectName());

            ArrayList<String> childItems = new ArrayList<>();
            // A subject with a null or empty chapter list still gets a group, but with no
            // children.
            if (filteredSubjectsList.get(i).getChaptersList() != null && filteredSubjectsList.get(i).getChaptersList().size()>0) {
                for (int j = 0; j < filteredSubjectsList.get(i).getChaptersList().size(); j++) {
                    if (filteredSubjectsList.get(i).getChaptersList() != null) {
                        childItems.add(filteredSubjectsList.get(i).getChaptersList().get(j).getChapterName());
                    }
                }
            }
            // Keyed by subject name, so two subjects with the same name share one entry and the
            // later chapters replace the earlier ones, while subjectsList keeps both names.
            chaptersList.put(filteredSubjectsList.get(i).getSubjectName(), childItems);
        }
        listAdapter = new ExpandableListAdapter(this, subjectsList, chaptersList);
        expandableListSubjects.setAdapter(listAdapter);

    }

    /**
     * chapterName is final so the callback can pass it on to the next screen.
     */
    private void getVideoListDataFromServer(final String chapterName, String chapterSelectedId) {
        showProgress();
        Call<VideoListResponse> apiCall = TeachingAssistantRestClient.getInstance().getApiService().getVideoList(createRequestForVideoListApi(chapterSelectedId));
        apiCall.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                if (response.isSuccessful() && response.body().isOk()) {
                    Intent openVideoList = new Intent(TeachingAssistantSelectionActivity.this, TeachingAssistantVideoListActivity.class);
                    // The video screen reads this back with getSerializableExtra under the same
                    // key.
                    openVideoList.putExtra("videoList", response.body().getResponseObject());
                    openVideoList.putExtra("chapterName", chapterName);
                    startActivity(openVideoList);

                } else {
                    // A not-ok reply and a network failure both show the same message and stay on
                    // this screen.
                    Toast.makeText(TeachingAssistantSelectionActivity.this, "No videos found.", Toast.LENGTH_SHORT).show();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(TeachingAssistantSelectionActivity.this, "No videos found.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes duplicates in place through a HashSet, so the original order is lost; the returned
     * list is the same object that was passed in.
     */
    private List<String> removeDuplicateDataFromList(List<String> listContainingDuplicates) {
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.addAll(listContainingDuplicates);
        listContainingDuplicates.clear();
        listContainingDuplicates.addAll(hashSet);
        return listContainingDuplicates;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private SelectionRequest createRequestForSelectionApi() {
        SelectionRequest selectionRequest = new SelectionRequest();
        // Tag 0 and the device name are the fixed values sent with the selection request.
        selectionRequest.setTagId(0);
        selectionRequest.setDevice("android");
        return selectionRequest;
    }

    private VideoListRequest createRequestForVideoListApi(String chapterSelectedId) {
        VideoListRequest videoListRequest = new VideoListRequest();
        // The chapter id, as a string, is sent as the request's tags value.
        videoListRequest.setTags(chapterSelectedId);
        return videoListRequest;
    }

}
