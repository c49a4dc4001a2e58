package com.wellatra.jx.frame.rxbus.event.BottomBtn;

import com.wellatra.library.groups.common.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 订单按钮操作完成事件(黏性): 订单列表/详情收到后刷新
 */
public class BottomBtnBus {

    private Disposable bottomBtnDispose;

    private OnReceiveBtnClickListener listener;

    public BottomBtnBus(OnReceiveBtnClickListener listener) {
        this.listener = listener;
        register();
    }

    public static void postSticky() {
        RxBus.getInstance().postSticky(new BottomBtnEvent());
    }

    private void register() {
        bottomBtnDispose = RxBus.getInstance().register(BottomBtnEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BottomBtnEvent>() {
                    @Override
                    public void accept(BottomBtnEvent event) throws Exception {
                        if (listener != null) {
                            listener.onReceiveBtnClickData();
                        }
                    }
                });
    }

    /**
     * 此方法必须执行，从而解绑释放Event事件的订阅
     */
    public void dispose() {
        if (bottomBtnDispose != null) {
            bottomBtnDispose.dispose();
            bottomBtnDispose = null;
        }
        listener = null;
    }

    public interface OnReceiveBtnClickListener {
        void onReceiveBtnClickData();
    }

    static class BottomBtnEvent {
    }
}
