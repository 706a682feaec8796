/*
 * Colours every "#topic#" span in a dynamic's text with the blue_6b5ee4 colour and shows the
 * result in a TextView; the rest of the text keeps the view's own colour.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DynamicItemBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the text of a dynamic with its "#topic#" marks in the accent colour.
 */
public class TextUtil {
    /**
     * One or more characters, none of them '#' or white space, between two '#'; "#a b#" and "##"
     * never match.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    public static void textParse(Context context, TextView textView, DynamicItemBean item) {
        // A null content becomes "", so the view is cleared, not left with old text.
        String content = item.getContent() == null ? "" : item.getContent();
        SpannableString text = new SpannableString(content);
        int color = context.getResources().getColor(R.color.blue_6b5ee4);
        Matcher topic = TOPIC.matcher(content);
        // For "a #b# c #d#" the spans cover 2 to 5 and 8 to 11; each match uses up its closing
        // '#', so "#a#b#" colours only "#a#".
        while (topic.find()) {
            text.setSpan(new ForegroundColorSpan(color), topic.start(), topic.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
