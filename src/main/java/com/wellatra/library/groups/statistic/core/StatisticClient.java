/*
 * Sends statistic requests through a NetworkClient built from the configuration's base url, retry
 * count, gzip flag and debug flag. The StatisticApi proxy is not made in the constructor: the
 * first post or get call creates it from that client, and both methods then share it. Each method
 * returns the API's Flowable of WResult as it is.
 */
package com.wellatra.library.groups.statistic.core;

import com.wellatra.library.groups.rxnetwork.NetworkClient;
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;

import io.reactivex.Flowable;

import java.util.Map;

class StatisticClient {
    private NetworkClient networkClient;
    private StatisticApi statisticApi;


    public StatisticClient(StatisticConfiguration configuration) {
        networkClient = new NetworkClient.Builder()
                .baseUrl(configuration.url)
                .retryNum(configuration.retryNum)
                .gzip(configuration.isGzip)
                .debug(configuration.isDebug)
                .build();
    }

    /**
     * Headers, target url and body object go to the API's POST call unchanged.
     */
    public Flowable<WResult<String>> post(Map<String, String> headerMap, String url, Object parameters) {
        if (statisticApi == null) {
            statisticApi = networkClient.create(StatisticApi.class);
        }
        return statisticApi.statisticsPost(headerMap, url, parameters);
    }


    public Flowable<WResult<String>> get(String url, Map<String, String> parameters) {
        if (statisticApi == null) {
            statisticApi = networkClient.create(StatisticApi.class);
        }
        return statisticApi.statisticsGet(url, parameters);
    }
}
