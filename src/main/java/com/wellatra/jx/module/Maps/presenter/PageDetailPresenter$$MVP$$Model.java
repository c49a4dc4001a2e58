/*
 * Fills the presenter's model field with a PageDetailModel, and passes the presenter as the
 * lifecycle event when it implements LifecycleEvent.
 */
package com.wellatra.jx.module.Maps.presenter;

import com.wellatra.jx.module.Maps.model.PageDetailModel;
import com.wellatra.library.groups.mvp.IModel;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

final class PageDetailPresenter$$MVP$$Model implements com.wellatra.library.groups.mvp.IModel {

    @Override
    public void initModel(Object targetObject) {
        PageDetailPresenter pageDetailPresenter = ((PageDetailPresenter) targetObject);
        // If the presenter does not implement LifecycleEvent, the model is built with null.
        LifecycleEvent lifecycleEvent = null;
        if (pageDetailPresenter instanceof LifecycleEvent) {
            lifecycleEvent = (LifecycleEvent) pageDetailPresenter;
        }
        
        pageDetailPresenter.pageDetailModel = new PageDetailModel(lifecycleEvent);

    }
}
