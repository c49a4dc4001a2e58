/*
 * Acts as the single entry point of the customer-service IM library. init stores the configuration
 * and, in the app's main process only, sets up the EMClient chat client, the message channel, the
 * HTTP client and an image compressor, then may fetch credentials and log in. Each business call
 * (calling up IM, chat history, transfer, queue, image upload) builds a string parameter map,
 * hands it to IMClient and relays the ResponseSubscriber result to an optional listener. Most
 * methods read imConfiguration or imClient, so init must run first. Outside the main process
 * imClient and imageProcess stay null even though the configuration is stored.
 */
package com.wellatra.library.groups.im.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.NetUtils;
import com.wellatra.library.groups.common.image.ImageProcess;
import com.wellatra.library.groups.im.config.IMConfiguration;
import com.wellatra.library.groups.im.listener.SimpleCallIMCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleChatRecordCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleConnectionCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleEMCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleLoginCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleQueueLineCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleTransferCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleUploadImgCallBackListener;
import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.pojo.GetChatRecord;
import com.wellatra.library.groups.im.pojo.IMMessageBody;
import com.wellatra.library.groups.im.pojo.IMQueueLine;
import com.wellatra.library.groups.im.pojo.IMTransfer;
import com.wellatra.library.groups.im.ui.activity.IMPrepareActivity;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IMSDK {

    /**
     * Request code that toSystemAlbum hands to the business listener along with the activity.
     */
    public static final int GET_IMAGE_FROM_ALBUM = 5002;

    public static final String EXTRA_SELECTED_PATH_LIST_KEY = "selectedPathList";

    /**
     * Intent extra keys. Unlike the two constants above, these are not final, so any code can
     * reassign them and every later reader sees the new key.
     */
    public static String IM_EXTRA_CALLIM = "getCallIM";

    public static String IM_EXTRA_CLASS_NAME = "getClassName";

    public static String IM_EXTRA_GOODS_ID = "getGoodsId"; // 类型String

    public static String IM_EXTRA_GOODS_ACTIVITY_ID = "getActivityId";    // 类型String

    public static String IM_EXTRA_GOODS_SKUID_ID = "getSkuId";    // 类型String

    public static String IM_EXTRA_GOODS_TITLE = "getGoodsTitle";  //   String

    public static String IM_EXTRA_GOODS_CONTENT = "getGoodsContent";  //   String

    public static String IM_EXTRA_GOODS_IMG_URL = "getGoodsImgUrl";  //   String

    public static String IM_EXTRA_GOODS_PRICE = "getGoodsPrice";

    public static String IM_EXTRA_ORDER_NO = "getOrderNo";

    public static String IM_EXTRA_ORDER_PRICE = "getOrderPrice";

    public static String IM_EXTRA_ORDER_IMG_URL = "getOrderImgUrl";

    public static String IM_EXTRA_ORDER_CREATE_TIME = "getOrderCreateTime";

    public static String IM_EXTRA_URL = "getUrl";

    /**
     * Created in init only on the main-process path. Every request method below dereferences it,
     * so calling them before init, or in another process, throws a NullPointerException.
     */
    private IMClient imClient;

    /**
     * Holds the adapter that setConnectionListener built and added to EMClient.
     */
    private EMConnectionListener connectionListener;

    private SimpleConnectionCallBackListener simpleConnectionCallBackListener;

    private IMConfiguration imConfiguration;

    /**
     * Compressor used by compressSingleImg and compressImgs; like imClient it is only created on
     * the main-process path of init.
     */
    private ImageProcess imageProcess;

    public IMConfiguration getImConfiguration() {
        return imConfiguration;
    }

    /**
     * Private so that the Singleton enum below is the only place an IMSDK is constructed.
     */
    private IMSDK() {}

    /**
     * IM 生成Intent使用的类入口
     */
    public Class getImEntranceClass() {
        return IMPrepareActivity.class;
    }

    /**
     * Enum-based holder. The constant is built when the enum class is first initialised, which
     * happens on the first getInstance call, so the single IMSDK is created lazily and without
     * explicit locking.
     */
    private enum Singleton {
        INSTANCE;
        private IMSDK singleton;
        //JVM会保证此方法绝对只调用一次
        Singleton() {
            singleton = new IMSDK();
        }
        public IMSDK getInstance() {
            return singleton;
        }
    }

    public static IMSDK getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Synchronized so two threads calling init cannot interleave the setup below. Both null checks
     * run before anything is stored, so a rejected configuration leaves the earlier state
     * untouched.
     */
    public synchronized void init(IMConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("IMSDK configuration can not be initialized with null");
        }

        if (configuration.requestConfiguration == null) {
            throw new IllegalArgumentException("IMSDK request configuration can not be initialized with null");
        }

        // Stored before the process check because isInMainProcess reads the context from it, and
        // so getImConfiguration returns it in every process.
        imConfiguration = configuration;

        // In a secondary process setup stops here: EMClient is not initialised and imClient and
        // imageProcess stay null.
        if (!isInMainProcess()) {
            return;
        }

        imageProcess = new ImageProcess();

        // A subset of what initChatOptions sets: invitations are not auto-accepted, attachments
        // are uploaded and thumbnails downloaded automatically.
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);

        // EMClient is set up before MessageManager.init, which registers its listener on
        // EMClient's chatManager.
        EMClient.getInstance().init(imConfiguration.context, options);
        EMClient.getInstance().setDebugMode(imConfiguration.isDebugMode);
        // 初始化消息通道
        MessageManager.getInstance().init();
        // Receives the whole configuration; the request URLs it uses come from there.
        imClient = new IMClient(imConfiguration);

        // Automatic credential fetch and login happen only when a URL for them is configured;
        // otherwise logging in is left to login or callIM.
        if (!TextUtils.isEmpty(imConfiguration.requestConfiguration.getAccountPasswdUrl)) {
            initAccountAndPwd();
        }
    }

    /**
     * Builds a fuller option set than init does: it also requires read acks, turns delivery acks
     * off, lets chat-room owners leave and auto-accepts group invitations.
     */
    private EMOptions initChatOptions(){

        EMOptions options = new EMOptions();
        // 设置请求好友是否需要验证，true表示对方需要验证，如果验证通过，双方就是好友
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // 设置是否允许聊天室的Owner 离开并删除聊天室的会话
        options.allowChatroomOwnerLeave(true);
        // 设置从离线消息中删除已经退出的群，默认为true
        options.setDeleteMessagesAsExitGroup(true);
        // 设置被邀请进入群组时是否自动接收群组邀请，不设置的话默认是true，自动接受邀请
        options.setAutoAcceptGroupInvitation(true);
        // 是否自动将消息附件上传到环信服务器，默认为True是使用环信服务器上传下载，如果设为 false，需要开发者自己处理附件消息的上传和下载
        options.setAutoTransferMessageAttachments(true);
        // 是否自动下载附件类消息的缩略图等，默认为 true 这里和上边这个参数相关联
        options.setAutoDownloadThumbnail(true);

        return options;
    }

    /**
     * Wraps the simple listener in an EMConnectionListener and adds it to EMClient; a null
     * argument does nothing. Each call builds and adds a new adapter.
     */
    public void setConnectionListener(final SimpleConnectionCallBackListener simpleConnectionCallBackListener) {
        if (simpleConnectionCallBackListener != null) {
            connectionListener = new EMConnectionListener() {
                // Codes 207, 206, 305 and 216 each go to their own callback, and 217 reuses
                // onUserLoginAnotherDevice like 206. Any other code is split by network state: for
                // example an unlisted code with a network present calls onFailedToIMService, and
                // the same code offline calls onNoNetwork.
                @Override
                public void onDisconnected(int error) {
                    // 断开原因的错误码
                    if (error == 207) {
                        simpleConnectionCallBackListener.onUserRemoved();
                    } else if (error == 206) {
                        simpleConnectionCallBackListener.onUserLoginAnotherDevice();
                    } else if (error == 305) {
                        simpleConnectionCallBackListener.onServiceRestricted();
                    } else if(error == 216) {
                        simpleConnectionCallBackListener.onUserKickedByChangePwd();
                    } else if(error == 217) {
                        simpleConnectionCallBackListener.onUserLoginAnotherDevice();
                    } else {
                        // true means a network is present, so the failure is on the IM
                        // service side; false means the device is offline.
                        boolean hasNetwork = NetUtils.hasNetwork(imConfiguration.context);
                        if (hasNetwork) {
                            simpleConnectionCallBackListener.onFailedToIMService();
                        } else {
                            simpleConnectionCallBackListener.onNoNetwork();
                        }
                    }
                }
                @Override
                public void onConnected() {
                    simpleConnectionCallBackListener.onConnected();
                }
            };
            EMClient.getInstance().addConnectionListener(connectionListener);
        }
    }

    /**
     * Delegates to EMClient.login. The listener may be null; initAccountAndPwd and callIM log in
     * this way, with no feedback.
     */
    public void login (String account, String passwd, final SimpleLoginCallBackListener simpleLoginCallBackListener) {

        EMClient.getInstance().login(account, passwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The login result is only logged here; callers learn of it solely through the
                // optional listener.
                Log.d("======IM Login Success", "IM Login Success");
                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onSuccess();
            }

            @Override
            public void onError(int code, String error) {

                Log.d("======IM Login Error", error);

                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onFailure(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onProgress(progress, status);
            }
        });
    }


    /**
     * Passes true as the first argument of EMClient.logout and forwards success, progress and
     * errors to the same listener type that login uses; the listener may be null.
     */
    public void logout (final SimpleLoginCallBackListener simpleLoginCallBackListener) {

        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onProgress(progress, status);
            }

            @Override
            public void onError(int code, String error) {
                if(simpleLoginCallBackListener != null)
                    simpleLoginCallBackListener.onFailure(code, error);
            }
        });
    }

    /**
     * The message is created first so its generated msgId can be copied into both messageBody and
     * callBack before sending, which tells the callback which message its status updates belong
     * to. Neither callBack nor messageBody may be null, and the returned id equals the one stored
     * in them.
     */
    public String sendTextMessage(String content, String to, SimpleEMCallBackListener callBack, IMMessageBody messageBody) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);

        messageBody.setMsgId(message.getMsgId());
        callBack.setMsgId(message.getMsgId());
        callBack.setMsgBody(messageBody);
        return sendMessage(message, callBack);
    }

    /**
     * Attaches the status callback before handing the message to chatManager, so status updates
     * for this send reach it. Returns null only when message is null, otherwise the message's id.
     */
    private String sendMessage(EMMessage message, EMCallBack callBack) {
        if (message == null) {
            return null;
        }
        message.setMessageStatusCallback(callBack);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message.getMsgId();
    }

    /**
     * 请求im账号密码
     */
    private void initAccountAndPwd() {
        Map<String,String> paramObj = new HashMap<>();

        // imType：im类型，1：客服IMUC、2：IM PLUS
        paramObj.put("imType", "1");
        // 业务类型：1 客服
        paramObj.put("bizType", "1");

        // On success it logs in only when both id and password are non-empty. Failures and
        // onFinish are ignored, so a failed fetch means no login and nothing is reported.
        imClient.requestAccountAndPwd(paramObj)
                .subscribe(new ResponseSubscriber<BaseResponse<CallIM>>() {
                    @Override
                    public void onSuccess(BaseResponse<CallIM> response) {
                        // The data object is read without a null check, so a success response must
                        // carry data.
                        CallIM callIM = response.getData();

                        if (TextUtils.isEmpty(callIM.getCusImId()) || TextUtils.isEmpty(callIM.getImucPassword())) return;

                        login(callIM.getCusImId(), callIM.getImucPassword(), null);
                    }

                    @Override
                    public void onFailure(String s, String s1, BaseResponse<CallIM> response, Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 呼起IM
     *
     * @param simpleCallIMCallBackListener
     */
    public void callIM(final SimpleCallIMCallBackListener simpleCallIMCallBackListener) {
        // Starts an IM session request with an empty cusImId and scence 0; unlike
        // initAccountAndPwd it reports back to the caller.
        Map<String,String> paramObj = new HashMap<>();

        // imType：im类型，1：客服IMUC、2：IM PLUS
        paramObj.put("imType", "1");

        // 业务类型：1 客服
        paramObj.put("bizType", "1");

        //   用户唯一标识
        paramObj.put("cusImId", "");

        //  渠道号
        paramObj.put("scence", "0");

        // On success login is started first when credentials came back, then the listener is
        // notified without waiting for login to finish. A listener whose getMsg is non-null gets
        // the two-argument onSuccess, so that message travels with the session data.
        imClient.requestIM(paramObj)
                .subscribe(new ResponseSubscriber<BaseResponse<CallIM>>() {
                    @Override
                    public void onSuccess(BaseResponse<CallIM> response) {
                        // 处理登录
                        CallIM callIM = response.getData();

                        if (!TextUtils.isEmpty(callIM.getCusImId()) && !TextUtils.isEmpty(callIM.getImucPassword())) {
                            login(callIM.getCusImId(), callIM.getImucPassword(), null);
                        }

                        if (simpleCallIMCallBackListener != null) {
                            if (simpleCallIMCallBackListener.getMsg() != null) {
                                simpleCallIMCallBackListener.onSuccess(callIM, simpleCallIMCallBackListener.getMsg());
                            } else {
                                simpleCallIMCallBackListener.onSuccess(callIM);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1, BaseResponse<CallIM> response, Throwable throwable) {
                        if (simpleCallIMCallBackListener != null) {
                            simpleCallIMCallBackListener.onFailure();
                        }
                    }

                    // callIM is the only request in this class that forwards onFinish; the others
                    // leave it empty.
                    @Override
                    public void onFinish() {
                        if (simpleCallIMCallBackListener != null) {
                            simpleCallIMCallBackListener.onFinish();
                        }
                    }
                });
    }

    /**
     * 获取聊天记录
     * @param callIM
     * @param pageNum   当前页数  必填
     * @param pageSize  每页数  必填
     * @param logLastTimeFlag logLastTimeFlag
     * @param simpleChatRecordCallBackListener   回调
     */
    public void requestChatRecord(CallIM callIM, String pageNum, String pageSize, String logLastTimeFlag, final SimpleChatRecordCallBackListener simpleChatRecordCallBackListener) {
        // A null callIM makes the whole call a no-op, with no callback of any kind.
        if (callIM != null) {
            Map<String, String> paramObj = new HashMap<>();

            paramObj.put("pageNum", pageNum);

            paramObj.put("pageSize", pageSize);

            //  请求来自端 0画像 ，1 IM  ,2 智能客服
            paramObj.put("systemType", "1");

            // History is keyed by the customer IM id taken from callIM; pageNum, pageSize and
            // logLastTimeFlag are passed through unchanged as strings.
            paramObj.put("customerImId", callIM.getCusImId());

            paramObj.put("logLastTimeFlag", logLastTimeFlag);

            imClient.requestChatRecord(paramObj)
                    .subscribe(new ResponseSubscriber<BaseResponse<GetChatRecord>>() {
                        @Override
                        public void onSuccess(BaseResponse<GetChatRecord> response) {
                            // Whatever data the response carries, including null, is handed to the
                            // listener unchecked.
                            GetChatRecord getChatRecord = response.getData();

                            if (simpleChatRecordCallBackListener != null) {
                                simpleChatRecordCallBackListener.onSuccess(getChatRecord);
                            }
                        }

                        @Override
                        public void onFailure(String s, String s1, BaseResponse<GetChatRecord> response, Throwable throwable) {
                            if (simpleChatRecordCallBackListener != null) {
                                simpleChatRecordCallBackListener.onFailure();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }

    }

    /**
     * 转接客服
     * @param transferId    转接id
     * @param str    转接话术
     */
    public void imTransfer(String transferId, String str, final SimpleTransferCallBackListener listener) {
        // Sends the transfer id and script text as transferId and msg. The listener receives the
        // data object on success or a bare onFailure with no error details.
        Map<String, String> paramObj = new HashMap<>();

        paramObj.put("transferId", transferId);

        paramObj.put("msg", str);

        imClient.requestIMTransfer(paramObj)
                .subscribe(new ResponseSubscriber<BaseResponse<IMTransfer>>() {
                    @Override
                    public void onSuccess(BaseResponse<IMTransfer> response) {
                        IMTransfer imTransfer = response.getData();

                        if (listener != null) {
                            listener.onSuccess(imTransfer);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1, BaseResponse<IMTransfer> response, Throwable throwable) {

                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 发送排队相关信息
     * @param queueLineId  排队id
     * @param str  话术
     */
    public void imQueueLine(String queueLineId, String str, final SimpleQueueLineCallBackListener listener) {
        // The id goes out under the key lineQueueId, so the server field name differs from the
        // parameter name.
        Map<String, String> paramObj = new HashMap<>();

        paramObj.put("lineQueueId", queueLineId);

        paramObj.put("msg", str);

        // Same pattern as imTransfer: data on success, a detail-free onFailure otherwise, nothing
        // on finish.
        imClient.requestIMQueue(paramObj).subscribe(new ResponseSubscriber<BaseResponse<IMQueueLine>>() {
            @Override
            public void onSuccess(BaseResponse<IMQueueLine> response) {
                IMQueueLine imQueueLine = response.getData();

                if (listener != null) {
                    listener.onSuccess(imQueueLine);
                }
            }

            @Override
            public void onFailure(String s, String s1, BaseResponse<IMQueueLine> response, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 上传图片到IMUC服务器
     *
     * @param imgFilePathList   需要上传的图片地址集合  支持一次传多张图片
     * @param listener  上传完成的回调接口
     */
    public void uploadImage(List<String> imgFilePathList, final SimpleUploadImgCallBackListener listener) {
        // All paths go in one request. On success the listener gets the response's string list as
        // is; on failure it gets onFailed with no details.
        Flowable<BaseResponse<List<String>>> flowable = imClient.uploadImImage(imgFilePathList);

        flowable.subscribe(new ResponseSubscriber<BaseResponse<List<String>>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> response) {

                if (listener != null) {
                    listener.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(String s, String s1, BaseResponse<List<String>> response, Throwable throwable) {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 压缩单张图片回调的URI的压缩后的图片
     * @param imgPath 原图的URI
     * @param simpleImageProcessListener
     */
    public void compressSingleImg(String imgPath, ImageProcess.SimpleImageProcessListener simpleImageProcessListener) {
        // Wraps the single path in a one-element list so the batch compress routine handles it.
        // imageProcess is null unless init ran in the main process.
        List<String> path = new ArrayList<>();
        path.add(imgPath);
        imageProcess.compress(path, simpleImageProcessListener);
    }

    /**
     * 批量压缩图片回调的URI的压缩后的图片
     * @param imgPath 原图的URI集合
     * @param simpleImageProcessListener
     */
    public void compressImgs(List<String> imgPath, ImageProcess.SimpleImageProcessListener simpleImageProcessListener) {
        // Hands the whole list to the compressor in one call, with the same init precondition as
        // compressSingleImg.
        imageProcess.compress(imgPath, simpleImageProcessListener);
    }

    /**
     * Delegates to the host app's business listener; nothing about the user is stored here.
     */
    public HashMap<String, String> getUserInfo() {
        return imConfiguration.iBusinessListener.getUserInfo();
    }

    /**
     * 跳转到系统相册
     */
    public void toSystemAlbum(Activity activity) {
        // The request code is fixed to GET_IMAGE_FROM_ALBUM, so callers cannot choose their own.
        imConfiguration.iBusinessListener.toSystemAlbum(activity, GET_IMAGE_FROM_ALBUM);
    }

    /**
     * 跳转到预览图片界面
     */
    public void toPreviewSinglePhoto(Activity activity, List<String> selectedPathList, int position) {
        // Forwards the list and start position unchanged to the business listener.
        imConfiguration.iBusinessListener.toPreviewSinglePhoto(activity, selectedPathList, position);
    }

    /**
     * The main process is the one whose name equals the package name, ignoring case. When no name
     * is found (null), the process is treated as main, so init still runs the full setup.
     */
    private boolean isInMainProcess() {
        String processName = getProcessName();
        return processName == null || processName.equalsIgnoreCase(imConfiguration.context.getPackageName());
    }

    /**
     * Matches the current pid against the running-process list and returns that entry's name, or
     * null when none matches. The configured context is cast to Application, so it must be one.
     */
    private String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;

        ActivityManager am = (ActivityManager) ((Application)imConfiguration.context).getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = am.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo info : runningAppProcessesList) {
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return processName;
    }
}
