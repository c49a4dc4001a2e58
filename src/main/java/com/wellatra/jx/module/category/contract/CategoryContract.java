/*
 * Defines the MVP contract for the category screen. A Presenter takes requests from the View,
 * fetches data through the Model's RxJava Flowable streams, and reports back through the View
 * callbacks. Each presenter request has a matching model call, one for the category menu and one
 * for a goods page.
 */
package com.wellatra.jx.module.category.contract;

import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.CategoryList;
import com.wellatra.jx.frame.pojo.category.DisplayCates;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface CategoryContract {
    interface View extends IBaseView {
        void onCategorMenu(List<CategoryList> groups);
        void onCategoryGoodsList(CategoryGoodsList groups);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doCategorMenu(String sectionid);
        public abstract void doCategorGoods(List<String> categoryids,String pageNo,String pageSize);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<DisplayCates>> getCategorMenu(String sectionid);
        /**
         * Page number and page size are passed as strings, so callers format them, as
         * ColumnFragment does with "" + pageIndex.
         */
        public abstract Flowable<BaseResponse<CategoryGoodsList>> getCategorGoods(List<String> categoryids,String pageNo,String pageSize);
    }
}
