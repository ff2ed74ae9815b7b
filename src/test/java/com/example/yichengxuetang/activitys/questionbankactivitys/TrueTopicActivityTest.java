/*
 * Opens TrueTopicActivity for one subject and checks the list of papers the server returns.
 * Subject "1" has two papers, and the first shows its difficulty, question count and time limit.
 * Subject "3" has no papers and shows the empty state.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;

import org.junit.Test;

public class TrueTopicActivityTest extends ExamTest {

    @Test
    public void listsTheSubjectsPapersWithTheirState() {
        RecyclerView papers = papers(openList("1"));
        assertEquals(2, papers.getChildCount());
        View first = papers.getChildAt(0);
        String state = ((TextView) first.findViewById(R.id.tv_state)).getText().toString();
        // The state line joins several facts, so each is checked by contains(); the message shows
        // the whole line if one is missing.
        assertTrue(state, state.contains("难度中等") && state.contains("共5题") && state.contains("考试时长120分钟"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_waite_do).getVisibility());
    }

    @Test
    public void anEmptySubjectShowsTheEmptyState() {
        TrueTopicActivity list = openList("3");
        View empty = list.findViewById(R.id.tv_empty_tips);
        // The list loads asynchronously, so the empty tips are awaited before their text is read.
        waitUntil(empty::isShown);
        assertEquals("暂无数据", text(list, R.id.tv_empty_tips));
        assertFalse(list.findViewById(R.id.rv_true_topic).isShown());
    }
}
