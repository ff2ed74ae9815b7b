/*
 * Builds a short Toast centered on screen from the toast_customer layout. It keeps that layout's
 * icon and text views in the static fields iv_warm and tv_toast, so a caller sets the icon and
 * text through them after toastShow returns. Each call overwrites both fields with the newest
 * toast's views.
 */
package com.example.yichengxuetang.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yichengxuetang.R;

/**
 * 自定义样式的 Toast：调用方 show 之后设置图标和文字
 */
public class CustomerToastUtils {
    public static ImageView iv_warm;
    public static TextView tv_toast;

    public static Toast toastShow(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_customer, null);
        iv_warm = view.findViewById(R.id.iv_warm);
        tv_toast = view.findViewById(R.id.tv_toast);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
