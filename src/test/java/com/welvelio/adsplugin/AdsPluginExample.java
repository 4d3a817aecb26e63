/*
 * Drives the library as an app would, inside a Robolectric activity: it builds one AppConfig and
 * registers it with AdAppHelper. It then runs a preload pass over AdMob and Facebook caches, a
 * rewarded controller init and an update reminder cycle, printing each outcome. Nothing is
 * asserted; AdPreloaderTest, RewardedAdControllerTest and UpdateConfigStoreTest check the same
 * features with closely matching values.
 */
package com.welvelio.adsplugin;

import android.app.Activity;
import android.content.Context;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdMobCache;
import com.welvelio.adsplugin.ads.AdPreloader;
import com.welvelio.adsplugin.ads.AppConfig;
import com.welvelio.adsplugin.ads.FacebookUnitCache;
import com.welvelio.adsplugin.ads.RewardedAdController;
import com.welvelio.adsplugin.ads.UpdateConfigStore;
import com.welvelio.adsplugin.ads.entity.AdUnitEntry;
import com.welvelio.adsplugin.ads.entity.AdUnitMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 示例：以应用的身份使用本库，每项功能运行一次并打印结果
 * 运行：mvn -B test -Dtest=AdsPluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPluginExample {

    @Test
    public void run() {
        // setup takes the activity through its startup lifecycle, giving a Context that
        // preferences can be read from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();

        // 应用自行取得配置并交给 AdAppHelper
        AppConfig config = new AppConfig();
        config.adControl.metricSortEnabled = 1;
        config.admobFullUnitIds.addAll(Arrays.asList("a1", "a2", "a3"));
        config.facebookNativeUnitIds.addAll(Arrays.asList("f1", "f2"));
        config.adUnitMetrics.add(new AdUnitMetrics("a1", 30));
        config.adUnitMetrics.add(new AdUnitMetrics("a2", 10));
        config.adUnitMetrics.add(new AdUnitMetrics("a3", 20));
        config.adUnitMetrics.add(new AdUnitMetrics("f1", 5));
        config.rewardedConfig.enabled = 1;
        config.rewardedConfig.unitId = "r1";
        config.admobRewarded.enabled = 1;
        config.admobRewarded.count = 1;
        AppConfig.RewardedGroup group = new AppConfig.RewardedGroup();
        group.unitIds.addAll(Arrays.asList("a", "b"));
        config.admobRewardedGroups.add(group);
        // Registered before anything below runs, so code that reads AdAppHelper's config sees
        // these values.
        AdAppHelper.getInstance(context).setConfig(config);

        // 预加载
        AdMobCache admob = new AdMobCache(config);
        FacebookUnitCache facebook = new FacebookUnitCache(config);
        // With this config, AdPreloaderTest expects one pass to load a2, the lowest AdMob full
        // metric, and f1, the only Facebook native unit with a metric.
        new AdPreloader(facebook, admob).preloadAds();
        StringBuilder loaded = new StringBuilder();
        // Only these two lists are scanned, since the config gives ids to them alone.
        for (List<AdUnitEntry> units : Arrays.asList(admob.getFullUnits(), facebook.getNativeUnits())) {
            for (AdUnitEntry unit : units) {
                if (unit.loaded) {
                    loaded.append(unit.unitId).append(' ');
                }
            }
        }
        System.out.println("AdPreloader loaded: " + loaded);

        // 激励广告
        RewardedAdController rewarded = new RewardedAdController();
        rewarded.init(activity);
        // RewardedAdControllerTest expects true for a setup like this one: a rewarded unit id,
        // plus AdMob rewarded enabled with count 1.
        System.out.println("RewardedAdController.isRewardReady: " + rewarded.isRewardReady());

        // 升级提醒
        AppConfig.UpdateRule rule = new AppConfig.UpdateRule();
        rule.updateId = 7;
        rule.enabled = 1;
        rule.maxDailyNotifications = 2;
        rule.maxDailyDialogs = 2;
        rule.notificationIntervalSeconds = 3600;
        rule.dialogIntervalSeconds = 3600;
        rule.durationDays = 30;
        rule.notificationAdLimit = 5;
        rule.dialogAdLimit = 5;
        // Registers the rule before any should-show check; UpdateConfigStoreTest expects both
        // checks to be true right after this.
        UpdateConfigStore.onUpdateConfigReceived(context, rule);
        System.out.println("update reminder before: notification " + UpdateConfigStore.shouldShowNotification(context, rule)
                + ", dialog " + UpdateConfigStore.shouldShowDialog(context, rule));
        // After this, the 3600-second notification interval blocks a further notification, as
        // UpdateConfigStoreTest asserts.
        UpdateConfigStore.recordNotificationShown(context);
        UpdateConfigStore.recordDialogShown(context);
        System.out.println("update reminder after: notification " + UpdateConfigStore.shouldShowNotification(context, rule)
                + ", dialog " + UpdateConfigStore.shouldShowDialog(context, rule));
    }
}
