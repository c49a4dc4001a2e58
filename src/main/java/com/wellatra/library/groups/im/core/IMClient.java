/*
 * Sends IM requests and image uploads over one NetworkClient, either taken from the configuration
 * or built from its base address, retry count and debug flag. Each typed request method joins the
 * base address with an endpoint path from the configuration and posts the parameter object. It
 * then turns the string result into a BaseResponse of the matching type through
 * IMResponseConverterFunc. The uploadImg overloads narrow from a path list to a file map and a
 * full address, then build a multipart form. The IMApi proxy is made on the first post or upload
 * and kept for later calls.
 */
package com.wellatra.library.groups.im.core;

import com.wellatra.library.groups.im.config.IMConfiguration;
import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.pojo.GetChatRecord;
import com.wellatra.library.groups.im.pojo.IMQueueLine;
import com.wellatra.library.groups.im.pojo.IMTransfer;
import com.wellatra.library.groups.rxnetwork.NetworkClient;
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class IMClient {
    private NetworkClient networkClient;
    private IMConfiguration imConfiguration;
    /**
     * The constructor leaves this null; post and the last uploadImg overload create it when it is
     * still null and reuse it afterwards.
     */
    private IMApi imApi;

    public IMClient(IMConfiguration _configuration) {
        imConfiguration = _configuration;
        // A client given in the configuration is used as is, so the base address, retry count and
        // debug settings are not applied to it here.
        if (_configuration.networkClient != null) {
            networkClient = _configuration.networkClient;
        } else {
            networkClient = new NetworkClient.Builder()
                    .baseUrl(_configuration.requestConfiguration.baseUrl)
                    .retryNum(_configuration.requestConfiguration.retryNum)
                    .debug(_configuration.isDebugMode)
                    .build();
        }
    }

    private Flowable<WResult<String>> post(Map<String, String> headerMap, String url, Object paramObj) {
        if (imApi == null) {
            //create不会很慢吗？
            imApi = networkClient.create(IMApi.class);
        }
        return imApi.imPost(headerMap, url, paramObj);
    }


    public Flowable<WResult<String>> uploadImg(List<String> imgFilePathList, Map<String, String> paramMap) {
        String fileKey = "file";
        return uploadImg(fileKey, imgFilePathList, paramMap);
    }

    public Flowable<WResult<String>> uploadImg(String fileKey, List<String> imgFilePathList, Map<String, String> paramMap) {
        // IdentityHashMap with distinct key instances allows several files under the same form key
        IdentityHashMap<String, String> imgFileMap = new IdentityHashMap<String, String>();
        if (imgFilePathList != null) {
            // A null path list leaves the map empty, which the last overload turns into an error;
            // two paths give two entries, both keyed "file".
            for (String imgFilePath : imgFilePathList) {
                imgFileMap.put(new String(fileKey), imgFilePath);
            }
        }
        return uploadImg(imgFileMap, paramMap);
    }

    public Flowable<WResult<String>> uploadImg(IdentityHashMap<String, String> imgFileMap, Map<String, String> paramMap) {
        // The upload path is joined to the base address here because IMApi takes the complete
        // address through @Url.
        String url = imConfiguration.requestConfiguration.baseUrl + imConfiguration.requestConfiguration.uploadImageUrl;
        return uploadImg(url, imgFileMap, paramMap);
    }

    public Flowable<WResult<String>> uploadImg(String url, IdentityHashMap<String, String> imgFileMap, Map<String, String> paramMap) {
        // A null or empty map ends in an error Flowable and no request is sent.
        if (imgFileMap == null || imgFileMap.size() <= 0) {
            return Flowable.error(new RuntimeException("没有要上传的图片"));
        }

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Form fields are added before the files; appendParam puts appPath=uc into the given map
        // itself, so a caller's map is changed.
        Iterator<Map.Entry<String, String>> paramIterator = appendParam(paramMap).entrySet().iterator();
        while (paramIterator.hasNext()) {
            Map.Entry<String, String> entry = paramIterator.next();
            multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        Iterator<Map.Entry<String, String>> iterator = imgFileMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            File file = new File(entry.getValue());
            // A path with no file behind it adds no part, so the request can still go out with
            // only the form fields.
            if (file.exists()) {
                multipartBodyBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        RequestBody requestBody = null;
        try {
            // appPath is always added, so the form has at least one part; any exception from build
            // is printed and returned as an error Flowable instead of being thrown.
            requestBody = multipartBodyBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return Flowable.error(e);
        }

        if (imApi == null) {
            //create不会很慢吗？
            imApi = networkClient.create(IMApi.class);
        }
        return imApi.upload(url, requestBody);
    }

    private Map<String, String> appendParam(Map<String, String> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        paramMap.put("appPath", "uc");
        return paramMap;
    }

    Flowable<BaseResponse<List<String>>> uploadImImage(List<String> imgFilePathList) {
        // The trailing {} makes an anonymous subclass, which the converter needs in order to read
        // List<String> at run time.
        return uploadImg(imgFilePathList, null)
                .flatMap(new IMResponseConverterFunc<List<String>>() {
                });
    }

    /**
     * Every call sends a new empty header map, and the string result goes through the given
     * converter in flatMap.
     */
    private <T> Flowable<BaseResponse<T>> request(String url, Object paramObj, IMResponseConverterFunc<T> imResponseConverterFunc) {
        Map<String, String> headerMap = new HashMap<>();
        return post(headerMap, imConfiguration.requestConfiguration.baseUrl + url, paramObj)
                .flatMap(imResponseConverterFunc);
    }

    /**
     * Like the request methods below it, this passes an anonymous converter subclass; a plain
     * instance would make the converter throw when its type arguments are read.
     */
    Flowable<BaseResponse<CallIM>> requestAccountAndPwd(Object paramObj) {
        return request(imConfiguration.requestConfiguration.getAccountPasswdUrl, paramObj, new IMResponseConverterFunc<CallIM>() {
        });
    }

    Flowable<BaseResponse<CallIM>> requestIM(Object paramObj) {
        return request(imConfiguration.requestConfiguration.callIMUrl, paramObj, new IMResponseConverterFunc<CallIM>() {
        });
    }


    Flowable<BaseResponse<GetChatRecord>> requestChatRecord(Object paramObj) {
        return request(imConfiguration.requestConfiguration.chatRcdUrl, paramObj, new IMResponseConverterFunc<GetChatRecord>() {
        });
    }

    Flowable<BaseResponse<IMTransfer>> requestIMTransfer(Object paramObj) {
        return request(imConfiguration.requestConfiguration.transferUrl, paramObj, new IMResponseConverterFunc<IMTransfer>() {
        });
    }

    Flowable<BaseResponse<IMQueueLine>> requestIMQueue(Object paramObj) {
        return request(imConfiguration.requestConfiguration.queueLineUrl, paramObj, new IMResponseConverterFunc<IMQueueLine>() {
        });
    }
}
