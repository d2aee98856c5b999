/*
 * Reports device identity from Build fields and from two /proc files, which the shared
 * readProcValue helper reads. Values taken from /proc may be null when the file or the key is
 * missing.
 */
package com.garrora.faceroom.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * /proc/cpuinfo 中的 Hardware 名称，读不到时为 Build.HARDWARE
     */
    public static String getCpuName() {
        String name = readProcValue("/proc/cpuinfo", "Hardware");
        return name != null ? name : Build.HARDWARE;
    }

    /**
     * 总内存，如 "3809932 kB"
     */
    public static String getTotalMemory() {
        return readProcValue("/proc/meminfo", "MemTotal");
    }

    /**
     * Returns the trimmed text after the first colon of the first line that starts with key. For
     * example, "MemTotal:  3809932 kB" gives "3809932 kB". A read error is printed and gives null,
     * the same as no match.
     */
    private static String readProcValue(String file, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key) && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
