/*
 * Provides the presenter for the page detail screen by building a fresh PageDetailPresenter each
 * time getPresenter is called.
 */
package com.wellatra.jx.module.Maps.activity;

import com.wellatra.jx.module.Maps.presenter.PageDetailPresenter;
import com.wellatra.library.groups.mvp.IPresenter;

final class PageDetailActivity$$MVP$$Presenter implements com.wellatra.library.groups.mvp.IPresenter<PageDetailPresenter> {

    @Override
    public PageDetailPresenter getPresenter() {
        return new PageDetailPresenter();
    } 

    
}
