/*
 * Stores and lists document download records in one SQLite table, using a writable database opened
 * once in the constructor. addTask derives a save path and a FileDownloader id for the item before
 * inserting it. deleteTask removes rows by md5, and getAllTasks rebuilds DocumentItem objects
 * column by column.
 */
package com.zalrerex.sdk.documentdownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zalrerex.sdk.documentdownload.bean.DocumentItem;
import com.zalrerex.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentDownloadManagerDBController {

    public static final String TABLE_NAME = "documentDownloadManager";
    private final SQLiteDatabase db;

    public DocumentDownloadManagerDBController(Context context) {
        DocumentDownloadManagerDBOpenHelper dbOpenHelper = new DocumentDownloadManagerDBOpenHelper(
                context.getApplicationContext());
        this.db = dbOpenHelper.getWritableDatabase();
    }

    public DocumentItem addTask(DocumentItem task) {
        if (task == null) {
            return null;
        }
        String downloadUrl = task.getDownURL();
        // The file type comes from url and the save name from downURL. If either is empty, the
        // path is null and nothing is inserted.
        String path = createPath(task.getUrl(), task.getDownURL());
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(path)) {
            return null;
        }
        // The id is a function of the download URL and path, so adding the same pair twice repeats
        // the INTEGER PRIMARY KEY. The insert then returns -1 and the method returns null.
        task.setTaskId(FileDownloadUtils.generateId(downloadUrl, path));
        task.setPath(path);
        long rowID = db.insert(TABLE_NAME, null, task.toContentValues());
        return rowID == -1 ? null : task;
    }

    public String createPath(String downloadUrl, String downloadName) {
        if (TextUtils.isEmpty(downloadUrl) ||
                TextUtils.isEmpty(downloadName)) {
            return null;
        }
        // The result is FileDownloader's default save path for downloadName, followed by a dot and
        // the type FileUtil reports for downloadUrl.
        String fileName = FileUtil.getFileType(downloadUrl);
        return FileDownloadUtils.getDefaultSaveFilePath(downloadName) + "." + fileName;
    }

    public boolean deleteTask(DocumentItem task) {
        if (task == null) {
            return false;
        }
        // Reports true only when exactly one row matched. No match, or several rows sharing the
        // md5, gives false even though the rows are deleted.
        int delete = db.delete(TABLE_NAME, "md5=?", new String[]{
                task.getMd5()
        });
        return delete == 1;
    }

    public List<DocumentItem> getAllTasks() {
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        List<DocumentItem> result = new ArrayList<>();
        try {

            // An empty table returns an empty list, and the finally block still closes the cursor.
            if (!c.moveToLast()) {
                return result;
            }

            // Walking from the last row back to the first returns the rows in reverse of the order
            // the query produced them.
            do {
                DocumentItem item = new DocumentItem();
                item.setTaskId(c.getInt(c.getColumnIndex(DocumentItem.ID)));
                item.setMd5(c.getString(c.getColumnIndex(DocumentItem.MD5)));
                item.setName(c.getString(c.getColumnIndex(DocumentItem.NAME)));
                item.setPath(c.getString(c.getColumnIndex(DocumentItem.PATH)));
                item.setDownURL(c.getString(c.getColumnIndex(DocumentItem.DOWN_URL)));
                item.setExt(c.getString(c.getColumnIndex(DocumentItem.EXT)));
                item.setThumbnail(c.getString(c.getColumnIndex(DocumentItem.IMAGE_URL)));
                item.setSize(c.getString(c.getColumnIndex(DocumentItem.SIZE)));
                item.setPages(c.getInt(c.getColumnIndex(DocumentItem.PAGE)));
                result.add(item);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
