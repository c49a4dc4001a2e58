/*
 * Backs the appraisal-writing contract with three API calls. It creates an appraisal from a flat
 * request map, fetches score tips with no arguments and claims a coupon by activity type.
 */
package com.wellatra.jx.module.comments.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.module.comments.CommentApi;
import com.wellatra.jx.module.comments.contract.CommentContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public class CommentModel extends CommentContract.Model {

    private CommentApi commentApi;

    public CommentModel(LifecycleEvent source) {
        this.commentApi = NetworkClientManager.getInstance().create(CommentApi.class, source);
    }

    @Override
    public Flowable<BaseResponse<CommentsVO>> createAppraisalInfo(String orderNo, String goodsId, String skuId,
                                                                  int score, String content, List<String> images,
                                                                  boolean isAdditional, String appraisalOriginNo) {
        HashMap<String, Object> map = new HashMap<>();
        // The order number and goods ids are wrapped in OrderInfo and BasicGoods, so they travel
        // under the order and goods keys in the same shape the detail request uses.
        OrderInfo orderInfo = new OrderInfo();
        BasicGoods basicGoods = new BasicGoods();
        orderInfo.setOrderNo(orderNo);
        basicGoods.setSkuId(skuId);
        basicGoods.setGoodsId(goodsId);
        // score and isAdditional are boxed from primitives, so these keys always carry a value,
        // while content and images may hold null.
        map.put("score",score);
        map.put("order",orderInfo);
        map.put("content",content);
        map.put("goods",basicGoods);
        map.put("images",images);
        map.put("isAdditional",isAdditional);
        // The appraisalOriginNo argument is sent under the key appraisalId.
        map.put("appraisalId",appraisalOriginNo);
        return commentApi.createAppraisalInfo(map);
    }

    @Override
    public Flowable<BaseResponse<CommentScoresVo>> getAppraisalScoreTips() {
        return commentApi.getAppraisalScoreTips();
    }

    @Override
    public Flowable<BaseResponse<Object>> receiveCoupon(Integer activityType) {
        HashMap<String, Object> map = new HashMap<>();
        // A null activityType is still put into the map, as a null value under activityType.
        map.put("activityType", activityType);
        return commentApi.receiveCoupon(map);
    }

}
