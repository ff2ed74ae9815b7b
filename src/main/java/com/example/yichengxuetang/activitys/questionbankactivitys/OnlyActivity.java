package com.example.yichengxuetang.activitys.questionbankactivitys;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yichengxuetang.utils.CustomViewPager;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

/**
 * 练习做题（页面在练习的 issue 中补全）：答题卡读取的状态
 */
public class OnlyActivity extends AppCompatActivity {
    public static CustomViewPager mVp;
    public static List<?> questionList;
    public static String questionId = "", lastQuestionId = "";
    public static BasePopupView showMuluSimu;
}
