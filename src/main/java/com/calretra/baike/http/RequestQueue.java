package com.calretra.baike.http;

import android.content.Context;
import android.os.Build;

import com.calretra.baike.common.BaiKeLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a cached thread pool and tracks TaskRef handles per Context. Because the
 * map is a WeakHashMap, a context's list can go once that context is otherwise unreachable.
 */
public final class RequestQueue
{

    private ExecutorService executor;
    private final Map        requestsByContext;
    private final HttpStack  stack;


    public RequestQueue()
    {
        executor = Executors.newCachedThreadPool();
        requestsByContext = Collections.synchronizedMap(new WeakHashMap());
        // API 9 and above always uses HttpUrlStack. Below that, ApacheHttpStack is used only if
        // DefaultHttpClient can be loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HttpUrlStack();
            BaiKeLogger.logDebugWithTag("http", "SDK_INT >= 9, use HttpUrlConnection");
        } else {
            boolean hasHttpClient = false;
            try {
                Class.forName("org.apache.http.impl.client.DefaultHttpClient");
                hasHttpClient = true;
            } catch (ClassNotFoundException e) {
                BaiKeLogger.logDebug("class org.apache.http.impl.client.DefaultHttpClient not exist");
            }
            if (hasHttpClient) {
                stack = new ApacheHttpStack();
                BaiKeLogger.logDebugWithTag("http", "SDK_INT < 9, use HttpClient");
            } else {
                stack = new HttpUrlStack();
                BaiKeLogger.logDebugWithTag("http", "SDK_INT < 9, use HttpUrlConnection");
            }
        }

    }

    public final TaskRef enqueue(Context context, BaseRequest req, BaseResponseHandler responseHandler)
    {
        if (responseHandler == null) {
            throw new IllegalArgumentException("ResponseHandler must not be null");
        }

        // A synchronous handler is accepted only if it reports using the pool thread.
        if (responseHandler.isSynchronous() && !responseHandler.usesPoolThread()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in BaiKeHttp. You should create your response handler in a looper thread");
        }

        // The task is submitted before it is recorded, so it may already be finished when added to
        // the list.
        RequestTask t = new RequestTask(stack, req, responseHandler);
        executor.submit(t);
        TaskRef future = new TaskRef(t);

        // With a null context the request still runs but is not tracked.
        if (context != null) {

            List requestList;
            // The lock covers get-then-put, so two threads cannot create separate lists for the
            // same context.
            synchronized (requestsByContext) {
                requestList = (List) requestsByContext.get(context);
                if (requestList == null) {
                    requestList = Collections.synchronizedList(new LinkedList());
                    requestsByContext.put(context, requestList);
                }
            }

            requestList.add(future);

            // Each enqueue prunes finished handles from this context's list only; lists for other
            // contexts are left as they are. The list's own lock is held while iterating it.
            synchronized (requestList) {
                Iterator iterator = requestList.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    TaskRef requestHandle = (TaskRef) iterator.next();
                    if (requestHandle.clearIfDone()) {
                        iterator.remove();
                    }
                } while (true);
            }
        }

        return future;
    }
}
