/*
 * Shows one web page in a full-screen WebView under a title bar. onCreate parses the launching
 * intent's "data" extra as JSON into a WebviewVo. If that yields no URL, it shows a
 * parameter-error toast and closes; otherwise it sets the title text, then configures and loads
 * the page. initUI binds the back button, title and WebView that these later steps use.
 */
package com.wellatra.jx.module.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.wjson.WJSON;

public class WebViewActivity extends BaseActivity{

    private Button backBtn;
    private TextView titleTxtView;
    private WebView webView;

    private String url="" ;
    private String title;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview;
    }

    @Override
    public void initUI() {
        super.initUI();

        backBtn=(Button)findViewById(R.id.backBtn);
        titleTxtView=(TextView)findViewById(R.id.titleTxtView);
        webView=(WebView)findViewById(R.id.webview);

        initTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips initWebview, so a bad extra never reaches loadUrl, and the title
        // and WebView setup do not run on a screen that is already closing.
        if(!initData()){
            ToastUtil.showCenter(this,"参数异常");
            backNoAnim();
            return;
        }
        // Needs titleTxtView bound, which in this class only initUI does. title may be null when
        // the JSON has no title, since initData checks only the URL.
        titleTxtView.setText(title);

        initWebview();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }


    private void initTitleBar(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNoAnim();
            }
        });
    }

    /**
     * Succeeds only when the intent exists, its "data" JSON parses to a WebviewVo and that
     * object's URL is not empty. On success url and title are set together; on failure both keep
     * their previous values and the caller closes the screen.
     */
    private boolean initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            WebviewVo webviewVo = WJSON.parseObject(data, WebviewVo.class);
            if(webviewVo!=null&& !Util.isEmpty(webviewVo.getUrl())) {
                title = webviewVo.getTitle();
                url = webviewVo.getUrl();
                return true;
            }
        }
        return false;
    }

    private void initWebview() {

        webView.setVerticalScrollBarEnabled(false); //滚动条

        //支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式，不取缓存，直接联网获取
        webSettings.setDomStorageEnabled(true);// 启用或禁用DOM缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);//H5缓存
        webSettings.setAllowFileAccess(true);// 设置可以访问文件

        // 在android 5.0 以上的手机，默认是不能更加混合模式来展示的，需要设置允许 加载 HTTP 的 url

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//项目要对安全要求，就设置为：MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Overrides only SSL error handling, so a page with a certificate error is cancelled
        // instead of shown. All other events keep the WebViewClient defaults, so followed links
        // keep loading inside this WebView.
        WebViewClient webviewVlient= new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error){
                if(handler != null){
                    //证书校验失败时不继续加载
                    handler.cancel();
                }
            }
        };
        webView.setWebViewClient(webviewVlient);

        // 加载url
        webView.loadUrl(url);
    }
}
