/*
 * Unit id plus a loaded flag, false until an AdUnitCache load callback sets it.
 */
package com.welvelio.adsplugin.ads.entity;

/**
 * 广告单元及其加载状态
 */
public class AdUnitEntry {
    public String unitId;
    public boolean loaded;

    public AdUnitEntry(String unitId) {
        this.unitId = unitId;
    }
}
