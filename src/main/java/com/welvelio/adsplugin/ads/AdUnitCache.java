/*
 * For one ad network, holds an entry with a loaded flag for each configured full and native unit
 * id, and loads units through its own AdNetwork. Entries are built once from the constructor's id
 * lists, all unloaded. loadFullAd and loadNativeAd ask the network to load an id, and its callback
 * sets loaded on matching entries of that one list.
 */
package com.welvelio.adsplugin.ads;

import com.welvelio.adsplugin.ads.entity.AdUnitEntry;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

/**
 * 一个广告网络的广告单元缓存：保存配置中插页和原生广告单元的加载状态，并通过广告网络加载
 */
public class AdUnitCache {

    private final AdNetwork network = new AdNetwork();
    private final AdType fullType;
    private final AdType nativeType;
    private final List<AdUnitEntry> fullUnits = new ArrayList<>();
    private final List<AdUnitEntry> nativeUnits = new ArrayList<>();

    protected AdUnitCache(AdType fullType, List<String> fullUnitIds, AdType nativeType, List<String> nativeUnitIds) {
        this.fullType = fullType;
        this.nativeType = nativeType;
        for (String id : fullUnitIds) {
            fullUnits.add(new AdUnitEntry(id));
        }
        for (String id : nativeUnitIds) {
            nativeUnits.add(new AdUnitEntry(id));
        }
    }

    /**
     * 本缓存的该类型是否配置了广告单元
     */
    public boolean isEnabled(AdType type) {
        // A type that is neither of this cache's two types reports disabled, e.g. FacebookFull
        // asked of an AdMob cache.
        if (type == fullType) {
            return !fullUnits.isEmpty();
        }
        if (type == nativeType) {
            return !nativeUnits.isEmpty();
        }
        return false;
    }

    /**
     * Returns the live list, so callers see loaded flags change.
     */
    public List<AdUnitEntry> getFullUnits() {
        return fullUnits;
    }

    public List<AdUnitEntry> getNativeUnits() {
        return nativeUnits;
    }

    public void loadFullAd(String unitId) {
        load(fullUnits, unitId);
    }

    public void loadNativeAd(String unitId) {
        load(nativeUnits, unitId);
    }

    /**
     * 请求广告网络加载，回报加载后标记对应的广告单元
     */
    private void load(List<AdUnitEntry> units, String unitId) {
        network.loadAd(unitId, loadedId -> {
            // Every entry with the reported id is marked, duplicates included; an id absent from
            // this list marks nothing, even if the other list holds it.
            for (AdUnitEntry unit : units) {
                if (unit.unitId.equals(loadedId)) {
                    unit.loaded = true;
                }
            }
        });
    }
}
