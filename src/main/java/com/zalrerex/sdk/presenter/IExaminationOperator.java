package com.zalrerex.sdk.presenter;

/**
 * 考试操作
 */
public interface IExaminationOperator {
}
