/*
 * Holds course scheduling and display data decoded from JSON with Gson, with snake_case keys
 * mapped by SerializedName onto camelCase fields. The nested InfoBean carries the name, nickname,
 * scenes and action, and several outer getters read straight through it. Both classes can be built
 * from a whole JSON string or from the value under one key of an outer object. Setters let callers
 * fill or override fields after decoding, including seiOffsetList.
 */
package com.zalrerex.sdk.module;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfo {
    private int srvTime;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private InfoBean info;
    private String pageConfig;
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("prefix_time")
    private int prefixTime;
    @SerializedName("max_extend_time")
    private int maxExtendTime;
    @SerializedName("end_stay_time")
    private int endStayTime;

    /**
     * Has no SerializedName, so Gson fills it only from a key named videoUrl; getWarmUpVideoUrl
     * returns it, and no setter exists.
     */
    private String videoUrl;

    /**
     * Settable through setSeiOffsetList; each element is a Pair of two Doubles.
     */
    private List<Pair<Double, Double>> seiOffsetList;

    /**
     * Gson leaves fields absent from str at their defaults, 0 or null; a null info then makes the
     * info-backed getters throw.
     */
    public static CourseInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseInfo.class);
    }

    /**
     * Parses str as a JSON object and decodes the value under key as a CourseInfo; for
     * {"course":{"course_id":7}} with key course, courseId becomes 7. A malformed str or a missing
     * key returns null.
     */
    public static CourseInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), CourseInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like the other getters that read info, this needs info set by decoding or by setInfo, else
     * it throws NullPointerException.
     */
    public String getAction() {
        return info.action;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return info.courseName;
    }

    public int getEndStayTime() {
        return endStayTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public InfoBean getInfo() {
        return info;
    }

    public int getMaxExtendTime() {
        return maxExtendTime;
    }

    public String getPageConfig() {
        return pageConfig;
    }

    public int getPrefixTime() {
        return prefixTime;
    }

    public int getScenes() {
        return info.scenes;
    }

    public List<Pair<Double, Double>> getSeiOffsetList() {
        return seiOffsetList;
    }

    public int getSrvTime() {
        return srvTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getWarmUpVideoUrl() {
        return videoUrl;
    }

    public String getZhuboNickName() {
        return info.nickname;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setEndStayTime(int endStayTime) {
        this.endStayTime = endStayTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMaxExtendTime(int maxExtendTime) {
        this.maxExtendTime = maxExtendTime;
    }

    public void setPageConfig(String pageConfig) {
        this.pageConfig = pageConfig;
    }

    public void setPrefixTime(int prefixTime) {
        this.prefixTime = prefixTime;
    }

    /**
     * Stores the given list reference as is; no copy is made.
     */
    public void setSeiOffsetList(List<Pair<Double, Double>> list) {
        seiOffsetList = list;
    }

    public void setSrvTime(int srvTime) {
        this.srvTime = srvTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Maps the info object; only course_name is renamed, so the other fields need keys equal to
     * their names, such as endTime and timeToStart.
     */
    public static class InfoBean {
        @SerializedName("course_name")
        private String courseName;
        private int timeToStart;
        private int timeToEnd;
        private int scenes;
        private String nickname;
        private String action;

        /**
         * Separate from the outer end_time, which maps to CourseInfo.endTime; this one reads the
         * key endTime.
         */
        private long endTime;

        public static InfoBean objectFromData(String str) {

            return new Gson().fromJson(str, InfoBean.class);
        }

        /**
         * Same lookup as CourseInfo.objectFromData(str, key): decodes the value under key, or
         * returns null on JSONException.
         */
        public static InfoBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), InfoBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public String getAction() {
            return action;
        }

        public String getCourseName() {
            return courseName;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getNickname() {
            return nickname;
        }

        public int getScenes() {
            return scenes;
        }

        public int getTimeToEnd() {
            return timeToEnd;
        }

        public int getTimeToStart() {
            return timeToStart;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setScenes(int scenes) {
            this.scenes = scenes;
        }

        public void setTimeToEnd(int timeToEnd) {
            this.timeToEnd = timeToEnd;
        }

        public void setTimeToStart(int timeToStart) {
            this.timeToStart = timeToStart;
        }

    }
}
