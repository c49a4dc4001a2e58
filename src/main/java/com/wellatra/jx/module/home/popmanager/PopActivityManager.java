/*
 * Shows up to four startup popups over the main screen, one at a time, in slot order 0 to 3.
 * Network answers come in through a DialogStateBus listener, which turns each one into a slot
 * registration. Every registration and every show step is posted to one Handler, so slots are
 * stored and the counter advances in message order. A slot registered with no activity is skipped.
 * A slot with an activity is started and then re-registered as shown with no activity, so a later
 * pass skips it. The request methods start the fetches, and clearData drops the state and the
 * singleton.
 */
package com.wellatra.jx.module.home.popmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.PopRemind.PopRemindVO;
import com.wellatra.jx.frame.rxbus.event.dialog.DialogStateBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * description: Activity优先级管理
 */
public class PopActivityManager {

    //当前需要Activity 优先级管理栈列表
    public static final int POP_INDEX_VERSION_CHECK = 0;
    public static final int POP_INDEX_SPEEDY_LOGIN = 1;
    public static final int POP_INDEX_GET_COUPON = 2;
    public static final int POP_INDEX_COUPON_LIST = 3;
    //MAX INDEX 与列表数量一致
    private final int POP_INDEX_MAX = 4;
    /**
     * ADD stores one slot; SHOW tries to act on the slot at counter.
     */
    private final int MSG_ID_ADD = 0;
    private final int MSG_ID_SHOW = 1;

    /**
     * One slot entry; a null activity marks a slot that was answered but has nothing to show.
     */
    public class ActivityData {
        public int index = 0;//优先级顺序
        public boolean isShow = false;//是否已经显示
        public Class<?> activity = null;//弹出Activity Class
        public Object data = null;//传递参数 数据类型自行传递
    }

    /**
     * Indexed by priority slot; a null element means no answer has arrived for that slot, and the
     * walk stops there until one does.
     */
    private ActivityData[] manager = null;

    /**
     * Index of the next slot to show. Only the SHOW case moves it forward; the ADD restart,
     * resetRequestSpeedyDialog and clearData move it back.
     */
    private int counter = 0;
    /**
     * Current main tab. Activities start, and finished walks restart, only while this equals
     * "Home".
     */
    private String tabContain = "";
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the first
     * instance, so that thread must have one; messages are then handled one at a time in send
     * order.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ID_ADD:
                    ActivityData activityData = (ActivityData)msg.obj;
                    if(manager == null) return;
                    // The slot is overwritten whatever it held, so a later registration for the
                    // same index replaces the earlier one.
                    manager[activityData.index] = activityData;
                    if(activityData == null) break;
                    // The awaited slot has arrived, so a show step is posted. Otherwise, once the
                    // walk has passed slot 3 on Home, any new registration restarts it at slot 1,
                    // never slot 0; e.g. counter 4 and a slot 2 answer gives counter 1, and slots
                    // 1 to 3 are walked again.
                    if(activityData.index == counter){
                        handler.sendEmptyMessage(MSG_ID_SHOW);
                    }else if("Home".equals(tabContain) && counter > POP_INDEX_COUPON_LIST){
                        counter = POP_INDEX_SPEEDY_LOGIN;
                        handler.sendEmptyMessage(MSG_ID_SHOW);
                    }
                    break;
                case MSG_ID_SHOW:
                    ActivityData data = checkNeedPop();
                    // A null result (wrong screen, walk finished, slot unanswered, or a hold for
                    // the previous popup) leaves counter where it is.
                    if(data == null) break;
                    // Because counter++ below runs before the queued step is handled, that step
                    // looks at the following slot.
                    if(data.activity == null){//如果无可跳转界面则再等执行函数
                        handler.sendEmptyMessage(MSG_ID_SHOW);
                    }else{//弹出窗口
                        popActivity(data);
                    }
                    counter++;
                    break;
            }
        }
    };

    private static PopActivityManager instance = null;
    public static synchronized PopActivityManager getInstance(){
        if(instance == null){
            instance = new PopActivityManager();
        }
        return instance;
    }

    private PopActivityManager(){
        manager = new ActivityData[POP_INDEX_MAX];
        popManageClient = PopManageClient.getInstance();
        // Each bus answer names its slot. An answer with data fills that slot with the given
        // activity; a null or data-less answer fills it with no activity, so the walk can pass it.
        dialogStateBus = new DialogStateBus(new DialogStateBus.OnReceiveDialogListener() {
            @Override
            public void onReceiveDialogData(int dialogIndex,Class<?> activity, BaseResponse response) {
                //当前弹窗有内容
                if(response != null && response.getData() != null){

                    // The cast relies on slot 2 answers carrying a PopReceiveVO, as
                    // requestPopReceiveCouponDialog posts them. When this slot will not pop, here
                    // or in the empty case below, slot 3 is settled next: signed-in users trigger
                    // its fetch, and others get it filled empty at once.
                    if (dialogIndex == PopActivityManager.POP_INDEX_GET_COUPON){
                        PopReceiveVO popReceiveVO = (PopReceiveVO)response.getData();
                        // 更新为当前页面Id
                        popReceiveVO.setPageId(pageId);
                        if (popReceiveVO.getIsPop() == 0){ // 不弹出
                            registerPopActivity(dialogIndex, null, null);
                            // 用户领取优惠券弹窗没有领取，执行用户登录可领取优惠券弹窗判断
                            if (UserInfoSP.getInstance().hasSignIn()) { // 用户登录状态
                                requestPopRemindCoupon(); // 查询用户资源拥有优惠券
                            } else {
                                registerPopActivity(PopActivityManager.POP_INDEX_COUPON_LIST, null, null);
                            }
                            return;
                        }
                    }

                    // An isPop of 0 for the coupon list empties the slot, just as a missing answer
                    // does.
                    if (dialogIndex == PopActivityManager.POP_INDEX_COUPON_LIST){
                        PopRemindVO popRemindVO = (PopRemindVO) response.getData();
                        if (popRemindVO.getIsPop() == 0){ // 不弹出
                            registerPopActivity(dialogIndex, null, null);
                            return;
                        }
                    }
                    registerPopActivity(dialogIndex,activity,response.getData());
                } else {
                    registerPopActivity(dialogIndex,null,null);
                    if(dialogIndex == PopActivityManager.POP_INDEX_GET_COUPON ) {
                        if (UserInfoSP.getInstance().hasSignIn()) { // 用户登录状态
                            requestPopRemindCoupon(); // 查询用户资源拥有优惠券
                        } else {
                            registerPopActivity(PopActivityManager.POP_INDEX_COUPON_LIST, null, null);
                        }
                    }
                }
            }
        });
    }

    /******
     * 检查下一个需要显示的Activity
     * @return ActivData 返回下一个需要显示的activity
     */
    private ActivityData checkNeedPop(){
        ActivityData result = null;
        //判断当前栈顶Activity名称
        List<Activity> activityList = JXApplication.getInstance().getTopActivities();
        // Only element 0 of getTopActivities is compared with MainActivity.
        if(activityList != null && activityList.size() > 0){
            Activity activity = activityList.get(0);
            String activityName = activity.getClass().getName();
            //判断顶部Activity是否为MainActivity。MainActivity下才需要弹出
            if(MainActivity.class.getName().equals(activityName)){
                if(Util.isEmpty(getTopActivityName()) || MainActivity.class.getName().equals(getTopActivityName())){//无法获取任务栈顶名称时也视为MainActivity
                    // Past slot 3 the walk is finished and null is returned.
                    if(counter < manager.length) {
                        result = manager[counter];
                        // If the previous popup is still marked shown, it is re-registered as not
                        // shown and nothing pops this round; a show is posted again to retry.
                        if(counter > 0 && manager[counter - 1] != null && manager[counter - 1].isShow){
                            // ADD is posted before SHOW, so the cleared previous slot, which also
                            // loses its activity, is stored before the retry reads it.
                            registerPopActivity(manager[counter - 1].index,false,null,null);
                            handler.sendEmptyMessage(MSG_ID_SHOW);
                            result = null;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Asks the system for the single most recent running task and returns its top activity's class
     * name, or null when no task comes back.
     */
    private String getTopActivityName(){
        ActivityManager activityManager = (ActivityManager) JXApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if(taskInfos != null && taskInfos.size() > 0){
            return taskInfos.get(0).topActivity.getClassName();
        }
        return null;
    }

    /********
     *  跳转Activity显示
     * @param data 需要跳转的Activity
     */
    private void popActivity(ActivityData data){
        // The start is tried only on the Home tab. Any exception is printed and swallowed, and
        // either way the slot is still marked shown below.
        try {
            //判断是否在Home界面
            if("Home".equals(tabContain)){
                Intent it = new Intent(JXApplication.getInstance(), data.activity);
                // The start goes through the application context rather than an Activity, which
                // Android accepts only with FLAG_ACTIVITY_NEW_TASK.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(data.data != null ){
                    it.putExtra("data",(Serializable)data.data);
                }
                L.d("popActivity-----------");
                JXApplication.getInstance().startActivity(it);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The shown flag makes checkNeedPop hold the next slot for one round. No show step is
        // posted here; the next one comes from next(), from a registration for the new counter
        // slot, or from the restart in the ADD case.
        registerPopActivity(data.index,true,null,null);
    }

    /*****
     * 根据优先级INDEX 注册需要显示的Activity
     * @param index 显示优先级 越小越先显示
     * @param activity 需要显示Activity class
     */
    public void registerPopActivity(int index,Class<?> activity,Object data){
        // Public registrations always start unshown.
        registerPopActivity(index,false,activity,data);
    }

    /**
     * The entry is built on the caller's thread but stored by handleMessage, so slot writes follow
     * message order.
     */
    private void registerPopActivity(int index,boolean isShow, Class<?> activity,Object data){
        ActivityData activityData = new ActivityData();
        activityData.index = index;
        activityData.isShow = isShow;
        activityData.activity = activity;
        activityData.data = data;
        Message msg = handler.obtainMessage(MSG_ID_ADD);
        msg.obj = activityData;
        handler.sendMessage(msg);
    }

    /*****
     * 回调
     * @param tabContain 指定当前Main 页签 只有在指定页签才弹出
     */
    public void next(String tabContain){
        if(counter == POP_INDEX_GET_COUPON){

        }
        this.tabContain = tabContain;
        // Only slot 1 has its shown flag cleared here, with its activity dropped, before the show
        // step. E.g. with counter 2 after the speedy-login popup, slot 1 is cleared first, then
        // SHOW offers slot 2 without a hold round.
        if(counter >= POP_INDEX_SPEEDY_LOGIN && manager[POP_INDEX_SPEEDY_LOGIN] != null && manager[POP_INDEX_SPEEDY_LOGIN].isShow){
            registerPopActivity(manager[POP_INDEX_SPEEDY_LOGIN].index,false,null,null);
        }
        handler.sendEmptyMessage(MSG_ID_SHOW);
    }

    //随时切换top HOME 或者 其它
    public void setTabContain(String tabContain){
        this.tabContain = tabContain;
    }

    /**
     * The manager array is replaced rather than cleared, and the dialog bus is disposed; the next
     * getInstance builds a new manager, whose constructor registers a new bus.
     */
    public void clearData(){
        if(manager != null){
            manager = new ActivityData[POP_INDEX_MAX];
        }
        counter = 0;
        tabContain = "";
        if(dialogStateBus != null) {
            dialogStateBus.dispose();
        }
        instance = null;
    }

    //请求闪信登录Dialog
    public void resetRequestSpeedyDialog(){
        // Rewinds the walk so the fresh speedy-login answer is the one waited on; a walk not yet past
        // the version check stays there.
        counter = Math.min(counter, POP_INDEX_SPEEDY_LOGIN);
        // Passing true disposes the client's most recent request before the new speedy-login fetch
        // starts.
        requestSpeedyLogin(true);
    }

    //对象管理client
    private PopManageClient popManageClient;
    /**
     * Built in the constructor and disposed in clearData.
     */
    private DialogStateBus dialogStateBus;
    /**
     * Set by requestPopReceiveCoupon and 0 until then; reused for the coupon-list fetch and
     * stamped onto the coupon answer.
     */
    private int pageId;

    public void requestPopReceiveCoupon(int pageId){
        this.pageId = pageId;
        popManageClient.requestPopReceiveCouponDialog(pageId,POP_INDEX_GET_COUPON);
    }

    /**
     * Fetches slot 3 for the page id saved by the last requestPopReceiveCoupon.
     */
    public void requestPopRemindCoupon(){
        popManageClient.requestPopRemindCouponDialog(pageId,POP_INDEX_COUPON_LIST);
    }

    public void requestSpeedyLogin(boolean isDisposeNetwork){
        popManageClient.requestSpeedyLoginDialog(POP_INDEX_SPEEDY_LOGIN,isDisposeNetwork);
    }

    /**
     * Fetches slot 0.
     */
    public void requrestVersion(){
        popManageClient.requestVersionDialog(POP_INDEX_VERSION_CHECK);
    }
}
