/*
 * Checks which units one or two preload passes mark as loaded, given AdMob full units a1 to a3 and
 * Facebook native units f1 and f2. Each case builds fresh caches, so loaded flags start false. The
 * config registered with the AdAppHelper instance is edited in place between runs.
 */
package com.welvelio.adsplugin.ads;

import static org.junit.Assert.assertEquals;

import com.welvelio.adsplugin.ads.entity.AdUnitEntry;
import com.welvelio.adsplugin.ads.entity.AdUnitMetrics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {

    private AdAppHelper helper;
    private AppConfig config;

    /** AdMob 插页 a1、a2、a3，指标 30、10、20；Facebook 原生 f1、f2，只有 f1 有指标 5 */
    @Before
    public void setUp() {
        helper = AdAppHelper.getInstance(RuntimeEnvironment.getApplication());
        config = new AppConfig();
        config.adControl.metricSortEnabled = 1;
        config.admobFullUnitIds.addAll(Arrays.asList("a1", "a2", "a3"));
        config.facebookNativeUnitIds.addAll(Arrays.asList("f1", "f2"));
        config.adUnitMetrics.add(new AdUnitMetrics("a1", 30));
        config.adUnitMetrics.add(new AdUnitMetrics("a2", 10));
        config.adUnitMetrics.add(new AdUnitMetrics("a3", 20));
        config.adUnitMetrics.add(new AdUnitMetrics("f1", 5));
        helper.setConfig(config);
    }

    @After
    public void tearDown() {
        // AdAppHelper keeps one static instance, so a quit flag set in a test would otherwise
        // reach later tests using it.
        helper.setAppQuit(false);
    }

    /** 预加载 times 次后已加载的广告单元 */
    private List<String> loadedAfterPreload(int times) {
        // Cache entries copy the id lists now; metric and switch edits still reach AdAppHelper
        // because it holds this same config object.
        AdMobCache admob = new AdMobCache(config);
        FacebookUnitCache facebook = new FacebookUnitCache(config);
        AdPreloader preloader = new AdPreloader(facebook, admob);
        for (int i = 0; i < times; i++) {
            preloader.preloadAds();
        }
        List<String> loaded = new ArrayList<>();
        // Result order is AdMob full units, then Facebook native units, each in config order,
        // which matches the expected lists.
        for (List<AdUnitEntry> units : Arrays.asList(admob.getFullUnits(), facebook.getNativeUnits())) {
            for (AdUnitEntry unit : units) {
                if (unit.loaded) {
                    loaded.add(unit.unitId);
                }
            }
        }
        return loaded;
    }

    @Test
    public void preloadLoadsLowestMetricUnitOfEachType() {
        // a2 has 10, the lowest of 30, 10 and 20; f1 is chosen as the only native unit with a
        // metric.
        assertEquals(Arrays.asList("a2", "f1"), loadedAfterPreload(1));
    }

    @Test
    public void loadedUnitCapsChoiceAndUnitWithoutMetricsIsNeverChosen() {
        // 第二次：已加载 a2 的 10 使 a1、a3 超出上限，f2 没有指标
        assertEquals(Arrays.asList("a2", "f1"), loadedAfterPreload(2));
    }

    @Test
    public void nothingLoadsWhenSwitchOffMetricsMissingOrAppQuit() {
        config.adControl.metricSortEnabled = 0;
        assertEquals(List.of(), loadedAfterPreload(1));

        config.adControl.metricSortEnabled = 1;
        config.adUnitMetrics.clear();
        assertEquals(List.of(), loadedAfterPreload(1));

        // setUp builds a new config with the switch and metrics restored, so only the quit flag
        // differs in the last case.
        setUp();
        helper.setAppQuit(true);
        assertEquals(List.of(), loadedAfterPreload(1));
    }
}
