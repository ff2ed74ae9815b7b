/*
 * Personal profile editing screen: it loads the account's profile through the presenter on every
 * resume and shows it. The user can change the birthday, area, sex and avatar here, or open a
 * separate screen for the nickname. Each edit updates its label at once and calls the presenter's
 * getPersonal with only that field filled and null in the other slots. The avatar path runs image
 * selection, then compression, then a multipart upload; the returned image URL is cached in
 * preferences and also sent on to getPersonal. The sex picker reads its options from a fixed JSON
 * list parsed in initData.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GetConfigReq;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.UpLoadBean;
import com.example.yichengxuetang.contract.PersonalContract;
import com.example.yichengxuetang.utils.CommonPopWindow;
import com.example.yichengxuetang.utils.PickerScrollView;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.llw.mvplibrary.network.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalActivity extends MvpActivity<PersonalContract.MyHtPresenter> implements PersonalContract.MyHtView, View.OnClickListener, CommonPopWindow.ViewClickListener {
    /**
     * Except for mTvHead, which opens the image selector, the m-prefixed labels show the current
     * values and the plain tv_ views are the rows that receive clicks.
     */
    private TextView mTvHead, mTvName, mTvSex, mTvBirthday, mTvArea, mTvIntroduction;
    private TextView tv_name, tv_sex, tv_birthday, tv_area, tv_introduction;
    private ImageView mIvHead;
    /**
     * Latest profile from getAccountInfos; it stays null until the first successful response,
     * which is why the nickname click checks it for null.
     */
    private PersonalResponse.DataBean data;
    /**
     * Sex options for the bottom picker, filled in initData from the fixed JSON only when its ret
     * field is 0.
     */
    private List<GetConfigReq.DatasBean> datasBeanList;

    // 存储权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] sexArry = new String[]{"女", "男"};

    /**
     * Checks only the write permission; if it is not granted, read and write are requested
     * together under request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected PersonalContract.MyHtPresenter createPresenter() {
        return new PersonalContract.MyHtPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Ask for storage access before the user can pick or compress an image.
        verifyStoragePermissions(context);
        SpUtils.getSpString(context, "headimg", "");
        SpUtils.getSpString(context, "nickname", "");

        RelativeLayout rl_left = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        mTvHead = findViewById(R.id.tv_head);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name_);
        mTvSex = findViewById(R.id.tv_sex_);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        mTvBirthday = findViewById(R.id.tv_birthday_);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_area = findViewById(R.id.tv_area);
        mTvArea = findViewById(R.id.tv_area_);
        tv_introduction = findViewById(R.id.tv_introduction);
        mTvIntroduction = findViewById(R.id.tv_introduction_);
        tv_birthday.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_introduction.setOnClickListener(this);
        // Opens the nickname editor with the current nickname as the "changename" extra, or null
        // when no profile has arrived yet.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, chnageNameActivity.class);
                intent.putExtra("changename", data == null ? null : data.getAppNickname());
                startActivity(intent);
            }
        });
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_top.setText("用户管理");
        // Fixed option list for the sex picker, in the shape GetConfigReq parses: a datas array
        // whose categoryName values are the labels shown, plus ret and msg.
        String areaJson = "{\n" +
                "    \"datas\": [\n" +
                "        {\n" +
                "            \"ID\": \"2\",\n" +
                "            \"categoryName\": \"男\",\n" +
                "            \"state\": \"1\"\n" +
                "        }\n" +
                "         ,\n" +
                "        {\n" +
                "            \"ID\": \"2\",\n" +
                "            \"categoryName\": \"女\",\n" +
                "            \"state\": \"1\"\n" +
                "        }\n" +
                "        \n" +
                "    ],\n" +
                "    \"msg\": \"succes,\",\n" +
                "    \"ret\": 0\n" +
                "}";
        // This local data shadows the profile field of the same name, so the profile field is not
        // touched here.
        GetConfigReq data = new Gson().fromJson(areaJson, GetConfigReq.class);
        if (data.getRet() == 0) {
            datasBeanList = data.getDatas();
        }
        // Request code 2 ties this selector to the branch in onActivityResult; single selection
        // means one path normally comes back.
        mTvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .canPreview(true) //是否可以预览图片，默认为true
                        .start(context, 2); // 打开相册
            }
        });

    }

    /**
     * Shared handler for the birthday, area and sex rows, which were registered with this in
     * initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                //时间选择器
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so mMonth from get() goes straight back into
                // set() for the upper bound, making today the latest selectable date.
                int mYear = calendar.get(Calendar.YEAR); //获取当前年
                int mMonth = calendar.get(Calendar.MONTH);//获取当前月
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);//获取当前月的日期
                Calendar startDate = Calendar.getInstance();  // 设置最小时间
                startDate.set(1900, 1, 1);
                Calendar endDate = Calendar.getInstance(); // 设置最大时间，为当前时间
                endDate.set(mYear, mMonth, mDay);
                // The setType flags enable only the year, month and day columns; the chosen date
                // is formatted like 2001-03-09 and sent as the third getPersonal argument.
                TimePickerView pvTime = new TimePickerView.Builder(PersonalActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        mTvBirthday.setText(format);
                        mPresenter.getPersonal(null, null, format, null, null, null);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setRangDate(startDate, endDate)// 设置可以选择的时间范围
                        .isCenterLabel(false)// 设置是否只显示中间选中项的标签
                        .build();
                pvTime.show();
                break;
            case R.id.tv_area:
                //地址选择器
                CityPicker cityPicker = new CityPicker.Builder(PersonalActivity.this)
                        .textSize(16)
                        .title("请选择地址")
                        .titleBackgroundColor("#FFFFFF")
                        .titleTextColor("#000000")
                        .backgroundPop(0xA0000000)
                        .confirTextColor("#000000")
                        .cancelTextColor("#000000")
                        .province("xx省")
                        .city("xx市")
                        .district("xx区")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .onlyShowProvinceAndCity(false)
                        .build();
                // The picker returns province, city, district and code in that order; only
                // province and city are shown, joined by three spaces as in getAccountInfos, and
                // sent as the last two getPersonal arguments.
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // 省份
                        String province = citySelected[0];
                        // 城市
                        String city = citySelected[1];
                        // 区县
                        String district = citySelected[2];
                        // 邮编
                        String code = citySelected[3];
                        mTvArea.setText(province + "   " + city);
                        mPresenter.getPersonal(null, null, null, null, province, city);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                cityPicker.show();
                break;
            case R.id.tv_sex:
                // Example: on a screen 2340 pixels tall the popup is Math.round(702.0) = 702
                // pixels high and full width.
                int height = getResources().getDisplayMetrics().heightPixels;
                // 弹出框宽度铺满，高度为屏幕高度的30%
                CommonPopWindow.newBuilder().setView(R.layout.pop_picker_selector_bottom)
                        .setBackgroundDrawable(new BitmapDrawable())
                        .setSize(WindowManager.LayoutParams.MATCH_PARENT, Math.round(height * 0.3f))
                        .setViewOnClickListener(this)
                        .setBackgroundDarkEnable(true)
                        .setBackgroundAlpha(0.7f)
                        .setBackgroundDrawable(new ColorDrawable(999999))
                        .build(this)
                        .showAsBottom(v);
                break;
        }
    }

    /**
     * 重写getChildView方法，在其内部设置PopWindow的点击事件监听或者其它操作
     */
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        switch (layoutResId) {
            // Runs each time the sex popup opens. The picker is filled from datasBeanList with the
            // first entry preselected. Every selection updates the label and sends sex code "1"
            // for 男 and "2" for any other label as the fourth getPersonal argument, matching the
            // display mapping in getAccountInfos.
            case R.layout.pop_picker_selector_bottom:
                TextView img_guanbi = view.findViewById(R.id.img_guanbi);
                PickerScrollView pickerScrollView = view.findViewById(R.id.address);
                pickerScrollView.setData(datasBeanList);
                pickerScrollView.setSelected(0);
                pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
                    @Override
                    public void onSelect(GetConfigReq.DatasBean pickers) {
                        String content = pickers.getCategoryName();
                        mTvSex.setText(content);
                        if (content.equals("男")) {
                            mPresenter.getPersonal(null, null, null, "1", null, null);
                        } else {
                            mPresenter.getPersonal(null, null, null, "2", null, null);
                        }
                    }
                });
                // The close button only dismisses the popup; any selection has already been sent
                // to the presenter.
                img_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the selector started with code 2 are handled, and a null Intent is
        // ignored; each path returned under "select_result" is compressed and uploaded on its own.
        if (requestCode == 2 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < images.size(); i++) {
                compressWithLs(new File(images.get(i)));
            }
        }
    }

    /*
     * 鲁班压缩图片
     * 返回的是限制大小的图片文件，可以直接上传到服务器
     * */
    private void compressWithLs(File file) {
        // Luban compresses asynchronously; the upload starts from onSuccess with the compressed
        // file, and a failure is only logged, so no upload follows it.
        Luban.with(context)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("messageuuu", "onError: kk");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        updateFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("messageuuu", "onError: " + e.getMessage());
                    }
                }).launch();
    }

    /*上传头像
     *
     * */
    private void updateFile(File file) {
        // A Retrofit client is built for each upload against the upload_url string resource, with
        // Gson parsing and RxJava2 call adapters.
        ApiService build = new Retrofit
                .Builder()
                .baseUrl(getString(R.string.upload_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The image goes in a form part named "file" that carries the file's own name, and a
        // second text part holds the literal "img".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), "img");
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which the Glide load and Toast in onNext need.
        build.upload(name, body)//上传
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpLoadBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpLoadBean upLoadBean) {//成功回调
                        // Code 0 means success: the returned data is the image URL, which is shown
                        // circle-cropped, cached under "headimg" and sent as the second
                        // getPersonal argument.
                        if (upLoadBean != null && upLoadBean.getCode() == 0) {
                            Glide.with(context)
                                    .load(upLoadBean.getData())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(mIvHead);
                            Log.e("message", upLoadBean.toString());
                            SpUtils.putSpString(context, "headimg", upLoadBean.getData());
                            mPresenter.getPersonal(null, upLoadBean.getData(), null, null, null, null);
                        } else {
                            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network errors are only logged; the user sees no message and the old avatar
                    // stays.
                    @Override
                    public void onError(Throwable e) {//失败回调
                        Log.e("messageuuu", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the screen reflect a nickname changed in the editor
        // opened from here.
        mPresenter.getAccountInfo();
    }

    @Override
    public void getFailed(Throwable e) {

    }

    @Override
    public void getAccountInfos(PersonalResponse wallPaperResponse) {
        // Labels change only when code is 0 and otherwise keep their previous text. Sex 0 shows
        // 未知, 1 shows 男 and any other value shows 女.
        if (wallPaperResponse.getCode() == 0) {
            data = wallPaperResponse.getData();
            if (data.getSex() == 0) {
                mTvSex.setText("未知");
            } else if (data.getSex() == 1) {
                mTvSex.setText("男");
            } else {
                mTvSex.setText("女");
            }
            mTvArea.setText(data.getProvince() + "   " + data.getCity());
            mTvBirthday.setText(data.getBirthday());
            Glide.with(context).load(data.getAppHeadImage())
                    .apply(RequestOptions.circleCropTransform())
                    .into(mIvHead);
            mTvName.setText(data.getAppNickname());
        }
    }

    @Override
    public void getKeepNote(CommitSuccessResponse wallPaperResponse) {

    }
}
