/*
 * Runs the category menu and goods requests through CategoryContractModel and hands the results to
 * the view. The constructor passes the presenter itself to the model as its LifecycleEvent, so the
 * requests are bound to this presenter's lifecycle. mView is given to each
 * NetworkResponseSubscriber and is called in the callbacks, so it must be set before any do method
 * runs. Each callback runs the base subscriber's handling first and only then notifies the view.
 */
package com.wellatra.jx.module.category.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.DisplayCates;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.category.contract.CategoryContract;
import com.wellatra.jx.module.category.model.CategoryContractModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class CategoryPresent extends CategoryContract.Presenter {
    public CategoryPresent() {
        mModel = new CategoryContractModel(this);
    }

    @Override
    public void doCategorMenu(String parentId) {
        mModel.getCategorMenu(parentId).subscribe(new NetworkResponseSubscriber<BaseResponse<DisplayCates>>(mView) {
            @Override
            public void onSuccess(BaseResponse<DisplayCates> displayCatesBaseResponse) {
                super.onSuccess(displayCatesBaseResponse);
                // A success with no data or no category list reaches the view as null.
                DisplayCates displayCates = displayCatesBaseResponse.getData();
                mView.onCategorMenu(displayCates == null ? null : displayCates.getCategoryList());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<DisplayCates> displayCatesBaseResponse, Object targetObj) {
                super.onFailure(code, message, displayCatesBaseResponse, targetObj);
            }
        });
    }

    @Override
    public void doCategorGoods(List<String> categoryIds, String pageIndex, String pageSize) {
        mModel.getCategorGoods(categoryIds, pageIndex, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<CategoryGoodsList>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CategoryGoodsList> categoryGoodsListBaseResponse) {
                super.onSuccess(categoryGoodsListBaseResponse);
                // A success with empty goods data is not forwarded, so the view hears nothing for
                // that page.
                if (!Util.isEmpty(categoryGoodsListBaseResponse.getData())) {
                    mView.onCategoryGoodsList(categoryGoodsListBaseResponse.getData());
                }
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<CategoryGoodsList> categoryGoodsListBaseResponse, Object targetObj) {
                super.onFailure(code, message, categoryGoodsListBaseResponse, targetObj);
                // Null tells the view that the goods request failed. By contrast, the menu failure
                // handler above never calls the view.
                mView.onCategoryGoodsList(null);
            }
        });
    }
}
