/*
 * Base fragment that creates its presenter, inflates its layout and relays fragment lifecycle to
 * the presenter. The host must be a BaseActivity: onAttach stores it, and onCreateView returns no
 * view when it is absent. Presenter callbacks for errors, tips and progress map onto toasts,
 * server messages and the progress dialog. A LoginStateBus is held from onActivityCreated until
 * onDetach.
 */
package com.wellatra.jx.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.base.BaseFragment;
import com.wellatra.jx.frame.rxbus.event.login.LoginStateBus;
import com.wellatra.jx.frame.util.MessageUtil;
import com.wellatra.library.groups.mvp.BaseView;
import com.wellatra.library.groups.mvp.Mvp;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

@BaseView
public abstract class MvpBaseFragment<P extends AbsBasePresenter> extends BaseFragment implements LoginStateBus.OnLoginStateListener,IBaseView {

    private LoginStateBus loginStateBus;
    private ProgressDialog pdProgress;
    protected BaseActivity mBaseActivity;
    protected P presenter;

    public View mViewContent;

    public abstract int getLayoutResId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseActivity == null) {
            return null;
        } else {
            // An injection annotation on the subclass takes priority, and Mvp.initPresenter is the
            // fallback. The null check below covers a presenter that neither path supplied.
            if (MvpUtils.isUsePresenterInject(this)) {
                presenter = MvpUtils.instantiatePresenter(this);
            } else {
                presenter = (P) Mvp.initPresenter(this);
            }

            // Inflated with no parent, so the layout params of the layout root are not applied
            // against a container here.
            mViewContent = View.inflate(mBaseActivity, getLayoutResId(), null);

            // The presenter emits CREATE before it receives its view, so anything that reacts to
            // CREATE must not use mView yet.
            if(presenter!=null){
                presenter.onFragmentCreateView(this);
                presenter.setView(this);
            }

            return mViewContent;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginStateBus = new LoginStateBus(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
            // presenter is created in onCreateView, which Android runs after onAttach, so on a
            // fragment's first attach this hook is not called.
            if(presenter!=null){
                presenter.onFragmentAttach(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter!=null) {
            presenter.onFragmentDetach(this);
        }

        // Null when the fragment detaches before onActivityCreated has run.
        if (loginStateBus != null) {
            loginStateBus.dispose();
        }
    }

    @Override
    public Context getCtx(){
        return mBaseActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter!=null){
            presenter.onFragmentHidden(this,hidden);
        }
    }

    @Override
    public void logOut() {
    }

    @Override
    public void logIn() {

    }



    @Override
    public void onTips(CharSequence tips) {

    }

    @Override
    public void onTips(BaseResponse baseResponse) {
        MessageUtil.showServerMessageTips(getActivity(), baseResponse);
    }


    @Override
    public void onError(CharSequence errorMsg) {
        // A null message shows nothing.
        if(errorMsg!=null)
            this.showToast(errorMsg.toString());
    }

    @Override
    public void onShowProgress() {
        this.showProgressDialog();
    }

    @Override
    public void onHideProgress() {
        this.dismissProgressDialog();
    }

}
