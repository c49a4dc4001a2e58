/*
 * Persists three push registration IDs as strings under fixed keys in the BaseSP store.
 * ThirdSDKManager saves each one when a non-empty ID arrives and reads them back as fallbacks when
 * it uploads the IDs.
 */
package com.wellatra.jx.frame.sp;

/**
 * 持久化 用户推送ID : 个推、小米
 */

public class PushIDSP extends BaseSP {


    /**
     * These key names locate IDs saved in earlier runs, so renaming one makes those stored values
     * unreachable.
     */
    private final String SP_KEY_GETUI_PUSH_ID = "getuiPushID";
    private final String SP_KEY_XIAOMI_CLIENT_ID = "xiaomiClientID";
    private final String SP_KEY_HUAWEI_ID = "huaweiID";
    public PushIDSP() {

    }

    public static PushIDSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void saveGetuiPushID(String PushId){
        store(SP_KEY_GETUI_PUSH_ID, PushId);

    }
    public String getGetuiPushID(){
        return getString(SP_KEY_GETUI_PUSH_ID);
    }

    public void saveXiaomiClientID(String CId){
        store(SP_KEY_XIAOMI_CLIENT_ID, CId);
    }
    public String getXiaomiClientID(){
        return getString(SP_KEY_XIAOMI_CLIENT_ID);
    }

    public void saveHuaweiID(String HuaweiId){
        store(SP_KEY_HUAWEI_ID, HuaweiId);
    }
    public String getHuaweiID(){
        return getString(SP_KEY_HUAWEI_ID);
    }
    private enum Singleton {
        INSTANCE;
        private PushIDSP singleton = new PushIDSP();
        public PushIDSP getInstance(){
            return singleton;
        }
    }

}
