/*
 * Exercises the security center and the screens it opens for changing or binding a phone and for
 * setting or changing a password, all against the stub server. The default account shows the
 * change-phone and set-password labels; setting BaseApplication.token to token-lisi switches to an
 * account that shows bind-phone and change-password. logOut clears the token after each test so
 * the next test starts as the default user. SMS codes are read back with server.lastCode, and
 * results are checked through toasts and by reading the account again.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;
import com.example.yichengxuetang.utils.CustomerToastUtils;
import com.llw.mvplibrary.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SecurityCenterActivityTest extends ServerTest {

    @After
    public void logOut() {
        BaseApplication.token = null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private SecurityCenterActivity openSecurityCenter() {
        SecurityCenterActivity activity = Robolectric.setupActivity(SecurityCenterActivity.class);
        // Text in tv_wx_name is taken as the sign that the account has loaded.
        waitUntil(() -> text(activity, R.id.tv_wx_name).length() > 0);
        return activity;
    }

    @Test
    public void showsWhetherAPhoneAndAPasswordAreSet() {
        SecurityCenterActivity activity = openSecurityCenter();
        assertEquals("更换手机号", text(activity, R.id.tv_name_));
        assertEquals("设置密码", text(activity, R.id.tv_sex));

        BaseApplication.token = "token-lisi";
        activity = openSecurityCenter();
        assertEquals("绑定手机号", text(activity, R.id.tv_name_));
        assertEquals("修改密码", text(activity, R.id.tv_sex));
        // With no phone bound, the password row answers with a toast instead of opening a screen.
        click(activity, R.id.tv_sex);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        // before the account has come, neither row opens a screen
        server.stop();
        SecurityCenterActivity early = Robolectric.setupActivity(SecurityCenterActivity.class);
        click(early, R.id.rl);
        click(early, R.id.tv_sex);
        assertNull(shadowOf(early).getNextStartedActivity());
    }

    @Test
    public void changesThePhoneWithTheSmsCode() throws Exception {
        SecurityCenterActivity center = openSecurityCenter();
        click(center, R.id.rl);
        Intent intent = shadowOf(center).getNextStartedActivity();
        // settype 1 opens the change flow with the current phone filled in; the bind flow below
        // gets 2.
        assertEquals("1", intent.getStringExtra("settype"));
        CheckFirstActivity activity = Robolectric.buildActivity(CheckFirstActivity.class, intent).setup().get();
        assertEquals("13800138000", text(activity, R.id.ed_phone));

        // A seven-digit number fails the check behind the code button, and the confirm button then
        // answers with the input_phone message.
        type(activity, R.id.ed_phone_new, "1390013");
        click(activity, R.id.tv_get_vc_code);
        assertEquals(activity.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_login_sure);
        assertEquals(activity.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ed_phone_new, "13900139000");
        click(activity, R.id.tv_get_vc_code);
        // Waits until the server has issued a code for the new number; confirming before typing it
        // yields the vccode_rule message.
        waitUntil(() -> server.lastCode("13900139000") != null);
        click(activity, R.id.tv_login_sure);
        assertEquals(activity.getString(R.string.vccode_rule), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ed_vc_code, server.lastCode("13900139000"));
        click(activity, R.id.tv_login_sure);
        waitUntil(activity::isFinishing);
        // This success message is read from CustomerToastUtils.tv_toast rather than from
        // ShadowToast.
        assertEquals("修改成功", CustomerToastUtils.tv_toast.getText().toString());
        assertEquals("13900139000", account(null).getMobile());
    }

    @Test
    public void bindsThePhoneAndRefusesAWrongCode() throws Exception {
        BaseApplication.token = "token-lisi";
        SecurityCenterActivity center = openSecurityCenter();
        click(center, R.id.rl);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("settype"));
        CheckFirstActivity activity = Robolectric.buildActivity(CheckFirstActivity.class, intent).setup().get();

        type(activity, R.id.ed_phone, "13700137000");
        click(activity, R.id.tv_get_vc_code);
        waitUntil(() -> server.lastCode("13700137000") != null);
        String code = server.lastCode("13700137000");
        // Picks a code that cannot match the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(activity, R.id.ed_vc_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.tv_login_sure);
        waitUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed check must leave the account without a phone.
        assertNull(account("token-lisi").getMobile());

        type(activity, R.id.ed_vc_code, code);
        click(activity, R.id.tv_login_sure);
        waitUntil(activity::isFinishing);
        assertEquals("绑定成功", CustomerToastUtils.tv_toast.getText().toString());
        assertEquals("13700137000", account("token-lisi").getMobile());
    }

    @Test
    public void setsThenChangesThePassword() {
        SecurityCenterActivity center = openSecurityCenter();
        click(center, R.id.tv_sex);
        Intent set = shadowOf(center).getNextStartedActivity();
        // The password screen reads its mode from setType, a key spelled differently from the
        // phone flow's settype.
        assertEquals("1", set.getStringExtra("setType"));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, set).setup().get();
        type(activity, R.id.ed_password, "abc12345");
        type(activity, R.id.ed_password_again, "abc1234");
        click(activity, R.id.tv_sure);
        // The mismatch toast is read at once, with no wait on the server.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_password_again, "abc12345");
        click(activity, R.id.tv_sure);
        waitUntil(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        center = openSecurityCenter();
        assertEquals("修改密码", text(center, R.id.tv_sex));
        click(center, R.id.tv_sex);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // A wrong old password is reported by the server, so its toast is awaited; retyping the
        // right one then completes the change.
        type(change, R.id.ed_old_password, "wrong123");
        type(change, R.id.ed_password, "xyz98765");
        type(change, R.id.ed_password_again, "xyz98765");
        click(change, R.id.tv_sure);
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.ed_old_password, "abc12345");
        click(change, R.id.tv_sure);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
