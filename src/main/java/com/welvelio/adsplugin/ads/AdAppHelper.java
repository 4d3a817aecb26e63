/*
 * Process-wide holder, reached through getInstance, for the application context, the current
 * AppConfig and an app-quit flag. The config starts as an all-default AppConfig until setConfig
 * swaps in the app's object, which is kept by reference, so later edits to that object are seen
 * here.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;

import com.welvelio.adsplugin.ads.entity.AdUnitMetrics;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 广告库入口，保存应用上下文、应用传入的配置和退出状态
 */
public class AdAppHelper {

    private static AdAppHelper instance;
    private static Context context;

    private AppConfig config = new AppConfig();
    private boolean appQuit;

    /**
     * Only the first call stores a context, and it stores the application context; later arguments
     * are ignored, and getContext returns null before any call.
     */
    public static synchronized AdAppHelper getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext();
            instance = new AdAppHelper();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public boolean isAppQuit() {
        return appQuit;
    }

    public void setAppQuit(boolean appQuit) {
        this.appQuit = appQuit;
    }

    /**
     * 配置中的广告单元指标，按指标值从小到大排序
     */
    public ArrayList<AdUnitMetrics> getAppAdUnitMetricSort() {
        ArrayList<AdUnitMetrics> list = new ArrayList<>(config.adUnitMetrics);
        // Sorts a copy, so config order stays; metrics 30, 10, 20, 5 come out as 5, 10, 20, 30.
        list.sort(Comparator.comparingInt(m -> m.metricValue));
        return list;
    }

    /**
     * 指定广告单元的指标，没有则为 null
     */
    public AdUnitMetrics getAdUnitMetrics(String unitId) {
        for (AdUnitMetrics m : config.adUnitMetrics) {
            if (m.unitId.equals(unitId)) {
                return m;
            }
        }
        return null;
    }
}
