/*
 * Drives the profile screen against the stub server, changing the nickname, sex, birthday, area
 * and avatar through the screen or picker each row opens, and polling the stored account until it
 * holds each new value. Reopening the screen must then show every change. field, sex and head read
 * the account through account(null) and wrap its checked exceptions as assertion failures, so they
 * can be called inside waitUntil lambdas.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.utils.PickerScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class PersonalActivityTest extends ServerTest {

    private PersonalActivity open() {
        PersonalActivity activity = Robolectric.setupActivity(PersonalActivity.class);
        // The account arrives asynchronously, so a non-empty nickname is awaited before any row is
        // read.
        waitUntil(() -> text(activity, R.id.tv_name_).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changesEachFieldOnTheServerAndShowsItAfterReopening() throws Exception {
        PersonalActivity activity = open();
        assertEquals("张三", text(activity, R.id.tv_name_));
        assertEquals("男", text(activity, R.id.tv_sex_));
        assertEquals("1998-05-12", text(activity, R.id.tv_birthday_));
        assertEquals("广东省   广州市", text(activity, R.id.tv_area_));

        // nickname, on its own screen
        activity.findViewById(R.id.tv_name).performClick();
        // The nickname row starts the rename screen with the current name in changename, and that
        // screen is built from the same intent.
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals("张三", rename.getStringExtra("changename"));
        chnageNameActivity nameScreen = Robolectric.buildActivity(chnageNameActivity.class, rename).setup().get();
        ((TextView) nameScreen.findViewById(R.id.ed_name)).setText("张小三");
        nameScreen.findViewById(R.id.tv_save).performClick();
        // The rename screen finishes after saving, so finishing is awaited before the success
        // toast is read.
        waitUntil(nameScreen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // sex, from the bottom picker
        activity.findViewById(R.id.tv_sex).performClick();
        // The sex choice is shown in a popup window rather than a dialog, so it is reached through
        // the application shadow's latest popup.
        PickerScrollView picker = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.address);
        withText(picker, "女").performClick();
        // Choosing 女 must store sex 2 on the server, which is the value the reopened screen shows
        // as 女.
        waitUntil(() -> sex() == 2);

        // birthday, from the date picker
        activity.findViewById(R.id.tv_birthday).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so (1999, 0, 2) is the 1999-01-02 expected later.
        find(dateDialog.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(1999, 0, 2);
        withText(dateDialog.getWindow().getDecorView(), "确定").performClick();

        // area, from the city picker
        activity.findViewById(R.id.tv_area).performClick();
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        // Sets the first NumberPicker to its second entry; the test only relies on that entry
        // being 浙江省 and accepts any city after it.
        find(cityDialog.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(1);
        withText(cityDialog.getWindow().getDecorView(), "确定").performClick();
        String area = text(activity, R.id.tv_area_);
        assertTrue(area, area.startsWith("浙江省   "));

        // avatar: chosen, compressed and uploaded, then saved to the profile
        File image = new File(activity.getCacheDir(), "head.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        activity.findViewById(R.id.tv_head).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image.getPath());
        // Fakes the image picker's reply, which carries the chosen paths under select_result.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil(() -> head().startsWith("http://127.0.0.1:8787/files/"));

        // The birthday and area saves are not awaited when made, so both are polled here before
        // reopening; the shown area must end with the stored city.
        waitUntil(() -> "1999-01-02".equals(field().getBirthday()) && area.endsWith(field().getCity()));
        PersonalActivity reopened = open();
        assertEquals("张小三", text(reopened, R.id.tv_name_));
        assertEquals("女", text(reopened, R.id.tv_sex_));
        assertEquals("1999-01-02", text(reopened, R.id.tv_birthday_));
        assertEquals(area, text(reopened, R.id.tv_area_));
    }

    @Test
    public void theNameRowOpensTheRenameScreenBeforeTheAccountHasCome() {
        // With the server stopped the account never loads, yet the nickname row must still start
        // the rename screen.
        server.stop();
        PersonalActivity activity = Robolectric.setupActivity(PersonalActivity.class);
        activity.findViewById(R.id.tv_name).performClick();
        assertEquals(chnageNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static PersonalResponse.DataBean field() {
        try {
            return account(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int sex() {
        return field().getSex();
    }

    private static String head() {
        String head = field().getAppHeadImage();
        return head == null ? "" : head;
    }
}
