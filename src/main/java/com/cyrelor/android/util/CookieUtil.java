/*
 * Static cookie helpers built on okhttp's Cookie type. getPublicCookies throws a
 * NullPointerException for a null Context, and on each call it returns a new mutable list holding
 * one cookie made by Cookie.Builder.
 */
package com.cyrelor.android.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;


import android.support.v4.util.Preconditions;
import android.support.annotation.NonNull;
import okhttp3.Cookie;
import okhttp3.Headers;

public class CookieUtil {


    public static String getUserCookie(Context context){
        return null;
    }

    public static void saveUserCookie(Context context, Headers session){
    }

    @NonNull
    public static List<Cookie> getPublicCookies(@NonNull Context context){
        Preconditions.checkNotNull(context);

        List<Cookie> cookies = new ArrayList<>();

        cookies.add(new Cookie.Builder()
                .name("").value("").domain("")
                .build());

        return cookies;
    }

    public static void savePublicCookies(Context context, List<Cookie> cookies){
    }
}
