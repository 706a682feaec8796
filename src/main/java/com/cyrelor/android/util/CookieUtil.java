package com.cyrelor.android.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.ab;
import unnamed.aoh;
import unnamed.coq;
import unnamed.cox;

public class CookieUtil {


    public static String getUserCookie(Context context){
        return null;
    }

    public static void saveUserCookie(Context context, cox session){
    }

    /**
     * Builds a new list on every call, and it always holds exactly one entry.
     */
    @ab
    public static List<coq> getPublicCookies(@ab Context context){
        aoh.a(context);

        List<coq> cookies = new ArrayList<>();

        cookies.add(new coq.a()
                .a("").b("").c("")
                .c());

        return cookies;
    }

    public static void savePublicCookies(Context context, List<coq> cookies){
    }
}
