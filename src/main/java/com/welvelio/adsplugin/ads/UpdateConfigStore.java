/*
 * Keeps the pacing state for update reminders, a notification and a dialog, in the private
 * "update_config" preferences. onUpdateConfigReceived should run before the checks: it starts a
 * new period when the rule's updateId changes. It also clears the daily counters and last-shown
 * times when the calendar day changes. shouldShowNotification and shouldShowDialog read those
 * values and apply the rule's switch, start hour, daily cap, interval, duration window and a cap
 * on today's ad count. recordNotificationShown and recordDialogShown raise the daily counter and
 * stamp the time that the next check reads.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvelio.adsplugin.utils.AdDisplayStats;

import java.util.Calendar;
import java.util.Locale;

/**
 * 升级提醒配置存储
 * 使用名为 "update_config" 的 SharedPreferences
 */
public class UpdateConfigStore {

    /**
     * 收到升级配置时调用
     * updateId 变化时重置所有计数器和开始时间
     * 当前日期与上次记录的日期不同时重置每日计数
     */
    public static void onUpdateConfigReceived (Context context, AppConfig.UpdateRule rule) {
        SharedPreferences sp = context.getSharedPreferences ("update_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit ();
        
        // 获取当前日期（格式：yyyymmdd）
        Calendar calendar = Calendar.getInstance ();
        // Calendar.MONTH is zero-based, hence the +1. Zero-padding gives an eight-digit string
        // that is only compared for equality with the stored one.
        String currentDate = String.format (Locale.US, "%04d%02d%02d",
                calendar.get (Calendar.YEAR),
                calendar.get (Calendar.MONTH) + 1,
                calendar.get (Calendar.DAY_OF_MONTH));
        
        // 读取保存的 updateId 和 lastDate
        int savedUpdateId = sp.getInt ("update_id", 0);
        // Missing keys read as 0 and an empty string. So on first use, an updateId of 0 takes the
        // date branch instead of the reset branch, and update_start_time is not written.
        String lastDate = sp.getString ("last_date", "");
        
        // 检查 updateId 是否变化
        if (rule.updateId != savedUpdateId) {
            // updateId 变化，重置所有计数器
            editor.putInt ("update_id", rule.updateId);
            // update_start_time anchors the durationDays window and is written only here.
            editor.putLong ("update_start_time", System.currentTimeMillis ());
            editor.putString ("last_date", currentDate);
            editor.putLong ("last_notification_time", 0L);
            editor.putLong ("last_dialog_time", 0L);
            editor.putInt ("last_notification_daily_count", 0);
            editor.putInt ("last_dialog_daily_count", 0);
            // commit writes synchronously. Returning skips the date branch, whose fields were just
            // reset.
            editor.commit ();
            return;
        }
        
        // 检查日期是否变化
        if (!lastDate.equals (currentDate)) {
            // 日期不同，重置每日计数和上次显示时间（保留 update_start_time）
            editor.putString ("last_date", currentDate);
            // Clearing the last-shown times to 0 makes the gap since the last show equal the whole
            // current time for the first show of the new day.
            editor.putLong ("last_notification_time", 0L);
            editor.putLong ("last_dialog_time", 0L);
            editor.putInt ("last_notification_daily_count", 0);
            editor.putInt ("last_dialog_daily_count", 0);
            editor.commit ();
        }
    }

    /**
     * 检查是否可以显示升级通知
     * 检查条件：enabled == 1 && 当前小时 >= startHour && 今日通知次数 < maxDailyNotifications &&
     *          距上次通知 >= notificationIntervalSeconds 秒 && 距开始时间 <= durationDays 天 &&
     *          AdDisplayStats.getTodayAdCount(context) < notificationAdLimit
     */
    public static boolean shouldShowNotification (Context context, AppConfig.UpdateRule rule) {
        SharedPreferences sp = context.getSharedPreferences ("update_config", Context.MODE_PRIVATE);
        
        // 读取保存的数据
        int dailyCount = sp.getInt ("last_notification_daily_count", 0);
        long lastTime = sp.getLong ("last_notification_time", 0L);
        long updateStartTime = sp.getLong ("update_start_time", 0L);
        
        Calendar calendar = Calendar.getInstance ();
        
        // 检查开关
        if (rule.enabled != 1) {
            return false;
        }
        
        // 检查当前小时是否已到开始小时
        int currentHour = calendar.get (Calendar.HOUR_OF_DAY);
        // This is only a lower bound: from startHour until midnight the check passes.
        if (currentHour < rule.startHour) {
            return false;
        }
        
        // 检查每日显示次数
        if (dailyCount >= rule.maxDailyNotifications) {
            return false;
        }
        
        // 检查距上次显示时间间隔
        long currentTime = System.currentTimeMillis ();
        // Example: a notificationIntervalSeconds of 3600 needs 3,600,000 ms since the last
        // notification.
        if (currentTime - lastTime < rule.notificationIntervalSeconds * 1000) {
            return false;
        }
        
        // 检查是否仍在配置的天数内
        if (currentTime - updateStartTime > rule.durationDays * 24 * 3600 * 1000) {
            return false;
        }

        // 检查今日计数限制
        int todayAdCount = AdDisplayStats.getTodayAdCount (context);
        // The ad count comes from AdDisplayStats, outside this preference file;
        // recordNotificationShown does not change it.
        if (todayAdCount >= rule.notificationAdLimit) {
            return false;
        }

        // 所有条件都满足
        return true;
    }

    /**
     * 检查是否可以显示升级弹窗
     * 检查条件：enabled == 1 && 当前小时 >= startHour && 今日弹窗次数 < maxDailyDialogs &&
     *          距上次弹窗 >= dialogIntervalSeconds 秒 && 距开始时间 <= durationDays 天 &&
     *          AdDisplayStats.getTodayAdCount(context) < dialogAdLimit
     */
    public static boolean shouldShowDialog (Context context, AppConfig.UpdateRule rule) {
        SharedPreferences sp = context.getSharedPreferences ("update_config", Context.MODE_PRIVATE);
        
        // 读取保存的数据
        int dailyCount = sp.getInt ("last_dialog_daily_count", 0);
        long lastTime = sp.getLong ("last_dialog_time", 0L);
        long updateStartTime = sp.getLong ("update_start_time", 0L);
        
        Calendar calendar = Calendar.getInstance ();
        
        // 检查开关
        if (rule.enabled != 1) {
            return false;
        }
        
        // 检查当前小时是否已到开始小时
        int currentHour = calendar.get (Calendar.HOUR_OF_DAY);
        if (currentHour < rule.startHour) {
            return false;
        }
        
        // 检查每日显示次数
        if (dailyCount >= rule.maxDailyDialogs) {
            return false;
        }
        
        // 检查距上次显示时间间隔
        long currentTime = System.currentTimeMillis ();
        if (currentTime - lastTime < rule.dialogIntervalSeconds * 1000) {
            return false;
        }
        
        // 检查是否仍在配置的天数内
        if (currentTime - updateStartTime > rule.durationDays * 24 * 3600 * 1000) {
            return false;
        }

        // 检查今日计数限制
        int todayAdCount = AdDisplayStats.getTodayAdCount (context);
        if (todayAdCount >= rule.dialogAdLimit) {
            return false;
        }

        // 所有条件都满足
        return true;
    }

    /**
     * 记录通知显示
     * 增加每日计数并记录显示时刻
     */
    public static void recordNotificationShown (Context context) {
        SharedPreferences sp = context.getSharedPreferences ("update_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit ();
        
        // This is a read-modify-write with no date check; the counter returns to 0 only through
        // onUpdateConfigReceived.
        int dailyCount = sp.getInt ("last_notification_daily_count", 0) + 1;
        editor.putInt ("last_notification_daily_count", dailyCount);
        editor.putLong ("last_notification_time", System.currentTimeMillis ());
        editor.commit ();
    }

    /**
     * 记录弹窗显示
     * 增加每日计数并记录显示时刻
     */
    public static void recordDialogShown (Context context) {
        SharedPreferences sp = context.getSharedPreferences ("update_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit ();
        
        // Same as the notification counter but for dialogs; the two caps are tracked separately.
        int dailyCount = sp.getInt ("last_dialog_daily_count", 0) + 1;
        editor.putInt ("last_dialog_daily_count", dailyCount);
        editor.putLong ("last_dialog_time", System.currentTimeMillis ());
        editor.commit ();
    }
}
