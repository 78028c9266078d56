/*
 * Shows the school vision screen: after loading its layout it applies the bundled Lato Bold font
 * to three text views, and tapping the back image finishes the activity, returning to the screen
 * that started it.
 */
package com.peltavio.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;

public class SchoolVisionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_vision);

        TextView tv = (TextView)findViewById(R.id.tvSchool);
        TextView tv2 = (TextView)findViewById(R.id.tvVision);
        TextView tv4 = (TextView) findViewById(R.id.tv2);

        // Loaded once here and shared by all three views.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        tv.setTypeface(tf);
        tv2.setTypeface(tf);
        tv4.setTypeface(tf);
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
