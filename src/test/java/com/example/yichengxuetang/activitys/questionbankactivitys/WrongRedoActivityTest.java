/*
 * Checks WrongRedoActivity, which serves both the wrong book ("1") and the collected questions
 * ("2"). Each list is seeded through the server API before the screen opens. answerWrongly()
 * records wrong exam answers in two subjects; open() builds the screen for either book;
 * categories() waits until the category rows are bound and laid out. The tests cover grouping and
 * counts, navigation to a chapter, the empty state, the auto-delete switch kept on the server, and
 * the collected list.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WrongRedoActivityTest extends ExamTest {

    /** Wrong exam answers: 1001 and 1004 of subject 1, 2001 of subject 2. */
    static void answerWrongly() {
        // A paper record is created before its answers are posted, first for paper 101 and then
        // for paper 201.
        post("api/exam/record", "examPastId=101&paperState=0");
        post("api/exam/answer", "examPastId=101&questionId=1001&answerCode=A");
        post("api/exam/answer", "examPastId=101&questionId=1004&answerCode=A");
        post("api/exam/record", "examPastId=201&paperState=0");
        post("api/exam/answer", "examPastId=201&questionId=2001&answerCode=B");
    }

    static WrongRedoActivity open(String wrongOrCollect) {
        // An empty typeId asks for every category; the wrong book uses examType 5 and the
        // collected list examType 6.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongRedoActivity.class)
                .putExtra("wrongOrCollect", wrongOrCollect).putExtra("typeId", "").putExtra("courseType", "1")
                .putExtra("examType", "1".equals(wrongOrCollect) ? 5 : 6);
        return Robolectric.buildActivity(WrongRedoActivity.class, intent).setup().get();
    }

    private static RecyclerView categories(WrongRedoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_error);
        // Rows arrive from the server after setup, and settle() then lays out their nested chapter
        // lists.
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        return list;
    }

    @Test
    public void listsTheWrongBookByCategoryWithCounts() {
        answerWrongly();
        WrongRedoActivity activity = open("1");
        RecyclerView list = categories(activity);
        // One row per subject with wrong answers: subjects 1 and 2.
        assertEquals(2, list.getChildCount());
        assertEquals("建设工程经济", withText(list.getChildAt(0), "建设工程经济").getText().toString());
        // 1001 and 1004 are both in subject 1, hence 2 wrong answers.
        withText(list.getChildAt(0), "2道错题");
        RecyclerView chapters = list.getChildAt(0).findViewById(R.id.rv_menu_list);
        // The two questions fall into different chapters, so subject 1 has two chapter rows of one
        // each.
        assertEquals(2, chapters.getChildCount());
        withText(chapters.getChildAt(1), "1道错题");

        list.getChildAt(0).performClick();
        // Tapping a category opens it with that subject's typeId, "1".
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("typeId"));
        chapters.getChildAt(1).performClick();
        Intent chapter = shadowOf(activity).getNextStartedActivity();
        assertEquals(Only2Activity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("1-4", chapter.getStringExtra("typeId"));
        // A chapter opens Only2Activity with the chapter's typeId and the examType this screen was
        // given.
        assertEquals(5, chapter.getIntExtra("examType", 0));
    }

    @Test
    public void anEmptyBookShowsTheEmptyState() {
        // Nothing is seeded here, so the book is empty.
        WrongRedoActivity activity = open("1");
        waitUntil(() -> activity.findViewById(R.id.tv_empty_tips).isShown());
        assertFalse(activity.findViewById(R.id.rv_error).isShown());
    }

    @Test
    public void theAutoDeleteSwitchIsSavedOnTheServerAndReadBack() {
        answerWrongly();
        WrongRedoActivity activity = open("1");
        categories(activity);
        Switch autoDelete = activity.findViewById(R.id.switch_open);
        // The switch starts off; clicking it must save autoDelete 1, which the wrong list then
        // returns.
        assertFalse(autoDelete.isChecked());
        autoDelete.performClick();
        waitUntil(() -> get("api/wrong/list?wrongOrCollect=1").contains("\"autoDelete\":1"));

        // A new screen must read the setting back from the server, which shows it was saved
        // remotely.
        WrongRedoActivity reopened = open("1");
        categories(reopened);
        assertTrue(((Switch) reopened.findViewById(R.id.switch_open)).isChecked());
    }

    @Test
    public void collectedQuestionsAreListedByCategory() {
        // operate=1 collects question 1002 so that the collected list has one entry.
        post("api/collect", "questionId=1002&operate=1");
        WrongRedoActivity activity = open("2");
        RecyclerView list = categories(activity);
        assertEquals("收藏题目", text(activity, R.id.tv_title_top));
        withText(list.getChildAt(0), "已收藏1题");
    }
}
