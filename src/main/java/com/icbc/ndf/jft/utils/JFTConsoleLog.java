/*
 * Debug logger that writes to Logcat at error level under one fixed tag and, for some calls,
 * appends lines to hourly text files on external storage. Each public logging method first checks
 * the static IsTest switch, so nothing is written unless a caller sets it to true. Values pass
 * through getStr, and file writes share one lock so callers on different threads append one at a
 * time.
 */
package com.icbc.ndf.jft.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class JFTConsoleLog {


    /**
     * Master switch read by isLog; it is false by default, which turns every logging method here
     * into a no-op.
     */
    public static Boolean IsTest = false;
    private static String Tag = "JFTInject";
    /**
     * Monitor held by LogToFile so only one thread at a time opens, appends to and closes the
     * current log file.
     */
    private static Object mLock = new Object();




    private static boolean isLog() {
        return IsTest;
    }

    /**
     * A null argument throws NullPointerException on toString, which the catch turns into the text
     * "error null"; an exception thrown by an object's own toString gives the same text.
     */
    public static String getStr(Object test) {
        try {
            return test.toString();
        } catch (Exception e) {
            return "error null";
        }
    }

    /**
     * Writes a time line and the value to Logcat, then appends the value to the hourly file; it is
     * gated by IsTest like the other methods.
     */
    public static void ForceLog(Object test) {
        if (!isLog()) return;
        Log.e(Tag, "          " + getCurrentTime());
        Log.e(Tag, getStr(test));
        LogToFile(getStr(test));
    }

    /**
     * Brackets the entries between start and end marker lines carrying the label; unlike the
     * label-less overload it writes nothing to the file.
     */
    public static void Log(String tag, HashMap<String, String> map) {
        if (!isLog()) return;

        Log.e(Tag, "          " + getCurrentTime());
        Log.e(Tag, tag + "--------start------------");
        Set<String> keys = map.keySet();
        for (String key : keys) {
            Log.e(Tag, key + " : " + getStr(map.get(key)));
        }
        Log.e(Tag, tag + "--------end------------");
    }

    /**
     * Each entry goes to Logcat and, prefixed with the fixed tag, as its own line in the hourly
     * file; order follows HashMap iteration, not insertion.
     */
    public static void Log(HashMap<String, String> map) {
        if (!isLog()) return;

        Log.e(Tag, "          " + getCurrentTime());
        Set<String> keys = map.keySet();
        for (String key : keys) {
            Log.e(Tag, key + " : " + getStr(map.get(key)));
            LogToFile(Tag + ":" + key + " : " + getStr(map.get(key)));
        }
    }

    private static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return String.valueOf(calendar.get(Calendar.YEAR))
                + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1)
                + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                + " " + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                + ":" + String.valueOf(calendar.get(Calendar.MINUTE))
                + ":" + String.valueOf(calendar.get(Calendar.SECOND));

    }


    public static void Log(String tag, Object obj) {
        if (!isLog()) return;
        Log.e(Tag, "          ");
        Log.e(Tag, tag + "----start--" + getCurrentTime());
        Log.e(Tag, getStr(obj));
        Log.e(Tag, tag + "--------end------------");
    }

    public static void Log(Object test) {
        if (!isLog()) return;
        Log.e(Tag, "          " + getCurrentTime());
        Log.e(Tag, getStr(test));
        LogToFile(getStr(test));
    }

    /**
     * Hour-resolution key used as the file name: writes at 14:30 and 14:59 on one day share the
     * file ending in _14, while 15:00 starts the one ending in _15.
     */
    public static String yyyy_MM_DD_HH_format(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH");
        Date date = new Date(timeInMillis);
        return format.format(date);
    }

    public static void LogToFile(Object test) {
        if (!isLog()) return;
        synchronized (mLock) {
            try {
                String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "jftinject";
                String filePath = rootPath + "/" + yyyy_MM_DD_HH_format(System.currentTimeMillis()) + ".txt";
                File file = new File(filePath);
                if (!file.exists()) {//判断文件是否存在，不存在则创建文件或文件夹
                    try {
                        File rootFile = new File(rootPath);
                        if (!rootFile.exists()) {
                            rootFile.mkdirs();//创建目录文件夹
                        }
                        file.createNewFile();//创建文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);//表示在原有基础上添加内容
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Each entry is one line of time, colon, value and CRLF; closing after every write
                // lets the next call open whichever hour's file is current.
                try {
                    fileWriter.write(getCurrentTime() + ":");
                    fileWriter.write(getStr(test) + "\r\n");
                    fileWriter.flush();
                } finally {
                    fileWriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
