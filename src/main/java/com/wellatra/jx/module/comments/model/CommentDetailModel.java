/*
 * Builds the request for one appraisal's detail, nesting the ids inside order and goods objects
 * before it calls the detail API.
 */
package com.wellatra.jx.module.comments.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.module.comments.CommentDetailApi;
import com.wellatra.jx.module.comments.contract.CommentDetailContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class CommentDetailModel extends CommentDetailContract.Model {

    private CommentDetailApi commentDetailApi;

    public CommentDetailModel(LifecycleEvent source) {
        // The API proxy is bound to the given lifecycle source, and the presenters pass themselves
        // here.
        this.commentDetailApi = NetworkClientManager.getInstance().create(CommentDetailApi.class, source);
    }

    @Override
    public Flowable<BaseResponse<CommentsDetail>> getAppraisalInfoForUser(String orderNo, String goodsId, String skuId) {
        HashMap<String, Object> map = new HashMap<>();
        // Only orderNo, goodsId and skuId are set on these new objects, so every other field keeps
        // its default value.
        OrderInfo order = new OrderInfo();
        BasicGoods goods = new BasicGoods();
        order.setOrderNo(orderNo);
        goods.setGoodsId(goodsId);
        goods.setSkuId(skuId);
        // The keys are order and goods. The ids sit inside those objects rather than at the top
        // level of the map.
        map.put("order", order);
        map.put("goods", goods);
        return commentDetailApi.getAppraisalInfoForUser(map);
    }
}
