/*
 * Turns a goods id, an optional type filter and the paging values into a request map for the
 * appraisal list API.
 */
package com.wellatra.jx.module.comments.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.module.comments.CommentListApi;
import com.wellatra.jx.module.comments.contract.CommentListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class CommentListModel extends CommentListContract.Model {

    private CommentListApi commentListApi;

    public CommentListModel(LifecycleEvent source) {
        this.commentListApi = NetworkClientManager.getInstance().create(CommentListApi.class, source);
    }

    @Override
    public Flowable<BaseResponse<GoodsComments>> queryAppraisalList(String goodsId, Integer type, Integer pageIndex, Integer pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        // The type is sent only when it is positive. Null or 0 leaves the key out, while type 2
        // sends type=2, so zero or a negative value means no filter.
        if (type != null && type > 0) {
            map.put("type", type);
        }
        // The paging values go in as given, including null, under the key pageIndex.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return commentListApi.queryAppraisalList(map);
    }

}
