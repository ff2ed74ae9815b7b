/*
 * Expands one image URL into the ordered list of candidate URLs that ImageLoader tries. A string
 * with no http or https scheme comes back as a single entry. Otherwise the query is split off and
 * the host, path, file name and extension are taken apart. If a configured domain group holds the
 * host, every domain in that group yields a URL with the same path and file name; if none does,
 * only the original URL is used. For web URLs ending in jpg, png or jpeg, each base gives two
 * entries differing only in extension, and the query is added back to each entry.
 */
package com.zalrerex.whiteboard.presenter.watch;

import android.text.TextUtils;

import com.zalrerex.whiteboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlBuilder {

    public static List<String> buildUrls(String fullUrl,
                                         List<List<String>> urls,
                                         boolean isWebUrl) {
        // Created before the emptiness check, but an empty input still returns null rather than an
        // empty list.
        List<String> urlList = new ArrayList<>();
        if (TextUtils.isEmpty(fullUrl)) {
            return null;
        }
        String query;
        String domain;
        String scheme;

        if (fullUrl.indexOf("http://") > -1) {
            scheme = "http://";
        } else if (fullUrl.indexOf("https://") > -1) {
            scheme = "https://";
        } else {
            scheme = "";
        }

        // This compares references, which matches because scheme always holds one of the literals
        // assigned just above.
        if (scheme != "http://" && scheme != "https://") {
            urlList.add(fullUrl);
            return urlList;
        }

        //判断长url是否含有?及参数情况
        if (fullUrl.indexOf("?") != -1) {
            int charIndex = fullUrl.indexOf("?");
            query = fullUrl.substring(charIndex + 1);
            fullUrl = fullUrl.substring(0, charIndex);
        } else {
            query = "";
        }

        //提取主机
        domain = StringUtil.getHost(fullUrl);
        final String extension = StringUtil.getExtension(fullUrl);

        //使用多域名配置,获取同组的域名 并填充同组域名的urllist
        if (!TextUtils.isEmpty(domain) && urls != null && urls.size() >= 1) {
            // Example, if getExtension yields ".jpg" and the host is "a.com": path is "/p" (from
            // the host up to the last slash) and filename is "x" (from the last slash up to the
            // extension).
            int suffixStart = fullUrl.length() - extension.length();
            int slashPos = fullUrl.lastIndexOf("/");
            String path = fullUrl.substring(fullUrl.indexOf(domain) + domain.length(), slashPos);
            String filename = fullUrl.substring(slashPos + 1, suffixStart);

            boolean flag = false;
            // Groups are searched in order, null groups are skipped, and only the first group
            // containing the host is expanded.
            for (int i = 0; i < urls.size(); i++) {
                List<String> temp = urls.get(i);
                if (temp == null) continue;
                if (temp.contains(domain)) {
                    addUrlVariants(urlList, scheme, urls.get(i), path, filename, extension, query, isWebUrl);
                    flag = true;
                    break;
                }
            }

            //没有配置线路
            if (flag == false) {
                // The host is in no group, so the URL is handled as a single route.
                addUrlVariant(urlList, scheme, fullUrl, query, isWebUrl);
            }

        } else { //没有配置到线路则按一条线路处理
            addUrlVariant(urlList, scheme, fullUrl, query, isWebUrl);
        }

        return urlList;
    }

    private static void addImageVariants(List<String> urlList,
                                         String scheme,
                                         String domain,
                                         String path,
                                         String filename,
                                         String extension,
                                         String query, boolean isWebUrl) {
        boolean hasQuery = !query.isEmpty();
        // The extension is compared exactly as extracted. A .jpg or .png file is tried first as
        // .jpeg and then under its own name; a .jpeg is tried first and then as .jpg.
        if (isWebUrl && (extension.equals(".jpg") || extension.equals(".png"))) {
            urlList.add(scheme + domain + path + "/" + filename + ".jpeg" + (hasQuery ? "?" + query : ""));
            urlList.add(scheme + domain + path + "/" + filename + extension + (hasQuery ? "?" + query : ""));
        } else if (isWebUrl && extension.equals(".jpeg")) {
            urlList.add(scheme + domain + path + "/" + filename + extension + (hasQuery ? "?" + query : ""));
            urlList.add(scheme + domain + path + "/" + filename + ".jpg" + (hasQuery ? "?" + query : ""));
        } else {
            urlList.add(scheme + domain + path + "/" + filename + extension + (hasQuery ? "?" + query : ""));
        }
    }


    private static void addUrlVariant(List<String> urlList, String scheme, String url, String query, boolean isWebUrl) {
        if (url == null) {
            return;
        }

        // The extension is lowercased here, so ".PNG" also takes the two-entry branch.
        String extension = StringUtil.getExtension(url).toLowerCase();
        boolean hasQuery = !TextUtils.isEmpty(query);
        if (isWebUrl && (extension.equals(".jpg") || extension.equals(".png"))) {
            String nextImgUrl = url.toLowerCase().replace(extension, ".jpeg");
            urlList.add(nextImgUrl + (hasQuery ? "?" + query : ""));
            urlList.add(url + (hasQuery ? "?" + query : ""));
        } else if (isWebUrl && extension.equals(".jpeg")) {
            String nextImgUrl = url.toLowerCase().replace(extension, ".jpg");
            urlList.add(url + (hasQuery ? "?" + query : ""));
            urlList.add(nextImgUrl + (hasQuery ? "?" + query : ""));
        } else {
            urlList.add(url + (hasQuery ? "?" + query : ""));
        }
    }

    private static void addUrlVariants(List<String> urlList,
                                       String scheme,
                                       List<String> domains,
                                       String path,
                                       String filename,
                                       String extension,
                                       String query, boolean isWebUrl) {
        // Each domain adds one or two entries in turn, so the order of the group's domains sets
        // the order of the fallbacks.
        for (int i = 0; i < domains.size(); i++) {
            String domain = domains.get(i);
            addImageVariants(urlList, scheme, domain, path, filename, extension, query, isWebUrl);
        }
    }

}
