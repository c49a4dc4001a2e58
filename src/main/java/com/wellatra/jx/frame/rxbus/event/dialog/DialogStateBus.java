package com.wellatra.jx.frame.rxbus.event.dialog;

import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 首页弹窗数据事件(黏性): type 为弹窗优先级, className 为弹窗页面, 数据为接口返回(失败为null)
 */
public class DialogStateBus {

    private Disposable dialogStateDispose;

    private OnReceiveDialogListener listener;

    public DialogStateBus(OnReceiveDialogListener listener) {
        this.listener = listener;
        register();
    }

    public static void postSticky(int type, Class<?> className, BaseResponse resultInfoModelVO) {
        RxBus.getInstance().postSticky(new DialogStateEvent(type, className, resultInfoModelVO));
    }

    private void register() {
        dialogStateDispose = RxBus.getInstance().register(DialogStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DialogStateEvent>() {
                    @Override
                    public void accept(DialogStateEvent event) throws Exception {
                        if (listener != null) {
                            listener.onReceiveDialogData(event.type, event.className, event.response);
                        }
                    }
                });
    }

    /**
     * 此方法必须执行，从而解绑释放Event事件的订阅
     */
    public void dispose() {
        if (dialogStateDispose != null) {
            dialogStateDispose.dispose();
            dialogStateDispose = null;
        }
        listener = null;
    }

    public interface OnReceiveDialogListener {
        void onReceiveDialogData(int type, Class<?> className, BaseResponse resultInfoModelVO);
    }

    static class DialogStateEvent {
        final int type;
        final Class<?> className;
        final BaseResponse response;

        DialogStateEvent(int type, Class<?> className, BaseResponse response) {
            this.type = type;
            this.className = className;
            this.response = response;
        }
    }
}
