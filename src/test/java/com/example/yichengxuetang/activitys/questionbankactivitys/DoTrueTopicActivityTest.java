/*
 * Runs past-paper exams in DoTrueTopicActivity against the stub server using ExamTest's helpers.
 * It covers pausing and resuming with the time left, single and multiple choice answers, the
 * answer sheet and its jumps, the countdown reaching zero, and submitting or leaving without
 * answers. The pager and the answer-sheet view are static fields of the activity and are read
 * directly, while firstPaper fetches the server's copy of a paper whenever a saved time or state
 * must be checked.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluSimluListAdapter;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class DoTrueTopicActivityTest extends ExamTest {

    /** The first paper of subject 1 as the server now has it. */
    private static TrueTopicResponse.DataBean firstPaper() {
        // Parses the list on each call, so polling it sees the latest saved time.
        return new Gson().fromJson(get("api/exam/papers?classifyId=1"), TrueTopicResponse.class).getData().get(0);
    }

    @Test
    public void aPausedPaperResumesAtItsLastQuestionWithItsTimeLeft() throws Exception {
        DoTrueTopicActivity exam = openPaper("1", 0);
        assertEquals("1/5", plain(counter(exam)));
        choose(1);
        waitUntil(() -> plain(counter(exam)).equals("2/5"));
        // Advances the main looper by 30 seconds so that the countdown runs before the exam is
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        exam.findViewById(R.id.rl_left).performClick();
        tapPopup(exam, "确定退出");
        assertTrue(exam.isFinishing());
        // Times are in milliseconds: 30 seconds off a 7200000 total means the saved value must be
        // 7170000 or less.
        waitUntil(() -> Long.parseLong(firstPaper().getDropTime()) <= 7170000);
        long left = Long.parseLong(firstPaper().getDropTime()) / 1000;

        DoTrueTopicActivity resumed = openPaper("1", 0);
        waitUntil(() -> plain(counter(resumed)).equals("2/5"));
        assertEquals(1, DoTrueTopicActivity.mVp.getCurrentItem());
        // left is whole seconds, so 7168 gives 01:59:28; only its seconds part is formatted
        // because less than a minute has passed.
        assertEquals(String.format("倒计时：01:59:%02d", left % 60), text(resumed, R.id.tv_title_top));
    }

    @Test
    public void answersMoveOnAndTheAnswerSheetFollowsAndJumps() {
        DoTrueTopicActivity exam = openPaper("1", 1);
        DoTrueTopicActivity.mVp.setCurrentItem(1);
        // Paging back before question 2 has loaded must still leave question 1's stem in the first
        // page's web view.
        DoTrueTopicActivity.mVp.setCurrentItem(0); // back before question 2 has come
        WebView stem = currentPage(DoTrueTopicActivity.mVp).findViewById(R.id.tv_quest_title);
        assertTrue(shadowOf(stem).getLastLoadDataWithBaseURL().data.contains("某施工企业购入一台设备"));
        // Answering question 1 again and again must keep moving to 2/4 and must not raise the
        // submit prompt.
        for (int i = 0; i < 4; i++) { // question 1 answered four times
            choose(1);
            waitUntil(() -> plain(counter(exam)).equals("2/4"));
            DoTrueTopicActivity.mVp.setCurrentItem(0);
        }
        assertFalse(shows(exam, "确认现在交卷？"));
        DoTrueTopicActivity.mVp.setCurrentItem(1);
        choose(0);
        waitUntil(() -> plain(counter(exam)).equals("3/4"));
        // Picks A and B of the multiple-choice question, which only moves on after tv_confirm.
        choose(0, 1);
        currentPage(DoTrueTopicActivity.mVp).findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> plain(counter(exam)).equals("4/4"));
        List<TrueTopicInfoResponse.DataBean.ExamAnswersListBean> options = new Gson().fromJson(
                get("api/exam/question?examPastId=102&questionId=1103"), TrueTopicInfoResponse.class).getData().getExamAnswersList();
        // The server must have stored exactly A and B as checked for question 1103.
        assertEquals("[true, true, false, false]", options.stream().map(option -> option.isChecked()).toList().toString());

        exam.findViewById(R.id.tv_mulu).performClick();
        waitUntil(() -> DoTrueTopicActivity.showMuluSimu != null && DoTrueTopicActivity.showMuluSimu.getParent() != null);
        settle();
        RecyclerView groups = DoTrueTopicActivity.showMuluSimu.findViewById(R.id.rv_mulu_title);
        RecyclerView single = groups.getChildAt(0).findViewById(R.id.rv_mulu_list);
        RecyclerView multiple = groups.getChildAt(1).findViewById(R.id.rv_mulu_list);
        // In the multiple-choice group the first entry is marked answered (1) and the second is
        // not (0).
        assertEquals(1, ((MuluSimluListAdapter) multiple.getAdapter()).getData().get(0).getQueationStatus());
        assertEquals(0, ((MuluSimluListAdapter) multiple.getAdapter()).getData().get(1).getQueationStatus());
        // Tapping the first single-choice entry jumps to page 0 and detaches the sheet.
        single.getChildAt(0).performClick();
        settle();
        assertEquals(0, DoTrueTopicActivity.mVp.getCurrentItem());
        assertEquals(null, DoTrueTopicActivity.showMuluSimu.getParent());

        server.stop(); // the answer sheet fails now: the exam stays
        exam.findViewById(R.id.tv_mulu).performClick();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DoTrueTopicActivity.mVp.isShown());
    }

    @Test
    public void atZeroThePaperIsSubmittedAfterTheConfirm() {
        DoTrueTopicActivity exam = openPaper("1", 1);
        // For the second paper, 61 seconds run its time out and raise the submit popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tapPopup(exam, "现在交卷");
        waitUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        assertEquals(TrueResultActivity.class.getName(),
                shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLeftPaperRaisesNoPopupWhenItsTimeIsUp() {
        DoTrueTopicActivity exam = openPaper("1", 1);
        exam.findViewById(R.id.rl_left).performClick();
        // Once the exam is destroyed, its countdown must not raise the time-up popup.
        examScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(shows(exam, "答题时间已结束"));
    }

    @Test
    public void submittingWithoutAnswersIsRefusedAndBackSavesTheRecord() throws Exception {
        DoTrueTopicActivity exam = openPaper("1", 0);
        exam.findViewById(R.id.tv_commit_all).performClick();
        assertEquals("请作答", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Volume keys are not consumed and do not leave the exam, while back does.
        assertFalse(exam.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(exam.isFinishing());
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exam.isFinishing());
        // Leaving after 10 seconds must save at most 7190000 ms and paper state 1.
        waitUntil(() -> Long.parseLong(firstPaper().getDropTime()) <= 7190000);
        assertEquals("1", firstPaper().getPaperState());
    }
}
