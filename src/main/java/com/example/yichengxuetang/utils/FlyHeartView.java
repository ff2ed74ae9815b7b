/*
 * Each startFly call adds a new 24dp heart at the bottom centre. It animates the heart up,
 * sideways and to full transparency over 1.5 seconds, then removes it, so several hearts can fly
 * at once.
 */
package com.example.yichengxuetang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.yichengxuetang.R;

import java.util.Random;

/**
 * 点赞的心: 每次从底部飘起一颗, 飘到顶部淡出后移除
 */
public class FlyHeartView extends FrameLayout {
    private final Random random = new Random();

    public FlyHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFly() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.heart);
        int size = PixelTool.dip2px(getContext(), 24);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate()
                .translationY(-Math.max(getHeight() - size, size))
                .translationX(random.nextInt(size * 2 + 1) - size)
                .alpha(0f)
                .setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
