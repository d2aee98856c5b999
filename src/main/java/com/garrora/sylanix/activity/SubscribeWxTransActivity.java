/*
 * Closes itself as soon as it is created and shows no content; monitoring trace calls bracket the
 * creation.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bonree.agent.android.engine.external.ActivityInfo;

public class SubscribeWxTransActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Calling finish inside onCreate sends the activity straight to destruction without it
        // ever being resumed.
        finish();
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
