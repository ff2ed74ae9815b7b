/*
 * The outer type has no fields. Its nested class describes one section's audio entry by name and a
 * numeric play state.
 */
package com.example.yichengxuetang.bean;

/**
 * 章节详情
 */
public class SectionDetailResponse {

    /** 章节音频 */
    public static class AudioList {
        private String sectionName;
        /** 1 播放中 */
        private int playStatus;

        public String getSectionName() {
            return sectionName;
        }

        public int getPlayStatus() {
            return playStatus;
        }
    }
}
