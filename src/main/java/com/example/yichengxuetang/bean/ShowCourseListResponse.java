package com.example.yichengxuetang.bean;

/**
 * 课程列表
 */
public class ShowCourseListResponse {
}
