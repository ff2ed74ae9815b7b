package com.example.yichengxuetang.api;

import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CollectQuestionSuccessResponse;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.ErrorRedoResponse;
import com.example.yichengxuetang.bean.ExamBranchRsponse;
import com.example.yichengxuetang.bean.MuResultResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.bean.QuestionListResponse;
import com.example.yichengxuetang.bean.QuestionMuluResponse;
import com.example.yichengxuetang.bean.CheckVcCodeResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.GetVcCodeResponse;
import com.example.yichengxuetang.bean.HtResponse;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.bean.LiveTokenResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.example.yichengxuetang.bean.UpLoadBean;
import com.example.yichengxuetang.bean.VcLoginResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 接口
 */
public interface ApiService {

    /** 个人信息 */
    @GET("api/user/info")
    Observable<PersonalResponse> getAccountInfo();

    /** 修改个人信息，只改不为空的项 */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<CommitSuccessResponse> getPersonal(@Field("appNickname") String appNickname,
                                                  @Field("appHeadImage") String appHeadImage,
                                                  @Field("birthday") String birthday,
                                                  @Field("sex") String sex,
                                                  @Field("province") String province,
                                                  @Field("city") String city);

    /** 发送验证码 */
    @FormUrlEncoded
    @POST("api/sms/send")
    Observable<VcLoginResponse> getVcResponse(@Field("mobile") String mobile);

    /** 校验验证码 */
    @FormUrlEncoded
    @POST("api/sms/check")
    Observable<CheckVcCodeResponse> getCheckVcCode(@Field("mobile") String mobile, @Field("code") String code);

    /** 绑定手机号前校验验证码 */
    @FormUrlEncoded
    @POST("api/user/bindPhone")
    Observable<GetVcCodeResponse> getBindPhone(@Field("mobile") String mobile, @Field("code") String code);

    /** 修改/绑定手机号（须先校验验证码） */
    @FormUrlEncoded
    @POST("api/user/changePhone")
    Observable<CommitSuccessResponse> getChangePhone(@Field("mobile") String mobile);

    /** 设置/修改密码 */
    @FormUrlEncoded
    @POST("api/user/password")
    Observable<CommitSuccessResponse> getChangePassword(@Field("oldPassword") String oldPassword,
                                                        @Field("password") String password);

    /** 我的合同 */
    @GET("api/contract/list")
    Observable<HtResponse> getContractList();

    /** 上传文件 */
    @Multipart
    @POST("api/upload")
    Observable<UpLoadBean> upload(@Part("name") RequestBody name, @Part MultipartBody.Part file);

    /** 真题试卷列表 */
    @GET("api/exam/papers")
    Observable<TrueTopicResponse> geTrueTopic(@Query("classifyId") String classifyId,
                                              @Query("courseCode") String courseCode,
                                              @Query("examTypes") int examTypes);

    /** 开始或继续答题，返回上次做到的题目 */
    @FormUrlEncoded
    @POST("api/exam/record")
    Observable<QuestionResponse> getExamRecord(@Field("examPastId") String examPastId,
                                               @Field("paperState") String paperState);

    /** 答题卡 */
    @GET("api/exam/menu")
    Observable<BatchMenuListSimluResponse> getTrueMulu(@Query("examPastId") String examPastId,
                                                       @Query("behaviorId") String behaviorId);

    /** 题目详情 */
    @GET("api/exam/question")
    Observable<TrueTopicInfoResponse> getQuestionInfo(@Query("questionId") String questionId,
                                                      @Query("examPastId") String examPastId,
                                                      @Query("examType") String examType,
                                                      @Query("behaviorId") String behaviorId);

    /** 提交一题的答案，多选用逗号分隔 */
    @FormUrlEncoded
    @POST("api/exam/answer")
    Observable<CommitSuccessResponse> getQuestionSubmit(@Field("examPastId") String examPastId,
                                                        @Field("questionId") String questionId,
                                                        @Field("answerCode") String answerCode);

    /** 暂停：保存剩余时间（毫秒） */
    @FormUrlEncoded
    @POST("api/exam/pause")
    Observable<CommitSuccessResponse> getPauseExam(@Field("examPastId") String examPastId,
                                                   @Field("dropTime") String dropTime);

    /** 交卷 */
    @FormUrlEncoded
    @POST("api/exam/submit")
    Observable<CommitSuccessResponse> getSubmitExam(@Field("examPastId") String examPastId,
                                                    @Field("examType") String examType);

    /** 成绩 */
    @GET("api/exam/result")
    Observable<ExamResultResponse> getExamResult(@Query("examPastId") String examPastId,
                                                 @Query("examType") String examType);

    /** 做题批次：练习、错题重做（examType 5）或收藏（examType 6） */
    @FormUrlEncoded
    @POST("api/practice/batch")
    Observable<ExamBranchRsponse> getExamBatch(@Field("courseType") String courseType, @Field("examType") int examType,
                                               @Field("typeId") String typeId, @Field("newBatch") boolean newBatch);

    /** 批次的答题卡 */
    @GET("api/practice/menu")
    Observable<QuestionMuluResponse> getQuestionMulu(@Query("batchNo") String batchNo, @Query("typeId") String typeId);

    /** 批次中的一道题 */
    @GET("api/practice/question")
    Observable<QuestionInfoResponse> getQuestionInfo(@Query("batchNo") String batchNo, @Query("questionId") String questionId);

    /** 批次的全部题目 */
    @GET("api/practice/questions")
    Observable<QuestionListResponse> getQuestionInfoList(@Query("batchNo") String batchNo);

    /** 提交一题的答案 */
    @POST("api/practice/answer")
    Observable<CommitSuccessResponse> getSubmitQuestionAnswer(@Body CommitQuestionAnswerResponse answer);

    /** 批次按题型分组的答题卡 */
    @GET("api/practice/sheet")
    Observable<BatchMenuListSimluResponse> getQuestionMuluSimlu(@Query("batchNo") String batchNo);

    /** 批次的结果 */
    @GET("api/practice/result")
    Observable<MuResultResponse> getMuResult(@Query("batchNo") String batchNo);

    /** 收藏（operate 1）或取消收藏（operate 2） */
    @FormUrlEncoded
    @POST("api/collect")
    Observable<CollectQuestionSuccessResponse> getCollectQuestion(@Field("questionId") String questionId,
                                                                  @Field("operate") int operate);

    /** 移出错题本 */
    @FormUrlEncoded
    @POST("api/wrong/delete")
    Observable<CommitSuccessResponse> DeleteQuestion(@Field("questionId") String questionId);

    /** 错题本（wrongOrCollect 1）或收藏的分类 */
    @GET("api/wrong/list")
    Observable<ErrorRedoResponse> getWrong(@Query("busiTypeCode") String busiTypeCode,
                                           @Query("wrongOrCollect") String wrongOrCollect,
                                           @Query("parentId") String parentId, @Query("batchNo") String batchNo);

    /** 设置：configType 1 为答对后自动移出错题本，operate 1 开 0 关 */
    @FormUrlEncoded
    @POST("api/wrong/config")
    Observable<CommitSuccessResponse> getExamConfig(@Field("configType") String configType, @Field("operate") int operate);

    /** 直播列表 */
    @GET("api/live/list")
    Observable<LiveListResponse> getLiveList();

    /** 进入一场直播的令牌 */
    @GET("api/live/token")
    Observable<LiveTokenResponse> getLiveToken(@Query("liveId") String liveId);
}
