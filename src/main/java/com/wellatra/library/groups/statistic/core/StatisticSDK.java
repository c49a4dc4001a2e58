/*
 * Records statistic events into a cache and starts StatisticService to upload them, as a
 * process-wide singleton. init() stores the configuration in every process. It creates the
 * StatisticClient used by request() only in the "<package>:statistic" process, or when the process
 * name can't be found. statistic() converts, optionally URL-encodes and serialises an event on an
 * io thread, saves it under a generated key, then starts the service and passes the JSON along
 * when saving failed. The package-private methods give the service access to the cache, the report
 * strategy, the network request and debug logging.
 */
package com.wellatra.library.groups.statistic.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.statistic.core.method.StatisticMethod;
import com.wellatra.library.groups.wjson.WJSON;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.reactivestreams.Publisher;

public final class StatisticSDK {
    private final Logger logger = Logger.getLogger("StatisticSDK");

    private StatisticConfiguration configuration;

    private StatisticSDK() {
    }

    /**
     * The enum holder makes the single instance lazily and thread-safely on the first
     * getInstance() call.
     */
    private enum Singleton {
        INSTANCE;
        private StatisticSDK singleton;

        Singleton() {
            singleton = new StatisticSDK();
        }

        public StatisticSDK getInstance() {
            return singleton;
        }
    }

    /**
     * 初始化
     */
    public synchronized void init(StatisticConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("StatisticSDK configuration can not be initialized with null");
        }
        this.configuration = configuration;
        // Other processes keep a null client, so request() there returns an empty Flowable.
        if (isInStatisticProcess()) {
            statisticClient = new StatisticClient(configuration);
        }
    }


    /**
     * Starts the service with no saved record, so the intent carries no paramJson extra.
     */
    public void onResume() {
        startService(null);
    }

    private StatisticClient statisticClient;


    private boolean isInStatisticProcess() {
        String processName = getProcessName();
        // A null name, when no running process matches this pid, counts as the statistic process.
        return processName == null || processName.equalsIgnoreCase(configuration.context.getPackageName() + ":statistic");

    }

    private String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        // Scans the running processes for the entry whose pid matches this process and returns its
        // name, or null if none matches.
        ActivityManager am = (ActivityManager) configuration.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo: am.getRunningAppProcesses())
        {
            try
            {
                if (runningAppProcessInfo.pid == pid)
                {
                    processName = runningAppProcessInfo.processName;
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return processName;
    }


    public String getStatisticUrl() {
        return configuration != null ? configuration.url : null;
    }

    public boolean isInited() {
        return configuration != null;
    }

    private String urlEncode(String str) {
        // Returns "" for null or empty input and when encoding throws. Otherwise it gives UTF-8
        // form encoding, e.g. "a b" becomes "a+b".
        String result = "";
        try {
            if (!TextUtils.isEmpty(str)) {
                result = URLEncoder.encode(str, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = "";
        }
        return result;
    }


    private Object valueEncode(Object o) {
        // Only HashMap values are encoded, in place on the same map. Other objects, and all
        // objects when encoding is off, pass through unchanged.
        if (!configuration.isEncode) {
            return o;
        }
        if (o instanceof HashMap<?, ?>) {
            HashMap<String, Object> baseParamMap = (HashMap<String, Object>) o;
            for (String key : baseParamMap.keySet()) {
                // Putting new values under existing keys does not change the map's structure, so
                // this works while iterating keySet(). A null value becomes the string "null"
                // before encoding, and every value ends up a String.
                baseParamMap.put(key, urlEncode(String.valueOf(baseParamMap.get(key))));
            }
            return baseParamMap;
        }
        return o;
    }

    public StatisticConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * 保存数据
     */


    public void statistic(Object o) {
        // Throws before init(); a null event is dropped without error.
        if (!isInited()) {
            throw new IllegalArgumentException("StatisticSDK must be initialized");
        }
        if (o == null) {
            return;
        }

        Flowable<SaveResult> saveResultFlowable = Flowable.just(o)
                .flatMap(new Function<Object, Publisher<SaveResult>>() {
                    @Override
                    public Publisher<SaveResult> apply(@NonNull Object o) throws Exception {
                        if (configuration != null && configuration.statisticParamConverterInterceptor != null) {
                            // The interceptor may replace the event; a null result aborts this
                            // event through the error consumer.
                            o = configuration.statisticParamConverterInterceptor.convert(getStatisticUrl(), o);
                        }
                        if (o == null) {
                            throw new RuntimeException("StatisticParamConverterInterceptor.convert must not return null");
                        }
                        // The key is generated from the encoded object, the same one serialised
                        // into paramJson.
                        o = valueEncode(o);
                        //params json
                        String paramJson = WJSON.toJSONString(o);
                        boolean isSuccess = configuration.cache.save(configuration.keyNameGenerator.generate(o), paramJson);
                        SaveResult saveResult = new SaveResult();
                        saveResult.isSuccess = isSuccess;
                        saveResult.paramJson = paramJson;
                        return Flowable.just(saveResult);
                    }
                });
        // Conversion, encoding and saving run on an io thread. Any error is printed only in debug
        // mode and does not start the service.
        saveResultFlowable
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SaveResult>() {
                    @Override
                    public void accept(SaveResult saveResult) throws Exception {
                        startService(saveResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (configuration.isDebug) {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void testStatistic2(Object o) {
    }

    /**
     * Without a client this emits nothing. POST sends the object as the body with an empty header
     * map. GET casts the object to a Map of query parameters and throws in batch mode.
     */
    final Flowable<WResult<String>> request(Object o) {
        if (statisticClient == null) {
            return Flowable.empty();
        } else if (StatisticMethod.POST == configuration.method) {
            Map<String, String> headerMap = new HashMap<>();
            return statisticClient.post(headerMap, configuration.url, o);
        } else {
            if (isSingleReport()) {
                return statisticClient.get(configuration.url, (Map<String, String>) o);
            } else {
                throw new RuntimeException("GET方式不支持批量上报");
            }
        }
    }


    final boolean isSingleReport() {
        return configuration.isSingleReport;
    }


    final boolean remove(String keyCode) {

        return configuration.cache.remove(keyCode);
    }

    final boolean clearCache() {

        return configuration.cache.clearCache();
    }

    final List<Map<String, String>> getAll() {

        return configuration.cache.getAll();
    }

    /**
     * 是否可以上报
     */
    final boolean isReport() {

        // Asks the configured strategy whether to upload now, given the context and the number of
        // cached records.
        return configuration.strategy.getStrategy().isReport(configuration.context, configuration.cache.getCount());
    }

    /**
     * Messages are dropped unless debug is on.
     */
    final void log(String msg) {
        if (configuration.isDebug) {
            logger.log(Level.INFO, msg);
        }
    }

    private void startService(SaveResult saveResult) {
        if (!isInited()) {
            return;
        }
        Intent intent = new Intent(configuration.context, StatisticService.class);
        // Only a failed save hands its JSON to the service as the "paramJson" extra; successful
        // saves and onResume() pass none.
        if (saveResult != null && !saveResult.isSuccess) {
            intent.putExtra("paramJson", saveResult.paramJson);
        }
        // From Android 8.0 (API 26), apps in the background must use startForegroundService to
        // start a service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.context.startForegroundService(intent);
        } else {
            configuration.context.startService(intent);
        }
    }

    /**
     * Outcome of caching one event: whether the cache accepted it, and the JSON that was stored.
     */
    class SaveResult {
        boolean isSuccess;
        String paramJson;
    }


    public static StatisticSDK getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
}
