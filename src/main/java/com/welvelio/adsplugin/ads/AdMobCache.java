/*
 * AdUnitCache over the AdMob full and native unit ids, copied from the config at construction.
 */
package com.welvelio.adsplugin.ads;

/**
 * AdMob 插页与原生广告单元缓存
 */
public class AdMobCache extends AdUnitCache {

    public AdMobCache(AppConfig config) {
        super(AdType.AdMobFull, config.admobFullUnitIds, AdType.AdMobNativeAN, config.admobNativeUnitIds);
    }
}
