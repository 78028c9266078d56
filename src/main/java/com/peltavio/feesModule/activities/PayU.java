/*
 * Shows an image that, when tapped, displays a progress dialog for three seconds, then shows a
 * success toast and closes the activity. The handler and dialog are created on the first tap and
 * kept in fields so that onDestroy can cancel the pending delayed work and dismiss the dialog if
 * the activity goes away first.
 */
package com.peltavio.feesModule.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;

public class PayU extends AppCompatActivity {
    private ImageView ivPayU;
    private Dialog pdProgress;
    /**
     * Created lazily on the first tap and kept, so onDestroy can cancel whatever it still has
     * queued.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_pay_u2);
        ivPayU = (ImageView) findViewById(R.id.ivPayU);
        ivPayU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (pdProgress == null)
                    pdProgress = DialogHandler.getInstance().createProgress(PayU.this);
                pdProgress.show();
                if (handler == null)
                    handler = new Handler();
                // After 3000 ms the runnable dismisses the dialog, shows the success toast and
                // finishes the activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pdProgress != null && pdProgress.isShowing()){
                            pdProgress.dismiss();
                        }
                        Toast.makeText(PayU.this, "Successfully paid", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes all pending runnables, so the delayed toast and finish never
            // run on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        // Dismissing here keeps the dialog from outliving its window.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDestroy();
    }
}
