/*
 * Empty type with no fields, used as the parameter of QuestionBankView.getWallPaper.
 */
package com.example.yichengxuetang.bean;

public class QuestionBankResponse {
}
