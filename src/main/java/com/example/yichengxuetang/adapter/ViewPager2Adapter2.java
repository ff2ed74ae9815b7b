package com.example.yichengxuetang.adapter;

/**
 * 做题页的另一种翻页适配器：Only2Activity 只声明了它，没有使用
 */
public class ViewPager2Adapter2 {
}
