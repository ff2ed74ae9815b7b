/*
 * Drives Only2Activity against the stub server for the wrong-question list (wrongOrCollect 1) and
 * the collected list (wrongOrCollect 2). It covers redoing questions with the answer sheet,
 * collecting and uncollecting, deleting a wrong question, and removing collected questions until
 * the page is empty. Wrong questions are seeded with WrongRedoActivityTest.answerWrongly and
 * collected ones by posting to api/collect; server state is then checked through get and post.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Only2ActivityTest extends ExamTest {

    /**
     * examType follows wrongOrCollect: 5 for "1", 6 for anything else.
     */
    private static Intent intent(String wrongOrCollect) {
        return new Intent(RuntimeEnvironment.getApplication(), Only2Activity.class)
                .putExtra("typeId", "1").putExtra("examType", "1".equals(wrongOrCollect) ? 5 : 6)
                .putExtra("courseType", "1").putExtra("questionTitle", "建设工程经济")
                .putExtra("wrongOrCollect", wrongOrCollect);
    }

    private static Only2Activity open(String wrongOrCollect) {
        Only2Activity activity = Robolectric.buildActivity(Only2Activity.class, intent(wrongOrCollect)).setup().get();
        waitUntil(() -> plain(counter(activity)).matches("[1-9]\\d*/\\d+"));
        return activity;
    }

    private static View page() {
        return currentPage(Only2Activity.mVp);
    }

    private static boolean wrongBookHas(String questionId) {
        // Starts a new wrong-question batch for type 1, extracts its batchNo from the JSON with a
        // regex, and asks for the question in that batch; code 0 in the reply counts as present.
        return get("api/practice/question?batchNo=" + post("api/practice/batch", "examType=5&typeId=1")
                .replaceAll(".*\"batchNo\":\"(\\d+)\".*", "$1") + "&questionId=" + questionId).contains("\"code\":0");
    }

    @Test
    public void redoesAWrongCategoryWithTheAnswerSheet() {
        WrongRedoActivityTest.answerWrongly();
        Only2Activity activity = Robolectric.buildActivity(Only2Activity.class, intent("1")).setup().get();
        waitUntil(() -> Only2Activity.mVp.getAdapter() != null);
        // Moving to page 1 before question 1 arrives checks that each answer lands on its own
        // page, so two lists of four options are awaited.
        Only2Activity.mVp.setCurrentItem(1); // before the first question comes: each question goes to its own page
        waitUntil(() -> {
            settle();
            return find(Only2Activity.mVp, RecyclerView.class).stream().filter(list -> list.getChildCount() == 4).count() == 2;
        });
        Only2Activity.mVp.setCurrentItem(0);
        assertEquals("1/2", plain(counter(activity)));
        RecyclerView answers = page().findViewById(R.id.rv_answer_list);
        waitUntil(() -> answers.getChildCount() == 4);
        answers.getChildAt(1).findViewById(R.id.tv_title_question1).performClick();
        assertEquals(View.VISIBLE, page().findViewById(R.id.rl_anlisy).getVisibility());
        assertEquals("正确答案：B", text(page(), R.id.tv_right_answer));
        assertEquals("你的答案：B", text(page(), R.id.tv_your_answer));
        // The menu must show status 1 for the batch before the sheet is opened.
        waitUntil(() -> get("api/practice/menu?typeId=1&batchNo=" + Only2Activity.batchNo).contains("\"queationStatus\":1"));

        activity.findViewById(R.id.tv_mulu).performClick();
        // The sheet is the RecyclerView whose adapter is a MuluAdapter, and it is awaited until
        // both of its entries are laid out.
        waitUntil(() -> find(activity.getWindow().getDecorView(), RecyclerView.class).stream()
                .anyMatch(list -> list.getAdapter() instanceof MuluAdapter && list.getChildCount() == 2));
        RecyclerView sheet = find(activity.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(list -> list.getAdapter() instanceof MuluAdapter).findFirst().get();
        assertEquals(1, ((MuluAdapter) sheet.getAdapter()).getData().get(0).getQueationStatus());
        // Tapping the second entry moves the pager to page 1.
        sheet.getChildAt(1).performClick();
        settle();
        assertEquals(1, Only2Activity.mVp.getCurrentItem());

        server.stop(); // the answer sheet fails now: the questions stay
        activity.findViewById(R.id.tv_mulu).performClick();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Only2Activity.mVp.isShown());
    }

    @Test
    public void collectsAndUncollectsTheQuestion() {
        WrongRedoActivityTest.answerWrongly();
        Only2Activity activity = open("1");
        activity.findViewById(R.id.tv_collect_question).performClick();
        waitUntil(() -> "已收藏".equals(text(activity, R.id.tv_collect_question)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(get("api/wrong/list?wrongOrCollect=2").contains("\"questionNum\":1"));

        Only2Activity.mVp.setCurrentItem(1); // 1004 comes uncollected
        waitUntil(() -> ((RecyclerView) page().findViewById(R.id.rv_answer_list)).getChildCount() == 4);
        Only2Activity.mVp.setCurrentItem(0); // loaded already, nothing comes back for it
        assertEquals("已收藏", text(activity, R.id.tv_collect_question));
        activity.findViewById(R.id.tv_collect_question).performClick();
        waitUntil(() -> "收藏".equals(text(activity, R.id.tv_collect_question)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // With nothing collected, the list reply has no questionNum at all.
        assertFalse(get("api/wrong/list?wrongOrCollect=2").contains("questionNum"));
    }

    @Test
    public void deletesAWrongQuestionWhenAutoDeleteIsOff() {
        WrongRedoActivityTest.answerWrongly();
        // Stores autoDlete as "1" in the config preferences; under this setting the bottom button
        // reads 删除错题.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("autoDlete", "1").commit();
        Only2Activity activity = open("1");
        assertEquals("删除错题", text(activity, R.id.tv_commit_all));
        activity.findViewById(R.id.tv_commit_all).performClick();
        // Confirming removes 1001 and keeps 1004, so the counter drops to 1/1.
        tapPopup(activity, "删除");
        waitUntil(() -> plain(counter(activity)).equals("1/1"));
        assertFalse(wrongBookHas("1001"));
        assertTrue(wrongBookHas("1004"));
    }

    @Test
    public void reviewsCollectedQuestionsAndRemovesOne() {
        // Collects 1002 and 1003 directly on the server so that the collected list opens with two
        // questions.
        post("api/collect", "questionId=1002&operate=1");
        post("api/collect", "questionId=1003&operate=1");
        Only2Activity activity = open("2");
        assertEquals("1/2", plain(counter(activity)));
        // Here the bottom button removes the current question; the second tap removes the last one
        // and closes the screen.
        activity.findViewById(R.id.tv_commit_all).performClick();
        waitUntil(() -> plain(counter(activity)).equals("1/1"));
        assertTrue(get("api/wrong/list?wrongOrCollect=2").contains("\"questionNum\":1"));
        activity.findViewById(R.id.tv_commit_all).performClick();
        waitUntil(activity::isFinishing);

        // nothing collected now: an empty page
        Only2Activity empty = Robolectric.buildActivity(Only2Activity.class, activity.getIntent()).setup().get();
        waitUntil(empty.findViewById(R.id.tv_empty_tips)::isShown);
    }
}
