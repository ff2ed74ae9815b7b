/*
 * Builds one ViewPager page per question from a list of question beans. Each page renders the
 * question, an optional article and the analysis as styled HTML, shows the right and user answers,
 * and nests a QuestionAnswerAdapter list for the options. While OnlyActivity.isFirstAdapter is
 * true, pages are rebuilt on every data change. For a multiple-choice question with no customer
 * answer, a confirm button joins the checked option codes and sends them to the presenter in a
 * CommitQuestionAnswerResponse. It then writes the answer back into the bean and hides itself.
 * Batch number, timer and total time are read from static fields shared with OnlyActivity.
 */
package com.example.yichengxuetang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.OnlyActivity;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.QuestionListResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.example.yichengxuetang.utils.WebViewSeetings;
import com.just.agentweb.AgentWebView;

import java.util.ArrayList;

public class SmartDohomeworkAdapter extends PagerAdapter{
    private  ArrayList<QuestionListResponse.DataBean.DataListBean> list;
    private Context context;
    private QuestionBankContract.QuestionBankPresenter mPresenter;
    private String questionTitle;
    /**
     * Collects the comma-joined codes of checked options during one confirm click; it is one field
     * shared by every page and is reset to empty after a submit.
     */
    private String answerCode="";
    public SmartDohomeworkAdapter(ArrayList<QuestionListResponse.DataBean.DataListBean>  list,
                                  Context context, QuestionBankContract.QuestionBankPresenter  pPresenter,
                                  String questionTitle){
        this.list=list;
        this.context=context;
        this. mPresenter=pPresenter;
        this.questionTitle=questionTitle;
    }

    /**
     * POSITION_NONE makes ViewPager destroy and re-instantiate each page on notifyDataSetChanged,
     * while POSITION_UNCHANGED keeps existing pages, so this flag decides whether refreshed data
     * is redrawn.
     */
    @Override
    public int getItemPosition(Object object) {
        if(OnlyActivity.isFirstAdapter){
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so page and key match by
        // identity.
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the page is attached to the container by hand just before it
        // is returned.
        View view=View.inflate(context, R.layout.item_vp_exam,null);
        WebView tvTitleQuest=view.findViewById(R.id.tv_quest_title);
        WebView tvQuestData=view.findViewById(R.id.tv_quest_data);
        RecyclerView rv_answer_list=view.findViewById(R.id.rv_answer_list);
        TextView tvRightAnswer=view.findViewById(R.id.tv_right_answer);
        TextView tv_your_answer=view.findViewById(R.id.tv_your_answer);
        TextView choiceType=view.findViewById(R.id.tv_choice_type);
        AgentWebView tv_anli=view.findViewById(R.id.tv_anli);
        RelativeLayout rl_anlisy=view.findViewById(R.id.rl_anlisy);
        TextView tvConfirm=view.findViewById(R.id.tv_confirm);
        QuestionListResponse.DataBean.DataListBean dataBean = list.get(position);
        // The question pane loads whenever a question is present, and the article pane only when
        // the bean also has an article; each body gets an inline style block prefixed and passes
        // through WebViewSeetings.setWebVIewImage first.
        if(dataBean.getQuestion()!=null){
            if(dataBean.getArticle()!=null){
                tvTitleQuest.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:16px;color:rgba(42, 42, 42, 1);}</style>"+dataBean.getQuestion()), "text/html",  "utf-8", null);
                tvQuestData.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:16px;color:rgba(42, 42, 42, 1);}</style>"+dataBean.getArticle()), "text/html",  "utf-8", null);
            }else {
                tvTitleQuest.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:16px;color:rgba(42, 42, 42, 1);}</style>"+dataBean.getQuestion()), "text/html",  "utf-8", null);
            }
        }
        // Html.fromHtml keeps the label plain and colours the right answer green and the user's
        // answer red; a null customer answer renders as an empty string.
        String rightAnswer="正确答案："+"<font color=\"#50AE0C\">"+dataBean.getRightAnswer()+"</font>";
        String your_answer="你的答案："+"<font color=\"#EC1111\">"+(dataBean.getCustomerAnswer()==null?"":dataBean.getCustomerAnswer())+"</font>";
        tvRightAnswer.setText(Html.fromHtml(rightAnswer));
        tv_your_answer.setText(Html.fromHtml(your_answer));
        tv_anli.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(34,34,34,1);}</style>"+(dataBean.getAnalysis()==null?"":dataBean.getAnalysis())), "text/html",  "utf-8", null);
        // The option list gets the bean, presenter, analysis layout and your-answer view so it can
        // change them itself when an option is picked.
        QuestionAnswerAdapter questionAnswerAdapter=new QuestionAnswerAdapter(R.layout.item_question_list,dataBean.getAnswerList(),dataBean,mPresenter,rl_anlisy,tv_your_answer,questionTitle,position);
        rv_answer_list.setLayoutManager(new LinearLayoutManager(context));
        rv_answer_list.setAdapter(questionAnswerAdapter);
        // Type 2 is labelled multiple choice and keeps the confirm button only while the bean has
        // no customer answer; any other type is single choice with no confirm button.
        if(dataBean.getQuestionType()==2){
            tvConfirm.setVisibility(View.VISIBLE);
            choiceType.setText("多选");
            choiceType.setTextColor(Color.parseColor("#FFFFFF"));
            choiceType.setBackgroundResource(R.drawable.double_stype_shape);
            if(dataBean.getCustomerAnswer()==null){
                tvConfirm.setVisibility(View.VISIBLE);
            }else {
                tvConfirm.setVisibility(View.GONE);
            }
        }else {
            tvConfirm.setVisibility(View.GONE);
            choiceType.setText("单选");
            choiceType.setTextColor(Color.parseColor("#FFFFFF"));
            choiceType.setBackgroundResource(R.drawable.single_stype_shape);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // With a non-empty questionTitle, the shared timer is stopped and its reading
                 // stored as the total time before it goes into the request.
                 if(!"".equals(questionTitle)){
                     OnlyActivity.totalTime= String.valueOf(OnlyActivity.chjTimer.stopTimer());
                 }
                CommitQuestionAnswerResponse commit_response= new CommitQuestionAnswerResponse();
                commit_response.setBatchNo(OnlyActivity.batchNo);
                commit_response.setQuestionId(dataBean.getId());
                commit_response.setTotalTime(OnlyActivity.totalTime);
                ArrayList<String> answerCodeList=new ArrayList<>();
                // Options are walked in list order, so with A and C checked answerCode becomes "A"
                // and then "A,C", and the bean's customer answer is rewritten after each checked
                // option.
                for (int i = 0; i < dataBean.getAnswerList().size(); i++) {
                    if(dataBean.getAnswerList().get(i).isChecked()){
                        answerCodeList.add(dataBean.getAnswerList().get(i).getAnswerCode());
                        if(answerCode.equals("")){
                            answerCode = dataBean.getAnswerList().get(i).getAnswerCode();
                        }else {
                            answerCode = answerCode + "," + dataBean.getAnswerList().get(i).getAnswerCode();
                        }
                        dataBean.setCustomerAnswer(answerCode);
                    }

                }
                commit_response.setAnswerCodeList(answerCodeList);
                // With nothing checked, a toast asks for an answer and nothing is sent; answerCode
                // is still empty because no option added to it.
                if(answerCodeList.size()==0){
                    ToastUtils.showShort(context,"请选择答案");
                }else {
                 // After sending, the page shows the joined codes as plain text and clears
                 // answerCode for the next click. It also hides confirm and redraws the options so
                 // they reflect the customer answer just stored in the bean.
                 mPresenter.getSubmitQuestionAnswer(commit_response);
                    tv_your_answer.setText("你的答案："+answerCode);
                    answerCode = "";
                    tvConfirm.setVisibility(View.GONE);
                    questionAnswerAdapter.notifyDataSetChanged();
                    }

            }
        });
        // ViewPager expects instantiateItem to add the page to the container itself.
        container.addView(view);
        return view;
    }
}
