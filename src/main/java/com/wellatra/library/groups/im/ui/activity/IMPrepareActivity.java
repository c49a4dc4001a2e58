/*
 * Entry step for the chat screen, with no content view of its own. onCreate reads a JSON map of
 * string extras from the "data" intent extra, then asks IMSDK for call information. On success it
 * starts IMActivity with that result, the class name and either order or goods details plus a URL
 * built by IMUtil. It finishes when the request fails or when IMActivity returns.
 */
package com.wellatra.library.groups.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.im.listener.SimpleCallIMCallBackListener;
import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.util.IMUtil;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;

public class IMPrepareActivity extends Activity{

    private String className;

    private String orderNo;
    private String orderImg;
    private String orderPrice;
    private String createTime;

    private String goodsId;
    private String activityId;
    private String skuId;
    private String title;
    private String content;
    private String imgUrl;
    private String goodsPrice;

    /**
     * Request code used to start IMActivity and checked in onActivityResult; 0x3e9 is 1001 in
     * decimal.
     */
    public final static int REQ_IM_ACTIVITY_FINISH = 0x3e9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String paramJson= getIntent().getStringExtra("data");
        // When parsing yields null, every field stays null and requestIM still runs, so IMActivity
        // then receives only the call result and a null class name.
        HashMap<String, String> paramObj = WJSON.parseObject(paramJson,HashMap.class);

        if(paramObj!=null){
            className = paramObj.get(IMSDK.IM_EXTRA_CLASS_NAME);
            orderNo = paramObj.get(IMSDK.IM_EXTRA_ORDER_NO);
            // A non-empty order number selects order mode, so only one of the two field groups is
            // filled. For example, orderNo "" reads the goods fields instead.
            if(!TextUtils.isEmpty(orderNo)){
                orderImg = paramObj.get(IMSDK.IM_EXTRA_ORDER_IMG_URL);
                orderPrice = paramObj.get(IMSDK.IM_EXTRA_ORDER_PRICE);
                createTime = paramObj.get(IMSDK.IM_EXTRA_ORDER_CREATE_TIME);
            } else {
                goodsId = paramObj.get(IMSDK.IM_EXTRA_GOODS_ID);
                activityId = paramObj.get(IMSDK.IM_EXTRA_GOODS_ACTIVITY_ID);
                skuId = paramObj.get(IMSDK.IM_EXTRA_GOODS_SKUID_ID);

                title = paramObj.get(IMSDK.IM_EXTRA_GOODS_TITLE);
                content = paramObj.get(IMSDK.IM_EXTRA_GOODS_CONTENT);
                imgUrl = paramObj.get(IMSDK.IM_EXTRA_GOODS_IMG_URL);
                goodsPrice = paramObj.get(IMSDK.IM_EXTRA_GOODS_PRICE);
            }
        }

        // savedInstanceState is not consulted, so a re-created activity sends the request again.
        requestIM();
    }

    /**
     * 数据服务请求消息信息
     */
    private void requestIM() {
        // The anonymous listener keeps a reference to this activity until IMSDK calls it back.
        SimpleCallIMCallBackListener listener = new SimpleCallIMCallBackListener() {
            @Override
            public void onSuccess(CallIM callIM) {
                // Runs on success only; on failure nothing is started and this activity closes.
                super.onSuccess(callIM);

                Intent intent = new Intent(IMPrepareActivity.this, IMActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IMSDK.IM_EXTRA_CALLIM, callIM);
                bundle.putString(IMSDK.IM_EXTRA_CLASS_NAME, className);
                // An empty class name passes no order or goods extras and no URL. Otherwise, order
                // mode wins whenever orderNo is non-empty. For example, className "x" with orderNo
                // "" takes the goods branch and builds its URL with createGoodsUrl from goodsId,
                // activityId and skuId.
                if(TextUtils.isEmpty(className)){
                } else if (!TextUtils.isEmpty(orderNo)){
                    bundle.putString(IMSDK.IM_EXTRA_ORDER_NO, orderNo);
                    bundle.putString(IMSDK.IM_EXTRA_ORDER_IMG_URL, orderImg);
                    bundle.putString(IMSDK.IM_EXTRA_ORDER_PRICE, orderPrice);
                    bundle.putString(IMSDK.IM_EXTRA_ORDER_CREATE_TIME, createTime);
                    bundle.putString(IMSDK.IM_EXTRA_URL, IMUtil.createOrderUrl(className, orderNo));
                } else {
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_ID, goodsId);
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_ACTIVITY_ID, activityId);
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_SKUID_ID, skuId);

                    bundle.putString(IMSDK.IM_EXTRA_GOODS_TITLE, title);
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_CONTENT, content);
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_IMG_URL, imgUrl);
                    bundle.putString(IMSDK.IM_EXTRA_GOODS_PRICE, goodsPrice);

                    bundle.putString(IMSDK.IM_EXTRA_URL, IMUtil.createGoodsUrl(className, goodsId, activityId, skuId));
                }
                intent.putExtras(bundle);

                // Starting for a result means control comes back to onActivityResult with
                // REQ_IM_ACTIVITY_FINISH when IMActivity ends.
                startActivityForResult(intent, REQ_IM_ACTIVITY_FINISH);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                finish();
            }
        };

        IMSDK.getInstance().callIM(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches call finish, so any result closes this activity, including a cancel or a
        // different request code.
        if(requestCode == IMPrepareActivity.REQ_IM_ACTIVITY_FINISH&& resultCode==RESULT_OK){

            finish();
        } else {
            finish();
        }
    }
}
