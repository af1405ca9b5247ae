/*
 * Stateless static string helpers: emptiness checks, whitespace stripping, a key-sorted "k=v"
 * string, conditional map puts and stack-trace text.
 */
package com.dramevex.gamesdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CharUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉空格、制表符、回车和换行
     */
    public static String replaceBlank(String str) {
        // Only those four characters are removed, so other whitespace such as form feeds stays; a
        // null str throws NullPointerException.
        return str.replaceAll("[ \t\r\n]", "");
    }

    /**
     * "k1=v1&k2=v2..." with the keys in ascending order and no URL encoding. Both the signature and
     * the request body are made from this string.
     */
    public static String getSortString(Map<String, Object> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // String natural order is case-sensitive, so uppercase keys sort first: {b=2, A=1, a=3}
        // gives "A=1&a=3&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // String.valueOf writes a null value as the text "null" instead of dropping the key.
            sb.append(key).append('=').append(String.valueOf(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * 值为空时不放入
     */
    public static void safePutMap(Map<String, Object> map, String key, String value) {
        if (!isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * 值为空时放入 def
     */
    public static void safePutMap(Map<String, Object> map, String key, String value, String def) {
        // When value is null or empty, def is stored as given, even if def itself is null.
        map.put(key, isEmpty(value) ? def : value);
    }

    /**
     * 异常堆栈文本（含 Caused by）
     */
    public static String getErrorInfoFromException(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }
}
