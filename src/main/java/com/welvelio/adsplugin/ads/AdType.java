/*
 * Ad kinds an AdUnitCache is keyed by: one full and one native kind per network.
 */
package com.welvelio.adsplugin.ads;

/**
 * 广告类型
 */
public enum AdType {
    AdMobFull,
    FacebookFull,
    AdMobNativeAN,
    FacebookNative
}
