package com.welvelio.adsplugin.ads.listener;

/**
 * 激励广告监听器，由应用实现并传入
 */
public interface RewardedListener {
}
