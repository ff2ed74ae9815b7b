/*
 * Shows the personal center as the first screen by placing a MineFragment into the fl_main
 * container of the main layout.
 */
package com.example.yichengxuetang;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yichengxuetang.fragments.MineFragment;

/**
 * 启动页：显示个人中心
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new MineFragment()).commit();
        }
    }
}
