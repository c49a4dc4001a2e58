/*
 * Base for presenters that pair a model with a view and publish the host screen's lifecycle as a
 * stream. The hosting activity or fragment forwards its lifecycle callbacks here. Each callback
 * pushes CREATE, RESUME, PAUSE or DESTROY into one BehaviorSubject, which getLifecycleSubject
 * exposes and which replays the latest event to new subscribers. Destroy also clears the network
 * client cache kept for this presenter.
 */
package com.wellatra.jx.mvp;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.library.groups.mvp.Mvp;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

import io.reactivex.subjects.BehaviorSubject;

public abstract class AbsBasePresenter<M extends AbsBaseModel, V extends IBaseView> implements LifecycleEvent {
    protected M mModel;
    protected V mView;

    /***only watch specific lifecycle event,such as {@link LifecycleEvent.Event#DESTROY},then produce to subscribe */
    private BehaviorSubject<LifecycleEvent.Event> lifeSubject = BehaviorSubject.create();

    /**
     * Runs Mvp.initModel on this instance before any subclass constructor body, so a subclass that
     * assigns mModel itself replaces what was set here.
     */
    public AbsBasePresenter() {
        Mvp.initModel(this);
    }

    public void setView(V view) {
        mView = view;
    }

    protected void onActivityCreate(Activity activity) {
        lifeSubject.onNext(LifecycleEvent.Event.CREATE);
    }

    protected void onActivityResume(Activity activity) {
        lifeSubject.onNext(LifecycleEvent.Event.RESUME);
    }

    protected void onActivityPause(Activity activity) {
        lifeSubject.onNext(LifecycleEvent.Event.PAUSE);
    }


    /**
     * Emits DESTROY first, then removes the NetworkClientManager cache entry for this presenter;
     * onFragmentDetach does the same two steps for fragments.
     */
    protected void onActivityDestroy(Activity activity) {
        lifeSubject.onNext(Event.DESTROY);
        //清除Retrofit Service缓存
        NetworkClientManager.getInstance().removeCache(this);
    }

    protected void onFragmentAttach(Fragment fragment){}

    protected void onFragmentDetach(Fragment fragment) {
        lifeSubject.onNext(Event.DESTROY);
        //清除Retrofit Service缓存
        NetworkClientManager.getInstance().removeCache(this);
    }

    protected void onFragmentHidden(Fragment fragment, boolean hidden){}


    protected void onFragmentCreateView(Fragment fragment) {
        lifeSubject.onNext(LifecycleEvent.Event.CREATE);
    }

    @Override
    public BehaviorSubject<Event> getLifecycleSubject() {
        return lifeSubject;
    }

}
