/*
 * Shows the activity_interrupt_only layout, with no logic of its own beyond standard activity
 * setup.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yichengxuetang.R;

public class InterruptOnlyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so AppCompat setup runs before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrupt_only);
    }
}
