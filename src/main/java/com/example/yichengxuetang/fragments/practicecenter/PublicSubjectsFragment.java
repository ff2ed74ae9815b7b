/*
 * Static courseType is shared app-wide and stays 0 until set.
 */
package com.example.yichengxuetang.fragments.practicecenter;

import androidx.fragment.app.Fragment;

/**
 * 练习中心的公共科目（页面不在本工程中）：当前科目类型供错题本使用
 */
public class PublicSubjectsFragment extends Fragment {
    public static int courseType;
}
