/*
 * Saves, reads and removes the IM login username and password as plain strings under two fixed
 * keys in the BaseSP store, reached through one enum-held instance.
 */
package com.wellatra.jx.frame.sp;

/**
 * IM账户相关(用户名 、 密码)
 */
public class IMAccountSP extends BaseSP {

    private final String SP_KEY_IM_USERNAME = "IMUsername";
    private final String SP_KEY_IM_PASSWORD = "IMPassword";
    public IMAccountSP() {

    }

    /**
     * Returns the copy created once by the enum holder, not a new object.
     */
    public static IMAccountSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void saveIMUsername(String IMUsername){
        store(SP_KEY_IM_USERNAME, IMUsername);

    }
    public String getIMUsername(){
        return getString(SP_KEY_IM_USERNAME);
    }
    /**
     * Deletes the key outright instead of storing an empty value.
     */
    public void reomveIMUsername(){
         remove(SP_KEY_IM_USERNAME);
    }

    public void saveIMPassword(String IMPassword){
        store(SP_KEY_IM_PASSWORD, IMPassword);
    }
    public String getIMPassword(){
        return getString(SP_KEY_IM_PASSWORD);
    }
    public void reomveIMPassword(){
        remove(SP_KEY_IM_PASSWORD);
    }
    private enum Singleton {
        INSTANCE;
        private IMAccountSP singleton = new IMAccountSP();
        public IMAccountSP getInstance(){
            return singleton;
        }
    }
}
