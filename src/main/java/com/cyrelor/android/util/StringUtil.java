package com.cyrelor.android.util;

/**
 * Text checks for input fields and server values (EditText contents are passed as Editable).
 */
public class StringUtil {

    /**
     * True for null, "" and text of only white space, so a field of spaces counts as not filled in.
     */
    public static boolean empty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean notEmpty(CharSequence text) {
        return !empty(text);
    }
}
