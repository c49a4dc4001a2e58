package com.wellatra.jx;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.stub.server.StubServer;
import com.wellatra.stub.server.User;

/**
 * A user signed in on the replacement server and saved as the app's user, as a code login leaves it.
 * The server lives for the whole run: give each test its own phone.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    public static User signIn(String phone) {
        StubServer server = JXTestServer.server();
        JSONObject info = server.signIn(phone);
        // Round-trips through JSON text into the app's UserInfo, saved the way a login saves it.
        UserInfoSP.getInstance().saveUser(WJSON.parseObject(info.toJSONString(), UserInfo.class));
        synchronized (server.state()) {
            // Read under the state's lock, the lock this code takes around it.
            return server.state().usersByPhone.get(phone);
        }
    }
}
