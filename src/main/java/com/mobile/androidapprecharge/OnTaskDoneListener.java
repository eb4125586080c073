package com.mobile.androidapprecharge;

/**
 * Receives the reply of a WebService call on the main thread.
 */
public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
