/*
 * Turns a list of strings into a String array of the same order and size, as varargs APIs need.
 */
package com.peltemex.callrecorder.util;

import java.util.List;

public class ArrayUtils {

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }
}
