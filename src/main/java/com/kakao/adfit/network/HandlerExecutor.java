/*
 * Adapts an Android Handler to Executor, so code that takes an Executor can post work to that
 * handler's thread; execute returns at once.
 */
package com.kakao.adfit.network;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each command on the handler's thread.
 */
public class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
