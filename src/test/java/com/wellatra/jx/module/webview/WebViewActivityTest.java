/*
 * Opens WebViewActivity with a WebviewVo serialized as the intent's data extra, then checks what
 * the page loads, enables and shows. Robolectric's WebView shadow only records the URL it was
 * asked to load, so the agreement page's body is fetched separately over HttpURLConnection to show
 * the server really serves it. The test also feeds the page's WebViewClient an SSL error and
 * checks it cancels. A WebviewVo with no URL must close the page with a toast.
 */
package com.wellatra.jx.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.library.groups.wjson.WJSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The web view page, on the user agreement the About page opens (an H5 page the
 * replacement server serves).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The page reads its WebviewVo from the data extra as JSON, the same way other screens pass
     * it.
     */
    private WebViewActivity open(WebviewVo vo) {
        Intent intent = new Intent().putExtra("data", WJSON.toJSONString(vo));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheAgreementPageTheServerServes() throws Exception {
        WebviewVo vo = new WebviewVo();
        vo.setTitle("用户服务协议");
        // The URL is built on the configured H5 base URL, so it points at whatever server the test
        // config names.
        vo.setUrl(JXApplication.getInstance().getConfig().getH5_base_url() + "/app/agreement1_1");

        WebViewActivity page = open(vo);

        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertEquals(vo.getUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.titleTxtView)).getText().toString());
        // A direct request to the same URL shows that the server answers 200 with the agreement
        // text.
        HttpURLConnection connection = (HttpURLConnection) new URL(vo.getUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(read(connection.getInputStream()).contains("用户服务协议"));

        // a page whose certificate fails is not loaded on
        final boolean[] cancelled = {false};
        // Only cancel is overridden, and the SslError argument is null; the one-element array lets
        // the anonymous handler record the call, since a captured local must be effectively final.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void withoutAUrlThePageCloses() {
        // A fresh WebviewVo has no URL set.
        WebViewActivity page = open(new WebviewVo());

        assertTrue(page.isFinishing());
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Copies the stream in 4096-byte chunks into memory and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
