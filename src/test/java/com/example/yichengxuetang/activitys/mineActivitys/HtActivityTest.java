/*
 * Opens the contracts list, waits for its two rows and checks the first title; tapping that row
 * must start the detail screen with the PDF URL in the htUrl extra. The detail screen is then run
 * from that intent, and the test waits for a non-empty PDF next to the app's files folder, whose
 * bytes must equal the stub server's copy on disk.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class HtActivityTest extends ServerTest {

    @Test
    public void listsTheContractsAndATapDownloadsThePdf() throws Exception {
        HtActivity activity = Robolectric.setupActivity(HtActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_ht_list);
        // The rows come from a network call, so the list is polled until an adapter is set and
        // exactly two rows are laid out.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_ht_name);
        assertEquals("一级建造师全程班协议", first.getText().toString());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8787/files/contract.pdf", detail.getStringExtra("htUrl"));
        HtDetailActivity detailActivity = Robolectric.buildActivity(HtDetailActivity.class, detail).setup().get();
        File files = detailActivity.getFilesDir();
        waitUntil(() -> saved(files) != null && saved(files).length() > 0);
        assertArrayEquals(Files.readAllBytes(new File("stubs/appserver/files/contract.pdf").toPath()),
                Files.readAllBytes(saved(files).toPath()));
    }

    /** HtDetailActivity saves the download as the files folder's path followed by a time and ".pdf". */
    private static File saved(File files) {
        // The parent folder is listed because the saved name only starts with the folder's name: a
        // folder named files gives a sibling such as files123.pdf.
        File[] pdfs = files.getParentFile().listFiles((dir, name) ->
                name.startsWith(files.getName()) && name.endsWith(".pdf"));
        return pdfs == null || pdfs.length == 0 ? null : pdfs[0];
    }
}
