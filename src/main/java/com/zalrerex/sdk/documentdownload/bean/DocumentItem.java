/*
 * Holds one document's metadata and its download record. Gson fills it from JSON by Java field
 * name, or callers fill it through setters. The String constants are the SQLite column names that
 * toContentValues writes and that the DB controller reads back. Some column names differ from
 * their field names (downUrl for downURL, imageUrl for thumbnail, page for pages), so JSON keys
 * and column names are not interchangeable.
 */
package com.zalrerex.sdk.documentdownload.bean;

import android.content.ContentValues;

import com.google.gson.Gson;

public class DocumentItem {

    public static final String ID = "_id";
    public static final String MD5 = "md5";
    public static final String NAME = "name";
    public static final String DOWN_URL = "downUrl";
    public static final String PATH = "path";
    public static final String EXT = "ext";
    public static final String IMAGE_URL = "imageUrl";//缩略图
    public static final String SIZE = "size";
    public static final String PAGE = "page";

    public String url;

    public String md5;
    public String name;
    public String downURL;
    public String ext;
    public String thumbnail;
    public String size;
    public int pages;
    public String path;
    /**
     * Primary key of the row, written under _id. The DB controller sets it from the download URL
     * and save path before inserting.
     */
    private int taskId;

    public static final byte PENDING = 1;
    public static final byte PAUSED = -2;
    public static final byte COMPLETED = -3;
    public static final byte ERROR = -1;
    public static final byte PROGRESS = 3;

    /**
     * Gson matches JSON keys to the Java field names (url, downURL, thumbnail, pages and so on),
     * not to the column constants. A new Gson is built on each call.
     */
    public static DocumentItem objectFromData(String str) {

        return new Gson().fromJson(str, DocumentItem.class);
    }

    public String getDownURL() {
        return downURL;
    }

    public String getExt() {
        return ext;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getPages() {
        return pages;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setDownURL(String downURL) {
        this.downURL = downURL;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Puts every column, including taskId as _id, but leaves out url. Items read back by
     * getAllTasks therefore always have a null url.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, taskId);
        values.put(MD5, md5);
        values.put(NAME, name);
        values.put(PATH, path);
        values.put(DOWN_URL, downURL);
        values.put(EXT, ext);
        values.put(IMAGE_URL, thumbnail);
        values.put(SIZE, size);
        values.put(PAGE, pages);
        return values;
    }
}
