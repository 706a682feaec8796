/*
 * Shows a TextView with the first occurrence of one substring colored, or hides the view when that
 * substring is empty.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {
    public static void setViewDifColor(Context context, TextView textView, String text, String str, int colorId) {
        if (StringUtil.notEmpty(str)) {
            textView.setVisibility(View.VISIBLE);
            // str must occur in text. Otherwise indexOf returns -1 and setSpan rejects the range.
            // For example, "Total 30" with "30" colors indices 6 to 8.
            int startIndex = text.indexOf(str);
            int endIndex = startIndex + str.length();
            SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
            spanStr.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spanStr);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
