/*
 * Integer codes for question kinds, from 1 to 5: single choice, multiple choice, true-or-false,
 * fill-in-the-blank and short answer.
 */
package com.zalrerex.sdk.consts;

public class SubjectType {
    /**
     * 题目类型
     */
    /***单选题**/
    public static final int SINGLE_CHOICE = 1;

    /**多选题**/
    public static final int MULTIPLE_CHOICE = 2;

    /**判断题**/
    public static final int TRUE_OR_FALSE = 3;

    /**填空题**/
    public static final int FILL_IN_THE_BLANK = 4;

    /**简答题**/
    public static final int SHORT_ANSWER = 5;
}
