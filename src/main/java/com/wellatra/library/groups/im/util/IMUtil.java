/*
 * Static helpers for a chat layer built on Hyphenate EMMessage. They turn incoming text and
 * command messages, whose bodies carry JSON, into IMMessageBody or IMCMDMessage objects through
 * WJSON. They also build outgoing BaseMsg payloads tagged "text", "image", "goods" or "order" and
 * wrap them in IMMessageBody. The "type" field that getTxtMessage reads matches the tags the
 * compose methods write, so the two must change together. Other methods format timestamps for
 * display, build page route strings with a JSON data parameter, and check storage and camera
 * permissions. The class keeps no state, and each date formatter is created per call.
 */
package com.wellatra.library.groups.im.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wellatra.library.groups.im.pojo.BaseMessageBody;
import com.wellatra.library.groups.im.pojo.BaseMsg;
import com.wellatra.library.groups.im.pojo.IMBaseMsg;
import com.wellatra.library.groups.im.pojo.IMCMDMessage;
import com.wellatra.library.groups.im.pojo.IMMessageBody;
import com.wellatra.library.groups.im.pojo.MsgGoods;
import com.wellatra.library.groups.im.pojo.MsgImage;
import com.wellatra.library.groups.im.pojo.MsgOrder;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WTypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IMUtil {

    /**
     * 解析PUSH中的消息文本消息
     */
    public static IMMessageBody getTxtMessage(EMMessage emMessage) {
        IMMessageBody imMessageBody = new IMMessageBody();
        // Id, sender, receiver and both times come from the envelope; send time and create time
        // both take the same message time.
        imMessageBody.setId(emMessage.getMsgId());
        imMessageBody.setFromImId(emMessage.getFrom());
        imMessageBody.setToImId(emMessage.getTo());
        imMessageBody.setSendTime(emMessage.getMsgTime());
        imMessageBody.setCreateTime(emMessage.getMsgTime());

        //必须不为null，并且是文本消息
        if (emMessage != null && emMessage.getBody() != null && emMessage.getBody() instanceof EMTextMessageBody) {
            EMTextMessageBody emTextMessageBody = (EMTextMessageBody) emMessage.getBody();

            if (emTextMessageBody.getMessage() != null) {
                // The body text is parsed twice: first into IMBaseMsg only to read the type tag,
                // then into a BaseMsg whose payload class matches that tag.
                IMBaseMsg baseMsg = WJSON.parseObject(emTextMessageBody.getMessage(), IMBaseMsg.class);
                if (baseMsg == null) {
                    return null;
                }

                // For example, a body with type "image" sets MSG_TYPE_IMAGE and parses the payload
                // as MsgImage. An unknown type, or a typed parse that yields null, falls through
                // to the final return of null.
                if ("text".equals(baseMsg.getType())) {//文本消息
                    imMessageBody.setMessageType(BaseMessageBody.MSG_TYPE_TEXT);
                    BaseMsg<String> msg = WJSON.parseObject(emTextMessageBody.getMessage(), new WTypeReference<BaseMsg<String>>() {
                    }.getType());

                    if (null != msg) {
                        imMessageBody.setMessage(msg);
                        return imMessageBody;
                    }
                } else if ("image".equals(baseMsg.getType())) {//图片消息
                    imMessageBody.setMessageType(BaseMessageBody.MSG_TYPE_IMAGE);
                    BaseMsg<MsgImage> msg = WJSON.parseObject(emTextMessageBody.getMessage(), new WTypeReference<BaseMsg<MsgImage>>() {
                    }.getType());

                    if (null != msg) {
                        imMessageBody.setMessage(msg);
                        return imMessageBody;
                    }
                } else if ("order".equals(baseMsg.getType())) {//订单消息
                    imMessageBody.setMessageType(BaseMessageBody.MSG_TYPE_ORDER);
                    BaseMsg<MsgOrder> msg = WJSON.parseObject(emTextMessageBody.getMessage(), new WTypeReference<BaseMsg<MsgOrder>>() {
                    }.getType());

                    if (null != msg) {
                        imMessageBody.setMessage(msg);
                        return imMessageBody;
                    }
                } else if ("goods".equals(baseMsg.getType())) {//商品消息
                    imMessageBody.setMessageType(BaseMessageBody.MSG_TYPE_GOODS);
                    BaseMsg<MsgGoods> msg = WJSON.parseObject(emTextMessageBody.getMessage(), new WTypeReference<BaseMsg<MsgGoods>>() {
                    }.getType());

                    if (null != msg) {
                        imMessageBody.setMessage(msg);
                        return imMessageBody;
                    }
                }
            }
        }

        // null covers bodies that are not text, null body text, and JSON that is unrecognized or
        // fails to parse, so callers must check for it.
        return null;
    }

    /**
     * 解析CMD消息
     */
    public static IMCMDMessage getCMDMessage(EMMessage emMessage) {
        //必须是CMD消息
        if (emMessage.getBody() instanceof EMCmdMessageBody) {
            EMCmdMessageBody emCmdMessageBody = (EMCmdMessageBody) emMessage.getBody();
            if (emCmdMessageBody != null) {
                // The command's action string is itself parsed as JSON into IMCMDMessage; a null
                // parse result gives null.
                IMCMDMessage message = WJSON.parseObject(emCmdMessageBody.action(), IMCMDMessage.class);
                if (null != message) {
                    return message;
                }
            }
        }

        return null;
    }

    /**
     * 解析EMMessage列表
     */
    public static ArrayList<Object> getMsgList(List<EMMessage> messages) {
        // The result is null, not an empty list, when the input is null or empty.
        ArrayList<Object> list = null;
        if (messages != null && messages.size() > 0) {
            list = new ArrayList<Object>();
            for (int i = 0; i < messages.size(); i++) {
                // Messages that fail to parse are added as null entries, so the result holds one
                // entry per input and indexes line up with messages.
                IMMessageBody msg = IMUtil.getTxtMessage(messages.get(i));
                list.add(msg);
            }
        }

        return list;
    }

    /**
     * 解析CMD类型的EMMessage列表
     */
    public static ArrayList<Object> getCMDMsgList(List<EMMessage> messages) {
        ArrayList<Object> list = null;
        if (messages != null && messages.size() > 0) {
            list = new ArrayList<Object>();
            for (int i = 0; i < messages.size(); i++) {
                // As in getMsgList, a failed parse is kept as a null entry, so positions still
                // match the input list.
                IMCMDMessage msg = IMUtil.getCMDMessage(messages.get(i));
                list.add(msg);
            }
        }

        return list;
    }

    /**
     * 根据消息类型转换消息格式
     */
    public static BaseMsg getMessage(int messageType, String msg) {
        BaseMsg result;
        // The payload class is chosen by messageType. Any value other than image, order or goods,
        // including the text type, parses as BaseMsg<String>. A parse failure returns null.
        switch (messageType) {
            case BaseMessageBody.MSG_TYPE_IMAGE:
                result = WJSON.parseObject(msg, new WTypeReference<BaseMsg<MsgImage>>() {
                }.getType());
                break;
            case BaseMessageBody.MSG_TYPE_ORDER:
                BaseMsg<MsgOrder> msgOrder = WJSON.parseObject(msg, new WTypeReference<BaseMsg<MsgOrder>>() {
                }.getType());
                result = msgOrder;
                break;
            case BaseMessageBody.MSG_TYPE_GOODS:
                BaseMsg<MsgGoods> msgGoods = WJSON.parseObject(msg, new WTypeReference<BaseMsg<MsgGoods>>() {
                }.getType());
                result = msgGoods;
                break;
            default:
                BaseMsg<String> msgTxt = WJSON.parseObject(msg, new WTypeReference<BaseMsg<String>>() {
                }.getType());
                result = msgTxt;
                break;
        }

        return result;
    }

    /**
     * 生成文本消息对象
     */
    public static BaseMsg<String> composeTextMsg(String name, String content) {
        BaseMsg<String> msg = new BaseMsg<>();
        // This tag is what getTxtMessage checks on the receiving side to pick the payload class.
        msg.setType("text");
        msg.setName(name);
        msg.setMessage(content);

        return msg;
    }

    /**
     * 生成图片消息对象
     */
    public static BaseMsg<MsgImage> composeImgMsg(String name, String imgUrl) {
        MsgImage image = new MsgImage();
        image.setUrl(imgUrl);
        BaseMsg<MsgImage> msg = new BaseMsg<>();
        // The URL is wrapped in a MsgImage, so the receiver parses the payload as an object rather
        // than a string.
        msg.setType("image");
        msg.setName(name);
        msg.setMessage(image);

        return msg;
    }

    /**
     * 生成商品信息对象
     */
    public static BaseMsg<MsgGoods> composeGoodsMsg(String name, String imgUrl, String title, String content, String price, String url) {
        MsgGoods goods = new MsgGoods();
        goods.setImgUrl(imgUrl);
        goods.setTitle(title);
        goods.setContent(content);
        goods.setPrice(price);
        goods.setUrl(url);

        BaseMsg<MsgGoods> msg = new BaseMsg<>();
        // The "goods" tag makes getTxtMessage parse the payload as MsgGoods.
        msg.setType("goods");
        msg.setName(name);
        msg.setMessage(goods);

        return msg;
    }

    /**
     * 生成订单信息对象
     */
    public static BaseMsg<MsgOrder> composeOrderMsg(String name, String orderNo, String price, String url, String imgUrl, String createtime) {
        MsgOrder order = new MsgOrder();
        order.setOrderNo(orderNo);
        order.setPrice(price);
        order.setUrl(url);
        order.setImgUrl(imgUrl);
        order.setCreateTime(createtime);

        BaseMsg<MsgOrder> msg = new BaseMsg<>();
        // The "order" tag makes getTxtMessage parse the payload as MsgOrder; createtime is stored
        // as the given string, not converted.
        msg.setType("order");
        msg.setName(name);
        msg.setMessage(order);

        return msg;
    }


    /**
     * 生成IMMessage
     *
     * @param msgType       消息类型
     * @param msg           消息体（自定义）
     * @param name          当前ID名称
     * @param ownImId       当前ID
     * @param toImId        对方ID
     * @param toUserName    对方名称
     * @return  IMMessageBody<BaseMsg> 组装后的一条信息
     */
    public static IMMessageBody<BaseMsg> composeIMMessage(int msgType, BaseMsg msg, String name, String ownImId, String toImId, String toUserName) {
        // No message id is set here. Send and create times come from two separate Date calls, so
        // they can differ by a millisecond.
        IMMessageBody<BaseMsg> imMessageBody = new IMMessageBody<>();

        imMessageBody.setMessageType(msgType);
        imMessageBody.setFromImId(ownImId);
        imMessageBody.setFromUserName(name);

        imMessageBody.setMessage(msg);
        imMessageBody.setToImId(toImId);
        imMessageBody.setToUserName(toUserName);
        imMessageBody.setSendTime(new Date().getTime());
        imMessageBody.setCreateTime(new Date().getTime());

        return imMessageBody;
    }

    /**
     * 将String的时间转成毫秒
     * 要求格式：
     * "1990-01-01 00:00:00"
     */
    public static long dateToMillionSeconds(String date) {

        // The input "1990-01-01 00:00:00" is stripped to "19900101000000" to fit yyyyMMddHHmmss
        // and parsed in the default time zone. A null or empty input, or a parse failure, returns
        // 0, so 0 also marks bad input.
        long millionSeconds = 0;
        if (!TextUtils.isEmpty(date)) {
            String fomatTime = date.replace("-", "").replace(" ", "").replace(":", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                millionSeconds = sdf.parse(fomatTime).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return millionSeconds;
    }

    /**
     * 转换日期||把毫秒改为指定格式的字符串
     */
    public static String formatTime(String time, String format) {

        // A string with no '-' and no ':' is treated as epoch milliseconds and formatted with the
        // long overload, while a non-numeric one returns null. Strings that contain '-' or ':' are
        // returned unchanged, not reformatted. time must not be null.
        if (!time.contains("-") && !time.contains(":")) {
            try {
                long millionSeconds = Long.parseLong(time);
                //毫秒转成date
                time = formatTime(millionSeconds, format);
            } catch (Exception e) {
                e.printStackTrace();
                time = null;
            }

        }
        return time;
    }

    /**
     * 转换日期
     */
    public static String formatTime(long time, String format) {

        // The pattern is compiled outside the try, so an invalid pattern throws to the caller;
        // only a failure during formatting returns null.
        SimpleDateFormat formatRule = new SimpleDateFormat(format);
        String day = null;
        try {
            day = formatRule.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 获取应该显示的时间
     * <p/>
     * 超出一天：2013-12-26
     * 超出当天：昨天
     * 当天内显示时间：20:15
     */
    public static String getShowTime(long gotMillSecond) {

        String result;
        Date dtNow;
        Date dtTarget;
        // Calendar days are compared in the default time zone. Today gives "HH:mm", the previous
        // day gives a fixed label, and any other day, including a future one, gives yyyy-MM-dd.
        dtNow = new Date();
        dtTarget = new Date(gotMillSecond);

        if (isSameDate(dtTarget, dtNow)) {// 1.在当天
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            result = format.format(new Date(gotMillSecond));
        } else if (isYesterday(dtTarget, dtNow)) {// 2.昨天
            result = "昨天";
        } else {// 3.超出1天
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            result = format.format(new Date(gotMillSecond));
        }
        return result;
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDate(Date date1, Date date2) {

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Year, month and day of month must all match; checking only the day would match dates a
        // month apart.
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * 是否是昨天（date1 是否为 date2 的前一天）
     */
    public static boolean isYesterday(Date date1, Date date2) {

        // The time of day is ignored; only the calendar day is compared, after date2 is moved back
        // one day.
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // 回退一天后与date1比较，跨月、跨年也能正确判断
        cal2.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDate(date1, cal2.getTime());
    }

    /**
     * 组装订单URL
     *
     * @param className 页面类名
     * @param orderNo   订单号
     */
    public static String createOrderUrl(String className, String orderNo) {
        // Both the page class and the order number are required; if either is missing the result
        // is null.
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(orderNo)) {
            return null;
        }

        return createUrl(className, orderNo, null, null, null);
    }

    /**
     * 组装商品URL
     */
    public static String createGoodsUrl(String className, String goodsId, String activityId, String skuId) {
        // Only className is required. A missing goods, activity or sku id is still put into the
        // map, as a null or empty value.
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        return createUrl(className, null, goodsId, activityId, skuId);
    }

    private static String createUrl(String className, String orderNo, String goodsId, String activityId, String skuId) {
        // The route is "/" plus the class name plus "?data=", followed by the JSON text of the
        // parameter map, appended as is.
        String result = "/" + className + "?data=";
        HashMap<String, String> param = new HashMap<>();

        // A non-empty orderNo selects the order form. Otherwise the goods fields plus sceneInfo
        // "im" are written, so an order route never carries goods keys.
        if (!TextUtils.isEmpty(orderNo)) {
            param.put("orderNo", orderNo);
        } else {
            param.put("goodsId", goodsId);
            param.put("activityId", activityId);
            param.put("skuId", skuId);
            param.put("sceneInfo", "im");
        }

        result += WJSON.toJSONString(param);

        return result;
    }

    /**
     * 检查读写权限和相机权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean permissionsCheck(Activity context) {
        // Returns true when both permissions are held on API 23 and up, or when the camera
        // permission is granted below 23. A false result on 23 and up means a request dialog was
        // launched, and the answer comes later.
        boolean result = true;

        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.M) {
            // The request code used in ActivityCompat.requestPermissions()
            // and returned in the Activity's onRequestPermissionsResult()
            int PERMISSION_ALL = 1;
            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };

            // 检测是读写权限、相机
            int permissionRW = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

            if (permissionRW != PackageManager.PERMISSION_GRANTED ||
                    cameraPermission != PackageManager.PERMISSION_GRANTED) {

                // Both permissions are requested together, even when only one is missing.
                ActivityCompat.requestPermissions(context,
                        PERMISSIONS,
                        PERMISSION_ALL
                );
                result = false;
            }

        } else {
            // Below API 23 this reads the install-time grant for the camera only; storage is not
            // checked on this path.
            boolean cameraPermission = checkPermission(context, "android.permission.CAMERA");
            result = cameraPermission;
        }

        return result;
    }

    /**
     * 检查权限
     */
    private static boolean checkPermission(Context context, String permission) {
        // Returns false when no PackageManager is available.
        boolean result = false;
        PackageManager pkm = context.getPackageManager();
        if (pkm != null) {
            result = (pkm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
