/*
 * Checks only that InterruptOnlyActivity starts and puts exactly one view into its content frame,
 * and that this view's class is exactly LinearLayout, so a subclass would not pass.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterruptOnlyActivityTest {

    @Test
    public void showsItsLayout() {
        InterruptOnlyActivity activity = Robolectric.setupActivity(InterruptOnlyActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
    }
}
