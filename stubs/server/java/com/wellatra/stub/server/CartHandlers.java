/*
 * Stand-in for the app's back-end (stubs/server): the cart (/trade/cart/*). Lines are User.cart.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONObject;

final class CartHandlers {
    private CartHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/cart/count", CartHandlers::count);
    }

    /** CartCountResponse / RecalculateInfo{totalNum}: pieces in the cart, 0 for a visitor (app start asks before sign-in). */
    private static Object count(Call call) {
        JSONObject count = new JSONObject();
        count.put("totalNum", call.user == null ? 0 : call.user.cartCount());
        return count;
    }
}
