/*
 * Shows a feedback form for a notification whose data arrives as JSON in the launching intent,
 * sets a greeting and prompt that depend on the feedback type, and posts a star rating with
 * optional comments to a feedback service. onCreate parses the "feedbackData" extra with Gson into
 * fields that the prompt text and the later submit call both read. Submitting needs a rating above
 * zero and a network; sendFeedbackDataToServer shows a progress bar that also blocks touches on
 * the window, and both Retrofit callbacks call hideProgress to lift it. A response body with isOk
 * true closes the screen with a thank-you toast.
 */
package com.peltavio.feedback;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioLocalFeedbackClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends AppCompatActivity {

    private TextView txtFeedbackUsername, txtFeedbackMessage;
    private RatingBar ratingFeedback;
    private EditText editComments;
    private AppCompatButton btnSubmitFeedback;
    private ProgressBar pdProgress;

    private String feedbackDataString;
    private String schoolId;
    private String feedbackType;
    private String userId;
    private String username;
    private String userTypeId;
    private String schoolName;
    private String trainerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate so the keyboard stays hidden when the
        // screen opens, even though the layout holds an EditText for comments.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        txtFeedbackUsername = findViewById(R.id.txtFeedbackUsername);
        txtFeedbackMessage = findViewById(R.id.txtFeedbackMessage);
        ratingFeedback = findViewById(R.id.ratingFeedback);
        editComments = findViewById(R.id.editComments);
        btnSubmitFeedback = findViewById(R.id.btnSubmitFeedback);
        pdProgress = findViewById(R.id.pdProgress);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("Feedback");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(App.getAppContext().getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // With no extras every data field stays null, so the greeting reads "Dear null," and a
        // null feedbackType keeps the layout's default message.
        if (getIntent().getExtras()!=null){
            feedbackDataString = getIntent().getExtras().getString("feedbackData");
            Gson gson = new Gson();
            // The getters of FeedbackNotificationData supply every value shown in the prompt and
            // every value later sent to the server.
            FeedbackNotificationData feedbackData = gson.fromJson(feedbackDataString, FeedbackNotificationData.class);
            schoolId = feedbackData.getSchoolId();
            feedbackType = feedbackData.getFeedbackType();
            userId = feedbackData.getUserId();
            userTypeId = feedbackData.getUserTypeId();
            username = feedbackData.getUsername();
            schoolName = feedbackData.getSchoolName();
            trainerName = feedbackData.getTrainerName();
        }
        // Hides the bar and clears the touch-blocking flag so the form starts out interactive.
        hideProgress();
        txtFeedbackUsername.setText("Dear "+username+",");
        if(feedbackType == null){
            // No type given: the layout's default message stays.
        } else if(feedbackType.contains("Training")){
            txtFeedbackMessage.setText("Please provide your valuable feedback on the recently concluded "+feedbackType.toLowerCase()+" for "+schoolName+", given to you by our representative "+trainerName+".");
        } else if(feedbackType.equalsIgnoreCase("School Setup")){
            txtFeedbackMessage.setText("Please provide your valuable feedback on the recently concluded "+feedbackType.toLowerCase()+" for "+schoolName+", done by our representative "+trainerName+".");
        } else if(feedbackType.equalsIgnoreCase("Voice Call")){
            txtFeedbackMessage.setText("Please provide your valuable feedback on the recently concluded "+feedbackType.toLowerCase()+" for "+schoolName+" with our representative "+trainerName+".");
        } else if(feedbackType.equalsIgnoreCase("Other")){
            txtFeedbackMessage.setText("Please provide your valuable feedback about your experience with our representative "+trainerName+".");
        } else if(feedbackType.equalsIgnoreCase("Collections")){
            txtFeedbackMessage.setText("Please provide your valuable feedback about your experience with our representative "+trainerName+".");
        } else if(feedbackType.equalsIgnoreCase("Flex Installation")){
            txtFeedbackMessage.setText("Please provide your valuable feedback on the recently concluded "+feedbackType.toLowerCase()+" for "+schoolName+" done by our representative "+trainerName+".");
        }
        btnSubmitFeedback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A RatingBar value of 0 means no stars were given; the comments may be left
                // empty.
                if(ratingFeedback.getRating()>0){
                    if(AppUtils.isNetworkAvailable(Feedback.this)){
                        sendFeedbackDataToServer();
                    } else {
                        Toast.makeText(Feedback.this, "Please connect to an active network.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Feedback.this, "Please add a rating first.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow (android.R.id.home) finishes this activity; any other item
        // goes to the default handling.
        boolean optReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                optReturn = true;
                break;
            default:
                optReturn = super.onOptionsItemSelected(item);
        }
        return optReturn;
    }

    public void showProgress(){
        if(pdProgress!=null){
            pdProgress.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so the submit button
            // cannot be pressed again while a call is pending; hideProgress must run afterwards to
            // restore input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void hideProgress(){
        // The try/catch logs any exception from the view or window calls instead of letting it
        // reach the caller, which includes the Retrofit callbacks.
        try {
            if (pdProgress != null) {
                pdProgress.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendFeedbackDataToServer() {
        showProgress();
        // Arguments go in the service's parameter order: the float rating, the trimmed comments,
        // the ids and username, the fixed "PELTAVIO" tag and the feedback type; enqueue runs the
        // call asynchronously.
        Call<FeedbackResponse> apiCall = PeltavioLocalFeedbackClient.getInstance().getApiService()
                .sendFeedbackData(ratingFeedback.getRating(), editComments.getText().toString().trim(),
                        userId, schoolId, userTypeId, username,
                        "PELTAVIO", feedbackType);
        apiCall.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                hideProgress();
                // A body with isOk false shows the server's message and leaves the form open so
                // the user can change it and submit again.
                if (response.isSuccessful()) {
                    if (response.body().isOk()){
                        Toast.makeText(Feedback.this, "Thank you so much for your valuable feedback.", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(Feedback.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                // Network and conversion errors arrive here, and the form stays open for another
                // attempt.
                hideProgress();
                Toast.makeText(Feedback.this, "There was some error on the server end, please try again.", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
