/*
 * Shows the app name and version with one button that finishes the activity. finish is overridden,
 * so every exit through it stores the current version as guided and reports RESULT_OK to the
 * caller.
 */
package com.solvetec.froadsqbk.libs.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.libs.R;

/**
 * 引导页：每个应用版本显示一次。离开时记下该版本已引导，回到启动界面。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView welcome = new TextView(this);
        welcome.setText(getString(R.string.app_name) + " " + SQApplication.getApp().getAppVersionName());
        layout.addView(welcome);
        Button enter = new Button(this);
        enter.setText(R.string.sq_base_btn_ok);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, which records the version.
                finish();
            }
        });
        layout.addView(enter);
        setContentView(layout);
    }

    @Override
    public void finish() {
        // Keyed by version name, so a new version shows the guide again.
        PreferenceManager.saveVersionGuided(SQApplication.getApp().getAppVersionName());
        // The result has to be set before super.finish for the caller to receive it.
        setResult(RESULT_OK);
        super.finish();
    }
}
