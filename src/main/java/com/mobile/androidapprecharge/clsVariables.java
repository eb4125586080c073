package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server's addresses. They come from the setting that StartActivity reads and saves in
 * MyPrefsUrl: Url is the server's base URL, Url2 its domain. DomailUrl(Context) loads them.
 */
public class clsVariables {

    public static String Url = "";
    public static String Domain = "";

    public static String DomailUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);
        Url = prefs.getString("Url", "") + "mobile4/";
        Domain = prefs.getString("Url2", "");
        return Url;
    }

    public static String DomailUrl2() {
        return Domain;
    }
}
