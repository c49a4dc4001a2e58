/*
 * Builds the request parameters for the category screen and passes them to CategoryApi, returning
 * the resulting Flowable without subscribing to it. The constructor creates the API proxy once
 * through NetworkClientManager with the caller's LifecycleEvent. Both requests share that proxy,
 * so each one is tied to the lifecycle given at construction.
 */
package com.wellatra.jx.module.category.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.DisplayCates;
import com.wellatra.jx.module.category.CategoryApi;
import com.wellatra.jx.module.category.contract.CategoryContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public class CategoryContractModel extends CategoryContract.Model {


    private CategoryApi categoryApi;

    public CategoryContractModel(LifecycleEvent lifecycleEvent) {
        this.categoryApi = NetworkClientManager.getInstance().create(CategoryApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<DisplayCates>> getCategorMenu(String parentId) {
        HashMap<String, Object> params = new HashMap<>();
        // The menu request carries only the parent id, and HashMap stores a null id as a null
        // value.
        params.put("parentId", parentId);
        return categoryApi.categoryMenu(params);
    }

    @Override
    public Flowable<BaseResponse<CategoryGoodsList>> getCategorGoods(List<String> categoryIds, String pageIndex, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        // The id list goes into the map as it is rather than being joined into one string, and the
        // paging values stay strings.
        params.put("categoryIds", categoryIds);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return categoryApi.categoryGoodsList(params);
    }
}
