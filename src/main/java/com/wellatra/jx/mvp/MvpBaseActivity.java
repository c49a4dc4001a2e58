/*
 * Creates the page's presenter before the base activity's onCreate and attaches this activity to
 * it as the view. It then forwards create, resume, pause and destroy to the presenter. A
 * LoginStateBus with this activity as listener lives until onDestroy. Presenter feedback through
 * IBaseView becomes toasts and the progress dialog.
 */
package com.wellatra.jx.mvp;

import android.os.Bundle;

import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.rxbus.event.login.LoginStateBus;
import com.wellatra.jx.frame.util.MessageUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.library.groups.mvp.BaseView;
import com.wellatra.library.groups.mvp.Mvp;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * mvp的Activity基类: presenter 在布局之前创建(@PresenterInject 或生成的 $$MVP$$ 辅助类),
 * 布局设置后依次调用 initUI() 和 initMvpUi()
 */
@BaseView
public abstract class MvpBaseActivity<P extends AbsBasePresenter> extends BaseActivity implements LoginStateBus.OnLoginStateListener, IBaseView {

    /**
     * Stays null when neither creation path gives one, so every use checks for null.
     */
    protected P presenter;
    private LoginStateBus loginStateBus;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the injection path when MvpUtils reports it applies, and the Mvp library otherwise.
        if (MvpUtils.isUsePresenterInject(this)) {
            presenter = MvpUtils.instantiatePresenter(this);
        } else {
            presenter = (P) Mvp.initPresenter(this);
        }
        if (presenter != null) {
            presenter.setView(this);
            // Runs before super.onCreate, so no layout exists yet when the presenter's create hook
            // runs.
            presenter.onActivityCreate(this);
        }
        // Made before super.onCreate, so it is in place before the base setup runs. It is disposed
        // in onDestroy.
        loginStateBus = new LoginStateBus(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        // The base initUI runs first, so the base setup is finished before initMvpUi.
        super.initUI();
        initMvpUi();
    }

    /**
     * presenter 和布局都已就绪, 子类在这里初始化页面
     */
    public void initMvpUi() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onActivityPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is told after the base activity's own onDestroy has run.
            presenter.onActivityDestroy(this);
        }
        if (loginStateBus != null) {
            loginStateBus.dispose();
        }
    }

    @Override
    public void logIn() {
    }

    @Override
    public void logOut() {
    }

    @Override
    public android.content.Context getCtx() {
        // The activity itself serves as the presenter's context.
        return this;
    }

    @Override
    public void onTips(CharSequence tips) {
        // A null tip is ignored. Others show as a centred toast.
        if (tips != null) {
            ToastUtil.showCenter(this, tips.toString());
        }
    }

    @Override
    public void onTips(BaseResponse baseResponse) {
        // Server responses go through MessageUtil instead of a plain toast.
        MessageUtil.showServerMessageTips(this, baseResponse);
    }

    @Override
    public void onError(CharSequence errorMsg) {
        if (errorMsg != null) {
            // Errors use the base showToast, not the centred toast used for tips.
            showToast(errorMsg.toString());
        }
    }

    @Override
    public void onShowProgress() {
        showProgressDialog();
    }

    @Override
    public void onHideProgress() {
        dismissProgressDialog();
    }
}
