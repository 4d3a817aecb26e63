/*
 * Tracks whether rewarded ads are turned on and which configured AdMob and Facebook rewarded unit
 * slots are still available. init must run first: it reads the config, sets the per-network flags
 * and builds one slot list per network, ordered by group and then by position in the group. The
 * has...Ready methods scan the Facebook slot list for available slots. The consume methods mark
 * one matching available slot as used and record the given unit id as the last one for that
 * network. Before init, or when the rewarded config is off, both lists stay null and the methods
 * return false or do nothing.
 */
package com.welvelio.adsplugin.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.welvelio.adsplugin.ads.listener.RewardedListener;

import java.util.ArrayList;

/**
 * 激励广告控制器
 * 记录激励广告单元的状态
 */
public class RewardedAdController {

    private Activity activity;

    /**
     * Set only inside init's enabled branch: a network counts as enabled when its own switch is 1
     * and its count is above 0.
     */
    private boolean admobEnabled;
    private boolean facebookEnabled;

    private ArrayList<UnitSlot> admobUnits;
    private ArrayList<UnitSlot> facebookUnits;

    /**
     * Becomes true when init finds either network enabled.
     */
    private boolean rewardReady;


    private long lastCheckTime = -1;
    /**
     * These hold the unitId argument of the most recent consume call that actually marked a slot,
     * one per network; they start empty.
     */
    private String lastAdmobUnitId = "";
    private String lastFacebookUnitId = "";

    /**
     * 初始化激励广告
     *
     * @param activity 宿主 Activity
     */
    public void init(Activity activity) {
        this.activity = activity;

        // 读取配置，决定 AdMob 和 Facebook 是否启用
        AppConfig config = AdAppHelper.getInstance(activity).getConfig();

        // Both the master switch and a non-empty unit id are needed; otherwise the flags and slot
        // lists keep their previous values, which are false and null on a first call.
        if (config.rewardedConfig.enabled == 1 && !TextUtils.isEmpty(config.rewardedConfig.unitId)) {
            if (config.admobRewarded.enabled == 1 && config.admobRewarded.count > 0) {
                admobEnabled = true;
            } else {
                admobEnabled = false;
            }

            if (config.facebookRewarded.enabled == 1 && config.facebookRewarded.count > 0) {
                facebookEnabled = true;
            } else {
                facebookEnabled = false;
            }

            if (admobEnabled || facebookEnabled) {
                rewardReady = true;
            }

            // 按分组和组内位置建立 admobUnits
            ArrayList<UnitSlot> admobList = new ArrayList<>();
            // Each slot gets groupIndex from its group's list position and indexInGroup from the
            // running counter n, which restarts at 0 per group. Example: groups [a, b] and [c]
            // give a(0,0), b(0,1), c(1,0).
            for (int i = 0; i < config.admobRewardedGroups.size(); i++) {
                int n = 0;
                for (String unitId : config.admobRewardedGroups.get(i).unitIds) {
                    // 配置中的单元初始为可用
                    UnitSlot u = new UnitSlot();
                    u.unitId = unitId;
                    u.available = true;
                    u.groupIndex = i;
                    u.indexInGroup = n;
                    admobList.add(u);
                    n++;
                }
            }
            // A fresh list replaces any earlier one, so calling init again makes every configured
            // slot available again.
            admobUnits = admobList;

            // 按分组和组内位置建立 facebookUnits
            ArrayList<UnitSlot> facebookList = new ArrayList<>();
            for (int i = 0; i < config.facebookRewardedGroups.size(); i++) {
                int n = 0;
                for (String unitId : config.facebookRewardedGroups.get(i).unitIds) {
                    UnitSlot u = new UnitSlot();
                    u.unitId = unitId;
                    u.available = true;
                    u.groupIndex = i;
                    u.indexInGroup = n;
                    facebookList.add(u);
                    n++;
                }
            }
            facebookUnits = facebookList;
        }
    }

    /**
     * 是否至少启用了 AdMob 或 Facebook 激励广告
     * @return 是否开启
     */
    public boolean isRewardReady() {
        return rewardReady;
    }

    /**
     * admobEnabled 开启时，facebookUnits 中是否有可用的广告单元
     */
    public boolean hasAnyReadyFacebookUnit() {
        // The guard reads the AdMob flag although the scan covers Facebook slots, so with AdMob
        // disabled this returns false whatever the Facebook slots hold.
        if (!admobEnabled) {
            return false;
        }
        // A null list counts as zero slots.
        for (int i = 0; i < (facebookUnits == null ? 0 : facebookUnits.size()); i++) {
            if (facebookUnits.get(i).available) return true;
        }
        return false;
    }

    /**
     * admobEnabled 开启时，facebookUnits 的指定分组中是否有可用的广告单元
     */
    public boolean hasReadyFacebookGroup(int groupIndex) {
        if (!admobEnabled) {
            return false;
        }
        if (facebookUnits == null) {
            return false;
        }
        for (int i = 0; i < facebookUnits.size(); i++) {
            if (facebookUnits.get(i).groupIndex == groupIndex && facebookUnits.get(i).available) {
                return true;
            }
        }
        return false;
    }

    /**
     * admobEnabled 开启时，facebookUnits 中指定分组、指定位置的广告单元是否可用
     */
    public boolean hasReadyFacebookUnit(int groupIndex, int unitIndex) {
        if (!admobEnabled) {
            return false;
        }
        if (facebookUnits == null) {
            return false;
        }
        for (int i = 0; i < facebookUnits.size(); i++) {
            // Matching is by group and position only; the slot's unitId is not compared.
            if (facebookUnits.get(i).groupIndex == groupIndex && facebookUnits.get(i).indexInGroup == unitIndex && facebookUnits.get(i).available) {
                return true;
            }
        }
        return false;
    }

    /**
     * 始终返回 false
     */
    public boolean hasPendingReward() {
        if (!facebookEnabled) return false;
        return false;
    }

    /**
     * 始终返回 false
     */
    public boolean canShowFacebookGroup(int groupIndex) {
        if (!facebookEnabled) return false;
        if (admobUnits == null) return false;
        return false;
    }

    /**
     * 始终返回 false
     */
    public boolean canShowFacebookUnit(int groupIndex, int unitIndex) {
        if (!facebookEnabled) return false;
        if (admobUnits == null) return false;
        return false;
    }

    /**
     * 将 admobUnits 中第一个可用的广告单元标记为已使用
     */
    public void consumeAdmobUnit(String unitId) {
        // Slots are scanned in list order, so this marks the earliest available slot of the lowest
        // group. The unitId argument is not compared with the slot's id; it is only recorded.
        if (admobUnits == null) return;
        for (int i = 0; i < admobUnits.size(); i++) {
            UnitSlot u = admobUnits.get(i);
            if (!u.available) continue;
            markConsumed(u, unitId);
            break;
        }
    }

    /**
     * 将 admobUnits 指定分组中第一个可用的广告单元标记为已使用
     */
    public void consumeAdmobGroup(int groupIndex, String unitId) {
        if (admobUnits == null) return;
        for (int i = 0; i < admobUnits.size(); i++) {
            UnitSlot u = admobUnits.get(i);
            // Example: after a(0,0) is consumed, a call for group 0 marks b(0,1). A further call
            // for group 0 finds nothing and changes no state.
            if (u.groupIndex != groupIndex || !u.available) continue;
            markConsumed(u, unitId);
            break;
        }
    }

    /**
     * 将 admobUnits 中指定分组、指定位置的可用广告单元标记为已使用
     */
    public void consumeAdmobUnitInGroup(int groupIndex, int unitIndex, String unitId) {
        if (admobUnits == null) return;
        for (int i = 0; i < admobUnits.size(); i++) {
            UnitSlot u = admobUnits.get(i);
            if (u.groupIndex != groupIndex || u.indexInGroup != unitIndex || !u.available) continue;
            markConsumed(u, unitId);
            break;
        }
    }

    /**
     * Shared by the three AdMob consume methods; the slot stays unavailable until init rebuilds
     * the list.
     */
    private void markConsumed(UnitSlot u, String unitId) {
        u.available = false;
        this.lastAdmobUnitId = unitId;
    }

    /**
     * 在 facebookUnits 中找到第一个可用的广告单元标记为已使用并记录 unitId
     */
    public void consumeFacebookUnit(String unitId) {
        if (facebookUnits == null) return;
        for (int i = 0; i < facebookUnits.size(); i++) {
            UnitSlot u = facebookUnits.get(i);
            if (!u.available) continue;
            markFacebookConsumed(u, unitId);
            break;
        }
    }

    /**
     * 在 facebookUnits 指定分组中找到第一个可用的广告单元标记为已使用并记录 unitId
     */
    public void consumeFacebookGroup(int groupIndex, String unitId) {
        if (facebookUnits == null) return;
        for (int i = 0; i < facebookUnits.size(); i++) {
            UnitSlot u = facebookUnits.get(i);
            if (u.groupIndex != groupIndex || !u.available) continue;
            markFacebookConsumed(u, unitId);
            break;
        }
    }

    /**
     * 在 facebookUnits 中找到指定分组、指定位置的可用广告单元标记为已使用并记录 unitId
     */
    public void consumeFacebookUnitInGroup(int groupIndex, int unitIndex, String unitId) {
        // Returns early when the AdMob list is null; the Facebook list's own null check sits in
        // the loop condition.
        if (admobUnits == null) return;
        for (int i = 0; facebookUnits != null && i < facebookUnits.size(); i++) {
            UnitSlot u = facebookUnits.get(i);
            if (u.groupIndex != groupIndex || u.indexInGroup != unitIndex || !u.available) continue;
            markFacebookConsumed(u, unitId);
            break;
        }
    }

    /**
     * Facebook counterpart of markConsumed, writing lastFacebookUnitId instead.
     */
    private void markFacebookConsumed(UnitSlot u, String unitId) {
        u.available = false;
        this.lastFacebookUnitId = unitId;
    }

    /**
     * One configured unit id with its position; available starts true in init, and only the mark
     * methods set it to false.
     */
    private class UnitSlot {
        public String unitId;
        public boolean available;
        public int groupIndex;       // 所属分组
        public int indexInGroup;     // 在分组中的位置
    }

    private RewardedListener listener;

    /**
     * 设置激励广告监听器
     *
     * @param listener 事件回调
     */
    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }
}
