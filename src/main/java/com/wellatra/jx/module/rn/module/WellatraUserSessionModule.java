/*
 * A React Native module, exposed as "user", that reads and writes the signed-in user through
 * UserInfoSP. fetchUser resolves with the stored online-user JSON. updateUserSession parses a JSON
 * string into a UserInfo and saves it.
 */
package com.wellatra.jx.module.rn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.library.groups.wjson.WJSON;

public class WellatraUserSessionModule extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return "user";
    }

    public WellatraUserSessionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void fetchUser(Promise promise){
        promise.resolve(UserInfoSP.getInstance().getOnlineUserJson());
    }

    @ReactMethod
    public void updateUserSession(final String user, final Promise promise){
        try {
            // Parse and save failures are logged and passed to reject. On success the promise
            // resolves with null.
            UserInfo userInfo = WJSON.parseObject(user, UserInfo.class);
            UserInfoSP.getInstance().saveUser(userInfo);
            promise.resolve(null);
        } catch (Exception e){
            e.printStackTrace();
            promise.reject(e);
        }
    }
}
