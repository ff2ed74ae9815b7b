/*
 * Shows the address-management layout under a titled top bar; the left area of the bar closes the
 * screen, and nothing else is bound here.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yichengxuetang.R;

/**
 * 地址管理
 */
public class OtherAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_address);
        // Going back simply finishes the activity and returns no result.
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("地址管理");
    }
}
