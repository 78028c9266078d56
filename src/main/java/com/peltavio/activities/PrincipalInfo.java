/*
 * Static screen showing principal information from its layout; it sets the bundled Lato Bold font
 * on two text views and closes when the back image is tapped.
 */
package com.peltavio.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;

public class PrincipalInfo extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_info);
        ImageView back= (ImageView)findViewById(R.id.back);
        TextView tv = (TextView)findViewById(R.id.tvName);
        TextView tv2 = (TextView)findViewById(R.id.tv1);
        // The font is read from the app's assets, so this path must match a file under
        // assets/fonts.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        tv.setTypeface(tf);
        tv2.setTypeface(tf);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
