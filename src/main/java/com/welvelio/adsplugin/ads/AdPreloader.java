/*
 * Picks and starts loading at most one ad unit per ad kind, for AdMob and Facebook interstitial
 * and native ads, using per-unit metric values. preloadAds first checks three global gates through
 * AdAppHelper. For each enabled cache it then gets the unit list, passes it to selectBestUnitId
 * and hands the chosen id to the same cache's load method. The choice depends on which units the
 * cache already reports as loaded. A pending unit qualifies only if its metric is no higher than
 * the lowest metric among loaded units, or 100000 when no loaded unit has one.
 */
package com.welvelio.adsplugin.ads;

import com.welvelio.adsplugin.ads.entity.AdUnitEntry;
import com.welvelio.adsplugin.ads.entity.AdUnitMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告预加载器
 * 根据广告单元指标，为 AdMob / Facebook 的插页广告和原生广告各选出一个尚未加载的广告单元并加载。
 */
public class AdPreloader {

    /**
     * Both caches come from the constructor; each lists its units with their loaded state and
     * performs the actual load.
     */
    private FacebookUnitCache facebookCache;
    private AdMobCache admobCache;

    public AdPreloader(FacebookUnitCache facebookCache, AdMobCache admobCache) {
        this.facebookCache = facebookCache;
        this.admobCache = admobCache;
    }

    /**
     * 执行预加载：仅在应用未退出、开关开启且存在广告单元指标时进行
     * 为每种广告类型选出一个广告单元 ID 并交给对应的缓存加载
     */
    public void preloadAds() {
        if (AdAppHelper.getInstance(AdAppHelper.getContext()).isAppQuit()) {
            return;
        }
        
        // 检查开关
        if (AdAppHelper.getInstance(AdAppHelper.getContext()).getConfig().adControl.metricSortEnabled != 1) {
            return;
        }

		// 获取按指标排序的广告单元列表
        ArrayList<AdUnitMetrics> appAdUnitMetricSort = AdAppHelper.getInstance(AdAppHelper.getContext()).getAppAdUnitMetricSort();

        // 检查指标
        if(appAdUnitMetricSort == null || appAdUnitMetricSort.size() == 0) {
            // An empty or missing metric list stops all four loads, even though selection below
            // looks up metrics per unit rather than reading this list.
            return;
        }
        // AdMob 插页广告
        if (admobCache.isEnabled (AdType.AdMobFull)) {
            List<AdUnitEntry> units = admobCache.getFullUnits();
            // A null result, from an empty list or from no qualifying pending unit, skips the load
            // for this kind only; the other kinds are still tried.
            String selectedId = selectBestUnitId (units);
            if (selectedId != null) {
                admobCache.loadFullAd(selectedId);
            }
        }

        // Facebook 插页广告
        if (facebookCache.isEnabled (AdType.FacebookFull)) {
            List<AdUnitEntry> units = facebookCache.getFullUnits();
            String selectedId = selectBestUnitId (units);
            if (selectedId != null) {
                facebookCache.loadFullAd(selectedId);
            }
        }
       
        // AdMob 原生广告
        if (admobCache.isEnabled (AdType.AdMobNativeAN)) {
            List<AdUnitEntry> units = admobCache.getNativeUnits();
            String selectedId = selectBestUnitId (units);
            if (selectedId != null) {
                admobCache.loadNativeAd(selectedId);
            }
        }
       
        // Facebook 原生广告
        if (facebookCache.isEnabled (AdType.FacebookNative)) {
            List<AdUnitEntry> units = facebookCache.getNativeUnits();
            String selectedId = selectBestUnitId (units);
            if (selectedId != null) {
                facebookCache.loadNativeAd(selectedId);
            }
        }
    }

    /**
     * 以已加载广告单元中最小的指标值为上限，在未加载的广告单元中选出指标值不超过上限且最小的一个
     * @param entries 广告单元列表
     * @return 选中的广告单元 ID，没有则为 null
     */
    private String selectBestUnitId(List<AdUnitEntry> entries) {
        
        // 分出未加载的广告单元，并求已加载广告单元的最小指标值
        ArrayList<AdUnitEntry> pendingUnits = new ArrayList<>();
        // Ceiling for a pending unit's metric. It starts at 100000, so when no loaded unit has
        // metrics, any pending unit with a metric up to 100000 qualifies.
        int maxCpmPreloaded = 100000;
        
        for (AdUnitEntry unit : entries) {
            if (!unit.loaded) {
                pendingUnits.add(unit); // 未加载
            } else {
                // 已加载的，记录最小指标值
                AdUnitMetrics metrics = AdAppHelper.getInstance(AdAppHelper.getContext()).getAdUnitMetrics(unit.unitId);
                // Loaded units without metrics do not lower the ceiling.
                if (metrics != null) {
                    if (metrics.metricValue < maxCpmPreloaded) {
                        maxCpmPreloaded = metrics.metricValue;
                    }
                }
            }
        }

        // 在未加载的广告单元中选出指标值不超过上限的最小者
        String selectedId = null;
        for (AdUnitEntry unit : pendingUnits) {
            AdUnitMetrics metrics = AdAppHelper.getInstance(AdAppHelper.getContext()).getAdUnitMetrics(unit.unitId);
            // Pending units without metrics can never be chosen.
            if (metrics != null) {
                // Using <= both tightens the ceiling and lets a later unit with an equal value
                // replace an earlier one. Example: loaded metrics 50 and 80 give a ceiling of 50;
                // pending 60, 40, 40 reject 60 and end on the second 40.
                if (metrics.metricValue <= maxCpmPreloaded) {
                    maxCpmPreloaded = metrics.metricValue;
                    selectedId = unit.unitId;
                }
            }
        }

        return selectedId;
    }
}
