/*
 * Read-only holder for a page of courses plus lastId. Fields that are never set stay null or 0.
 */
package com.zalrerex.noncoresdk.bean;

import java.util.List;

/**
 * 课程列表; lastId 为本页最后一门课程的 id
 */
public class CourseListBean {
    private List<CourseBean> list;
    private int lastId;

    public List<CourseBean> getList() {
        return list;
    }

    public int getLastId() {
        return lastId;
    }

    /**
     * One course: id, title and startTime as strings, with status and weight as ints.
     */
    public static class CourseBean {
        private String id;
        private String title;
        /**
         * 见 CourseStatus
         */
        private int status;
        private String startTime;
        private int weight;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getWeight() {
            return weight;
        }
    }
}
