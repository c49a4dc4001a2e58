/*
 * Fills EvaluationListPresenter's evaluationListModel with a new EvaluationListModel. The
 * presenter is passed as its LifecycleEvent when the presenter implements that interface, and null
 * is passed otherwise.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.module.ordermanager.model.EvaluationListModel;
import com.wellatra.library.groups.mvp.IModel;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

final class EvaluationListPresenter$$MVP$$Model implements IModel {

  @Override
  public void initModel(Object model) {
    LifecycleEvent lifecycleEvent = null;
    // Throws ClassCastException for any argument that is not an EvaluationListPresenter.
    EvaluationListPresenter target = (EvaluationListPresenter) model;
    if (target instanceof LifecycleEvent) {
      lifecycleEvent = (LifecycleEvent) target;
    }
    target.evaluationListModel = new EvaluationListModel(lifecycleEvent);
  }
}
