/*
 * Sends generic requests through a CommonApi proxy and builds multipart image uploads. Each
 * uploadImg overload narrows to the next: a path list becomes an IdentityHashMap of file parts
 * under one field name, the map overload fills in the default upload path, and the last overload
 * builds the form body and sends it. Every upload form also carries token, wid and appPath fields
 * taken from the signed-in user through appendParam. Problems found before sending go to the
 * subscriber as onFailure followed by onFinish.
 */
package com.wellatra.jx.frame.net.common;

import android.text.TextUtils;

import com.wellatra.jx.frame.net.CommonApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 公共专用的请求
 */

public class CommonClient {

    /**
     * Built from the lifecycle event passed to the constructor; the no-argument constructor passes
     * null.
     */
    private CommonApi commonApi;

    public CommonClient(LifecycleEvent lifecycleEvent) {
        commonApi = NetworkClientManager.getInstance().create(CommonApi.class, lifecycleEvent);
    }

    public CommonClient() {
        this(null);
    }

    /**
     * The result reaches the caller only through the subscriber; nothing is returned.
     */
    public void post(String url, Object paramObj, NetworkResponseSubscriber networkResponseSubscriber) {
        Flowable<BaseResponse<Object>> flowable = commonApi.post(url, paramObj);
        flowable.subscribe(networkResponseSubscriber);
    }

    /**
     * Path used when the caller gives only the file map, without a URL.
     */
    private final String UPLOAD_IMG_URL = "/user/image/upload";

    public void uploadImg(List<String> imgFilePathList, Map<String, String> paramMap, NetworkResponseSubscriber<BaseResponse<List<String>>> networkResponseSubscriber) {
        // Every image from a plain path list is sent under the form field name "file".
        String fileKey = "file";
        uploadImg(fileKey, imgFilePathList, paramMap, networkResponseSubscriber);
    }

    public void uploadImg(String fileKey, List<String> imgFilePathList, Map<String, String> paramMap, NetworkResponseSubscriber<BaseResponse<List<String>>> networkResponseSubscriber) {
        // An IdentityHashMap keyed by a fresh String copy per path lets several entries share one
        // field name; an equals-based map would collapse three paths to one entry, and only the
        // last image would be sent.
        IdentityHashMap<String, String> imgFileMap = new IdentityHashMap<>();

        // A null list gives an empty map, which the final overload reports as having nothing to
        // upload.
        if (imgFilePathList != null) {
            for (String imgFilePath : imgFilePathList) {
                imgFileMap.put(new String(fileKey), imgFilePath);
            }
        }
        uploadImg(imgFileMap, paramMap, networkResponseSubscriber);
    }

    public void uploadImg(IdentityHashMap<String, String> imgFileMap, Map<String, String> paramMap, NetworkResponseSubscriber<BaseResponse<List<String>>> networkResponseSubscriber) {
        uploadImg(UPLOAD_IMG_URL, imgFileMap, paramMap, networkResponseSubscriber);
    }

    public void uploadImg(String url, IdentityHashMap<String, String> imgFileMap, Map<String, String> paramMap, NetworkResponseSubscriber<BaseResponse<List<String>>> networkResponseSubscriber) {
        // A null or empty map fails at once without a request; the subscriber may be null here.
        if (imgFileMap == null || imgFileMap.size() <= 0) {
            if (networkResponseSubscriber != null) {
                networkResponseSubscriber.onFailure(null, "没有要上传的图片", null, null);
                networkResponseSubscriber.onFinish();
            }
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields are added first; appendParam writes into the caller's map when one is given,
        // so the caller sees the added keys.
        for (Map.Entry<String, String> entry : appendParam(paramMap).entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : imgFileMap.entrySet()) {
            File file = new File(entry.getValue());
            // Paths whose file doesn't exist are skipped without notice, so fewer images than
            // requested can be sent.
            if (file.exists()) {
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        RequestBody requestBody;
        // An exception from build() goes to the subscriber as the exception argument instead of
        // being thrown.
        try {
            requestBody = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            if (networkResponseSubscriber != null) {
                networkResponseSubscriber.onFailure(null, null, null, e);
                networkResponseSubscriber.onFinish();
            }
            return;
        }
        Flowable<BaseResponse<List<String>>> flowable = commonApi.upload(url, requestBody);
        flowable.subscribe(networkResponseSubscriber);
    }


    /**
     * Adds the token whenever it is non-null, even if empty, but adds wid only when it is
     * non-empty; appPath gets "uc" only if the caller did not set it.
     */
    private Map<String, String> appendParam(Map<String, String> paramMap) {
        if (paramMap == null)
            paramMap = new HashMap<>();

        UserInfo userInfo = UserInfoSP.getInstance().getOnlineUser();
        if (userInfo.getToken() != null)
            paramMap.put("token", userInfo.getToken());
        if (!TextUtils.isEmpty(userInfo.getWid())) {
            paramMap.put("wid", userInfo.getWid());
        }
        if (!paramMap.containsKey("appPath"))
            paramMap.put("appPath", "uc");

        return paramMap;
    }

}
