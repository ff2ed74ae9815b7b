package com.example.yichengxuetang.bean;

/**
 * 直播批次详情
 */
public class LiveBatchInfoResponse {
}
