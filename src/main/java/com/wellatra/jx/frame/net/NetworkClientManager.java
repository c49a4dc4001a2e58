/*
 * Holds the single NetworkClient shared by the app and creates Retrofit service proxies from it.
 * The client is built when the enum holder initialises on the first getInstance call. It takes its
 * base URL and debug flag from JXApplication's config and adds a request-body converter and a
 * header interceptor. The config must be loaded before that first call, and later config changes
 * do not reach the built client.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.interceptor.HeaderRequestInterceptor;
import com.wellatra.jx.frame.net.interceptor.NetworkRequestBodyConverterInterceptor;
import com.wellatra.library.groups.rxnetwork.NetworkClient;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

public final class NetworkClientManager {
    private NetworkClient networkClient;

    private NetworkClientManager() {
        networkClient = new NetworkClient.Builder()
                .baseUrl(JXApplication.getInstance().getConfig().getBase_url())
                .forceBody()
                .requestBodyConverterInterceptor(new NetworkRequestBodyConverterInterceptor())
                .addInterceptor(new HeaderRequestInterceptor())
                .debug(JXApplication.getInstance().getConfig().isDebugMode())
                .build();
    }

    private static enum Singleton {
        INSTANCE;

        private NetworkClientManager singleton;

        // JVM会保证此方法绝对只调用一次
        private Singleton() {
            singleton = new NetworkClientManager();
        }

        public NetworkClientManager getInstance() {
            return singleton;
        }
    }

    /**
     * Delegates to NetworkClient; interfaces such as CouponsApi are passed here to get callable
     * implementations.
     */
    public <T> T create(final Class<T> service) {
        return networkClient.create(service);
    }

    /**
     * Passes the LifecycleEvent through to the client; removeCache takes the same event type.
     */
    public <T> T create(final Class<T> service, LifecycleEvent lifecycleEvent) {
        return networkClient.create(service, lifecycleEvent);
    }

    public void removeCache(LifecycleEvent lifecycleEvent) {
        networkClient.removeCache(lifecycleEvent);
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    public static NetworkClientManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
}
