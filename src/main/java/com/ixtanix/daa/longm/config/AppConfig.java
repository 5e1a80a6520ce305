/*
 * Holds app-wide settings as static fields set once when the class is first loaded. The base URL
 * comes from the system property "longm.baseUrl", falling back to a built-in default, and the
 * other URLs are built from it in declaration order. Reassigning baseUrl later leaves the derived
 * URLs unchanged. Reading any field, such as connectTimeout from HttpGetClient, also resolves the
 * public music directory.
 */
package com.ixtanix.daa.longm.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static String baseUrl = System.getProperty("longm.baseUrl", "http://203.0.113.1");
    public static String initUrl = baseUrl + ":8080/init.do";
    public static String dataUrl = baseUrl + "/longw/data";
    /**
     * Values are in milliseconds (10 s). HttpGetClient uses them only while MainActivity.config is
     * null.
     */
    public static int connectTimeout = 10 * 1000;
    public static int readTimeout = 10 * 1000;
    public static int offscreenPageLimit = 3;

    public static final String korChartUrl = baseUrl + "/charts/kor";
    public static final String globalChartUrl = baseUrl + "/charts/global";
    public static final String uniChartUrl = baseUrl + "/charts/uni";
    public static final String japChartUrl = baseUrl + "/charts/jap";

    public static final String musicDirectoryType = Environment.DIRECTORY_MUSIC;
    public static final String musicDirectoryName = musicDirectoryType;
    public static final File musicDirectory = Environment.getExternalStoragePublicDirectory(musicDirectoryName);
}
