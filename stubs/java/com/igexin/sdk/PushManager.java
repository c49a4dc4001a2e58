package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager, which is not served by any
 * registry here. Once the SDK is initialised and an intent service registered, the service hears
 * this install's client id, as from GeTui's server; a test hands it pass-through payloads with
 * deliverPayload. Callbacks run on the main thread.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private Class<? extends GTIntentService> intentServiceClass;
    private int nextMessageId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        GTServiceManager.context = this.context;
        sendClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        sendClientId();
    }

    /**
     * Test entry: a pass-through message with this payload reaches the intent service's
     * onReceiveMessageData. Ignored before the SDK is initialised and a service registered.
     */
    public synchronized void deliverPayload(byte[] payload) {
        if (context == null || intentServiceClass == null) {
            return;
        }
        final GTTransmitMessage msg = new GTTransmitMessage(String.valueOf(++nextMessageId), payload);
        final GTIntentService service = newIntentService();
        final Context appContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(appContext, msg);
            }
        });
    }

    private void sendClientId() {
        if (context == null || intentServiceClass == null) {
            return;
        }
        final GTIntentService service = newIntentService();
        final Context appContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(appContext, clientId);
            }
        });
    }

    private GTIntentService newIntentService() {
        try {
            return intentServiceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + intentServiceClass, e);
        }
    }
}
