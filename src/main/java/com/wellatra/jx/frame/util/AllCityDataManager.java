/*
 * Loads a province, city and district table from a bundled SQLite asset into a static in-memory
 * map and answers lookups by name. initDB copies the asset into the app's database directory when
 * it is missing. Both paths then reach initData, which reads every row on an io thread, groups
 * them into code-to-name maps and publishes the result to mProvinceCityMap on the main thread.
 * Keys are "0" for provinces, "0,<province code>" for cities and "0,<province code>,<city code>"
 * for districts. The name lookups keep state, so they must run in province, city, area order, and
 * every list is empty until loading finishes.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;

import com.wellatra.jx.frame.db.operation.CityInfoOperation;
import com.wellatra.jx.frame.pojo.address.ProvinceCity;
import com.wellatra.jx.frame.pojo.city.CityInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AllCityDataManager {
    /**
     * Absolute path of the jx_cityinfo database file inside the app's database directory, set in
     * the constructor.
     */
    public String DB_PATH;
    private static AllCityDataManager allCityDataManager;
    private Context context;
    /**
     * This map is shared by every instance and all static lookups, and stays null until initData
     * delivers a non-empty result.
     */
    private static TreeMap<String, Map<String, String>> mProvinceCityMap;
    /**
     * These indices are set as side effects of the KeyByName lookups; -1 means not found.
     */
    private static int provincePositon = -1, cityPositon = -1, areaPosition = -1;
    /**
     * These hold the last matched codes. Each becomes "" after a lookup that finds nothing, and
     * the next level's key then misses.
     */
    private static String tempProvinceKey, tempCityKey, tempAreaKey;

    public AllCityDataManager(Context context) {
        this.context = context;
        DB_PATH = context.getDatabasePath("jx_cityinfo").getAbsolutePath();
    }

    /*获取数据库管理类的单例*/
    public static AllCityDataManager getInstance(Context context) {
        // Not synchronized; the context from the first call is kept for the instance's lifetime.
        if (allCityDataManager == null) {
            allCityDataManager = new AllCityDataManager(context);
        }
        return allCityDataManager;
    }

    /*以异步方式初始化数据库,将数据中读到的内容加到内存中*/
    public void initDB() {
        File fileDB = new File(DB_PATH);
        // The only check is whether the file exists; an existing file is read as is.
        if (fileDB.exists()) {
            initData();
        } else {
            copyDBFile();
        }
    }


    /*数据库文件的复制*/
    private void copyDBFile() {
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Object> e) throws Exception {
                try {
                    InputStream is = context.getAssets().open("jx_cityinfo.db");
                    // Creates the databases directory if needed before the output stream opens.
                    new File(DB_PATH).getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(DB_PATH);
                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies the asset in 1024-byte chunks until read reports end of stream.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // On an IOException nothing is emitted, so initData never runs and the map
                    // stays unloaded.
                    return;
                }
                // The emitted object only signals that the copy finished; onNext then starts
                // initData.
                e.onNext(new Object());

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests everything so BUFFER backpressure never holds back the single signal.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object list) {
                initData();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Builds the three-level map in one pass and relies on the row order from queryAllData.
     * Provinces (parent_id "0") must come before their cities and cities before their districts,
     * and rows sharing a parent must be adjacent, because a group is stored when the next row's
     * parent_id differs. Example: rows (11,"0"),(12,"0"),(1101,11),(1102,11),(110101,1101) give
     * "0"->{11,12}, "0,11"->{1101,1102} and "0,11,1101"->{110101}.
     */
    private void initData() {
        Flowable.create(new FlowableOnSubscribe<TreeMap<String, Map<String, String>>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<TreeMap<String, Map<String, String>>> e) throws Exception {
                TreeMap<String, Map<String, String>> mapData = new TreeMap<>();
                CityInfoOperation cp = new CityInfoOperation();

                List<CityInfo> dtAll = cp.queryAllData();
                long start = System.currentTimeMillis();
                List<String> codeProvince = new ArrayList<>();    //province的列表对应的code,目的用来区分省与市的归属关系
                Map<String, String> codeRelationship = new HashMap<>();   // 各市查询省使用
                Map<String, String> tempProv = new HashMap<>();
                Map<String, String> tempCity = new HashMap<>();
                Map<String, String> tempArea = new HashMap<>();
                for (int i = 0; i < dtAll.size(); i++) {
                    // The last row has no next row to compare with, so its group is stored without
                    // that check. It counts as a city only if its parent is a known province code;
                    // otherwise it counts as a district.
                    if (i == dtAll.size() - 1) {
                        if (codeProvince.contains(dtAll.get(i).getParent_id())) {// 首先对市的数据进行判断是市还是区
                            tempCity.put(dtAll.get(i).getCode(), dtAll.get(i).getName());
                            mapData.put("0," + dtAll.get(i).getParent_id(), tempCity);
                        } else {
                            tempArea.put(dtAll.get(i).getCode(), dtAll.get(i).getName());
                            String province = codeRelationship.get(dtAll.get(i).getParent_id());
                            mapData.put("0," + province + "," + dtAll.get(i).getParent_id(), tempArea);
                        }
                    } else {
                        // A parent of "0" marks a province, and its code is recorded so later rows
                        // can be recognised as its cities.
                        if ("0".equals(dtAll.get(i).getParent_id())) {// 省
                            tempProv.put(dtAll.get(i).getCode(), dtAll.get(i).getName());
                            codeProvince.add(dtAll.get(i).getCode());// add province code;
                            // tempProv is never replaced, so the "0" entry refers to the one map
                            // holding every province added.
                            if (!dtAll.get(i).getParent_id().equals(dtAll.get(i + 1).getParent_id())) {
                                mapData.put("0", tempProv);
                            }
                        } else if (codeProvince.contains(dtAll.get(i).getParent_id())) { // 市
                            tempCity.put(dtAll.get(i).getCode(), dtAll.get(i).getName());
                            // Records which province each city belongs to, so districts can
                            // rebuild the full three-part key.
                            codeRelationship.put(dtAll.get(i).getCode(), dtAll.get(i).getParent_id());
                            if (!dtAll.get(i).getParent_id().equals(dtAll.get(i + 1).getParent_id())) {
                                mapData.put("0," + dtAll.get(i).getParent_id(), tempCity); // 第一级省份的Key为 0，第二级市别的key为 0,省的id,第三级区别的key为 0,省的id,市的id
                                // A fresh map starts the next city group, and the stored one stays
                                // referenced by mapData.
                                tempCity = new HashMap<>();
                            }
                        } else {  // 区
                            // Any row whose parent is not a province code is treated as a district
                            // of that parent city.
                            tempArea.put(dtAll.get(i).getCode(), dtAll.get(i).getName());
                            if (!dtAll.get(i).getParent_id().equals(dtAll.get(i + 1).getParent_id())) {
                                // The province is found through the district's city; if that city
                                // was never seen, the lookup gives null and the key contains
                                // "null".
                                String province = codeRelationship.get(dtAll.get(i).getParent_id());
                                mapData.put("0," + province + "," + dtAll.get(i).getParent_id(), tempArea);
                                tempArea = new HashMap<>();
                            }

                        }
                    }
                }
                e.onNext(mapData);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TreeMap<String, Map<String,
                String>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(TreeMap<String, Map<String, String>> dataMap) {
                // A null or empty result leaves any earlier map in place.
                if (dataMap != null && dataMap.size() > 0) {
                    mProvinceCityMap = dataMap;
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Linear search of the province list by exact name; name must not be null. A hit sets
     * provincePositon. tempProvinceKey is always overwritten, with "" on a miss, which then
     * controls the later city and area lookups.
     */
    public static String getProvinceKeyByName(String name) {
        String code = "";
        List<ProvinceCity> dtList = getProviceList();
        for (ProvinceCity info : dtList) {
            if (name.equals(info.getName())) {
                code = info.getKey();
                provincePositon = dtList.indexOf(info);
                break;
            }
        }
        tempProvinceKey = code;
        return code;
    }

    /**
     * Resetting to -1 first makes a miss return -1 instead of an index left over from an earlier
     * call.
     */
    public static int getProvincePositon(String name) {
        provincePositon = -1;
        getProvinceKeyByName(name);
        return provincePositon;
    }

    /**
     * Same search, but provincePositon is left untouched. It returns {code, position} as strings,
     * for example {"", "-1"} on a miss, and still updates tempProvinceKey.
     */
    public static String[] getProvinceKeyAndPosition(String name) {
        String code = "";
        int position = -1;
        List<ProvinceCity> dtList = getProviceList();
        for (ProvinceCity info : dtList) {
            if (info.getName().equals(name)) {
                code = info.getKey();
                position = dtList.indexOf(info);
                break;
            }
        }
        tempProvinceKey = code;
        return new String[]{code, position + ""};
    }

    /**
     * Searches only the cities of the province from the last province lookup. With no earlier
     * lookup the key is "0,null", which matches nothing.
     */
    public static String getCityKeyByName(String name) {
        String code = "";
        List<ProvinceCity> dtList = getCityList("0," + tempProvinceKey);
        for (ProvinceCity info : dtList) {
            if (name.equals(info.getName())) {
                code = info.getKey();
                cityPositon = dtList.indexOf(info);
                break;
            }
        }
        tempCityKey = code;
        return code;
    }

    /**
     * Resets the index before searching so a miss returns -1.
     */
    public static int getCityPosition(String name) {
        cityPositon = -1;
        getCityKeyByName(name);
        return cityPositon;
    }

    /**
     * Returns {code, position} as strings and updates tempCityKey without touching cityPositon.
     */
    public static String[] getCityKeyAndPositon(String name) {
        String code = "";
        int position = -1;
        List<ProvinceCity> dtList = getCityList("0," + tempProvinceKey);
        for (ProvinceCity info : dtList) {
            if (name.equals(info.getName())) {
                code = info.getKey();
                position = dtList.indexOf(info);
                break;
            }
        }
        tempCityKey = code;
        return new String[]{code, position + ""};
    }

    public static String getAreaKeyByName(String name) {
        String code = "";
        // The key is built from both stored codes, in the "0,<province>,<city>" form that initData
        // writes.
        List<ProvinceCity> dtList = getAreaList("0," + tempProvinceKey + "," + tempCityKey);
        for (ProvinceCity info : dtList) {
            if (name.equals(info.getName())) {
                code = info.getKey();
                areaPosition = dtList.indexOf(info);
                break;
            }
        }
        tempAreaKey = code;
        return code;
    }

    /**
     * Resets the index before searching so a miss returns -1.
     */
    public static int getAreaPosition(String name) {
        areaPosition = -1;
        getAreaKeyByName(name);
        return areaPosition;
    }

    /**
     * Returns {code, position} as strings and updates tempAreaKey without touching areaPosition.
     */
    public static String[] getAreaKeyAndPosition(String name) {
        String code = "";
        int position = -1;
        List<ProvinceCity> dtList = getAreaList("0," + tempProvinceKey + "," + tempCityKey);
        for (ProvinceCity info : dtList) {
            if (name.equals(info.getName())) {
                code = info.getKey();
                position = dtList.indexOf(info);
                break;
            }
        }
        tempAreaKey = code;
        return new String[]{code, position + ""};
    }

    /**
     * 获取省列表
     */
    public static List<ProvinceCity> getProviceList() {
        // "0" is the key under which initData stores the province map.
        return processData("0");
    }

    /**
     * 获取市的列表
     */
    public static List<ProvinceCity> getCityList(String province) {
        return processData(province);
    }

    /**
     * 获取各市的区列表接口
     */
    public static List<ProvinceCity> getAreaList(String city) {
        return processData(city);
    }

    /**
     * Returns entries in HashMap iteration order. It returns an empty list for a null or unknown
     * key, or if the map has not loaded yet.
     */
    private static List<ProvinceCity> processData(String key) {
        List<ProvinceCity> dataList = new ArrayList<>();
        if (key != null && mProvinceCityMap != null) {
            Map<String, String> map = mProvinceCityMap.get(key);
            if (map != null && !map.isEmpty()) {

                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    ProvinceCity data = new ProvinceCity();
                    Map.Entry<String, String> entry = it.next();
                    data.setKey(entry.getKey());
                    data.setName(entry.getValue());
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }

}
