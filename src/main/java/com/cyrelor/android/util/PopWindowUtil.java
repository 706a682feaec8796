/*
 * Shows a bottom selection popup: it inflates pop_bottom_select without a parent, wraps it in a
 * SelectPopup, and sets the title, items and click listener before calling show.
 */
package com.cyrelor.android.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrelor.android.R;

import unnamed.SelectPopup;

public class PopWindowUtil {

    public static void showSelect(Activity context, String title, String[] datas, SelectPopup.ItemClickListener itemClickListener){
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_select,null);
        SelectPopup selectPopup = new SelectPopup(context,popView);
        selectPopup.setItems(title,datas);
        selectPopup.setItemClickListener(itemClickListener);
        selectPopup.show();
    }

}
