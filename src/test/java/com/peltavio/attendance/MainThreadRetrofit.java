package com.peltavio.attendance;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit hands its callbacks to the main thread when it finds itself on Android, which it tells
 * by the VM's name; under Robolectric it sees a plain JVM and calls back on OkHttp's threads, where
 * the screens' callbacks may not touch their views. This gives it Android's main-thread executor.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadRetrofit {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
