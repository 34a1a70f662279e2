/*
 * Callback pair through which RequestTask.finish reports success or failure.
 */
package com.ixtetec.common.task;

import android.os.Bundle;

/** Told of a request's outcome, with its response bundle. */
public interface RequestListener {
    void onRequestSuccess(Bundle response);

    void onRequestFailure(Bundle response);
}
