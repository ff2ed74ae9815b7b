/*
 * Drives OnlyActivity through a two-question practice of chapter 1-2 under Robolectric against the
 * test server, and checks each answer by reading the practice menu the server keeps for the batch.
 * Each test calls practise() first: it builds the activity, stores the controller that close()
 * destroys, and sets OnlyActivity.batchNo, which menu() reads. The helpers read the static
 * OnlyActivity.mVp and AnalysisActivity.mVp, so they act on whichever activity was built last.
 * Submitted answers show up in the menu JSON as queationStatus 1 when right and 2 when wrong, and
 * the tests wait on those values.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluResultListAdapter;
import com.example.yichengxuetang.adapter.MuluSimluListAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Practice of chapter 1-2: 1002 single choice (right C), then 1103 multiple choice (right A,B). */
public class OnlyActivityTest extends ExamTest {
    /**
     * Set by practise(), so every test must call it before close() runs.
     */
    private ActivityController<OnlyActivity> controller;

    @After
    public void close() {
        // Destroys the activity practise() built, so the next test starts from a new one.
        controller.destroy();
    }

    private OnlyActivity practise() {
        // Chapter "1-2" of course "1" in practice mode (examType 1); the title extra is only shown
        // on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyActivity.class)
                .putExtra("typeId", "1-2").putExtra("examType", 1).putExtra("courseType", "1")
                .putExtra("questionTitle", "技术方案经济效果评价");
        controller = Robolectric.buildActivity(OnlyActivity.class, intent).setup();
        OnlyActivity activity = controller.get();
        // The counter reads "1/2" only after both questions have loaded and the first page is
        // showing.
        waitUntil(() -> plain(counter(activity)).equals("1/2"));
        return activity;
    }

    private static RecyclerView answers(ViewPager vp) {
        RecyclerView answers = currentPage(vp).findViewById(R.id.rv_answer_list);
        // The option list is bound after the page appears, so a click before any rows exist would
        // find no child.
        waitUntil(() -> answers.getChildCount() > 0);
        return answers;
    }

    private static int analysisShown(ViewPager vp) {
        // rl_anlisy holds the right answer and the analysis of the current page; its visibility
        // shows whether they are revealed.
        return currentPage(vp).findViewById(R.id.rl_anlisy).getVisibility();
    }

    private static String menu() {
        // The server's menu for this batch is the record of what was answered, so the tests poll
        // it rather than the UI.
        return get("api/practice/menu?batchNo=" + OnlyActivity.batchNo);
    }

    /** Answers 1002 right and 1103 wrong ("A"); the analysis shows only once a question is answered. */
    private void answer() {
        // Starts on question 1002, the single choice.
        RecyclerView first = answers(OnlyActivity.mVp);
        assertEquals(View.GONE, analysisShown(OnlyActivity.mVp));
        // Row 2 is the third option, C, which is right; a single choice is submitted by this tap
        // alone.
        first.getChildAt(2).findViewById(R.id.tv_title_question1).performClick();
        waitUntil(() -> menu().contains("\"queationStatus\":1"));
        assertEquals(View.VISIBLE, analysisShown(OnlyActivity.mVp));
        // Moves to 1103, the multiple choice.
        OnlyActivity.mVp.setCurrentItem(1);
        // Row 0 is option A alone, which leaves the answer incomplete and so wrong.
        answers(OnlyActivity.mVp).getChildAt(0).findViewById(R.id.tv_title_question1).performClick();
        // On a multiple choice a tap only selects, so the analysis stays hidden until tv_confirm
        // submits.
        assertEquals(View.GONE, analysisShown(OnlyActivity.mVp));
        currentPage(OnlyActivity.mVp).findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> menu().contains("\"queationStatus\":2"));
    }

    @Test
    public void answersThroughTheServerAndJumpsFromTheAnswerSheet() {
        OnlyActivity activity = practise();
        answer();
        assertEquals("2/2", plain(counter(activity)));
        activity.findViewById(R.id.tv_mulu).performClick();
        // The answer sheet is a popup, so the test waits until it exists and is attached to a
        // window.
        waitUntil(() -> OnlyActivity.showMuluSimu != null && OnlyActivity.showMuluSimu.getParent() != null);
        settle();
        // Row 0 of the sheet is the single-choice group; its first cell is 1002, answered right
        // (status 1).
        RecyclerView single = ((RecyclerView) OnlyActivity.showMuluSimu.findViewById(R.id.rv_mulu_title))
                .getChildAt(0).findViewById(R.id.rv_mulu_list);
        assertEquals(1, ((MuluSimluListAdapter) single.getAdapter()).getData().get(0).getQueationStatus());
        single.getChildAt(0).performClick();
        settle();
        // Tapping that cell sends the pager back to page 0, which the counter shows as "1/2".
        assertEquals(0, OnlyActivity.mVp.getCurrentItem());
        assertEquals("1/2", plain(counter(activity)));

        server.stop(); // the answer sheet fails now: the questions stay
        activity.findViewById(R.id.tv_mulu).performClick();
        // The failed sheet request only shows a toast and leaves the pager in place.
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(OnlyActivity.mVp.isShown());
    }

    @Test
    public void theResultGridLeadsToTheAnalysis() {
        OnlyActivity activity = practise();
        answer();
        // Submitting everything starts SimultionResultActivity; the test builds it from the
        // captured intent.
        activity.findViewById(R.id.tv_commit_all).performClick();
        SimultionResultActivity result = Robolectric.buildActivity(SimultionResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(result, R.id.tv_score).length() > 0);
        // One right out of two gives 50%.
        assertEquals("50%", text(result, R.id.tv_score));
        assertEquals("答对1题  答错1题  未答0题", text(result, R.id.tv_result));
        RecyclerView groups = result.findViewById(R.id.rv_result);
        // One row for the single-choice group and one for the multiple-choice group.
        waitUntil(() -> groups.getChildCount() == 2);
        settle();
        RecyclerView multiple = groups.getChildAt(1).findViewById(R.id.rv_mulu_list);
        // 1103 was answered wrong, so its cell carries status 2.
        assertEquals(2, ((MuluResultListAdapter) multiple.getAdapter()).getData().get(0).getQueationStatus());
        multiple.getChildAt(0).performClick();

        Intent intent = shadowOf(result).getNextStartedActivity();
        // mvpPosition counts from 1: 1103 is the second question, and the analysis opens at "2/2".
        assertEquals(2, intent.getIntExtra("mvpPosition", 0));
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
        waitUntil(() -> plain(counter(analysis)).equals("2/2"));
        View page = currentPage(AnalysisActivity.mVp);
        assertEquals("正确答案：A,B", text(page, R.id.tv_right_answer));
        assertEquals("你的答案：A", text(page, R.id.tv_your_answer));

        analysis.findViewById(R.id.tv_mulu).performClick();
        waitUntil(() -> AnalysisActivity.showSimul != null && AnalysisActivity.showSimul.getParent() != null);
        settle();
        RecyclerView single = ((RecyclerView) AnalysisActivity.showSimul.findViewById(R.id.rv_mulu_title))
                .getChildAt(0).findViewById(R.id.rv_mulu_list);
        // Jumping from the analysis sheet to 1002 also finishes the result screen, as the last
        // assertion checks.
        single.getChildAt(0).performClick();
        settle();
        assertEquals(0, AnalysisActivity.mVp.getCurrentItem());
        assertTrue(result.isFinishing());
    }

    /** 1103 left undone in practice, answered "A" on the analysis screen while practice last showed 1002. */
    @Test
    public void anAnswerGivenInTheAnalysisGoesToItsQuestion() {
        OnlyActivity activity = practise();
        // Only 1002 is answered here (option C), which leaves 1103 undone.
        answers(OnlyActivity.mVp).getChildAt(2).findViewById(R.id.tv_title_question1).performClick();
        waitUntil(() -> menu().contains("\"queationStatus\":1"));
        Intent intent = new Intent(activity, AnalysisActivity.class).putExtra("batchNo", OnlyActivity.batchNo)
                .putExtra("mvpPosition", 2);
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
        waitUntil(() -> plain(counter(analysis)).equals("2/2"));
        RecyclerView answers = answers(AnalysisActivity.mVp);
        // unanswered, it shows its right answer and analysis all the same
        assertEquals(View.VISIBLE, analysisShown(AnalysisActivity.mVp));
        // Selects A on 1103 and confirms it, which submits the answer from the analysis screen.
        answers.getChildAt(0).findViewById(R.id.tv_title_question1).performClick();
        currentPage(AnalysisActivity.mVp).findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> menu().contains("\"queationStatus\":2"));
        // The menu must show 1103 as wrong and 1002 still right, so the answer went to the
        // question on screen and not to the one practice showed last.
        assertTrue(menu().contains("{\"questionId\":\"1002\",\"queationStatus\":1},{\"questionId\":\"1103\",\"queationStatus\":2}"));
        assertEquals(View.VISIBLE, analysisShown(AnalysisActivity.mVp));
    }
}
