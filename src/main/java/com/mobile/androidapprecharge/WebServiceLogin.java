package com.mobile.androidapprecharge;

import android.content.Context;

/**
 * The login call: the same request as WebService, its query posted as a form body.
 */
public class WebServiceLogin extends WebService {

    public WebServiceLogin(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        super(context, url, onTaskDoneListener);
    }
}
