/*
 * Static helpers that read and bump one integer per day; the day key is rebuilt from the current
 * time on each call.
 */
package com.welvelio.adsplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告展示统计
 * 以当天的本地日期为键保存在名为 "ad_display_stats" 的 SharedPreferences 中，新的一天从 0 开始
 */
public class AdDisplayStats {

    /**
     * 今日已展示的广告数
     */
    public static int getTodayAdCount(Context context) {
        // Locale.US keeps the key in ASCII digits on any device locale, and the default time zone
        // makes the day roll over at local midnight.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return context.getSharedPreferences("ad_display_stats", Context.MODE_PRIVATE).getInt(today, 0);
    }

    /**
     * 记录展示了一次广告（应用展示广告时调用），只保留当天的计数
     */
    public static void recordAdShown(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences sp = context.getSharedPreferences("ad_display_stats", Context.MODE_PRIVATE);
        // clear drops earlier days' keys before the write, and commit writes synchronously, so an
        // immediate read sees the new count.
        sp.edit().clear().putInt(today, sp.getInt(today, 0) + 1).commit();
    }
}
