/*
 * Runs requests strictly one at a time, in the order queued, on a single daemon worker thread, and
 * posts each reply to its listener through a main-looper Handler. Every public entry point funnels
 * into enqueue, and all callers share the lazily created singleton.
 */
package com.cynelia.image;

import android.os.Handler;
import android.os.Looper;

import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.ModifyItemRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests one after another on a worker thread and hands each reply to its listener on the
 * main thread. The other entry points are the same queue under the names the callers use.
 */
public final class RequestManager {

    private static RequestManager instance;

    /**
     * A single thread means a slow request delays every later one; the daemon flag keeps the
     * worker from holding the process open.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RequestManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper explicitly, so the manager can be created from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Queues the request; a null listener sends it without telling anyone of the reply.
     */
    public void enqueue(final PageData request, final WebResponseListener listener) {
        // A null request is dropped without calling the listener at all.
        if (request == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                // Catching RuntimeException lets a throwing request still deliver null and keeps
                // the worker alive for later requests; an Error is not caught.
                try {
                    response = request.getResult();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                deliver(listener, response);
            }
        });
    }

    private void deliver(final WebResponseListener listener, final BaseResponse response) {
        // Checked here rather than in enqueue, so the request is still sent when nobody listens.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWebResponse(response);
            }
        });
    }

    /**
     * These overloads differ only in parameter type and all share the same queue.
     */
    public void send(PageData request, WebResponseListener listener) {
        enqueue(request, listener);
    }

    public void sendRequest(BaseRequest request, WebResponseListener listener) {
        enqueue(request, listener);
    }

    public void execute(BaseRequest request, WebResponseListener listener) {
        enqueue(request, listener);
    }

    public void sendMessage(ChatMessageRequest request, WebResponseListener listener) {
        enqueue(request, listener);
    }

    public void addItem(AddItemRequest request, WebResponseListener listener) {
        enqueue(request, listener);
    }

    public void modifyItem(ModifyItemRequest request, WebResponseListener listener) {
        enqueue(request, listener);
    }
}
