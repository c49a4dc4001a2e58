/*
 * Contract with one callback, initModel, which Mvp.initModel invokes with its target object.
 */
package com.wellatra.library.groups.mvp;

/**
 * mvp 当前model
 */
public interface IModel {
    void initModel(Object target);
}
