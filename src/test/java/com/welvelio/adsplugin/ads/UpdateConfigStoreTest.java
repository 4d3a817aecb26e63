/*
 * Checks when UpdateConfigStore allows an update notification or dialog. The cases cover the
 * rule's switch, the per-kind interval after a recorded show, the daily maximum, the shown-ad
 * limit, a reset on a new updateId or day, and the rule's duration in days. State lives in the
 * update_config and ad_display_stats preferences, which some cases rewrite directly to move stored
 * times and dates into the past.
 */
package com.welvelio.adsplugin.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvelio.adsplugin.utils.AdDisplayStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 规则：updateId 7，全天，每日各两次，间隔 3600 秒，30 天，广告上限 5 */
    private static AppConfig.UpdateRule rule(int updateId) {
        AppConfig.UpdateRule u = new AppConfig.UpdateRule();
        u.updateId = updateId;
        u.enabled = 1;
        u.startHour = 0;
        u.maxDailyNotifications = 2;
        u.maxDailyDialogs = 2;
        u.notificationIntervalSeconds = 3600;
        u.dialogIntervalSeconds = 3600;
        u.durationDays = 30;
        u.notificationAdLimit = 5;
        u.dialogAdLimit = 5;
        return u;
    }

    @Test
    public void remindsUntilDisabledIntervalOrAdLimit() {
        AppConfig.UpdateRule u = rule(7);
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        assertTrue(UpdateConfigStore.shouldShowNotification(context, u));
        assertTrue(UpdateConfigStore.shouldShowDialog(context, u));
        // Same updateId but switched off; it is never passed to onUpdateConfigReceived, so only
        // the checks see enabled 0.
        AppConfig.UpdateRule off = rule(7);
        off.enabled = 0;
        assertFalse(UpdateConfigStore.shouldShowNotification(context, off));
        assertFalse(UpdateConfigStore.shouldShowDialog(context, off));

        UpdateConfigStore.recordNotificationShown(context);
        // The 3600-second notification interval has not passed since the recorded show; the
        // dialog's own interval is untouched.
        assertFalse(UpdateConfigStore.shouldShowNotification(context, u));
        assertTrue(UpdateConfigStore.shouldShowDialog(context, u));

        for (int i = 0; i < 5; i++) {
            // Five ads shown today reach both ad limits of 5.
            AdDisplayStats.recordAdShown(context);
        }
        assertFalse(UpdateConfigStore.shouldShowNotification(context, u));
        assertFalse(UpdateConfigStore.shouldShowDialog(context, u));
    }

    @Test
    public void newUpdateIdOrNewDayResetsDailyCounts() {
        AppConfig.UpdateRule u = rule(7);
        // A zero interval leaves only the daily maximum of 2 to block the dialog.
        u.dialogIntervalSeconds = 0;
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        UpdateConfigStore.recordDialogShown(context);
        UpdateConfigStore.recordDialogShown(context);
        assertFalse(UpdateConfigStore.shouldShowDialog(context, u));

        // 同一 updateId 同一天再次收到，不重置
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        assertFalse(UpdateConfigStore.shouldShowDialog(context, u));

        u.updateId = 8;
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        assertTrue(UpdateConfigStore.shouldShowDialog(context, u));

        UpdateConfigStore.recordDialogShown(context);
        UpdateConfigStore.recordDialogShown(context);
        // Rewriting the stored last date to an earlier day makes the next receipt treat today as a
        // new day.
        context.getSharedPreferences("update_config", Context.MODE_PRIVATE)
                .edit().putString("last_date", "20000101").commit();
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        assertTrue(UpdateConfigStore.shouldShowDialog(context, u));
    }

    @Test
    public void durationEndsRemindersAfterItsDays() {
        AppConfig.UpdateRule u = rule(7);
        UpdateConfigStore.onUpdateConfigReceived(context, u);
        assertTrue(UpdateConfigStore.shouldShowNotification(context, u));

        // 31 days in milliseconds is 2,678,400,000, above the int maximum, so the 31L literal
        // keeps the product in long.
        long thirtyOneDaysAgo = System.currentTimeMillis() - 31L * 24 * 3600 * 1000;
        context.getSharedPreferences("update_config", Context.MODE_PRIVATE)
                .edit().putLong("update_start_time", thirtyOneDaysAgo).commit();
        // A start time 31 days back exceeds durationDays of 30, so both reminders stop.
        assertFalse(UpdateConfigStore.shouldShowNotification(context, u));
        assertFalse(UpdateConfigStore.shouldShowDialog(context, u));
    }
}
