/*
 * Stand-in for the app's back-end (stubs/server): the user's delivery addresses under /userCenter/address
 * (the calls of the app's address ApiInterface: list, add, edit, delete, and the reverse lookup of a
 * position into province / city / zone from the seed's "regions").
 * An address needs a receiver, a valid phone, a province / city / zone and a street; while the user has
 * addresses exactly one of them is the default.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

final class AddressHandlers {
    private static final String[] FIELDS = {"receiver", "phone", "province", "provinceName", "city", "cityName",
            "zone", "zoneName", "address"};
    /** How far (in degrees) a position may be from a zone's centre and still count as in it. */
    private static final double NEAR = 1.0;

    private AddressHandlers() {
    }

    static void register(StubServer server) {
        server.post("/userCenter/address/getAllAddresses", call -> list(call.user()));
        server.post("/userCenter/address/addAddresses", call -> save(call, null));
        server.post("/userCenter/address/editAddresses", call -> save(call, find(call.user(), call.str("addressId"))));
        server.post("/userCenter/address/deleteAddresses", AddressHandlers::delete);
        server.post("/userCenter/address/getLocation", AddressHandlers::location);
    }

    /** AddressList: the default address first, then the others newest first. */
    static JSONObject list(User user) {
        JSONArray list = new JSONArray();
        for (JSONObject address : user.addresses) {
            if (address.getIntValue("isDefault") == 1) {
                list.add(0, State.copy(address));
            } else {
                list.add(State.copy(address));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("addressList", list);
        return result;
    }

    private static JSONObject find(User user, String addressId) {
        for (JSONObject address : user.addresses) {
            if (address.getString("addressId").equals(addressId)) {
                return address;
            }
        }
        throw Call.fail(1502, "地址不存在");
    }

    /** Adds (existing == null) or edits an address; answers the stored AddressAdaptorVo. */
    private static Object save(Call call, JSONObject existing) {
        User user = call.user();
        if (call.str("receiver").isEmpty()) {
            throw Call.fail(1501, "请填写收货人姓名");
        }
        if (!call.str("phone").matches("1\\d{10}")) {
            throw Call.fail(1501, "请填写正确的联系电话");
        }
        if (call.str("province").isEmpty() || call.str("city").isEmpty() || call.str("zone").isEmpty()) {
            throw Call.fail(1501, "请选择所在地区");
        }
        if (call.str("address").isEmpty()) {
            throw Call.fail(1501, "请填写详细地址");
        }
        JSONObject address = existing;
        if (address == null) {
            address = new JSONObject(true);
            address.put("addressId", call.state.nextId("a"));
            user.addresses.add(0, address);
        }
        for (String key : FIELDS) {
            address.put(key, call.str(key));
        }
        boolean makeDefault = call.num("isDefault", 0) == 1;
        if (makeDefault) {
            for (JSONObject other : user.addresses) {
                other.put("isDefault", 0);
            }
        }
        address.put("isDefault", makeDefault ? 1 : 0);
        keepOneDefault(user);
        call.toast("保存成功");
        return State.copy(address);
    }

    private static Object delete(Call call) {
        User user = call.user();
        JSONArray ids = call.list("addressIds");
        if (ids.isEmpty()) {
            throw Call.fail(1400, "addressIds不能为空");
        }
        for (Object id : ids) {
            find(user, String.valueOf(id));
        }
        for (Iterator<JSONObject> it = user.addresses.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getString("addressId"))) {
                it.remove();
            }
        }
        keepOneDefault(user);
        call.toast("删除成功");
        return list(user);
    }

    /** With no default left (the first address, or the default was removed or unset), the newest becomes it. */
    private static void keepOneDefault(User user) {
        for (JSONObject address : user.addresses) {
            if (address.getIntValue("isDefault") == 1) {
                return;
            }
        }
        if (!user.addresses.isEmpty()) {
            user.addresses.get(0).put("isDefault", 1);
        }
    }

    /** LocationVO of the seed zone nearest to (lng, lat). */
    private static Object location(Call call) {
        double lng = number(call, "lng"), lat = number(call, "lat");
        if (lng == 0 && lat == 0) {
            throw Call.fail(1503, "定位失败，请稍后重试");
        }
        JSONObject nearest = null;
        double best = NEAR;
        for (Object item : call.state.seed.getJSONArray("regions")) {
            JSONObject region = (JSONObject) item;
            if (!region.containsKey("lat")) {
                continue;
            }
            double distance = Math.hypot(region.getDoubleValue("lat") - lat, region.getDoubleValue("lng") - lng);
            if (distance <= best) {
                best = distance;
                nearest = region;
            }
        }
        if (nearest == null) {
            throw Call.fail(1504, "当前位置暂不支持配送");
        }
        JSONObject city = region(call.state, nearest.getString("parent_id"));
        JSONObject province = region(call.state, city.getString("parent_id"));
        JSONObject location = new JSONObject(true);
        location.put("province", province.getString("code"));
        location.put("provinceName", province.getString("name"));
        location.put("city", city.getString("code"));
        location.put("cityName", city.getString("name"));
        location.put("zone", nearest.getString("code"));
        location.put("zoneName", nearest.getString("name"));
        return location;
    }

    private static double number(Call call, String key) {
        try {
            return Double.parseDouble(call.str(key));
        } catch (NumberFormatException e) {
            throw Call.fail(1400, key + " 格式错误");
        }
    }

    private static JSONObject region(State state, String code) {
        for (Object item : state.seed.getJSONArray("regions")) {
            if (code.equals(((JSONObject) item).getString("code"))) {
                return (JSONObject) item;
            }
        }
        throw new IllegalStateException("seed region " + code + " is missing");
    }
}
