/*
 * Runs a background Android service that uploads statistic entries. Each start command may carry a
 * JSON string, which is wrapped in a map and held in memory; then a report run starts in single or
 * batch mode, as StatisticSDK chooses. A run checks StatisticSDK's report policy, puts the
 * in-memory entries ahead of those returned by getAll, drops entries with no param, and sends the
 * rest through StatisticSDK.request on io threads. On a successful response the sent entries are
 * deleted from memory or through StatisticSDK.remove; on failure they stay for the next run. The
 * service starts itself again when destroyed.
 */
package com.wellatra.library.groups.statistic.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.wjson.WJSON;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.reactivestreams.Publisher;

public class StatisticService extends Service {
    /**
     * Used only as a monitor. It serialises the keyCode check-and-add in batch runs, since several
     * batch runs can overlap on io threads.
     */
    private static final byte[] _readLock = new byte[0];
    /**
     * The same string serves as both key and value in cacheData; single mode tests only that the
     * key is present.
     */
    private final String KEY_IS_SAVE_FAILURE = "isSaveFailureData";//用于标记是否为上报失败的数据缓存
    /**
     * Set only by single-mode runs and cleared in their doFinally. A second single-mode start
     * during a run returns at once, and its entry waits in cacheSaveFailureList for the next run.
     */
    private boolean isReporting = false;
    /**
     * Entries taken from start intents, kept in memory until a report of them succeeds.
     * Copy-on-write lists let io threads iterate while other threads add or remove items, without
     * ConcurrentModificationException.
     */
    private List<Map<String, String>> cacheSaveFailureList = new CopyOnWriteArrayList<>();
    /**
     * keyCodes of entries that are now in a batch request. A batch run skips any entry whose
     * keyCode is listed, and the subscriber removes a batch's codes when its response arrives,
     * whether it succeeded or not.
     */
    private List<String> reportIngKeyCodeList = new CopyOnWriteArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and above, a service started through startForegroundService must call
        // startForeground, which onDestroy relies on; its notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("statistic", "statistic", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, channel.getId()).build());
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no extras, such as the restart from onDestroy, yields null here.
        // TextUtils.isEmpty treats null and "" alike, so such a start only triggers a report run.
        String paramJson = intent.getStringExtra("paramJson");
        if (!TextUtils.isEmpty(paramJson)) {
            cacheData(paramJson);
        }
        startStrategyReport();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so its paramJson is cached again under a new keyCode.
        return START_REDELIVER_INTENT;
    }


    private void cacheData(String paramJson) {
        Map<String, String> map = new HashMap<>();
        // A random keyCode, so two entries cached in the same millisecond are still told apart.
        map.put("keyCode", UUID.randomUUID().toString());
        map.put("param", paramJson);
        // Marks the entry as coming from memory. Single mode uses this marker to choose between
        // removing the entry from cacheSaveFailureList and calling StatisticSDK.remove.
        map.put("isSaveFailureData", KEY_IS_SAVE_FAILURE);
        cacheSaveFailureList.add(map);
    }

    private void startStrategyReport() {
        // The mode is read on every start, so consecutive runs follow whatever StatisticSDK
        // reports at that moment.
        if (StatisticSDK.getInstance().isSingleReport()) {
            startStrategyOneReport();
        } else {
            startStrategyBatchReport();
        }

    }

    private void startStrategyBatchReport() {
        // The whole list is emitted as one item, so the policy check below runs once per run. When
        // the check fails, the run completes with no items.
        Flowable.just(cacheSaveFailureList)
                .takeWhile(new Predicate<List<Map<String, String>>>() {
                    @Override
                    public boolean test(@NonNull List<Map<String, String>> mapList) throws Exception { //检测上报的策略
                        boolean isReport = StatisticSDK.getInstance().isReport();
                        log("StatisticService  检测上报策略 ======> " + (isReport ? "允许上报" : "不允许上报"));
                        return isReport;
                    }
                })
                .flatMap(new Function<List<Map<String, String>>, Publisher<Map<String, String>>>() { //获取要上报的数据
                    @Override
                    public Publisher<Map<String, String>> apply(@NonNull List<Map<String, String>> mapList) throws Exception {
                        synchronized (_readLock) {
                            List<Map<String, String>> statisticList = StatisticSDK.getInstance().getAll();
                            statisticList.addAll(0, mapList);//将未上报成功的数据加入到内存中待上报集合头部（优先）
                            List<Map<String, String>> removeMapList = new ArrayList<>();
                            // Entries with an empty keyCode are neither tracked nor skipped, so
                            // they can go out in overlapping runs. Example: if a running batch
                            // holds keyCodes A and B and this run finds A, B and C, only C is sent
                            // and only C is added to the list.
                            for (Map<String, String> statisticMap : statisticList) {
                                String keyCode = statisticMap.get("keyCode");
                                if (TextUtils.isEmpty(keyCode)) {
                                    continue;
                                } else if (reportIngKeyCodeList.contains(keyCode)) {
                                    removeMapList.add(statisticMap);//将重复上报的数据从statisticList中删除
                                } else {
                                    reportIngKeyCodeList.add(keyCode);//将上报中的数据keyCode罗列，防止重复上报
                                }
                            }
                            statisticList.removeAll(removeMapList);
                            log("StatisticService  要上报的数据数量 ==========> " + statisticList.size());
                            // The typed array lets toArray return Map elements for fromArray. An
                            // empty list gives a zero-length array and no items downstream.
                            Map<String, String>[] map = new HashMap[statisticList.size()];
                            return Flowable.fromArray(statisticList.toArray(map));
                        }
                    }
                })
                .filter(new Predicate<Map<String, String>>() { //过滤掉空的参数
                    @Override
                    public boolean test(@NonNull Map<String, String> statisticMap) throws Exception {
                        return !TextUtils.isEmpty(statisticMap.get("param"));
                    }
                })
                .flatMap(new Function<Map<String, String>, Publisher<Map<String, Object>>>() {
                    @Override
                    public Publisher<Map<String, Object>> apply(@NonNull Map<String, String> statisticMap) throws Exception {
                        String paramJson = statisticMap.get("param");
                        Object paramObj;
                        try {
                            // A param that fails to parse is sent as an empty object instead of
                            // being dropped, and on success it is deleted with the rest of the
                            // batch.
                            paramObj = WJSON.parseObject(paramJson, HashMap.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            paramObj = new HashMap<>();
                        }
                        Map<String, Object> newMap = new HashMap<>();
                        newMap.put("paramObj", paramObj);
                        // putAll runs after paramObj is set, so keyCode, param and the marker
                        // travel alongside the parsed object to the next step.
                        newMap.putAll(statisticMap);
                        return Flowable.just(newMap);
                    }
                })
                .buffer(Integer.MAX_VALUE)
                .flatMap(new Function<List<Map<String, Object>>, Publisher<StatisticResponse>>() {
                    @Override
                    public Publisher<StatisticResponse> apply(@NonNull List<Map<String, Object>> maps) throws Exception {
                        List<String> keyCodeList = new ArrayList<>();
                        List<Object> requestObjList = new ArrayList<>();
                        for (Map<String, Object> paramMap : maps) {
                            // String.valueOf turns a missing keyCode into the text "null". The
                            // order of this list matches requestObjList.
                            keyCodeList.add(String.valueOf(paramMap.get("keyCode")));
                            requestObjList.add(paramMap.get("paramObj"));
                        }
                        Flowable<WResult<String>> requestFlowable = StatisticSDK.getInstance()
                                .request(requestObjList)
                                .subscribeOn(Schedulers.io());
                        return requestFlowable
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .flatMap(new Function<WResult<String>, Publisher<StatisticResponse>>() {
                                    @Override
                                    public Publisher<StatisticResponse> apply(@NonNull WResult<String> wResult) throws Exception {
                                        StatisticResponse statisticResponse = new StatisticResponse();
                                        // keyCodeList is captured from the enclosing apply so that
                                        // the subscriber knows which entries this response covers.
                                        statisticResponse.keyCodeList = keyCodeList;
                                        statisticResponse.wResult = wResult;
                                        return Flowable.just(statisticResponse);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        log("StatisticService  Action ==========> 上报结束");
                    }
                })
                .subscribe(new Consumer<StatisticResponse>() {
                               @Override
                               public void accept(StatisticResponse statisticResponse) throws Exception {
                                   if (statisticResponse.keyCodeList != null) {
                                       // The codes are released before the success check, so
                                       // entries from a failed batch can be picked up by the next
                                       // run.
                                       reportIngKeyCodeList.removeAll(statisticResponse.keyCodeList);//上报完成，将keyCode从列表中废除
                                   }
                                   if (statisticResponse.wResult != null
                                           && statisticResponse.wResult.response() != null
                                           && statisticResponse.wResult.response().isSuccessful()) {


                                       if (statisticResponse.keyCodeList != null) {
                                           List<Map<String, String>> removeMapList = new ArrayList<>();
                                           // A copy-on-write list is iterated over a snapshot, so
                                           // items added by onStartCommand in the meantime are not
                                           // seen and cause no exception.
                                           for (Map<String, String> cacheSaveMap : cacheSaveFailureList) {
                                               String keyCode = cacheSaveMap.get("keyCode");
                                               if (statisticResponse.keyCodeList.contains(keyCode)) {
                                                   removeMapList.add(cacheSaveMap);
                                               }
                                           }
                                           cacheSaveFailureList.removeAll(removeMapList);
                                           for (String keyCode : statisticResponse.keyCodeList) {
                                               // Called for every keyCode in the batch, including
                                               // codes of entries that came from memory rather than
                                               // from getAll.
                                               StatisticSDK.getInstance().remove(keyCode);//上报成功，将搜集的数据从本地删除
                                           }
                                       }
                                       log("StatisticService  accept==========> 上报成功");

                                   } else {
                                       log("StatisticService  accept==========> 上报失败");
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends the run with only a log; entries that were not
                                // deleted are read again on the next start.
                                throwable.printStackTrace();
                                log("StatisticService  throwable==========> 上报错误");
                            }
                        });
    }

    private void startStrategyOneReport() {
        if (isReporting) {
            return;
        }
        isReporting = true;
        Flowable.just(cacheSaveFailureList)
                .takeWhile(new Predicate<List<Map<String, String>>>() {
                    @Override
                    public boolean test(@NonNull List<Map<String, String>> mapList) throws Exception { //检测上报的策略
                        boolean isReport = StatisticSDK.getInstance().isReport();
                        log("StatisticService  检测上报策略 ======> " + (isReport ? "允许上报" : "不允许上报"));
                        return isReport;
                    }
                })
                .flatMap(new Function<List<Map<String, String>>, Publisher<Map<String, String>>>() { //获取要上报的数据
                    @Override
                    public Publisher<Map<String, String>> apply(@NonNull List<Map<String, String>> mapList) throws Exception {
                        // Unlike batch mode, single mode uses no keyCode tracking and no lock; the
                        // isReporting flag keeps single-mode runs from overlapping.
                        List<Map<String, String>> statisticList = StatisticSDK.getInstance().getAll();
                        statisticList.addAll(0, mapList);
                        log("StatisticService  要上报的数据数量 ==========> " + statisticList.size());
                        Map<String, String>[] map = new HashMap[statisticList.size()];
                        return (Flowable.fromArray(statisticList.toArray(map)));
                    }
                })
                .filter(new Predicate<Map<String, String>>() { //过滤掉空的参数
                    @Override
                    public boolean test(@NonNull Map<String, String> statisticMap) throws Exception {
                        return !TextUtils.isEmpty(statisticMap.get("param"));
                    }
                })
                .flatMap(new Function<Map<String, String>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(@NonNull Map<String, String> map) throws Exception {
                        String paramJson = map.get("param");
                        Object paramObj;
                        try {
                            paramObj = WJSON.parseObject(paramJson, HashMap.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparsable param yields this text instead of a request, so the
                            // entry is not removed and is parsed again on later runs.
                            return Flowable.just("解析异常");
                        }
                        Flowable<WResult<String>> requestFlowable = StatisticSDK.getInstance()
                                .request(paramObj)
                                .subscribeOn(Schedulers.io());
                        // zip pairs the entry with the first WResult and completes when the
                        // shorter source does, so each entry yields at most one result string.
                        return Flowable.zip(
                                Flowable.just(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io()),
                                requestFlowable
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io()),
                                new BiFunction<Map<String, String>, WResult<String>, Object>() {
                                    @Override
                                    public Object apply(@NonNull Map<String, String> statisticMap, @NonNull WResult<String> wResult) throws Exception {
                                        if (wResult != null
                                                && wResult.response() != null
                                                && wResult.response().isSuccessful()) {

                                            String keyCode = statisticMap.get("keyCode");
                                            // Only the key's presence is tested. Entries from
                                            // cacheData have it and are removed from memory; other
                                            // entries are deleted through StatisticSDK.remove.
                                            boolean isSaveFailureData = statisticMap.get("isSaveFailureData") != null;//判断是否的上报失败的数据
                                            if (isSaveFailureData) {//上报的是之前上报失败的数据,将数据从缓存中移除
                                                for (Map<String, String> cacheSaveMap : cacheSaveFailureList) {
                                                    // containsValue compares keyCode with every value of
                                                    // the map, not only with its keyCode. The break
                                                    // stops after the first match, so at most one entry
                                                    // is removed.
                                                    if (cacheSaveMap.containsValue(keyCode)) {
                                                        cacheSaveFailureList.remove(cacheSaveMap);
                                                        break;
                                                    }
                                                }
                                            } else {//上报成功,需要将增量数据从数据库中删除
                                                StatisticSDK.getInstance().remove(keyCode);
                                            }
                                            return "上报成功";
                                        } else {
                                            return "上报失败";
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        log("StatisticService  Action ==========> 上报结束");
                        // Cleared in doFinally, so the flag resets on completion, error or
                        // cancellation, and also when the policy check stops the run.
                        isReporting = false;
                    }
                })
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   log("StatisticService  accept==========> " + result);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                log("StatisticService  throwable==========> 上报错误");
                            }
                        });
    }

    private void log(String msg) {
        StatisticSDK.getInstance().log(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The new intent has no extras, so the restarted service only runs a report; each destroy
        // therefore starts a fresh instance.
        Intent localIntent = new Intent(this, StatisticService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(localIntent);
        } else {
            startService(localIntent);
        }
    }

    /**
     * Pairs one batch's keyCodes with the response to that batch. Either field may be null, and
     * the subscriber checks both.
     */
    static class StatisticResponse {
        List<String> keyCodeList;
        WResult<String> wResult;
    }
}
