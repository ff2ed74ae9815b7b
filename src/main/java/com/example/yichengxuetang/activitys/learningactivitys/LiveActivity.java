/*
 * Runs a live-class screen. The live SDK is started either with a token passed in the intent or
 * with one the presenter fetches for a schedule id. Whiteboard and teacher video go into two
 * stacked containers, and SDK events switch between the waiting, countdown, no-video and finished
 * panels. Incoming chat is added to a RecyclerView list and also scrolls across a danmaku overlay,
 * which is visible only in landscape. Outgoing chat combines the text typed in InputEditDialog
 * with the emoji tags collected in the static expressionString. It is sent through either the
 * dialog's send callback or the emoji popup's confirm button, and both paths clear that shared
 * state afterwards. Two bottom popups, an emoji grid and a network-line picker, are inner classes
 * so they can reach the activity's SDK, lists and views.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.ChangeLinesAdapter;
import com.example.yichengxuetang.adapter.ExpressionAdapter;
import com.example.yichengxuetang.adapter.HtMessageListAdapter;
import com.example.yichengxuetang.bean.LearningCenterResponse;
import com.example.yichengxuetang.bean.LiveBatchInfoResponse;
import com.example.yichengxuetang.bean.LiveBatchListResponse;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.bean.LivePreviewResponse;
import com.example.yichengxuetang.bean.LiveTokenResponse;
import com.example.yichengxuetang.bean.ShowCourseListResponse;
import com.example.yichengxuetang.contract.ShowCourseListContract;
import com.example.yichengxuetang.utils.CountTimeUtils;
import com.example.yichengxuetang.utils.FlyHeartView;
import com.example.yichengxuetang.utils.InputEditDialog;
import com.example.yichengxuetang.utils.PixelTool;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.llw.mvplibrary.network.utils.SpUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.zalrerex.sdk.HtLifeLiveSdk;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnLikeListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.InitParams;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.ZhuBo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Serves as the presenter's view, which receives the token result in getLiveToken. It is also the
 * listener for InputEditDialog's send and emoji buttons, so the dialog calls back into onTextSend
 * and onExpression.
 */
public class LiveActivity extends MvpActivity<ShowCourseListContract.ShowCourseListPresenter> implements ShowCourseListContract.ShowCourseListView, InputEditDialog.OnTextSendListener, InputEditDialog.OnExpressionListener {


    /**
     * 直播token
     */
    String access_token = "";

    /**
     * 直播排课列表id
     */
    String liveId = "";

    /**
     * 直播消息列表
     */
    private ArrayList<ChatEntity> chatEntitiesList;

    /**
     * 直播标题
     */
    String liveTitle = "";

    /**
     * 观看人数
     */
    private TextView tv_member_num;

    /**
     * 直播消息列表
     */
    private RecyclerView rv_message_list;

    /**
     * 直播消息列表适配器
     */
    private HtMessageListAdapter htMessageListAdapter;
    /**
     * Kept in a field so getLiveToken can register the same chat listener again after it
     * initialises the SDK with the fetched token; initData assigns it while registering it.
     */
    private HtDispatchChatMessageListener chatListener;
    /**
     * Stored for the same reason as chatListener: getLiveToken registers this object again after
     * init.
     */
    private OnMemberJoinListener memberJoinListener;
    /**
     * Also registered again by getLiveToken once the fetched token has initialised the SDK.
     */
    private HtDispatchRoomMemberNumListener memberNumListener;

    /**
     * PPT界面
     */
    private FrameLayout pptContainer;

    /**
     * 展示倒计时
     */
    private TextView tv_count_down;

    /**
     * 展示老师状态
     */
    private RelativeLayout rl_teacher_no;

    /**
     * PPT界面布局参数
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * 全屏按钮
     */
    private ImageView iv_full_screen;

    /**
     * 退出按钮
     */
    private ImageView iv_close_live;

    /**
     * 刷新按钮
     */
    private ImageView iv_reload;

    /**
     * 老师界面
     */
    private FrameLayout videoViewContainer;

    /**
     * 直播标题
     */
    private TextView tv_live_title;

    /**
     * 发消息按钮
     */
    private RelativeLayout rl_send_message;

    /**
     * 点赞按钮
     */
    private RelativeLayout rl_zan;

    /**
     * 点赞数
     */
    private TextView tv_zan_num;

    /**
     * 当前界面是否为横屏
     */
    private boolean isher;

    private boolean isFirst;
    /**
     * 线路选择
     */
    private RelativeLayout rl_change_line;

    /**
     * 布局弹窗
     */
    private RelativeLayout rl_ed_expression;

    /**
     * 表情按钮
     */
    private ImageView iv_expression;

    /**
     * 表情标题弹窗
     */
    private BasePopupView expressionShow;

    /**
     * 表情图标
     */
    private ArrayList<Drawable> mipmapControls;

    /**
     * 表情标题
     */
    private ArrayList<String> expressionTitle_2;

    /**
     * 点赞数
     */
    private int zanNum;

    /**
     * 输入消息的地方
     */
    private TextView et_input_message;

    /**
     * 聊天弹窗
     */
    private InputEditDialog mInputEditDialog;

    /**
     * 无视频状态个
     */
    private RelativeLayout rl_no_video;

    /**
     * 直播结束状态
     */
    private RelativeLayout rl_live_over;

    /**
     * 老师头像
     */
    private ImageView img_teacher;

    /**
     * 老师名称
     */
    private TextView tv_teacher_name;

    /**
     * 无视频时老师头像
     */
    private ImageView iv_img_no_video;

    /**
     * 顶部标题栏
     */
    private RelativeLayout rl_top_live;

    /**
     * 老师信息栏
     */
    private RelativeLayout rl_mess_teacher;

    /**
     * 已选择的表情文本
     */
    public static String expressionString = "";

    /**
     * 发送消息
     */
    private String msg_message = "";

    /**
     * 直播倒计时
     */
    private CountTimeUtils countTimeUtils;

    /**
     * 是否展示倒计时
     */
    private RelativeLayout rl_count_time;

    /**
     * Scheduled end time. It is read from the intent with default 0 and compared with
     * System.currentTimeMillis(), so it is treated as epoch milliseconds. A stop after this moment
     * shows the finished panel instead of the teacher-absent panel.
     */
    long endtime;
    /**
     * Remaining time before the live starts. It is passed to CountTimeUtils and overwritten with
     * the tick value on each onTick. A value of zero or less means no countdown is shown, and
     * onFinish sets it back to 0.
     */
    long timeStamp;

    /**
     * talkFun直播sdk
     */
    private HtLifeLiveSdk mHtSdk;

    /**
     * 弹幕是否已准备好显示
     */
    private boolean showDanmaku;

    /**
     * 弹幕View
     */
    private DanmakuView danmakuView;

    /**
     * 弹幕内容(可拼接表情)
     */
    private String messageText;


    /**
     * 展示消息通知
     */
    private RelativeLayout rl_join;

    /**
     * 进入直播间用户头像
     */
    private ImageView iv_join;

    /**
     * 进入直播间用户名称
     */
    private TextView tv_join_name;

    /**
     * 点击赞动画
     */
    private FlyHeartView live_view;

    /**
     * 弹幕配置
     */
    private DanmakuContext danmakuContext;


    @Override
    protected ShowCourseListContract.ShowCourseListPresenter createPresenter() {
        // Creates the presenter for this view; initData calls getLiveToken on mPresenter when a
        // schedule id is present.
        return new ShowCourseListContract.ShowCourseListPresenter();
    }

    /**
     * Reads the launch extras, builds the emoji tables and dialogs, binds the views and sizes the
     * two video areas. It then configures the danmaku overlay, starts the SDK or requests its
     * token, and installs every SDK and click listener. The chat, join and member-count listeners
     * are kept in fields so getLiveToken can register them again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        access_token = intent.getStringExtra("access_token");
        // A missing extra yields null rather than "", and !"".equals(null) is true, so an absent
        // liveId also takes the token-request branch below.
        liveId = intent.getStringExtra("liveId");
        liveTitle = intent.getStringExtra("liveTitle");
        // Both times default to 0 when absent. A start time of 0 skips the countdown, and an end
        // time of 0 makes every stop count as the live being over.
        timeStamp = intent.getLongExtra("timeStamp", 0);
        endtime = intent.getLongExtra("endtime", 0);
        mipmapControls = new ArrayList<>();
        expressionTitle_2 = new ArrayList<>();
        // Emoji tags in the same order as the drawables below. The popup's clicked position
        // indexes into this list, so the two lists must stay aligned one to one, with 17 entries
        // each.
        expressionTitle_2.add("[daze]");
        expressionTitle_2.add("[like]");
        expressionTitle_2.add("[love]");
        expressionTitle_2.add("[slime]");
        expressionTitle_2.add("[tongue]");
        expressionTitle_2.add("[dog]");
        expressionTitle_2.add("[expect]");
        expressionTitle_2.add("[flower]");
        expressionTitle_2.add("[handclap]");
        expressionTitle_2.add("[handssors]");
        expressionTitle_2.add("[heart]");
        expressionTitle_2.add("[laugh]");
        expressionTitle_2.add("[melon]");
        expressionTitle_2.add("[proud]");
        expressionTitle_2.add("[silly]");
        expressionTitle_2.add("[six]");
        expressionTitle_2.add("[titter]");
        //往list中填入17个表情
        mipmapControls.add(getResources().getDrawable(R.drawable.daze));
        mipmapControls.add(getResources().getDrawable(R.drawable.like));
        mipmapControls.add(getResources().getDrawable(R.drawable.love));
        mipmapControls.add(getResources().getDrawable(R.drawable.slime));
        mipmapControls.add(getResources().getDrawable(R.drawable.tongue));
        mipmapControls.add(getResources().getDrawable(R.drawable.dog));
        mipmapControls.add(getResources().getDrawable(R.drawable.expect));
        mipmapControls.add(getResources().getDrawable(R.drawable.flower));
        mipmapControls.add(getResources().getDrawable(R.drawable.handclap));
        mipmapControls.add(getResources().getDrawable(R.drawable.handssors));
        mipmapControls.add(getResources().getDrawable(R.drawable.heart));
        mipmapControls.add(getResources().getDrawable(R.drawable.laugh));
        mipmapControls.add(getResources().getDrawable(R.drawable.melon));
        mipmapControls.add(getResources().getDrawable(R.drawable.proud));
        mipmapControls.add(getResources().getDrawable(R.drawable.silly));
        mipmapControls.add(getResources().getDrawable(R.drawable.six));
        mipmapControls.add(getResources().getDrawable(R.drawable.titter));
        // Created once and reused. Its messageCotent field holds the typed text, which onTextSend
        // and the emoji popup combine with expressionString.
        mInputEditDialog = new InputEditDialog(this, R.style.InputDialog, "");

        mInputEditDialog.setmOnTextSendListener(this);
        mInputEditDialog.setmExpressionListener(this);
        chatEntitiesList = new ArrayList<>();
        // Built here so expressionShow is set from the start. The emoji button and onExpression
        // each replace it with a new popup, so a fresh onCreate reads the current text again.
        expressionShow = new XPopup.Builder(this.context)
                .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .maxHeight(ScreenUtils.getScreenHeight(this.context) / 3)  //设置最大高度
                .asCustom(new expressionTitle(this.context, mipmapControls));
        pptContainer = findViewById(R.id.pptContainer);
        videoViewContainer = findViewById(R.id.videoViewContainer);
        iv_full_screen = findViewById(R.id.iv_full_screen);
        iv_close_live = findViewById(R.id.iv_close_live);
        iv_reload = findViewById(R.id.iv_reload);
        iv_join = findViewById(R.id.iv_join);
        img_teacher = findViewById(R.id.img_teacher);
        rl_change_line = findViewById(R.id.rl_change_line);
        iv_expression = findViewById(R.id.iv_expression);
        iv_img_no_video = findViewById(R.id.iv_img_no_video);
        rl_top_live = findViewById(R.id.rl_top_live);
        tv_join_name = findViewById(R.id.tv_join_name);
        tv_member_num = findViewById(R.id.tv_member_num);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_count_down = findViewById(R.id.tv_count_down);
        tv_zan_num = findViewById(R.id.tv_zan_num);
        tv_live_title = findViewById(R.id.tv_live_title);
        rl_send_message = findViewById(R.id.rl_send_message);
        rl_count_time = findViewById(R.id.rl_count_time);
        rl_mess_teacher = findViewById(R.id.rl_mess_teacher);
        rl_join = findViewById(R.id.rl_join);
        rl_zan = findViewById(R.id.rl_zan);
        rl_no_video = findViewById(R.id.rl_no_video);
        rl_live_over = findViewById(R.id.rl_live_over);
        rl_teacher_no = findViewById(R.id.rl_teacher_no);
        rv_message_list = findViewById(R.id.rv_message_list);
        live_view = findViewById(R.id.fly_heart);
        tv_live_title.setText(liveTitle);
        //获取父布局的布局参数对象
        layoutParams = (RelativeLayout.LayoutParams) pptContainer.getLayoutParams();
        //获取父布局的布局参数对象
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoViewContainer.getLayoutParams();
        //设置其高度
        layoutParams.height = ScreenUtils.getScreenHeight(this.context) * 3 / 7;
        // Splits the screen height 3:7 for the whiteboard and 4:7 for the video, multiplying
        // before dividing. For a 2100 px screen that gives 900 px and 1200 px. Each division
        // rounds down, so the sum never exceeds the full height.
        layoutParams1.height = ScreenUtils.getScreenHeight(this.context) * 4 / 7;
        //把修改好的布局参数再重新设置给容器
        pptContainer.setLayoutParams(layoutParams);
        videoViewContainer.setLayoutParams(layoutParams1);
        // Overlap prevention is turned on for danmaku type keys 6 and 4; these keys are passed to
        // preventOverlapping below.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 9); // 滚动弹幕最大显示9行
        danmakuView = findViewById(R.id.danmaku_view);


        // Spanned text rendering goes through mCacheStufferAdapter. Duplicate texts are all shown
        // rather than merged, and both scroll speed and text size are scaled by 1.2.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter); // 图文混排使用SpannedCacheStuffer
        danmakuContext.preventOverlapping(overlappingEnablePair).setMaximumLines(maxLinesPair);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScrollSpeedFactor(1.2f);
        danmakuContext.setScaleTextSize(1.2f);
        danmakuView.enableDanmakuDrawingCache(true);
        // The parser's parse() returns an empty Danmakus, so nothing is preloaded and every
        // danmaku comes from addDanmaku at run time.
        danmakuView.prepare(parser, danmakuContext);
        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Playback starts only in this callback, after prepare has finished. showDanmaku
                // records that readiness.
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        // The same instance serves every SDK call in this activity, including the listeners and
        // popups, so it is fetched before either start-up branch.
        mHtSdk = HtLifeLiveSdk.getInstance();

        // A non-empty schedule id means the token has to be fetched first, and initialisation then
        // happens in getLiveToken. Otherwise the access_token extra is used directly, and the SDK
        // is initialised here with the same set of listeners.
        if (!"".equals(liveId)) {
            //获取token
            mPresenter.getLiveToken(liveId);
        } else {
            InitParams params = new InitParams();
            params.token = access_token;
            // The SDK draws teacher video into videoViewContainer and the whiteboard into
            // pptContainer, whose heights were set above.
            params.videoViewContainer = videoViewContainer;
            params.whiteboardViewContainer = pptContainer;
            mHtSdk.init(this.getApplication(), params);
            mHtSdk.setOnVideoChangeListener(new OnVideoChangeListener() {
                @Override
                public void onVideoModeChanging(int lastMode, int currentMode) {
                }

                @Override
                public void onVideoModeChanged() {
                }

                @Override
                public void onVideoStart(int mode) {
                }

                @Override
                public void onVideoStop(int mode) {

                }

                @Override
                public void onCameraShow() {
                    // When the camera turns on, the no-video placeholder with the teacher avatar
                    // is hidden; when it turns off, the placeholder is shown again.
                    rl_no_video.setVisibility(View.GONE);
                }

                @Override
                public void onCameraHide() {
                    rl_no_video.setVisibility(View.VISIBLE);
                }
            });
//直播生命周期监听
            mHtSdk.setLiveListener(new LiveInListener() {
                @Override
                public void onLiveStart() {
                    // Start hides the countdown, waiting and finished panels and shows the
                    // no-video panel. The camera-show event hides that panel once video appears.
                    rl_count_time.setVisibility(View.GONE);
                    rl_teacher_no.setVisibility(View.GONE);
                    rl_no_video.setVisibility(View.VISIBLE);
                    rl_live_over.setVisibility(View.GONE);
                }

                @Override
                public void onLiveStop() {
                    //直播结束
                    if (System.currentTimeMillis() - endtime > 0) {
                        rl_live_over.setVisibility(View.VISIBLE);
                    } else {
                        rl_teacher_no.setVisibility(View.VISIBLE);
                    }

                    rl_no_video.setVisibility(View.GONE);
                    rl_count_time.setVisibility(View.GONE);

                }

                @Override
                public void onLaunch() {
                    // The initial status chooses the panel: "wait" shows the teacher-absent panel,
                    // "start" shows the no-video panel, and "stop" repeats the onLiveStop choice.
                    // Any other value changes nothing here. The countdown block below runs for
                    // every status and always sets rl_teacher_no again, either hiding it for a
                    // running countdown or showing it.
                    switch (mHtSdk.getInitLiveStatus()) {//根据初始状态处理（wait/start/stop）
                        case "wait":
                            rl_teacher_no.setVisibility(View.VISIBLE);
                            break;
                        case "start":
                            rl_no_video.setVisibility(View.VISIBLE);
                            break;
                        case "stop":
                            if (System.currentTimeMillis() - endtime > 0) {
                                rl_live_over.setVisibility(View.VISIBLE);
                            } else {
                                rl_teacher_no.setVisibility(View.VISIBLE);
                            }

                            rl_no_video.setVisibility(View.GONE);
                            rl_count_time.setVisibility(View.GONE);
                            break;
                    }
                    ZhuBo zhuBo = mHtSdk.getRoomInfo().getZhuBo();
                    // The host's nickname and avatar URL fill the info bar. The avatar is loaded
                    // twice with a circle crop: once into the info bar and once into the no-video
                    // panel.
                    tv_teacher_name.setText(zhuBo.getNickname());
                    Glide.with(getApplicationContext()).load(zhuBo.getP40()).apply(RequestOptions.circleCropTransform()).into(img_teacher);
                    Glide.with(getApplicationContext()).load(zhuBo.getP40()).apply(RequestOptions.circleCropTransform()).into(iv_img_no_video);
                    // A positive start time means the live has not begun. A countdown starts from
                    // that value and replaces the waiting panel until onFinish.
                    if (timeStamp > 0) {
                        countTimeUtils = new CountTimeUtils(timeStamp) {
                            @Override
                            public void onTick(long t) {
                                // Storing each tick keeps timeStamp equal to the time still left
                                // on the countdown.
                                timeStamp = t;
                                tv_count_down.setText("直播开始倒计时：" + getTime(t));
                            }

                            @Override
                            public void onFinish() {
                                // The SDK is asked to reload when the countdown ends, and
                                // timeStamp is zeroed so a later onLaunch skips the countdown and
                                // shows the waiting panel.
                                mHtSdk.reload();
                                timeStamp = 0;
                                rl_count_time.setVisibility(View.GONE);
                                rl_teacher_no.setVisibility(View.VISIBLE);

                            }
                        };
                        countTimeUtils.start();
                        rl_count_time.setVisibility(View.VISIBLE);
                        rl_teacher_no.setVisibility(View.GONE);
                    } else {
                        rl_count_time.setVisibility(View.GONE);
                        rl_teacher_no.setVisibility(View.VISIBLE);
                    }

                }

                // Kick, force-out and init-failure events are received but leave the screen
                // unchanged.
                @Override
                public void memberKick() {
                }

                @Override
                public void memberForceout() {
                }

                @Override
                public void onInitFail(String msg) {
                }

            });
        }

//点赞监听
        mHtSdk.setOnLikeListener(new OnLikeListener() {
            @Override
            public void onReceiveLikeTotal(int likes) {
                // The total from the SDK replaces the local count, which overrides any increments
                // the like button made on its own.
                zanNum = likes;
                tv_zan_num.setText(zanNum + "");
            }

        });
//点击点赞按钮
        rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count rises locally and the heart animation plays before the SDK replies.
                // sendLike's success and failure are both ignored, so only the next
                // onReceiveLikeTotal corrects the number.
                zanNum++;
                tv_zan_num.setText(zanNum + "");
                live_view.startFly();
                mHtSdk.sendLike(1, new Callback<Integer>() {
                    @Override
                    public void success(Integer result) {

                    }

                    @Override
                    public void failed(String msg) {

                    }
                });
            }
        });

//点击全屏按钮
        iv_full_screen.setOnClickListener(view -> {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // isher tracks landscape mode. The first press switches to landscape and hides the
            // video, title bar, line picker, teacher bar, like, send and reload controls, leaving
            // the whiteboard with the danmaku overlay. The next press restores portrait and all of
            // these controls, and hides the overlay again.
            if (!isher) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoViewContainer.setVisibility(View.GONE);
                rl_top_live.setVisibility(View.GONE);
                rl_change_line.setVisibility(View.GONE);
                rl_mess_teacher.setVisibility(View.GONE);
                rl_zan.setVisibility(View.GONE);
                rl_mess_teacher.setVisibility(View.GONE);
                rl_send_message.setVisibility(View.GONE);
                iv_reload.setVisibility(View.GONE);
                danmakuView.setVisibility(View.VISIBLE);
                isher = true;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoViewContainer.setVisibility(View.VISIBLE);
                rl_top_live.setVisibility(View.VISIBLE);
                rl_change_line.setVisibility(View.VISIBLE);
                rl_mess_teacher.setVisibility(View.VISIBLE);
                rl_zan.setVisibility(View.VISIBLE);
                rl_mess_teacher.setVisibility(View.VISIBLE);
                rl_send_message.setVisibility(View.VISIBLE);
                iv_reload.setVisibility(View.VISIBLE);
                danmakuView.setVisibility(View.GONE);
                isher = false;
            }

        });

//退出按钮点击
        iv_close_live.setOnClickListener(view -> {
            // finish() is overridden below to release the SDK and clear the danmaku, so closing
            // runs that cleanup.
            finish();
        });

//点击发送按钮
        rl_send_message.setOnClickListener(view -> {
            // Opens the full-width text dialog; its send button comes back through onTextSend.
            showInputMsgDialog();
        });

//点击刷新按钮
        iv_reload.setOnClickListener(view -> {
            // Asks the SDK to refresh the current room without recreating the activity.
            mHtSdk.reload();
        });

//直播消息列表适配器初始化
        htMessageListAdapter = new HtMessageListAdapter(R.layout.ht_message, chatEntitiesList, LiveActivity.this);
        rv_message_list.setLayoutManager(new LinearLayoutManager(this.context));
        rv_message_list.setAdapter(htMessageListAdapter);
        htMessageListAdapter.notifyDataSetChanged();
//收到消息监听和弹幕添加
        mHtSdk.setHtDispatchChatMessageListener(chatListener = new HtDispatchChatMessageListener() {
            @Override
            public void receiveChatMessage(ChatEntity chatEntity) {
                // Each incoming message is appended to the shared list and shown as a danmaku, and
                // the list scrolls to its last row. size() - 1 is at least 0 here because an entry
                // was just added.
                chatEntitiesList.add(chatEntity);
                // The danmaku is added from a short-lived background thread, which then sleeps 300
                // ms before ending. The list update below does not wait for it and runs straight
                // away on the calling thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // current = 1 schedules the danmaku 500 ms after the view's current time.
                        addDanmaku(chatEntity.getContent(), false, 1);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                htMessageListAdapter.notifyDataSetChanged();
                rv_message_list.scrollToPosition(chatEntitiesList.size() - 1);


            }
        });

//进入直播间监听
        mHtSdk.setOnMemberJoinListener(memberJoinListener = new OnMemberJoinListener() {
            @Override
            public void OnMemberJoinOther(User other) {
                // The join banner shows the joiner's name and round avatar and slides 300 px to
                // the right over 500 ms. A background thread hides it 1.5 s later through
                // runOnUiThread, because Android views may only be changed on the main thread.
                rl_join.setVisibility(View.VISIBLE);
                tv_join_name.setText(other.getNickname() + "进入直播间");
                AnimationSet animation = new AnimationSet(true);
                TranslateAnimation transanimation = new TranslateAnimation(0F, 300F, 0, 0);
                animation.addAnimation(transanimation);
                animation.setDuration(500 * 1);// 动画的执行时间
                rl_join.setAnimation(animation);
                Glide.with(LiveActivity.this).load(other.getAvatar()).apply(RequestOptions.circleCropTransform()).into(iv_join);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rl_join.setVisibility(View.GONE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

//人数变化监听
        mHtSdk.setHtDispatchRoomMemberNumListener(memberNumListener = new HtDispatchRoomMemberNumListener() {
            @Override
            public void updateMemberTotal(int memberNum) {
                // Shows the count followed by the watch label; for example, 128 gives "128观看".
                tv_member_num.setText(memberNum + "观看");
            }
        });

//点击表情按钮监听
        iv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click so its onCreate combines the current text
                // again; its height is capped at a third of the screen.
                expressionShow = new XPopup.Builder(context)
                        .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                        .enableDrag(true)
                        .dismissOnBackPressed(true)
                        .maxHeight(ScreenUtils.getScreenHeight(context) / 3)  //设置最大高度
                        .asCustom(new expressionTitle(context, mipmapControls));
                expressionShow.show();
            }
        });

        rl_change_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the available lines first and opens the picker only when the result is
                // non-null. An error reason is ignored, so nothing appears in that case.
                mHtSdk.getNetworkList(new OnGetNetworkChoicesCallback() {
                    @Override
                    public void onGetChoicesSuccess(NetWorkEntity netWorkEntity) {
                       if(netWorkEntity!=null){
                           ArrayList<CDNItem> list = netWorkEntity.getCdnItems();
                           new XPopup.Builder(LiveActivity.this.context)
                                   .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                                   .enableDrag(true)
                                   .dismissOnBackPressed(true)
                                   .maxHeight(ScreenUtils.getScreenHeight(LiveActivity.this.context) / 3)  //设置最大高度
                                   .asCustom(new ChangeLines(LiveActivity.this.context, list))
                                   .show();
                           }

                    }

                    @Override
                    public void onGetChoicesError(String reason) {

                    }
                });
            }
        });
    }

    /**
     * Queues one right-to-left scrolling danmaku at the view's current time plus current × 500 ms;
     * with current 1 it appears half a second later. Text is 16 dp converted to pixels, black,
     * with 5 px padding. A black border is added only when withBorder is true. Every call in this
     * file passes false and 1.
     */
    private void addDanmaku(String text, boolean withBorder, int current) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 0; // 可能会被各种过滤器过滤并隐藏显示
        danmaku.textSize = PixelTool.dip2px(context, 16);
        danmaku.textColor = Color.BLACK;
        danmaku.setTime(danmakuView.getCurrentTime() + (current) * 500);
        if (withBorder) {
            danmaku.borderColor = Color.BLACK;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * 表情按钮点击加载表情Popu控件
     */
    @Override
    public void onExpression() {
        // Called by InputEditDialog's emoji button. It builds a fresh popup instead of reusing
        // expressionShow, so onCreate merges the dialog's current text with expressionString
        // again.
        expressionShow = new XPopup.Builder(this.context)
                .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .maxHeight(ScreenUtils.getScreenHeight(this.context) / 3)  //设置最大高度
                .asCustom(new expressionTitle(this.context, mipmapControls));
        expressionShow.show();
    }

    /**
     * 获取token结果
     */
    @Override
    public void getLiveToken(LiveTokenResponse wallPaperResponse) {
        // Only response code 0 is handled. Any other code leaves the SDK uninitialised and shows
        // nothing.
        if (wallPaperResponse.getCode() == 0) {
            LiveTokenResponse.DataBean dataBean = wallPaperResponse.getData();
            InitParams params = new InitParams();
            params.token = dataBean.getAccessToken();
            params.videoViewContainer = videoViewContainer;
            params.whiteboardViewContainer = pptContainer;
            // Initialises with the fetched token and the same containers as the direct branch. It
            // then registers the chat, join and member-count listeners stored by initData again.
            // The SDK's onResume is called here because the activity may already be resumed by the
            // time this response arrives.
            mHtSdk.init(this.getApplication(), params);
            mHtSdk.setHtDispatchChatMessageListener(chatListener);
            mHtSdk.setOnMemberJoinListener(memberJoinListener);
            mHtSdk.setHtDispatchRoomMemberNumListener(memberNumListener);
            mHtSdk.onResume();
            // The video and lifecycle listeners below repeat those in initData's direct-token
            // branch; a change to one copy must also be made in the other.
            mHtSdk.setOnVideoChangeListener(new OnVideoChangeListener() {
                @Override
                public void onVideoModeChanging(int lastMode, int currentMode) {
                }

                @Override
                public void onVideoModeChanged() {
                }

                @Override
                public void onVideoStart(int mode) {
                }

                @Override
                public void onVideoStop(int mode) {

                }

                @Override
                public void onCameraShow() {
                    rl_no_video.setVisibility(View.GONE);
                }

                @Override
                public void onCameraHide() {
                    rl_no_video.setVisibility(View.VISIBLE);
                }
            });
//直播生命周期监听
            mHtSdk.setLiveListener(new LiveInListener() {
                @Override
                public void onLiveStart() {
                    rl_count_time.setVisibility(View.GONE);
                    rl_teacher_no.setVisibility(View.GONE);
                    rl_no_video.setVisibility(View.VISIBLE);
                    rl_live_over.setVisibility(View.GONE);
                }

                @Override
                public void onLiveStop() {
                    //直播结束
                    if (System.currentTimeMillis() - endtime > 0) {
                        rl_live_over.setVisibility(View.VISIBLE);
                    } else {
                        rl_teacher_no.setVisibility(View.VISIBLE);
                    }

                    rl_no_video.setVisibility(View.GONE);
                    rl_count_time.setVisibility(View.GONE);

                }

                @Override
                public void onLaunch() {
                    switch (mHtSdk.getInitLiveStatus()) {//根据初始状态处理（wait/start/stop）
                        case "wait":
                            rl_teacher_no.setVisibility(View.VISIBLE);
                            break;
                        case "start":
                            rl_no_video.setVisibility(View.VISIBLE);
                            break;
                        case "stop":
                            if (System.currentTimeMillis() - endtime > 0) {
                                rl_live_over.setVisibility(View.VISIBLE);
                            } else {
                                rl_teacher_no.setVisibility(View.VISIBLE);
                            }

                            rl_no_video.setVisibility(View.GONE);
                            rl_count_time.setVisibility(View.GONE);
                            break;
                    }
                    ZhuBo zhuBo = mHtSdk.getRoomInfo().getZhuBo();
                    tv_teacher_name.setText(zhuBo.getNickname());
                    Glide.with(getApplicationContext()).load(zhuBo.getP40()).apply(RequestOptions.circleCropTransform()).into(img_teacher);
                    Glide.with(getApplicationContext()).load(zhuBo.getP40()).apply(RequestOptions.circleCropTransform()).into(iv_img_no_video);
                    // Same countdown rule as in initData: a positive timeStamp runs CountTimeUtils
                    // and hides the waiting panel, while zero shows the waiting panel at once.
                    if (timeStamp > 0) {
                        countTimeUtils = new CountTimeUtils(timeStamp) {
                            @Override
                            public void onTick(long t) {
                                timeStamp = t;
                                tv_count_down.setText("直播开始倒计时：" + getTime(t));
                            }

                            @Override
                            public void onFinish() {
                                mHtSdk.reload();
                                timeStamp = 0;
                                rl_count_time.setVisibility(View.GONE);
                                rl_teacher_no.setVisibility(View.VISIBLE);

                            }
                        };
                        countTimeUtils.start();
                        rl_count_time.setVisibility(View.VISIBLE);
                        rl_teacher_no.setVisibility(View.GONE);
                    } else {
                        rl_count_time.setVisibility(View.GONE);
                        rl_teacher_no.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void memberKick() {
                }

                @Override
                public void memberForceout() {
                }

                @Override
                public void onInitFail(String msg) {
                }

            });
        }
    }

    /**
     * 显示输入的对话框
     */
    private void showInputMsgDialog() {
        // Stretches the dialog to the display width and requests the soft keyboard together with
        // it; the back button can cancel the dialog.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputEditDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputEditDialog.getWindow().setAttributes(lp);
        mInputEditDialog.setCancelable(true);// 可取消
        mInputEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputEditDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the SDK every time the activity resumes and applies video scale mode 2 each
        // time.
        mHtSdk.onResume();
        mHtSdk.setVideoScaleMode(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Cleanup runs in finish(), so the close button and any other finish() call release the
        // SDK and clear the danmaku view after super.finish().
        super.finish();
        mHtSdk.release();
        danmakuView.clear();
    }

    /**
     * 输入消息点击发送按钮时
     */
    @Override
    public void onTextSend(String msg) {
        // msg is only stored. The text sent comes from the dialog's messageCotent merged with the
        // selected emoji tags. Typed text that already contains the tags is sent as is. If the
        // tags contain the typed text, including empty typed text, only the tags are sent.
        // Otherwise the tags come first. Examples: typed "hi" with tags "[like]" gives "[like]hi",
        // typed "hi[like]" gives "hi[like]", and with no tags the typed text is sent.
        msg_message = msg;
        if (mInputEditDialog.messageCotent.contains(expressionString)) {
            messageText = mInputEditDialog.messageCotent;
        } else if (expressionString.contains(mInputEditDialog.messageCotent)) {
            messageText = expressionString;
        } else {
            messageText = expressionString + mInputEditDialog.messageCotent;
        }
        if (mInputEditDialog.messageCotent.equals(expressionString)) {
            messageText = expressionString;
        }
        // The danmaku is shown before the send result is known, so it appears even if sending
        // fails.
        addDanmaku(messageText, false, 1);
        mHtSdk.sendChatMessage(messageText, new Callback() {
            @Override
            public void success(Object result) {
                // On success, the user's own message is added locally with the avatar and nickname
                // read through SpUtils under "headimg" and "nickname", each defaulting to an empty
                // string.
                String mess_head = SpUtils.getSpString(LiveActivity.this, "headimg", "");
                String mess_name = SpUtils.getSpString(LiveActivity.this, "nickname", "");
                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setNickname(mess_name);
                chatEntity.setAvatar(mess_head);
                chatEntity.setContent(messageText);
                chatEntitiesList.add(chatEntity);
                htMessageListAdapter.notifyDataSetChanged();
                rv_message_list.scrollToPosition(chatEntitiesList.size() - 1);
                ToastUtils.showShort(LiveActivity.this, "发送成功");
                // Both outcomes clear the typed text and the static tag buffer so the next message
                // starts empty.
                msg_message = "";
                expressionString = "";
                mInputEditDialog.messageCotent = "";
            }

            @Override
            public void failed(String msg) {
                ToastUtils.showShort(LiveActivity.this, "发送失败");
                msg_message = "";
                expressionString = "";
                mInputEditDialog.messageCotent = "";
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * The presenter's error is ignored. The other course and live result callbacks below are left
     * empty, since this screen's only request is getLiveToken.
     */
    @Override
    public void getFailed(Throwable e) {
    }

    @Override
    public void getShowCourseListCenter(ShowCourseListResponse wallPaperResponse) {

    }

    @Override
    public void getLiveList(LiveListResponse wallPaperResponse) {

    }

    @Override
    public void getLivePreview(LivePreviewResponse wallPaperResponse) {

    }

    @Override
    public void getLearningCenter(LearningCenterResponse wallPaperResponse) {

    }

    @Override
    public void getBatchList(LiveBatchListResponse wallPaperResponse) {

    }

    @Override
    public void getLiveBatchInfo(LiveBatchInfoResponse wallPaperResponse) {

    }

    /**
     * 表情展示Popup
     */
    public class expressionTitle extends BottomPopupView {

        /**
         * The popup's own context and messageText. This messageText hides the activity field of
         * the same name, so the confirm button below reads and writes this one.
         */
        private Context context;
        private String messageText;

        /**
         * The 17 emoji drawables shown in the grid, in the same order as expressionTitle_2.
         */
        private List<Drawable> listBeans;

        public expressionTitle(Context context, List<Drawable> courseTypeList) {
            super(context);
            this.context = context;
            this.listBeans = courseTypeList;
        }


        @Override
        protected void onCreate() {
            super.onCreate();

            RecyclerView rv_expression = findViewById(R.id.rv_expression);
            // These assignments set the activity's rl_ed_expression and et_input_message fields,
            // so they always point at the views of the most recently built popup.
            rl_ed_expression = findViewById(R.id.rl_ed_expression);
            et_input_message = findViewById(R.id.et_input_message);
            TextView rl_confrim_btn = findViewById(R.id.confrim_btn);
            // This local hides the activity's emoji button and refers to the icon inside the
            // popup.
            ImageView iv_expression = findViewById(R.id.iv_expression);
            ExpressionAdapter expressionAdapter = new ExpressionAdapter(R.layout.expression_item, listBeans);
            // Six columns, so the 17 emojis fill rows of 6, 6 and 5.
            rv_expression.setLayoutManager(new GridLayoutManager(this.context, 6));
            rv_expression.setAdapter(expressionAdapter);
            et_input_message.setFocusable(true);
            //文字设置为空
            et_input_message.setText("");
            // The preview uses the same containment rules as onTextSend, except that the last
            // fallback puts typed text before tags. For example, typed "hi" with tags "[like]"
            // previews "hi[like]".
            if (mInputEditDialog.messageCotent.contains(expressionString)) {
                et_input_message.setText(mInputEditDialog.messageCotent);
            } else if (expressionString.contains(mInputEditDialog.messageCotent)) {
                et_input_message.setText(expressionString);
            } else {
                et_input_message.setText(mInputEditDialog.messageCotent + expressionString);
            }
            if (mInputEditDialog.messageCotent.equals(expressionString)) {
                et_input_message.setText(expressionString);
            }
            expressionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // 把所点表情的标题追加到已选表情文本后面
                    for (int i = 0; i < expressionTitle_2.size(); i++) {
                        // Appends the title at the clicked position, and a position past the 17
                        // titles adds nothing. For example, tags "[like]" and a click on position
                        // 0 give "[like][daze]".
                        if (i == position) {
                            expressionString = expressionString + expressionTitle_2.get(i);
                        }
                    }
                    // The preview shows only the tags when nothing is typed, otherwise typed text
                    // followed by tags.
                    if (mInputEditDialog.messageCotent.equals("")) {
                        et_input_message.setText(expressionString);
                    } else {
                        et_input_message.setText(mInputEditDialog.messageCotent + expressionString);
                    }
                }
            });



            rl_confrim_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Merges the text as onTextSend does, but into the popup's own messageText. It
                    // sends without adding a danmaku.
                    if (mInputEditDialog.messageCotent.contains(expressionString)) {
                        messageText = mInputEditDialog.messageCotent;
                    } else if (expressionString.contains(mInputEditDialog.messageCotent)) {
                        messageText = expressionString;
                    } else {
                        messageText = expressionString + mInputEditDialog.messageCotent;
                    }
                    if (mInputEditDialog.messageCotent.equals(expressionString)) {
                        messageText = expressionString;
                    }
                    mHtSdk.sendChatMessage(messageText, new Callback() {
                        @Override
                        public void success(Object result) {
                            // On success the message is added locally, as in onTextSend, using the
                            // popup's context for the stored avatar and nickname.
                            String mess_head = SpUtils.getSpString(context, "headimg", "");
                            String mess_name = SpUtils.getSpString(context, "nickname", "");
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setNickname(mess_name);
                            chatEntity.setAvatar(mess_head);
                            chatEntity.setContent(messageText);
                            chatEntitiesList.add(chatEntity);
                            htMessageListAdapter.notifyDataSetChanged();
                            rv_message_list.scrollToPosition(chatEntitiesList.size() - 1);
                            ToastUtils.showShort(context, "发送成功");
                            // Both outcomes clear the shared tag buffer, the dialog's typed text
                            // and the popup's input view.
                            msg_message = "";
                            expressionString = "";
                            et_input_message.setText("");
                            mInputEditDialog.messageCotent = "";
                        }

                        @Override
                        public void failed(String msg) {
                            ToastUtils.showShort(context, "发送失败");
                            msg_message = "";
                            expressionString = "";
                            et_input_message.setText("");
                            mInputEditDialog.messageCotent = "";
                        }
                    });
                    // The popup closes right after the send request, before success or failure
                    // arrives. The callbacks still update the list and clear the shared text
                    // later.
                    dismiss();
                }
            });

            iv_expression.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the popup's emoji icon or its text field closes the popup and
                    // reopens InputEditDialog for typing. expressionString is kept, so the next
                    // preview or send still includes the chosen tags.
                    dismiss();
                    mInputEditDialog.show();
                }
            });

            et_input_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mInputEditDialog.show();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Show and dismiss are only logged.
            Log.e("tag", "知乎评论 onShow");
        }

        @Override
        protected void onDismiss() {
            Log.e("tag", "知乎评论 onDismiss");
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.expression_pop;
        }
    }

    /**
     * Bottom popup that lists the network lines from getNetworkList in a horizontal row; choosing
     * one asks the SDK to switch to that line.
     */
    public class ChangeLines extends BottomPopupView {

        private Context context;
        private ArrayList<CDNItem> listBeans;

        public ChangeLines(Context context, ArrayList<CDNItem> courseTypeList) {
            super(context);
            this.context = context;
            this.listBeans = courseTypeList;
        }


        @Override
        protected void onCreate() {
            super.onCreate();

            RecyclerView rv_change_lines = findViewById(R.id.rv_change_lines);
            ChangeLinesAdapter linesAdapter = new ChangeLinesAdapter(R.layout.change_lines_item, listBeans);
            rv_change_lines.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            rv_change_lines.setAdapter(linesAdapter);
            linesAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                    // Passes the item's index and its first operator. An item with an empty
                    // operator list would throw IndexOutOfBoundsException from get(0). Success
                    // shows a toast and closes the picker, and failure shows a toast and leaves it
                    // open for another choice.
                    mHtSdk.setNetwork(position, listBeans.get(position).getOperators().get(0), new OnSetNetworkCallback() {
                        @Override
                        public void onSwitchSuccess() {
                            ToastUtils.showShort(context, "切换成功");
                            dismiss();
                        }

                        @Override
                        public void onSwitchError(String msg) {

                            ToastUtils.showShort(context, "切换失败");
                        }
                    });

                }});




        }


        @Override
        protected void onShow() {
            super.onShow();
            Log.e("tag", "知乎评论 onShow");
        }

        @Override
        protected void onDismiss() {
            Log.e("tag", "知乎评论 onDismiss");
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.change_lines_pop;
        }
    }
    /**
     * parse() returns an empty collection, so the overlay starts blank and addDanmaku fills it.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Cache-stuffer hook that replaces a Spanned danmaku's text with an image-plus-label
     * spannable. The image is fetched over the network on a new thread and kept in mDrawable, so
     * later calls reuse it.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Only Spanned text triggers the image swap; other text is drawn as it is.
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要更新缓存
                // 简单启个线程来加载远程url图片
                new Thread() {

                    @Override
                    public void run() {
                        String url = "http://www.bilibili.com/favicon.ico";
                        InputStream inputStream = null;
                        // The cached image is read first, and the network is contacted only while
                        // it is still null. A failed download therefore leaves mDrawable null and
                        // is tried again on the next Spanned danmaku.
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                URL url1 = new URL(url);
                                URLConnection urlConnection = url1.openConnection();
                                inputStream = urlConnection.getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed in every case, including after an
                                // exception.
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        if (drawable != null) {
                            // Bounds are fixed at 100 × 100 px because an ImageSpan measures its
                            // drawable by its bounds. invalidateDanmaku then redraws this danmaku
                            // with the new text.
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable);
                            danmaku.text = spannable;
                            if (danmakuView != null) {
                                danmakuView.invalidateDanmaku(danmaku, false);
                            }
                            return;
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };

    /**
     * Builds the image-plus-text string. The six characters of "bitmap" are only a placeholder,
     * covered by the ImageSpan over range 0 to 6. The label is then appended, and a background
     * colour span covers the whole string. SPAN_INCLUSIVE_INCLUSIVE lets that span extend over
     * text later inserted at either end.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);//需要处理图文混排的地方
        spannableStringBuilder.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
}
