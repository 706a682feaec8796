/*
 * Opens the login screen by starting LoginActivity with an explicit intent from the given context;
 * SmallFuctionUtil calls it whenever no user is logged in.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.content.Intent;

import com.cyrelor.android.activity.LoginActivity;

public class StartLoginUtil {

    public static void startLogin(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
