/*
 * Wraps one IWXAPI, registered at construction with the manifest app id, and routes login, payment
 * and share requests through one send step that first checks that WeChat is installed. Login is
 * the only request whose reply is handled here: doLogin stores the IAuthListener, the reply intent
 * reaches handleIntent, and the SDK then calls onResp, which clears the listener before calling
 * it, so each login is answered once. The share methods build a WXMediaMessage, and share() wraps
 * it with a transaction id and the target scene.
 */
package com.wellatra.jx.frame.thirdsdk.wechat;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;

/**
 * 微信SDK: 登录授权、支付、分享(文字、图片、网页、小程序)。
 * type/scene: 0-分享会话 1-分享朋友圈 2-分享收藏 (the SDK's WXSceneSession/Timeline/Favorite).
 * The app id is the manifest meta-data WECHAT_APPID. Without the WeChat app nothing is sent and a
 * toast says so.
 */
public class WeChatSDK implements IWXAPIEventHandler {

    /**
     * Thumbnail width in pixels; the height is scaled to keep the aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Application application;
    private IWXAPI api;
    /**
     * The pending login listener, non-null only between doLogin and its answer. A second doLogin
     * replaces it, and the first caller then gets no answer.
     */
    private IAuthListener authListener;

    public WeChatSDK(Application application) {
        this.application = application;
        // A missing meta-data entry yields "", because getMetaData falls back to an empty string.
        String appId = Util.getMetaData(application, "WECHAT_APPID");
        api = WXAPIFactory.createWXAPI(application, appId, true);
        // destroy reverses this with unregisterApp and detach.
        api.registerApp(appId);
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Asks WeChat for an auth code; the answer comes back through handleIntent (WXEntryActivity).
     */
    public void doLogin(IAuthListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        // Scope and state are fixed strings sent along with every login request.
        req.scope = "snsapi_userinfo";
        req.state = "jx_wechat_login";
        authListener = listener;
        // If nothing was sent (WeChat not installed, or sendReq returned false), the listener is
        // cleared and fails at once with ERR_COMM, so the caller is not left waiting.
        if (!send(req) && listener != null) {
            authListener = null;
            listener.onFailure(BaseResp.ErrCode.ERR_COMM, "微信授权请求未发出");
        }
    }

    /**
     * No listener receives the payment result here, because onResp acts only on SendAuth
     * responses.
     */
    public void doPay(PayReq payReq) {
        send(payReq);
    }

    public void doShareText(String content, int type) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = content;
        share("text", msg, type);
    }

    public void doShareImgByBitmap(Bitmap bitmap, int type) {
        // A null bitmap returns silently, with no toast and no request.
        if (bitmap == null) return;
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a scaled copy; the full bitmap goes in the image object.
        msg.setThumbImage(thumb(bitmap));
        share("img", msg, type);
    }

    public void doShareImgByPath(String path, int type) {
        WXImageObject imageObject = new WXImageObject();
        // Sharing by path sets no thumbnail.
        imageObject.setImagePath(path);
        share("img", new WXMediaMessage(imageObject), type);
    }

    public void doShareWebPage(String url, String title, String description, Bitmap bitmap, int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // The thumbnail is optional; without one, the message is sent with none.
        if (bitmap != null) {
            msg.setThumbImage(thumb(bitmap));
        }
        share("webpage", msg, type);
    }

    /**
     * 分享小程序: username is the mini program's original id, path the page in it, webPageUrl the
     * page older WeChat versions open instead.
     */
    public void shareMiniApp(String username, String path, String webPageUrl, String title, String desc, Bitmap thumbBmp, int scene) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = webPageUrl;
        miniProgramObject.userName = username;
        miniProgramObject.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;
        msg.description = desc;
        if (thumbBmp != null) {
            msg.setThumbImage(thumb(thumbBmp));
        }
        share("miniProgram", msg, scene);
    }

    public void handleIntent(Intent intent) {
        // The SDK parses the intent and calls back onReq or onResp on this object.
        api.handleIntent(intent, this);
    }

    public void destroy() {
        // Dropping the listener first means a reply arriving later reaches nobody.
        authListener = null;
        api.unregisterApp();
        api.detach();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses with a waiting listener are handled; pay and share responses are
        // ignored.
        if (resp instanceof SendAuth.Resp && authListener != null) {
            IAuthListener listener = authListener;
            // Cleared before the callback, so a listener that starts a new login from inside it is
            // not wiped out afterwards.
            authListener = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(((SendAuth.Resp) resp).code);
            } else {
                listener.onFailure(resp.errCode, resp.errStr);
            }
        }
    }

    private void share(String kind, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind followed by the current milliseconds, e.g. "img" then the
        // time, so shares made in different milliseconds get distinct ids.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        send(req);
    }

    /**
     * Shows a centered toast and returns false without sending when WeChat is missing; otherwise
     * it returns sendReq's result.
     */
    private boolean send(BaseReq req) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showCenter(application, "您还未安装微信客户端");
            return false;
        }
        return api.sendReq(req);
    }

    private static Bitmap thumb(Bitmap bitmap) {
        // Height is 150 * height / width with integer division, at least 1: a 600x400 bitmap
        // becomes 150x100. The max(1, …) on the width avoids dividing by zero.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
    }

    public interface IAuthListener {
        void onSuccess(String code);

        void onFailure(int errCode, String errMsg);
    }
}
