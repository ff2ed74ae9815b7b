package com.example.yichengxuetang.bean;

/**
 * 直播批次列表
 */
public class LiveBatchListResponse {
}
