/*
 * Returns a random UUID as a 36-character hyphenated string.
 */
package com.example.adesk.timeoflife.Utils;

import java.util.UUID;

/**
 * 随机生成UUID工具类
 */

public class UUIDUtils {
    /**
     * 随机生成UUID
     * @return  UUID
     */
    public static String getUUID() {

        return UUID.randomUUID().toString();
    }
}
