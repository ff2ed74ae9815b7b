/*
 * Drives the document download manager end to end against the live server: it starts the file
 * download service by hand, fetches the document list, downloads the first document and compares
 * its bytes with the stub file, pauses the second, then deletes the first through a freshly
 * fetched item. Observer callbacks become strings in one shared list, which waitUntil polls while
 * idling the main looper. New DocumentDownloadManager instances check what is kept beyond the
 * singleton.
 */
package com.zalrerex.sdk.documentdownload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zalrerex.sdk.LiveServerTest;
import com.zalrerex.sdk.documentdownload.bean.DocumentItem;
import com.zalrerex.sdk.event.Callback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class DocumentDownloadManagerTest extends LiveServerTest {

    /** Records what reaches the observer as "event name". */
    private static DocumentDownloadManager.DocumentDownLoadObserver record(List<String> heard) {
        return new DocumentDownloadManager.DocumentDownLoadObserver() {
            public void pending(DocumentItem item, int soFarBytes, int totalBytes) { heard.add("pending " + item.getName()); }
            // Records nothing, so heard never holds a connected entry.
            public void connected(DocumentItem item, String etag, boolean isContinue, int soFarBytes, int totalBytes) { }
            public void progress(DocumentItem item, int soFarBytes, int totalBytes) { heard.add("progress " + item.getName()); }
            public void completed(DocumentItem item) { heard.add("completed " + item.getName()); }
            // Error entries carry the throwable instead of the item name, so they never satisfy
            // any of the waits below.
            public void error(DocumentItem item, Throwable e) { heard.add("error " + e); }
            public void paused(DocumentItem item, int soFarBytes, int totalBytes) { heard.add("paused " + item.getName()); }
        };
    }

    @Test
    public void listsDownloadsPausesAndDeletesDocuments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentDownloadManager.init(app);
        // the platform starts the download service the manager asked for
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DocumentDownloadManager manager = DocumentDownloadManager.getInstance();
        // Needs the service created and started on the line above; waitUntil idles the main looper
        // in 10 ms steps and fails after 10 seconds.
        waitUntil(manager::isReady);

        List<DocumentItem> documents = new ArrayList<>();
        // Page 1 of that category; the seed answers with two documents, and the test reads them by
        // index, so index 0 must be the one named at 246.
        manager.getDocumentList("讲义", 1, new Callback<List<DocumentItem>>() {
            public void success(List<DocumentItem> result) { documents.addAll(result); }
            public void failed(String failed) { throw new AssertionError(failed); }
        });
        // Waits for exactly two: a longer list would time out.
        waitUntil(() -> documents.size() == 2);
        DocumentItem economics = documents.get(0);
        assertEquals("建设工程经济 第一章讲义", economics.getName());

        List<String> heard = new CopyOnWriteArrayList<>();
        // The observer is added before the download starts, so no early callback is missed.
        manager.addObserver(economics, record(heard));
        manager.startDownload(economics);
        waitUntil(() -> heard.contains("completed " + economics.getName()));
        assertTrue(heard.contains("progress " + economics.getName()));
        // The stub path is relative to the working directory of the test run.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/liveserver/documents/jjgc-ch1.pdf")), Files.readAllBytes(Path.of(economics.getPath())));
        // the downloaded list is kept in the database: a new manager reads it
        assertEquals(economics.getMd5(), new DocumentDownloadManager().getDownloadedDocumentList().get(0).getMd5());

        DocumentItem law = documents.get(1);
        manager.addObserver(law, record(heard));
        manager.startDownload(law);
        waitUntil(() -> heard.contains("pending " + law.getName()));
        // Pausing waits for pending, so the download is already queued when it is paused.
        manager.pauseDownload(law);
        waitUntil(() -> heard.contains("paused " + law.getName()));

        // deleted through the item of a new list, another object than the one the manager keeps
        List<DocumentItem> again = new ArrayList<>();
        manager.getDocumentList("讲义", 1, new Callback<List<DocumentItem>>() {
            public void success(List<DocumentItem> result) { again.addAll(result); }
            public void failed(String failed) { throw new AssertionError(failed); }
        });
        waitUntil(() -> again.size() == 2);
        // Passes only if the manager finds its entry by something other than object identity,
        // since this item is a new object.
        assertTrue(manager.deleteDownload(again.get(0)));
        assertFalse(new File(economics.getPath()).exists());
        // The database, read by a new manager, keeps only the paused document; only its first
        // entry is checked.
        assertEquals(List.of(law.getMd5()), List.of(new DocumentDownloadManager().getDownloadedDocumentList().get(0).getMd5()));
        // The singleton's in-memory list is checked whole, so it must hold nothing but the paused
        // document.
        assertEquals(List.of(law.getMd5()), manager.getDownloadedDocumentList().stream().map(DocumentItem::getMd5).collect(Collectors.toList()));
    }
}
