/*
 * Implements IPresenter by building a fresh EvaluationListPresenter on every getPresenter call, so
 * no instance is cached or shared between calls.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import com.wellatra.jx.module.ordermanager.presenter.EvaluationListPresenter;
import com.wellatra.library.groups.mvp.IPresenter;

final class EvaluationListFragment$$MVP$$Presenter implements IPresenter<EvaluationListPresenter> {
    @Override
    public EvaluationListPresenter getPresenter() {
        return new EvaluationListPresenter();
    }
}
