/*
 * Runs MainActivity against the test server and checks the mine tab. It checks the account shown,
 * pull-to-refresh after a rename or with a refused or failed request, copying the study number,
 * the avatar viewer, the VIP toast, switching account by token for a whitelisted user, and that
 * each entry opens its screen. open() waits for the account name, so every test starts with the
 * profile loaded. BaseApplication.token is static and is reset after each test.
 */
package com.example.yichengxuetang.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.yichengxuetang.MainActivity;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;
import com.example.yichengxuetang.activitys.learningactivitys.OtherAddressActivity;
import com.example.yichengxuetang.activitys.mineActivitys.ByActivity;
import com.example.yichengxuetang.activitys.mineActivitys.HotlineActivity;
import com.example.yichengxuetang.activitys.mineActivitys.HtActivity;
import com.example.yichengxuetang.activitys.mineActivitys.PersonalActivity;
import com.example.yichengxuetang.activitys.mineActivitys.SecurityCenterActivity;
import com.example.yichengxuetang.activitys.mineActivitys.SetUpActivity;
import com.example.yichengxuetang.utils.CustomerToastUtils;
import com.llw.mvplibrary.BaseApplication;
import com.wanglu.photoviewerlibrary.PhotoViewer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MineFragmentTest extends ServerTest {

    @After
    public void logOut() {
        // The token is a static field, so a token set by one test would otherwise carry into the
        // next.
        BaseApplication.token = null;
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView name = activity.findViewById(R.id.tv_name_mine);
        // The name is filled from the server's reply, so an empty name means the profile has not
        // loaded yet.
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndPullToRefreshReloads() throws Exception {
        MainActivity activity = open();
        assertEquals("张三", text(activity, R.id.tv_name_mine));
        assertEquals("我的学号YC2023000101", text(activity, R.id.tv_id));

        // Renames the account on the server, which the next refresh must pick up.
        assertTrue(post("api/user/update", "appNickname=%E5%BC%A0%E4%B8%89%E4%B8%89").contains("\"code\":0"));
        pullToRefresh(activity);
        waitUntil(() -> text(activity, R.id.tv_name_mine).equals("张三三"));

        // a refused answer and a failed request both end the refresh
        SwipeRefreshLayout swipe = activity.findViewById(R.id.sml_swife);
        // The server refuses an unknown token; the refresh indicator must still stop.
        BaseApplication.token = "token-unknown";
        pullToRefresh(activity);
        waitUntil(() -> !swipe.isRefreshing());
        // With the server down the request fails, and the refresh must still stop and show "网络异常".
        server.stop();
        pullToRefresh(activity);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTheStudyNumberShowsTheAvatarAndTheVipToast() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.tv_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping copies the whole label, prefix included.
        assertEquals("我的学号YC2023000101", clipboard.getText().toString());
        // The app's toast uses its own text view, which is read here; ShadowToast only confirms
        // that a toast was shown.
        assertEquals("复制成功", CustomerToastUtils.tv_toast.getText().toString());
        assertNotNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.iv_head_mime).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // PhotoViewer keeps the image address in a private field, which is read by reflection and
        // compared with the account's head image.
        Field url = PhotoViewer.class.getDeclaredField("url");
        url.setAccessible(true);
        assertEquals(account(null).getAppHeadImage(), url.get(PhotoViewer.INSTANCE));

        activity.findViewById(R.id.tv_open_vip).performClick();
        assertEquals("尽请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whitelistedUserSetsTheTokenAndSeesThatAccount() throws Exception {
        // whiteList 1 must be stored before the activity opens; commit() writes it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putInt("whiteList", 1).commit();
        MainActivity activity = open();
        activity.findViewById(R.id.login_other).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The surrounding spaces must be trimmed, because the expected token has none.
        input.setText(" token-lisi ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "token-lisi".equals(BaseApplication.token));
        // Setting the token does not reload the profile; a refresh then shows the other account.
        pullToRefresh(activity);
        waitUntil(() -> text(activity, R.id.tv_name_mine).equals("李四"));
    }

    private static void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.sml_swife);
        // setRefreshing(true) does not call the listener, so the test reads the private mListener
        // by reflection and calls onRefresh() itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the indicator on first lets the tests wait for the refresh to turn it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = open();
        // ids and screens are parallel arrays: entry i must open screens[i], so their order must
        // match.
        int[] ids = {R.id.rl_personal, R.id.tv_my_ht, R.id.tv_by, R.id.iv_shezhi, R.id.tv_security_center,
                R.id.tv_address_manager, R.id.tv_hotline};
        Class<?>[] screens = {PersonalActivity.class, HtActivity.class, ByActivity.class, SetUpActivity.class,
                SecurityCenterActivity.class, OtherAddressActivity.class, HotlineActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // Each click starts one activity, and getNextStartedActivity() takes it off the queue
            // before the next entry.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
