package com.example.yichengxuetang.bean;

/**
 * 学习中心
 */
public class LearningCenterResponse {
}
