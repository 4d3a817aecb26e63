/*
 * Pairs a unit id with an integer metric; AdAppHelper sorts these ascending, so lower values come
 * first.
 */
package com.welvelio.adsplugin.ads.entity;

/**
 * 广告单元指标
 */
public class AdUnitMetrics {
    public String unitId;
    public int metricValue;

    public AdUnitMetrics(String unitId, int metricValue) {
        this.unitId = unitId;
        this.metricValue = metricValue;
    }
}
