/*
 * Creates and versions the SQLite file that holds the download table. The columns are built from
 * DocumentItem's constants so they match the keys used by toContentValues and the cursor reads.
 */
package com.zalrerex.sdk.documentdownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrerex.sdk.documentdownload.bean.DocumentItem;

public class DocumentDownloadManagerDBOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "documentDownload.db";
    public static final int DATABASE_VERSION = 2;

    public DocumentDownloadManagerDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid. page is the only other integer column,
        // and the rest are text.
        String sql = "CREATE TABLE IF NOT EXISTS " + DocumentDownloadManagerDBController.TABLE_NAME +
                String.format(
                        "(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER  )",
                        DocumentItem.ID, DocumentItem.MD5, DocumentItem.NAME, DocumentItem.DOWN_URL, DocumentItem.PATH,
                        DocumentItem.EXT, DocumentItem.IMAGE_URL, DocumentItem.SIZE, DocumentItem.PAGE);

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1-to-2 upgrade does anything: it empties the table but keeps its schema. Any
        // other version pair leaves the data untouched.
        if (oldVersion == 1 && newVersion == 2) {
            db.delete(DocumentDownloadManagerDBController.TABLE_NAME, null, null);
        }
    }
}
