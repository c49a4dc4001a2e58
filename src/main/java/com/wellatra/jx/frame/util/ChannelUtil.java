/*
 * Reads a distribution channel name from the installed APK. The APK is opened as a zip, the first
 * entry under META-INF whose name starts with "mdapp" is found, and the text after that name's
 * first underscore becomes the channel. The result is cached in a static field. getChannel
 * computes it on first use and falls back to "default_channel" when nothing is found.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * channel工具类<br>
 * 读取渠道号
 */

public class ChannelUtil {
    private static final String CHANNEL_KEY = "mdapp";
    private static final String DEFAULT_CHANNEL = "default_channel";

    private static String currChannel;

    static {
        currChannel = null;
    }

    /**
     * Always rescans the APK and overwrites the cached value, storing the default when the scan
     * yields nothing.
     */
    public static String setChannel(Context context) {
        String channel = getChannelFromApk(context, CHANNEL_KEY);
        if (Util.isEmpty(channel))
            channel = DEFAULT_CHANNEL;
        currChannel = channel;
        return channel;
    }

    /**
     * 获取当前channel<br>
     * 
     * @param context
     * @return 当前渠道
     */
    public static String getChannel(Context context) {
        String channel = currChannel;
        // A null or empty cache starts a scan; because setChannel stores the default on failure,
        // later calls reuse that value without scanning.
        if (Util.isEmpty(channel))
            channel = setChannel(context);
        return channel;
    }

    /**
     * 通过ZipFile提供的IO流方法读取出zip包中渠道写入的文件名<br>
     * 
     * @param context
     * @param key
     *            渠道写入的文件名前缀key
     * @return 渠道号
     */
    private static String getChannelFromApk(Context context, String key) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        key = "META-INF/" + key;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // An IOException is printed and leaves ret as "", which gives an empty channel.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry in zip order counts.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = ret.split("_");
        String channel = "";

        // A name without an underscore, such as "META-INF/mdapp", or no match at all gives "".
        if (split != null && split.length >= 2) {
            // Example: "META-INF/mdapp_store_01" splits at its first underscore, so the channel is
            // "store_01", with later underscores kept.
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }
}
