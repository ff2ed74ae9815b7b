/*
 * Submits paper 101 from DoTrueTopicActivity before each test, then checks TrueResultActivity: the
 * score and summary from the server, the status grid of the single-choice group, and the two ways
 * of opening ExamAnalysisActivity. The @Before method answers the first two of five questions,
 * confirms the hand-in popup, and builds the result screen from the intent the exam started. The
 * tests then open the analysis from the wrong-only button, the all-analysis button and a tapped
 * grid cell. Each of these waits on counters and static fields because the screens load from the
 * server asynchronously.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluExamResultListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrueResultActivityTest extends ExamTest {
    private TrueResultActivity result;

    /** Paper 101: the first question right, the second wrong, the other three left undone, then submitted. */
    @Before
    public void submitAPaper() {
        DoTrueTopicActivity exam = openPaper("1", 0);
        // Choosing an option moves on to the next question, so the counter is awaited before the
        // next choice.
        choose(1);
        waitUntil(() -> plain(counter(exam)).equals("2/5"));
        choose(0);
        waitUntil(() -> plain(counter(exam)).equals("3/5"));
        exam.findViewById(R.id.tv_commit_all).performClick();
        // Hand-in asks for confirmation in a popup; tapping "交卷" submits the paper.
        tapPopup(exam, "交卷");
        waitUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        result = Robolectric.buildActivity(TrueResultActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        // The score text and the static dataResult are both filled from the server's reply, so the
        // test waits for both.
        waitUntil(() -> text(result, R.id.tv_score).length() > 0 && TrueResultActivity.dataResult != null);
        assertTrue(exam.isFinishing());
    }

    /** The statuses the result grid's single-choice group shows. */
    private String singleGroup() {
        // The grid cells are laid out only after pending work runs, and getChildAt would return
        // null before that.
        settle();
        RecyclerView groups = result.findViewById(R.id.rv_result);
        MuluExamResultListAdapter single = (MuluExamResultListAdapter)
                ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_mulu_list)).getAdapter();
        // Gives a list such as "[1, 2, 0]": 1 right, 2 wrong, 0 not answered, in question order.
        return single.getData().stream().map(menu -> menu.getQueationStatus()).toList().toString();
    }

    @Test
    public void showsTheServersResultAndTheAnswerSheet() {
        // One of five questions right scores 20 out of 100.
        assertEquals("20/100", text(result, R.id.tv_score));
        assertEquals("答对1题  答错1题  未答3题  正确率20%", text(result, R.id.tv_result));
        // The single-choice group holds the first three questions, so only three statuses appear
        // here.
        assertEquals("[1, 2, 0]", singleGroup());
    }

    private ExamAnalysisActivity open(Intent intent) {
        ExamAnalysisActivity analysis = Robolectric.buildActivity(ExamAnalysisActivity.class, intent).setup().get();
        // Any counter whose first number is 1 or more means the questions have loaded and a page
        // is showing.
        waitUntil(() -> plain(counter(analysis)).matches("[1-9]\\d*/\\d+"));
        return analysis;
    }

    @Test
    public void wrongOnlyAnalysisShowsTheRightAnswerAndTheAnalysis() {
        result.findViewById(R.id.tv_error_analysis).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        // typeAnalysis "1" asks for the wrong answers only.
        assertEquals("1", intent.getStringExtra("typeAnalysis"));
        ExamAnalysisActivity analysis = open(intent);
        // Only question 2 was answered wrong, so the analysis holds a single question.
        assertEquals("1/1", plain(counter(analysis)));
        View page = currentPage(ExamAnalysisActivity.mVp);
        assertEquals("正确答案：C", text(page, R.id.tv_right_answer));
        assertEquals("你的答案：A", text(page, R.id.tv_your_answer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_anlisy).getVisibility());
        WebView analysisText = page.findViewById(R.id.tv_anli);
        // The analysis is loaded as HTML into a WebView; more than 200 characters means real
        // content arrived.
        assertTrue(shadowOf(analysisText).getLastLoadDataWithBaseURL().data.length() > 200);
        // Opening the analysis leaves the result grid as it was.
        assertEquals("[1, 2, 0]", singleGroup());
    }

    @Test
    public void allAnalysisOpensFromTheButtonAndFromATappedNumber() {
        result.findViewById(R.id.tv_all_analysis).performClick();
        ExamAnalysisActivity all = open(shadowOf(result).getNextStartedActivity());
        assertEquals("1/5", plain(counter(all)));
        ExamAnalysisActivity.mVp.setCurrentItem(1);
        ExamAnalysisActivity.mVp.setCurrentItem(0); // back before question 2 has come
        // Page 0 must still show question 1's answer, B, and must not be overwritten when question
        // 2 arrives late.
        assertEquals("正确答案：B", text(currentPage(ExamAnalysisActivity.mVp), R.id.tv_right_answer));

        settle();
        RecyclerView groups = result.findViewById(R.id.rv_result);
        RecyclerView single = groups.getChildAt(0).findViewById(R.id.rv_mulu_list);
        // Cell 2 is the third question, which was left undone.
        single.getChildAt(2).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        // Positions count from 1, so the third question is sent as 3 and opens at "3/5".
        assertEquals(3, intent.getIntExtra("mvpPosition", 0));
        ExamAnalysisActivity third = open(intent);
        waitUntil(() -> plain(counter(third)).equals("3/5"));
        View page = currentPage(ExamAnalysisActivity.mVp);
        assertEquals("正确答案：A", text(page, R.id.tv_right_answer));
        assertEquals("你的答案：未作答", text(page, R.id.tv_your_answer));
    }
}
