/*
 * Integer codes for examination kinds: test paper 2, table 3, quick answer 4.
 */
package com.zalrerex.sdk.consts;

public class ExaminationType {

    /**试卷类型**/
    public static final int TEST_PAPER = 2;
    /**表格类型**/
    public static final int TABLE = 3;
    /**速答类型**/
    public static final int QUICK_ANSWER = 4;

}
