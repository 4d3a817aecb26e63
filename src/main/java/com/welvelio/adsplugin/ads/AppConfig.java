/*
 * Plain public-field settings the app fills in and hands to AdAppHelper: rewarded switches and
 * unit groups per network, a metric-sort switch with per-unit metrics, and the full and native
 * unit id lists the caches copy. It also defines the update reminder rule type.
 */
package com.welvelio.adsplugin.ads;

import com.welvelio.adsplugin.ads.entity.AdUnitMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置，由应用传给 AdAppHelper
 * 默认值均为关闭或空
 */
public class AppConfig {

    public RewardedConfig rewardedConfig = new RewardedConfig();
    public RewardedNetwork admobRewarded = new RewardedNetwork();
    public RewardedNetwork facebookRewarded = new RewardedNetwork();
    public List<RewardedGroup> admobRewardedGroups = new ArrayList<>();
    public List<RewardedGroup> facebookRewardedGroups = new ArrayList<>();

    public AdControl adControl = new AdControl();
    public List<AdUnitMetrics> adUnitMetrics = new ArrayList<>();
    public List<String> admobFullUnitIds = new ArrayList<>();
    public List<String> facebookFullUnitIds = new ArrayList<>();
    public List<String> admobNativeUnitIds = new ArrayList<>();
    public List<String> facebookNativeUnitIds = new ArrayList<>();

    /**
     * 激励广告总开关
     */
    public static class RewardedConfig {
        /**
         * Integer switch; the tests treat 1 as on and 0 as off.
         */
        public int enabled;
        /**
         * The tests expect no rewarded readiness while this is empty.
         */
        public String unitId = "";
    }

    /**
     * 某个广告网络的激励广告开关与数量
     */
    public static class RewardedNetwork {
        public int enabled;
        /**
         * Per the tests, enabled 1 with count 0 still counts as off.
         */
        public int count;
    }

    /**
     * 激励广告单元分组
     */
    public static class RewardedGroup {
        public List<String> unitIds = new ArrayList<>();
    }

    /**
     * 广告控制开关
     */
    public static class AdControl {
        /**
         * With 0, the tests expect preloading to load nothing.
         */
        public int metricSortEnabled;
    }

    /**
     * 升级提醒规则；间隔与天数为 long，换算成毫秒时不溢出
     */
    public static class UpdateRule {
        public int updateId;
        public int enabled;
        public int startHour;
        public int maxDailyNotifications;
        public int maxDailyDialogs;
        public long notificationIntervalSeconds;
        public long dialogIntervalSeconds;
        public long durationDays;
        public int notificationAdLimit;
        public int dialogAdLimit;
    }
}
