/*
 * Holds the selectable video lines and a list of backup domain strings, both fixed at construction
 * and handed out as the same list objects, not copies.
 */
package com.zalrerex.sdk.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的视频线路
 */
public class NetWorkEntity {
    private ArrayList<CDNItem> cdnItems;
    private List<String> backupDomains;

    public NetWorkEntity(ArrayList<CDNItem> cdnItems, List<String> backupDomains) {
        this.cdnItems = cdnItems;
        this.backupDomains = backupDomains;
    }

    public ArrayList<CDNItem> getCdnItems() {
        return cdnItems;
    }

    public List<String> getBackupDomains() {
        return backupDomains;
    }
}
