/*
 * Provides a fallback for null or empty strings and a reader that returns a whole raw resource as
 * text.
 */
package com.peltemex.callrecorder.util;

import android.text.TextUtils;

import com.peltemex.callrecorder.App;

import java.util.Scanner;

public class StringUtils {

    public static String orDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The text of a raw resource. */
    public static String readRaw(int id) {
        // The \A delimiter matches only the start of input, so one token is the whole resource as
        // UTF-8 text. An empty resource has no token and gives an empty string, and closing the
        // scanner also closes the resource stream.
        Scanner scanner = new Scanner(App.getAppContext().getResources().openRawResource(id), "UTF-8").useDelimiter("\\A");
        String content = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return content;
    }
}
