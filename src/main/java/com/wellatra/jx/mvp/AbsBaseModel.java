package com.wellatra.jx.mvp;

import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

// Must not hold any references(including via context) to long-running stateful objects such as activities or views because it will prevent the activity or view from being garbage collected.
public abstract class AbsBaseModel {
    public AbsBaseModel() {
    }

    /**
     * The lifecycle argument is accepted but not stored, so the model keeps no reference back to
     * the presenter.
     */
    public AbsBaseModel(LifecycleEvent lifecycleEvent) {
    }
}
