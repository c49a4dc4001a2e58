package com.wellatra.jx.frame.rxbus.event.login;

import com.wellatra.library.groups.common.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 登录/登出事件; 页面创建时注册, 销毁时必须 dispose
 */
public class LoginStateBus {

    private Disposable loginStateDispose;

    private OnLoginStateListener listener;

    public LoginStateBus(OnLoginStateListener listener) {
        this.listener = listener;
        register();
    }

    public static void post(LoginStateEvent loginStateEvent) {
        RxBus.getInstance().post(loginStateEvent);
    }

    private void register() {
        loginStateDispose = RxBus.getInstance().register(LoginStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginStateEvent>() {
                    @Override
                    public void accept(LoginStateEvent loginStateEvent) throws Exception {
                        if (listener == null) {
                            return;
                        }
                        if (loginStateEvent == LoginStateEvent.LOG_IN) {
                            listener.logIn();
                        } else if (loginStateEvent == LoginStateEvent.LOG_OUT) {
                            listener.logOut();
                        }
                    }
                });
    }

    /**
     * 此方法必须执行，从而解绑释放Event事件的订阅
     */
    public void dispose() {
        if (loginStateDispose != null) {
            loginStateDispose.dispose();
            loginStateDispose = null;
        }
        listener = null;
    }

    public interface OnLoginStateListener {
        void logIn();

        void logOut();
    }
}
