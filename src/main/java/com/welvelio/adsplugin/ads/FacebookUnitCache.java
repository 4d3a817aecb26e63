/*
 * AdUnitCache over the Facebook full and native unit ids, copied from the config at construction.
 */
package com.welvelio.adsplugin.ads;

/**
 * Facebook 插页与原生广告单元缓存
 */
public class FacebookUnitCache extends AdUnitCache {

    public FacebookUnitCache(AppConfig config) {
        super(AdType.FacebookFull, config.facebookFullUnitIds, AdType.FacebookNative, config.facebookNativeUnitIds);
    }
}
