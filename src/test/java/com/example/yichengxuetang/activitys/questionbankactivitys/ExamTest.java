package com.example.yichengxuetang.activitys.questionbankactivitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Opens papers the way the app does and finds what the exam screens show. */
public abstract class ExamTest extends ServerTest {
    /** The exam screen last opened, to take it through its lifecycle. */
    protected static ActivityController<DoTrueTopicActivity> examScreen;

    /**
     * The extras the subject list gets from the app, which it passes on to the papers it opens.
     */
    protected static TrueTopicActivity openList(String classifyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrueTopicActivity.class)
                .putExtra("classifyId", classifyId).putExtra("courseCode", "1001").putExtra("examType", "1")
                .putExtra("title", "历年真题").putExtra("examTypes", 1);
        return Robolectric.buildActivity(TrueTopicActivity.class, intent).setup().get();
    }

    protected static RecyclerView papers(TrueTopicActivity list) {
        RecyclerView papers = list.findViewById(R.id.rv_true_topic);
        // The list fills from the server after setup, so callers wait for the first row.
        waitUntil(() -> papers.getChildCount() > 0);
        return papers;
    }

    /** Taps a paper of the subject's list and opens the exam screen the list starts. */
    protected static DoTrueTopicActivity openPaper(String classifyId, int index) {
        TrueTopicActivity list = openList(classifyId);
        papers(list).getChildAt(index).performClick();
        // The paper opens only after a server round trip, so this polls for the started intent.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The exam gets the very intent the list started, so its extras are the app's own.
        examScreen = Robolectric.buildActivity(DoTrueTopicActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        DoTrueTopicActivity exam = examScreen.get();
        // Ready once the counter reads like "1/5". A leading 0 or empty text means no question has
        // loaded yet.
        waitUntil(() -> counter(exam).matches("[1-9]\\d*/\\d+"));
        return exam;
    }

    protected static String counter(Activity activity) {
        return text(activity, R.id.tv_num);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets pending frames and page scrolls finish. */
    protected static void settle() {
        // This also moves simulated time one second on, which running countdowns notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The page the pager shows now (its layout params know each page's position). */
    protected static View currentPage(ViewPager vp) {
        settle();
        try {
            // The pager keeps neighbouring pages as children, so child order is not page order.
            // Only this private field ties a child to its position.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (position.getInt(vp.getChildAt(i).getLayoutParams()) == vp.getCurrentItem()) {
                    return vp.getChildAt(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A changed pager version without the field fails the test instead of passing by
            // chance.
            throw new AssertionError(e);
        }
        // The current page has not been added yet.
        throw new AssertionError("no current page");
    }

    /** Taps options of the current question, once it is loaded, by their place (0 = A). */
    protected static void choose(int... options) {
        // A one-slot holder, since the lambda cannot assign a local.
        RecyclerView[] answers = new RecyclerView[1];
        waitUntil(() -> {
            // Looked up anew each pass, as the current page can be replaced while loading.
            answers[0] = currentPage(DoTrueTopicActivity.mVp).findViewById(R.id.rv_answer_list);
            return answers[0].getChildCount() > 0;
        });
        for (int i = 0; i < options.length; i++) {
            if (i > 0) {
                settle(); // a layout pass between taps, as a learner's taps have
            }
            // Each index must be one of the options already laid out.
            answers[0].getChildAt(options[i]).findViewById(R.id.tv_title_question1).performClick();
        }
    }

    /** Taps the button of the showing popup (the decor view's last child) that reads exactly this. */
    protected static void tapPopup(Activity activity, String text) {
        // Lets the popup show before its view is looked up.
        settle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        withText(decor.getChildAt(decor.getChildCount() - 1), text).performClick();
        // Runs what the tap started before the caller checks.
        settle();
    }

    /** Whether a view of the activity's window, a popup's too, shows exactly this. */
    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.getText().toString().equals(text));
    }

    protected static String plain(CharSequence html) {
        // The counter may carry markup; comparing the plain text lets "1/5" match.
        return Html.fromHtml(html.toString()).toString();
    }
}
