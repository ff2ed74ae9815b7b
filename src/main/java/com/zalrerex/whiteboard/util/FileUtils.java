/*
 * Builds file locations under the external-storage root for saved images and playback courseware,
 * and corrects a bitmap's rotation from its EXIF orientation. The two path getters create any
 * missing directories as a side effect before returning. The rotation helper reuses one static
 * Matrix across calls.
 */
package com.zalrerex.whiteboard.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Read once, when the class is loaded; the paths below are built from this value.
     */
    public static String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String appPackageName = "com.zalrerex.cloudlive";//包名
    private static String apkRootPath = SD_ROOT_PATH + "/" + appPackageName;//存储根路径

    /**
     * Ends with a slash, so a session id can be appended to it directly.
     */
    public static String RECORDRES_PATH = apkRootPath + "/save/";

    public static String getApkRootPath() {
        // Recomputed from the current fields on every call.
        if (!TextUtils.isEmpty(appPackageName))
            apkRootPath = SD_ROOT_PATH + "/" + appPackageName;
        return apkRootPath;
    }

    /**
     * 获取图片保存文件
     *
     * @param url 图片路径
     */
    public static File getImageSaveFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(".com") && url.contains("/")) {      //判断是否为url
            String path = getApkRootPath() + url.substring(url.indexOf(".com") + 4, url.lastIndexOf("/"));
            File savePathFile = new File(path);
            if (!savePathFile.exists()) {
                // Missing directories are created up front so the caller can write the file
                // straight away.
                savePathFile.mkdirs();
            }
            String name = url.substring(url.lastIndexOf("/") + 1, url.length());
            return new File(savePathFile, name);        //保存在应用存储根路径下
        }
        // Any other string is taken as a local file path as it stands.
        return new File(url);
    }

    /**
     * 获取回放资源文件保存目录（课件）
     * @param sessionId 回放sessionid
     * @param cwName 课件名
     */
    public static File getPlaybackResDirFile(String sessionId, String cwName) {
        // Example: session "s1" and courseware "c" give RECORDRES_PATH + "s1/c", which is created
        // if absent.
        String savePath = RECORDRES_PATH + sessionId + File.separator + cwName;
        File savePathFile = new File(savePath);
        if (!savePathFile.exists()) {//文件夹不存在则创建
            savePathFile.mkdirs();
        }

        return savePathFile;
    }

    /**
     * One matrix is shared by every call to the rotation method below.
     */
    static Matrix rotateMatrix = new Matrix();
    /**
     * 调整图像旋转角度
     */
    public static Bitmap setImageRoate(String filepath, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(filepath);

            int photoDegree = 0;
            // A missing tag reads as ORIENTATION_UNDEFINED, and it and the flip values leave the
            // degree at 0, so the input bitmap is returned as is.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photoDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photoDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photoDegree = 270;
                    break;
            }

            if (photoDegree != 0) {
                rotateMatrix.setRotate(photoDegree);
                // Builds a new, filtered bitmap; for 90 or 270 degrees its width and height are
                // swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
