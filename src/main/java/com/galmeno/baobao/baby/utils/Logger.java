/*
 * Accepts a line to log and drops it, since the method body is empty.
 */
package com.galmeno.baobao.baby.utils;

public class Logger {
    public static void log(String line) {
    }
}
