/*
 * Shows a contract PDF whose address arrives as the "htUrl" intent extra. initData asks the shared
 * OkHttp wrapper to download it asynchronously and streams the body into a file under the app's
 * files path. It then hands that file to the PDFView on the main thread. Every MyHtView callback
 * here is empty.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.AccountInfoResponse;
import com.example.yichengxuetang.bean.ByResponse;
import com.example.yichengxuetang.bean.CheckVcCodeResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GetVcCodeResponse;
import com.example.yichengxuetang.bean.HtResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.VcLoginResponse;
import com.example.yichengxuetang.contract.MyHtContract.MyHtPresenter;
import com.example.yichengxuetang.contract.MyHtContract.MyHtView;
import com.github.barteksc.pdfviewer.PDFView;
import com.llw.mvplibrary.mvp.MvpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 合同详情
 */
public class HtDetailActivity extends MvpActivity<MyHtPresenter> implements MyHtView {
    private PDFView pdfview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ht_detail;
    }

    @Override
    protected MyHtPresenter createPresenter() {
        return new MyHtPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        pdfview = findViewById(R.id.pdfview);
        relativeLayout.setOnClickListener(v -> finish());
        tv_title_top.setText("");

        String url = getIntent().getStringExtra("htUrl");
        // The millisecond timestamp gives each opening of the page a new file name, so earlier
        // downloads are not overwritten.
        final String outFilePath = getFilesDir().getAbsolutePath() + System.currentTimeMillis() + ".pdf";

        // 第一步下载pdf
        HttpOkhUtils.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //下载文件并保存到本地
                //以下是写文件的代码
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(new File(outFilePath))) {
                    // read returns -1 at the end and may fill less than the buffer, so only len
                    // bytes are written. For example, a 5000-byte body writes 2048, 2048 and then
                    // 904 bytes.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                }
                //第二步展示pdf
                // 由于网络请求的回调不属于UI线程，所以pdf的展示需要放到主线程进行
                runOnUiThread(() -> {
                            pdfview.fromFile(new File(outFilePath))
                                    .defaultPage(0)// 设置默认显示第1页
                                    .enableAnnotationRendering(true)// 同时渲染批注
                                    .scrollHandle(null)
                                    .load();
                            // Resetting the zoom after load starts the document at its default
                            // scale.
                            pdfview.resetZoom();
                        }
                );
            }

        });


    }

    @Override
    public void getByList(ByResponse response) {

    }

    @Override
    public void getVcLogin(VcLoginResponse response) {

    }

    @Override
    public void getContractList(HtResponse response) {

    }

    @Override
    public void getAccountInfo(AccountInfoResponse response) {

    }

    @Override
    public void getAccountInfos(PersonalResponse response) {

    }

    @Override
    public void getFailed(Throwable throwable) {

    }

    @Override
    public void getLogin(GetVcCodeResponse getVcResponse) {

    }

    @Override
    public void getKeepNote(CommitSuccessResponse keepNoteResponse) {

    }

    @Override
    public void getCheckVcCode(CheckVcCodeResponse loginResponse) {

    }

    //封装okhUtils进行下载
    public static class HttpOkhUtils {

        /**
         * Only the read timeout is set, in seconds. Connect and write timeouts keep OkHttp's
         * defaults.
         */
        private static final int DEFAULT_TIMEOUT = 30;
        private OkHttpClient client;
        private static HttpOkhUtils okhUtils;

        private HttpOkhUtils() {
            client = new OkHttpClient.Builder().
                    readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

        }

        /**
         * Double-checked locking creates one instance lazily, so every download shares a single
         * OkHttpClient and its connection pool.
         */
        public static HttpOkhUtils getInstance() {
            if (okhUtils == null) {
                synchronized (HttpOkhUtils.class) {
                    if (okhUtils == null) {
                        okhUtils = new HttpOkhUtils();
                    }
                }
            }
            return okhUtils;
        }

        public void download(String url, Callback callback) {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            // enqueue returns at once. The callback later runs off the main thread, which is why
            // the caller switches threads before touching views.
            client.newCall(request).enqueue(callback);
        }

    }
}
