/*
 * Runs a customer-service chat screen. It builds the message list, input bar, emoji pages and an
 * optional order or goods header from intent extras, then loads chat history page by page and
 * appends messages pushed through ReceiveMsgBus. Outgoing text, image, goods and order messages
 * are composed by IMUtil and routed by three shared fields, queueLineId, transferId and
 * toCusService; changeCurrentState and CmdProcess keep at most one of them set. When all three are
 * null, a send first calls IMSDK.callIM, feeds the reply to processCallIMResponse to fill them,
 * and then sends again. Images come from the album or camera through onActivityResult, are
 * compressed and uploaded, and each uploaded path is sent as its own message.
 */
package com.wellatra.library.groups.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.common.image.CameraSystemAlbumUtil;
import com.wellatra.library.groups.common.image.ImageProcess;
import com.wellatra.library.groups.im.R;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.im.listener.SimpleCallIMCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleChatRecordCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleEMCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleTransferCallBackListener;
import com.wellatra.library.groups.im.listener.SimpleUploadImgCallBackListener;
import com.wellatra.library.groups.im.pojo.BaseMessageBody;
import com.wellatra.library.groups.im.pojo.BaseMsg;
import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.pojo.GetChatRecord;
import com.wellatra.library.groups.im.pojo.IMCMDMessage;
import com.wellatra.library.groups.im.pojo.IMMessageBody;
import com.wellatra.library.groups.im.pojo.IMUserInfo;
import com.wellatra.library.groups.im.pojo.MsgImage;
import com.wellatra.library.groups.im.rxbus.ReceiveMsgBus;
import com.wellatra.library.groups.im.ui.adapter.IMChatAdapter;
import com.wellatra.library.groups.im.ui.view.ChatInputBar;
import com.wellatra.library.groups.im.ui.view.ExpandGridView;
import com.wellatra.library.groups.im.ui.view.FaceExpressionPagerAdapter;
import com.wellatra.library.groups.im.ui.view.FaceGridAdapter;
import com.wellatra.library.groups.im.ui.view.IMSelectPhotoViewDialog;
import com.wellatra.library.groups.im.ui.view.TopLoadMoreLisView;
import com.wellatra.library.groups.im.util.IMUtil;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.statistic.core.StatisticSDK;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own adapter callback for command rows, queue taps and resend or delete of failed
 * rows, and as the input bar's enter-key handler.
 */
public class IMActivity extends Activity implements IMChatAdapter.ICmdMessageProcess, IMChatAdapter.IQueueCallIM, IMChatAdapter.IReSendMessage, ChatInputBar.IOnEnter {

    /**
     * Name of the extra grid entry appended to each emoji page; tapping it deletes a character
     * instead of inserting an icon.
     */
    private final String DEL_RES_NAME = "delete_expression";

    public static final String IM_EXTRA_BUSINESS_LISTENER = "getIMBusinessListener";
    /**
     * Call result passed in by the launching intent. It must be non-null, because initUI and
     * processCallIMResponse read it without a check. It supplies the customer IM id used in every
     * outgoing message.
     */
    private CallIM currentCallIM;//信息实体

    //视图
    private Button backBtn;//返回按钮
    private TextView titleTxtView;//标题
    private RelativeLayout IMHeadRelay;//顶部view视图容器
    private IMChatAdapter adapter;//数据适配器
    private TopLoadMoreLisView topLoadMoreLisView;//listview

    //订单信息
    private String className;
    /**
     * Order extras fill the order header when orderNo is non-empty; className decides whether any
     * header appears at all and also goes into the order and goods links.
     */
    private String orderNo;//订单编号
    private String orderImg;//订单图片
    private String orderPrice;//订单价格
    private String createTime;//下单时间

    //商品信息
    private String goodsId;
    /**
     * Goods extras, together with goodsId above, fill the goods header shown when orderNo is empty
     * and build the goods link.
     */
    private String activityId;
    private String skuId;
    private String title;
    private String content;
    private String imgUrl;
    private String goodsPrice;

    private String url;


    /**
     * Routing state for outgoing messages. A non-empty queueLineId other than "0" sends into the
     * queue, a usable transferId sends through the transfer call, and a toCusService with an IM id
     * sends straight to that agent.
     */
    private String queueLineId;//排队ID
    private String transferId;//转接ID
    private IMUserInfo toCusService;//客服信息


    /**
     * Built lazily in initUI with disk caching only, and shared by the adapter and the header
     * images.
     */
    public DisplayImageOptions displayImageOptions;//图片显示Options

    private ChatInputBar chatInputBar;

    //bus event
    private ReceiveMsgBus receiveMsgBus;


    private IMSelectPhotoViewDialog imSelectPhotoViewDialog;

    /**
     * Created once in initUI and used for both album and camera results, so every compressed batch
     * goes through upload and then addImgMessage.
     */
    private ImageProcess.SimpleImageProcessListener simpleImageProcessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imsdk_activity_im);


        //获取intent参数

        Intent intent = getIntent();
        currentCallIM = (CallIM) intent.getSerializableExtra(IMSDK.IM_EXTRA_CALLIM);

        className = intent.getStringExtra(IMSDK.IM_EXTRA_CLASS_NAME);
        orderNo = intent.getStringExtra(IMSDK.IM_EXTRA_ORDER_NO);
        orderImg = intent.getStringExtra(IMSDK.IM_EXTRA_ORDER_IMG_URL);
        orderPrice = intent.getStringExtra(IMSDK.IM_EXTRA_ORDER_PRICE);
        createTime = intent.getStringExtra(IMSDK.IM_EXTRA_ORDER_CREATE_TIME);
        goodsId = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_ID);
        activityId = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_ACTIVITY_ID);
        skuId = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_SKUID_ID);
        title = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_TITLE);
        content = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_CONTENT);
        imgUrl = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_IMG_URL);
        goodsPrice = intent.getStringExtra(IMSDK.IM_EXTRA_GOODS_PRICE);

        url = intent.getStringExtra(IMSDK.IM_EXTRA_URL);

        // initUI must run before processCallIMResponse, which may append rows to the adapter, and
        // before the first history request, whose callback writes into the same adapter.
        initUI();
        processCallIMResponse(currentCallIM);
        registerRxBus();
        // Clears the host's unread bubble on entry; onDestroy clears it again.
        IMSDK.getInstance().getImConfiguration().iBusinessListener.clearNewMsgBubble();
        // Loads page 1 of history; later pages are requested from the list's onTop callback.
        requestChatRcd(currentCallIM);
    }


    private void initUI() {

        if (displayImageOptions == null) {
            // Images are cached on disk but not in memory.
            displayImageOptions = new DisplayImageOptions.Builder(this).cacheInMemory(false).cacheOnDisk(true).build();
        }

        // Avatars use the same caching plus a corner radius of 16.
        DisplayImageOptions displayHeadImageOptions = new DisplayImageOptions.Builder(this).cacheInMemory(false).cacheOnDisk(true).cornersRadius(16f).build();
        //绑定控件

        backBtn = (Button) findViewById(R.id.IMBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the caller whether or not anything was sent.
                setResult(RESULT_OK);
                finish();
            }
        });


        titleTxtView = (TextView) findViewById(R.id.IMTitleTxtView);
        titleTxtView.setText("在线客服");
        IMHeadRelay = (RelativeLayout) findViewById(R.id.IMHeadRelay);
        topLoadMoreLisView = (TopLoadMoreLisView) findViewById(R.id.IMChatListView);
        topLoadMoreLisView.setOnRollListener(new TopLoadMoreLisView.OnRollListener() {
            @Override
            public void onTop() {
                // Reaching the top fetches the next history page; the history callback advances
                // pageNum only while more pages remain.
                requestChatRcd(currentCallIM);
            }

            @Override
            public void onScroll() {
            }
        });
        //初始化适配器
        adapter = new IMChatAdapter(this, currentCallIM.getCusImId(), currentCallIM.getUserInfo());
        // The adapter calls back into this activity for command rows, queue taps, and resend or
        // delete of failed messages.
        adapter.setiCmdMessageProcess(this);
        adapter.setiQueueCallIM(this);
        adapter.setiReSendMessage(this);
        adapter.setDisplayImageOptions(displayImageOptions);
        adapter.setDisplayHeadImageOptions(displayHeadImageOptions);
        topLoadMoreLisView.setAdapter(adapter);


        // A header appears only when className is given; initHeadView then chooses between the
        // order and goods layouts.
        if (!TextUtils.isEmpty(className)) {
            IMHeadRelay.setVisibility(View.VISIBLE);
            initHeadView();
        } else {
            IMHeadRelay.setVisibility(View.GONE);
        }

        chatInputBar = (ChatInputBar) findViewById(R.id.IMChatInputBar);
        chatInputBar.setSendBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendTxtMessage ignores empty input, but the field is cleared either way.
                sendTxtMessage(chatInputBar.getInputContent());
                chatInputBar.clearInput();
            }
        });
        chatInputBar.setiOnEnter(this);

        // Created once; the camera and album choices both return their results through
        // onActivityResult.
        if (imSelectPhotoViewDialog == null) {
            imSelectPhotoViewDialog = new IMSelectPhotoViewDialog(this);
            imSelectPhotoViewDialog.setOnSelectListener(new IMSelectPhotoViewDialog.OnSelectPhotoListener() {
                @Override
                public void selectTakePhoto() {
                    CameraSystemAlbumUtil.openCameraImage(IMActivity.this);
                }

                @Override
                public void selectMyPhoto() {
                    IMSDK.getInstance().toSystemAlbum(IMActivity.this);
                }
            });
        }

        if (simpleImageProcessListener == null) {
            simpleImageProcessListener = new ImageProcess.SimpleImageProcessListener() {
                @Override
                public void onCompressResult(List<String> imgPathList) {

                    // Compressed paths are uploaded first, and only the paths the upload reports
                    // back become image messages, through addImgMessage.
                    SimpleUploadImgCallBackListener listener = new SimpleUploadImgCallBackListener() {
                        @Override
                        public void onSuccess(List<String> pathList) {
                            super.onSuccess(pathList);
                            addImgMessage(pathList);
                        }
                    };

                    IMSDK.getInstance().uploadImage(imgPathList, listener);

                }
            };
        }


        chatInputBar.setMoreImgViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imSelectPhotoViewDialog.showDialog();
            }
        });

        initEmojIcon();

    }


    private void initHeadView() {
        // An order header takes precedence; the goods header is used only when orderNo is empty.
        if (!TextUtils.isEmpty(orderNo)) {
            View orderHead = getLayoutInflater().inflate(R.layout.imsdk_list_head_order, null);
            ImageView orderImage = (ImageView) orderHead.findViewById(R.id.orderImg);
            TextView orderNoTxt = (TextView) orderHead.findViewById(R.id.orderNoTxt);
            TextView titleOrderAmount = (TextView) orderHead.findViewById(R.id.titleOrderAmount);
            TextView titleOrderTime = (TextView) orderHead.findViewById(R.id.titleOrderTime);
            Button orderBtn = (Button) orderHead.findViewById(R.id.orderBtn);

            ImageLoader.getInstance().displayImage(orderImg, orderImage, displayImageOptions);
            orderNoTxt.setText(orderNo);
            titleOrderAmount.setText("订单金额：" + orderPrice);
            titleOrderTime.setText("下单时间：" + createTime);
            orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap with the order id before sending the order card.
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("wmpagename", "IM");
                    paramMap.put("orderid", orderNo);
                    paramMap.put("wmelementid", "sendorder");
                    paramMap.put("wmeventtype", "tap");
                    StatisticSDK.getInstance().statistic(paramMap);
                    // The order link is built by IMUtil from className and orderNo.
                    sendOrderMessage(orderNo, orderPrice, IMUtil.createOrderUrl(className, orderNo), orderImg, createTime);

                }
            });

            IMHeadRelay.addView(orderHead);
        } else {
            View goodsHead = getLayoutInflater().inflate(R.layout.imsdk_list_head_product, null);
            ImageView productImg = (ImageView) goodsHead.findViewById(R.id.productImg);
            TextView titleGoodsTitle = (TextView) goodsHead.findViewById(R.id.titleGoodsTitle);
            TextView productAmountTxt = (TextView) goodsHead.findViewById(R.id.productAmountTxt);
            Button goodsBtn = (Button) goodsHead.findViewById(R.id.goodsBtn);

            ImageLoader.getInstance().displayImage(imgUrl, productImg, displayImageOptions);
            titleGoodsTitle.setText(title);
            productAmountTxt.setText(goodsPrice);
            goodsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap with the goods id before sending the goods card.
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("wmpagename", "IM");
                    paramMap.put("goodsid", goodsId);
                    paramMap.put("wmelementid", "sendgoods");
                    paramMap.put("wmeventtype", "tap");
                    StatisticSDK.getInstance().statistic(paramMap);
                    // The goods description comes from the content extra, and the link is built
                    // from className, goodsId, activityId and skuId.
                    sendGoodsMessage(imgUrl, title, content, goodsPrice, IMUtil.createGoodsUrl(className, goodsId, activityId, skuId));
                }
            });

            IMHeadRelay.addView(goodsHead);
        }
    }


    private void initEmojIcon() {
        // Page one holds icons ee_1 to ee_20 and page two holds ee_21 to ee_35. With the delete
        // entry appended these become 21 and 16 cells, so at 7 columns page one fills exactly 3
        // rows and page two uses 3 rows, the last holding 2 cells.
        List<String> firstPageIconList = getFaceIconRes(1, 20);
        List<String> secondPageIconList = getFaceIconRes(21, 35);

        List<View> viewList = new ArrayList<>();
        int numColumns = 7;
        // Both pages add the delete entry and use the non-Xiong click behaviour, so their taps
        // insert or delete characters.
        View gv1 = createGridChildView(firstPageIconList, numColumns, true, false);
        View gv2 = createGridChildView(secondPageIconList, numColumns, true, false);

        viewList.add(gv1);
        viewList.add(gv2);
        chatInputBar.getFaceViewPager().setAdapter(new FaceExpressionPagerAdapter(this, viewList));


        chatInputBar.getFaceViewPageIndicator().setPageColor(getResources().getColor(R.color.grey41));
        chatInputBar.getFaceViewPageIndicator().setFillColor(getResources().getColor(R.color.grey42));
        // The indicator is bound only after the pager has its adapter.
        chatInputBar.getFaceViewPageIndicator().setViewPager(chatInputBar.getFaceViewPager());
    }


    private List<String> getFaceIconRes(final int startIndex, final int endIndex) {
        String filename;
        List<String> reslist = new ArrayList<String>();
        // Both ends are inclusive, so (1, 20) yields 20 names.
        for (int x = startIndex; x <= endIndex; x++) {
            filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }


    private View createGridChildView(final List<String> pageIconList, int numColumns, boolean isAddDel, final boolean isXiongIcon) {
        if (isAddDel) {
            // Appends to the caller's list in place, so the delete entry always ends up as the
            // last cell.
            pageIconList.add(DEL_RES_NAME);
        }
        View view = View.inflate(this, R.layout.imsdk_expression_gridview, null);
        ExpandGridView expandGridView = (ExpandGridView) view.findViewById(R.id.imsdk_face_gridview);
        expandGridView.setNumColumns(numColumns);
        FaceGridAdapter faceGridAdapter = new FaceGridAdapter(this).setXiongFace(isXiongIcon);
        faceGridAdapter.getDataList().addAll(pageIconList);
        expandGridView.setAdapter(faceGridAdapter);
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceGridAdapter adapter = (FaceGridAdapter) parent.getAdapter();
                String resFieldName = (String) adapter.getItem(position);

                // Taps do nothing when the entry is empty or the grid was built as a Xiong page.
                if (!TextUtils.isEmpty(resFieldName) && !isXiongIcon) {
                    if (!DEL_RES_NAME.equals(resFieldName)) {
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("wmpagename", "IM");
                        paramMap.put("wmelementid", "addexpression");
                        paramMap.put("wmeventtype", "tap");
                        StatisticSDK.getInstance().statistic(paramMap);
                        // Logs the tap and inserts the icon named by the entry into the edit text.
                        chatInputBar.getChatEditText().addIcon(resFieldName);
                    } else {
                        // The delete entry removes a character from the edit text instead.
                        chatInputBar.getChatEditText().deleteChar();
                    }

                }
            }
        });
        return view;
    }


    // 发送文字消息
    private void sendTxtMessage(String content) {

        // Blank text sends nothing; otherwise the host is told about the new message text, with 0
        // as the first argument.
        if (!TextUtils.isEmpty(content)) {
            sendMessage("text", content, null, null, null, null, null, null);
            IMSDK.getInstance().getImConfiguration().iBusinessListener.receiveNewMsg(0, content);
        }

    }

    // 发送图片消息
    private void sendImageMessage(String imgUrl) {
        // Runs once per uploaded image path, so each image logs its own addpicture event and
        // notifies the host separately.
        if (!TextUtils.isEmpty(imgUrl)) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("wmpagename", "IM");
            paramMap.put("wmelementid", "addpicture");
            paramMap.put("wmeventtype", "tap");
            StatisticSDK.getInstance().statistic(paramMap);
            sendMessage("image", null, imgUrl, null, null, null, null, null);
            IMSDK.getInstance().getImConfiguration().iBusinessListener.receiveNewMsg(0, "图片消息");

        }
    }


    // 发送商品消息
    private void sendGoodsMessage(String imgUrl, String title, String deitl, String price, String url) {
        // Goods sends have no empty check; the description travels in the content slot and the
        // link in url.
        sendMessage("goods", deitl, imgUrl, title, price, null, url, null);
        IMSDK.getInstance().getImConfiguration().iBusinessListener.receiveNewMsg(0, "商品消息");
    }


    // 发送订单消息
    private void sendOrderMessage(String orderNo, String price, String url, String imgUrl, String createtime) {
        if (!TextUtils.isEmpty(orderNo)) {
            String createTimeMileSec = "";
            // A creation time containing a hyphen is treated as a date string and converted to
            // milliseconds by IMUtil.dateToMillionSeconds. A value without a hyphen, such as one
            // already in digits, is passed on unchanged, and so is an empty one.
            if (!TextUtils.isEmpty(createtime) && createtime.contains("-")) {
                createTimeMileSec = Long.toString(IMUtil.dateToMillionSeconds(createtime));
            }
            sendMessage("order", null, imgUrl, null, price, orderNo, url, TextUtils.isEmpty(createTimeMileSec) ? createtime : createTimeMileSec);
            IMSDK.getInstance().getImConfiguration().iBusinessListener.receiveNewMsg(0, "订单消息");
        }
    }

    //根据不同的消息类型，组合消息，然后调用重载的sendMessage(...)发送消息
    private void sendMessage(String msgType, String content, String imgUrl, String title, String price, String orderNo, String url, String createTime) {
        // The sender nickname falls back to an empty string when the call, its user info or the
        // name is missing.
        String nickname = "";
        if (currentCallIM != null && currentCallIM.getUserInfo() != null && !TextUtils.isEmpty(currentCallIM.getUserInfo().getNickName())) {
            nickname = currentCallIM.getUserInfo().getNickName();
        }
        BaseMsg msg = null;
        // An unknown msgType leaves msg null and the type at -1, and the overload below then sends
        // nothing.
        int imMessageType = -1;
        if ("text".equals(msgType)) {//文字消息
            msg = IMUtil.composeTextMsg(nickname, content);
            imMessageType = BaseMessageBody.MSG_TYPE_TEXT;
        } else if ("image".equals(msgType)) {//图片消息
            msg = IMUtil.composeImgMsg(nickname, imgUrl);
            imMessageType = BaseMessageBody.MSG_TYPE_IMAGE;
        } else if ("goods".equals(msgType)) {//商品消息
            msg = IMUtil.composeGoodsMsg(nickname, imgUrl, title, content, price, url);
            imMessageType = BaseMessageBody.MSG_TYPE_GOODS;
        } else if ("order".equals(msgType)) {//订单消息
            msg = IMUtil.composeOrderMsg(nickname, orderNo, price, url, imgUrl, createTime);
            imMessageType = BaseMessageBody.MSG_TYPE_ORDER;
        }

        sendMessage(msg, imMessageType, nickname);
    }

    //发送IM（文字，图片，商品，订单）
    private void sendMessage(BaseMsg msg, int imMessageType, final String nickname) {
        if (msg != null) {
            // The body carries the customer IM id from the current call and, once an agent is
            // known, that agent's IM id and nickname; both agent fields are null while queueing or
            // transferring.
            final IMMessageBody imMessageBody = IMUtil.composeIMMessage(imMessageType
                    , msg
                    , nickname
                    , currentCallIM.getCusImId()
                    , (toCusService == null) ? null : toCusService.getImId()
                    , (toCusService == null) ? null : toCusService.getNickName());
            // With no routing state yet, the composed body rides on the listener. On success the
            // reply updates the state, and this method is entered again with the body's message,
            // type and sender name, taking the else branch if a route was found.
            if (queueLineId == null && transferId == null && toCusService == null) {

                SimpleCallIMCallBackListener listener = new SimpleCallIMCallBackListener() {
                    @Override
                    public void onSuccess(CallIM callIM, IMMessageBody imMsgBody) {
                        super.onSuccess(callIM);
                        processCallIMResponse(callIM);
                        sendMessage((BaseMsg) imMsgBody.getMessage(), imMsgBody.getMessageType(), imMessageBody.getFromUserName());
                    }
                };
                listener.setMsg(imMessageBody);


                //未获取到上面三个值,需要调用Call接口
                IMSDK.getInstance().callIM(listener);

            } else {
                //取到值了，就使用值发消息
                if (toCusService != null && !TextUtils.isEmpty(toCusService.getImId())) {


                    SimpleEMCallBackListener callBackListener = new SimpleEMCallBackListener() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // Walks the list from the newest row backwards to find the row whose
                            // id matches this send, marks the listener's body as failed, and
                            // redraws. The row's id is set right after sendTextMessage returns.
                            for (int i = adapter.getDatalist().size() - 1; i >= 0; i--) {
                                Object obj = adapter.getDatalist().get(i);
                                if (obj instanceof IMMessageBody) {
                                    IMMessageBody imMsg = (IMMessageBody) obj;
                                    if (!TextUtils.isEmpty(imMsg.getMsgId()) && imMsg.getMsgId().equals(getMsgId())) {
                                        if (getMsgBody() != null) {
                                            getMsgBody().setSendFailed(true);
                                        }
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
                        }
                    };


                    // The message is serialized to JSON and sent as text to the agent; the
                    // returned id is stored on the body so the error callback above can find its
                    // row.
                    String msgId = IMSDK.getInstance().sendTextMessage(WJSON.toJSONString(msg), toCusService.getImId(), callBackListener, imMessageBody);
                    imMessageBody.setMsgId(msgId);
                } else if (!TextUtils.isEmpty(queueLineId) && !"0".equals(queueLineId)) {
                    // While queueing, the message goes to the queue-line id with a null callback.
                    IMSDK.getInstance().imQueueLine(queueLineId, WJSON.toJSONString(msg), null);
                } else if (!TextUtils.isEmpty(transferId) && !"0".equals(transferId)) {
                    // The transfer call takes the queue-line id from currentCallIM; the transferId
                    // field only decides that this branch runs.
                    IMSDK.getInstance().imTransfer(currentCallIM.getQueueLineId(), WJSON.toJSONString(msg), new SimpleTransferCallBackListener());
                }

                // The row is appended after whichever route ran, before any reply arrives, so the
                // message shows at once.
                adapter.getDatalist().add(imMessageBody);
                adapter.notifyDataSetChanged();
                topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMSDK.GET_IMAGE_FROM_ALBUM:
                //选取系统图片回调。
                if (resultCode == RESULT_OK) {
                    // The album result carries a list of selected file paths; an empty or missing
                    // list does nothing.
                    List<String> imgPathList = (ArrayList<String>) data.getSerializableExtra(IMSDK.EXTRA_SELECTED_PATH_LIST_KEY);
                    if (imgPathList != null && imgPathList.size() > 0) {
                        // Compression results go to simpleImageProcessListener, which uploads and
                        // then sends them.
                        IMSDK.getInstance().compressImgs(imgPathList, simpleImageProcessListener);
                    }
                }
                break;

            case CameraSystemAlbumUtil.REQUEST_CODE_CAMERA:
                //拍照回调
                if (resultCode == RESULT_OK) {
                    if (CameraSystemAlbumUtil.imageUriFromCamera != null) {
                        IMSDK.getInstance().compressSingleImg(CameraSystemAlbumUtil.imageUriFromCamera.toString().replaceFirst("file://", ""), simpleImageProcessListener);
                    }
                }

                break;
        }
    }


    private void addImgMessage(List<String> imgPath) {
        if (imgPath != null && imgPath.size() > 0) {
            // Each path becomes its own image message through sendImageMessage, in list order, and
            // the list is redrawn once more at the end.
            for (int i = 0; i < imgPath.size(); i++) {
                sendImageMessage(imgPath.get(i));
            }
            adapter.notifyDataSetChanged();
            topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
        }
    }


    //处理调用IM响应
    private void processCallIMResponse(CallIM callIM) {
        //scence=0，各种场景可能都有，需要根据不同值判断分别进行处理
        if (callIM.getScence() == 0) {
            // Within scene 0 the first matching case wins: an assigned agent, then busy, queue or
            // out-of-time, then transfer. If none match, the routing fields keep their previous
            // values.
            if (callIM.hasServer()) {


                // Tag 2 adds a transfer-in command row built from the agent's nickname and IM id
                // and stamped with the current time.
                if (callIM.getTag() == 2) {
                    IMCMDMessage cmdMsg = new IMCMDMessage();
                    IMUserInfo userInfo = new IMUserInfo();

                    userInfo.setNickName(callIM.getToCusService().getNickName());
                    // CmdProcess takes the row's agent as the one to send to when the row shows.
                    userInfo.setImId(callIM.getToCusService().getImId());
                    cmdMsg.setToCusService(userInfo);
                    cmdMsg.setType(IMCMDMessage.TYPE_TRANSFER_IN);
                    cmdMsg.setCreateTime(new Date().getTime());
                    adapter.getDatalist().add(cmdMsg);
                    adapter.notifyDataSetChanged();
                    topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
                }


                // changeCurrentState then stores the agent, unless a usable queueLineId is also
                // present, which takes priority.
                changeCurrentState(callIM.getScence(), callIM.getQueueLineId(), callIM.getTransferId(), callIM.getToCusService());
            } else if (callIM.isBusyOrQueueOrOutOfTime()) {
                if (callIM.isQueueLineOrOutOfTime()) {
                    // A wait-hint row is added when the reply is not a queue-line one, or when it
                    // has a non-empty hint; a queue-line reply with an empty hint adds nothing.
                    if (!callIM.isQueueLine() || !TextUtils.isEmpty(callIM.getWaitHintTxt())) {

                        IMMessageBody<String> lineMsg = new IMMessageBody<>();
                        lineMsg.setMessageType(BaseMessageBody.MSG_TYPE_LINE);
                        lineMsg.setMessage(callIM.getWaitHintTxt());
                        lineMsg.setSendTime(new Date().getTime());
                        lineMsg.setCreateTime(new Date().getTime());


                        adapter.getDatalist().add(lineMsg);
                        adapter.notifyDataSetChanged();
                        topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
                    }
                }
                changeCurrentState(callIM.getScence(), callIM.getQueueLineId(), callIM.getTransferId(), callIM.getToCusService());

            } else if (callIM.isTransfer()) {
                changeCurrentState(callIM.getScence(), callIM.getQueueLineId(), callIM.getTransferId(), callIM.getToCusService());
            }
        } else {
            // Any scene other than 0 clears all routing state, so the next send calls callIM
            // again.
            changeCurrentState(callIM.getScence(), callIM.getQueueLineId(), callIM.getTransferId(), callIM.getToCusService());
        }
    }


    //注册，监听BUS事件
    private void registerRxBus() {
        // Created only once and kept until onDestroy calls dispose.
        if (receiveMsgBus == null) {
            receiveMsgBus = new ReceiveMsgBus(new ReceiveMsgBus.SimpleOnReceiveMsgListener() {
                @Override
                public void onReceiveMsg(List<Object> msgList) {
                    super.onReceiveMsg(msgList);
                    if (msgList != null && msgList.size() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {
                            Object object = msgList.get(i);
                            // Only message bodies and command rows are kept; other objects in the
                            // batch are dropped, and the list is redrawn once per batch.
                            if (object instanceof IMMessageBody || object instanceof IMCMDMessage) {
                                adapter.getDatalist().add(object);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
                    }
                }
            });
        }

    }


    /**
     * 根据Scence状态更新变量
     * 三个变量最多只有一个有值，其余全为null
     */
    private void changeCurrentState(int scence, String queueLineId, String transferId, IMUserInfo iMUserInfo) {

        if (scence != 0) {
            this.queueLineId = null;
            this.toCusService = null;
            this.transferId = null;
        } else {
            // Priority is queue id, then agent, then transfer id, and an id of "0" counts as
            // empty. For example, scene 0 with queueLineId "0", no agent and transferId "5" stores
            // only transferId; if all three are unusable, nothing changes.
            if (!TextUtils.isEmpty(queueLineId) && !"0".equals(queueLineId)) {
                this.queueLineId = queueLineId;
                this.toCusService = null;
                this.transferId = null;
            } else if (iMUserInfo != null) {
                this.queueLineId = null;
                this.toCusService = iMUserInfo;
                this.transferId = null;
            } else if (!TextUtils.isEmpty(transferId) && !"0".equals(transferId)) {
                this.queueLineId = null;
                this.toCusService = null;
                this.transferId = transferId;
            }
        }
    }


    /**
     * Created on first use and reused for every page.
     */
    private SimpleChatRecordCallBackListener simpleChatRecordCallBackListener;
    /**
     * Next page to request, starting at 1; only the history callback advances it.
     */
    int pageNum = 1;
    /**
     * Page size, sent as a string like the page number.
     */
    final String pageSize = "20";

    /**
     * 请求聊天记录
     */
    private void requestChatRcd(CallIM callIM) {

        if (simpleChatRecordCallBackListener == null) {
            simpleChatRecordCallBackListener = new SimpleChatRecordCallBackListener() {
                @Override
                public void onSuccess(GetChatRecord chatRecord) {
                    super.onSuccess(chatRecord);
                    // An empty page changes nothing, including pageNum.
                    if (chatRecord != null && chatRecord.getMessages() != null && chatRecord.getMessages().size() > 0) {
                        // Inserts the page at the head of the list in reverse order: a page [a, b,
                        // c] becomes c, b, a ahead of the rows already shown.
                        for (int i = chatRecord.getMessages().size() - 1; i >= 0; i--) {
                            adapter.getDatalist().add(chatRecord.getMessages().size() - i - 1, chatRecord.getMessages().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());

                        try {
                            // If totalPages is not a number, the exception is printed and pageNum
                            // stays the same, so the next onTop asks for the same page again.
                            int total = Integer.parseInt(chatRecord.getTotalPages());
                            // When the loaded page is the last one, the list is told that no more
                            // pages remain; otherwise pageNum moves to the next page.
                            if (total <= pageNum) {
                                topLoadMoreLisView.onLoadMoreComplete(true);
                            } else {
                                topLoadMoreLisView.onLoadMoreComplete(false);
                                pageNum++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
        }

        if (callIM != null && !TextUtils.isEmpty(callIM.getCusImId())) {
            // The last-time flag is read from currentCallIM rather than the callIM argument;
            // onCreate and onTop both pass currentCallIM anyway.
            IMSDK.getInstance().requestChatRecord(callIM, pageNum + "", pageSize, currentCallIM.getLogLastTimeFlag(), simpleChatRecordCallBackListener);
        }
    }


    @Override
    public void CmdProcess(IMCMDMessage cmdMsg) {
        // A transfer-in or queue-end command routes later sends to the command's agent, and
        // transfer-out keeps only its transfer id. An agent-end command clears everything, so the
        // next send calls callIM; other types leave the state as it is.
        if (IMCMDMessage.TYPE_TRANSFER_IN.equals(cmdMsg.getType()) || IMCMDMessage.TYPE_LINE_QUEUE_END.equals(cmdMsg.getType())) {
            //转接成功,取消排队

            this.queueLineId = null;
            this.transferId = null;
            this.toCusService = cmdMsg.getToCusService();
        } else if (IMCMDMessage.TYPE_TRANSFER_OUT.equals(cmdMsg.getType())) {
            //转接后离开你的客服
            this.queueLineId = null;
            this.toCusService = null;
            this.transferId = cmdMsg.getTransferId();
        } else if (IMCMDMessage.TYPE_CUS_SERVICE_END.equals(cmdMsg.getType())) {
            //客服关闭了客服端
            this.queueLineId = null;
            this.toCusService = null;
            this.transferId = null;
        }

    }

    @Override
    public void queueCallIM() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("wmpagename", "IM");
        paramMap.put("wmelementid", "line");
        paramMap.put("wmeventtype", "tap");
        StatisticSDK.getInstance().statistic(paramMap);
        // Unlike the call made from sendMessage, this reply only updates the state and rows;
        // nothing is resent.
        SimpleCallIMCallBackListener listener = new SimpleCallIMCallBackListener() {
            @Override
            public void onSuccess(CallIM callIM) {
                super.onSuccess(callIM);
                processCallIMResponse(callIM);
            }
        };
        IMSDK.getInstance().callIM(listener);
    }

    @Override
    public void reSend(IMMessageBody msg, boolean isDel, String msgId) {
        Object message = msg.getMessage();
        // Resending keeps the failed row and sends again through the normal path, which adds a new
        // row; with isDel the row is removed instead.
        if (!isDel) {
            switch (msg.getMessageType()) {
                // An image is resent with its URL, and goods and orders are resent as they are.
                // Every other type is resent as a text message, using its message as a string.
                case BaseMessageBody.MSG_TYPE_IMAGE:
                    BaseMsg<MsgImage> msgImg = (BaseMsg) message;
                    // The image is sent again by the URL stored in its MsgImage, which also logs a
                    // new addpicture event.
                    sendImageMessage(msgImg.getMessage().getUrl());
                    break;
                case BaseMessageBody.MSG_TYPE_GOODS:
                case BaseMessageBody.MSG_TYPE_ORDER:
                    // Goods and order messages reuse their stored BaseMsg and sender name
                    // directly, skipping the compose step.
                    sendMessage((BaseMsg) message, msg.getMessageType(), msg.getFromUserName());
                    break;
                default:
                    sendTxtMessage(((BaseMsg<String>) message).getMessage());
                    break;
            }
        } else {
            adapter.getDatalist().remove(msg);
            adapter.notifyDataSetChanged();
            topLoadMoreLisView.setSelection(topLoadMoreLisView.getBottom());
        }
    }


    @Override
    public void onEnter() {
        // The enter key behaves exactly like the send button.
        sendTxtMessage(chatInputBar.getInputContent());
        chatInputBar.clearInput();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiveMsgBus is set during onCreate by registerRxBus, so it is non-null here.
        receiveMsgBus.dispose();
        IMSDK.getInstance().getImConfiguration().iBusinessListener.clearNewMsgBubble();
    }
}
