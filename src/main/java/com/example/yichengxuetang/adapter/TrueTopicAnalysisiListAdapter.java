/*
 * Binds each answer option of one exam question into a list row. It picks the row background, text
 * colour, check icon and frame drawable from the question type, the saved customer answer, the
 * right answer and the option's checked flag. There are three modes: one taken when questionTitle
 * is empty, and a review mode once a customer answer exists. Review colours right options green
 * and wrong picks red, then reveals the analysis layout. The third is an answering mode that only
 * marks checked options. Several branches write selected and checked flags back into the option
 * beans, so binding a row also changes the data.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.WebViewSeetings;

import java.util.List;

public class TrueTopicAnalysisiListAdapter  extends BaseQuickAdapter<TrueTopicInfoResponse.DataBean.ExamAnswersListBean, BaseViewHolder> {
    private TextView tv_your_answer;
    /**
     * The question bean supplies the type, right answer and customer answer read for every row;
     * rlAnalysis is the analysis layout shown once an answer exists.
     */
    private TrueTopicInfoResponse.DataBean question;
    private  RelativeLayout rlAnalysis;
    private TrueTopicContract.TrueTopicPresenter mPresenter;
    private  String questionTitle;
    private int position;
    /**
     * question must be non-null, because every bind reads its customer answer or type.
     */
    public TrueTopicAnalysisiListAdapter(int layoutResId, @Nullable List<TrueTopicInfoResponse.DataBean.ExamAnswersListBean> data,
                                         TrueTopicInfoResponse.DataBean question, TrueTopicContract.TrueTopicPresenter mPresenter,
                                         RelativeLayout rl_anlisy, TextView tv_your_answer,String questionTitle,int position) {
        super(layoutResId, data);
        this.question=question;
        this.mPresenter=mPresenter;
        this.rlAnalysis=rl_anlisy;
        this.tv_your_answer=tv_your_answer;
        this.questionTitle=questionTitle;
        this.position=position;

    }
    /**
     * With -1 no layout position is forced as selected, so single-choice rows fall back to each
     * bean's own checked state.
     */
    private int checkedPosition = -1; //设置默认选中项，当设置为-1的时候，默认没有选中
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TrueTopicInfoResponse.DataBean.ExamAnswersListBean dataBean) {
        WebView tv_title_question = baseViewHolder.getView(R.id.tv_title_question);
        ImageView ivChecked = baseViewHolder.getView(R.id.iv_checked);
        RelativeLayout rl_check=baseViewHolder.getView(R.id.rl_check);
        TextView tv_title_question1=baseViewHolder.getView(R.id.tv_title_question1);
        // Option text is rendered as HTML after its code and a dot, so code B with answer text 42
        // shows as "B.42".
        tv_title_question.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage(dataBean.getAnswerCode()+"."+dataBean.getAnswer()), "text/html",  "utf-8", null);
        // Both backgrounds are reset to white first because rows are recycled and would otherwise
        // keep the colours of the option bound before.
        tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rl_check.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // questionTitle is overwritten on every bind, so the test below compares against this
        // value rather than the one passed to the constructor.
        questionTitle= "解析";
        if("".equals(questionTitle)){
            // Multiple choice in this mode highlights a row when its bean is checked and copies
            // the checked flag into the selected flag.
            if(this.question.getQuestionType()==2){
                tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                if(dataBean.isChecked()){
                    dataBean.setSelected(true);
                    tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                    tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                    ivChecked.setBackgroundResource(R.mipmap.checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape);
                }else {
                    tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                    ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    dataBean.setSelected(false);
                }
                // Every code in the saved comma-separated customer answer also highlights its
                // option, so a saved "A,C" marks rows A and C even when unchecked.
                if(this.question.getCustomerAnswer()!=null){
                    String[] customerCodes = this.question.getCustomerAnswer().split(",");
                    for (String s : customerCodes) {
                        if(s.equals(dataBean.getAnswerCode())){
                            tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                            tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                            ivChecked.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                        }
                    }
                }
                rl_check.setVisibility(View.VISIBLE);
            }
            else{//单选
                ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                // When checkedPosition is set, only the row at that layout position is marked, and
                // both flags of each bound bean are rewritten to match, leaving a single option
                // selected.
                if(checkedPosition != -1){
                    if(baseViewHolder.getLayoutPosition() == checkedPosition){
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                        ivChecked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        dataBean.setSelected(true);
                        dataBean.setChecked(true);
                    }else{
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                        ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        dataBean.setSelected(false);
                        dataBean.setChecked(false);
                    }
                }else{
                    // Without a forced position, a row is marked if checked or if its code equals
                    // the whole saved customer answer string.
                    if(dataBean.isChecked()||dataBean.getAnswerCode().equals(question.getCustomerAnswer())){
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                        ivChecked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                    }
                    else{
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                        ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    }
                }
                rl_check.setVisibility(View.VISIBLE);
            }
        }else if(this.question.getCustomerAnswer()!=null){
            if(this.question.getQuestionType()==1){//单选
                // Single choice: the picked row turns green if the pick equals the right answer
                // and red otherwise. The right-answer row is then turned green regardless, so with
                // right B and pick A, A is red and B green.
                if(this.question.getCustomerAnswer().equals(dataBean.getAnswerCode())){
                    if(this.question.getCustomerAnswer().equals(this.question.getRightAnswer())){
                        tv_title_question.setBackgroundColor(Color.parseColor("#F1FCE2"));
                        tv_title_question1.setTextColor(Color.parseColor("#F1FCE2"));
                        ivChecked.setBackgroundResource(R.mipmap.question_single_true);
                        rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                    }else {
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFF6F6"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFF6F6"));
                        ivChecked.setBackgroundResource(R.mipmap.question_error);
                        rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                    }
                }else {
                    tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                    ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                }
                if(this.question.getRightAnswer().equals(dataBean.getAnswerCode())){
                    tv_title_question.setBackgroundColor(Color.parseColor("#F1FCE2"));
                    tv_title_question1.setTextColor(Color.parseColor("#F1FCE2"));
                    ivChecked.setBackgroundResource(R.mipmap.question_single_true);
                    rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                }

            }else {//多选
                // Multiple choice review starts every row white, then turns green any option whose
                // code appears in the comma-split right answer.
                tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                String[] rightCodes = this.question.getRightAnswer().split(",");
                String[] customerCodes = this.question.getCustomerAnswer().split(",");
                for (String s1 : rightCodes) {
                    if(s1.equals(dataBean.getAnswerCode())){
                        tv_title_question.setBackgroundColor(Color.parseColor("#F1FCE2"));
                        tv_title_question1.setTextColor(Color.parseColor("#F1FCE2"));
                        ivChecked.setBackgroundResource(R.mipmap.question_single_true);
                        rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                    }
                }
                // For a checked option, the loop ends green and breaks at a matching customer code
                // found in the right answer string, while every other code paints red.
                // getRightAnswer().contains(s) is a substring test on the unsplit string. With
                // customer "A,B" and right "B", row B goes red at A and green at B, while row A
                // stays red.
                if(dataBean.isChecked()){
                    for (String s : customerCodes) {
                        if(s.equals(dataBean.getAnswerCode())){
                            if(this.question.getRightAnswer().contains(s)){
                                tv_title_question.setBackgroundColor(Color.parseColor("#F1FCE2"));
                                tv_title_question1.setTextColor(Color.parseColor("#F1FCE2"));
                                ivChecked.setBackgroundResource(R.mipmap.question_single_true);
                                rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                                break;
                            }else {
                                tv_title_question.setBackgroundColor(Color.parseColor("#FFF6F6"));
                                tv_title_question1.setTextColor(Color.parseColor("#FFF6F6"));
                                ivChecked.setBackgroundResource(R.mipmap.question_error);
                                rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                            }
                        }else {
                            tv_title_question.setBackgroundColor(Color.parseColor("#FFF6F6"));
                            tv_title_question1.setTextColor(Color.parseColor("#FFF6F6"));
                            ivChecked.setBackgroundResource(R.mipmap.question_error);
                            rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                        }
                    }
                }
            }
            rlAnalysis.setVisibility(View.VISIBLE);
        }else {
            // Answering mode before any saved answer: multiple choice marks checked rows and
            // copies checked into selected.
            if(this.question.getQuestionType()==2){
                tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                if(dataBean.isChecked()){
                    tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                    tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                    dataBean.setSelected(true);
                    ivChecked.setBackgroundResource(R.mipmap.checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape);
                }else {
                    tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                    ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    dataBean.setSelected(false);
                }
                rl_check.setVisibility(View.VISIBLE);
            }
            else{//单选
                tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                // Single choice follows the same forced-position rule as above; without one, only
                // the bean's checked flag counts, since there is no saved answer to compare.
                if(checkedPosition != -1){
                    if(baseViewHolder.getLayoutPosition() == checkedPosition){
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                        ivChecked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        dataBean.setSelected(true);
                        dataBean.setChecked(true);
                    }else{
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                        ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        dataBean.setSelected(false);
                        dataBean.setChecked(false);
                    }
                }else{
                    if(dataBean.isChecked()){
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFBF6"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFBF6"));
                        ivChecked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                    }
                    else{
                        tv_title_question.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_title_question1.setTextColor(Color.parseColor("#FFFFFF"));
                        ivChecked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    }
                }
                rl_check.setVisibility(View.VISIBLE);
            }
        }
    }
  }
