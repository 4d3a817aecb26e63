/*
 * Checks when RewardedAdController reports itself ready after init. The config has rewarded unit
 * r1, AdMob rewarded enabled with count 1, and AdMob groups [a, b] and [c]. Each case edits that
 * config in place and inits a fresh controller, so only the edited field differs.
 */
package com.welvelio.adsplugin.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdControllerTest {

    private Activity activity;
    private AppConfig config;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AppConfig();
        config.rewardedConfig.enabled = 1;
        config.rewardedConfig.unitId = "r1";
        config.admobRewarded.enabled = 1;
        config.admobRewarded.count = 1;
        config.admobRewardedGroups.add(group("a", "b"));
        config.admobRewardedGroups.add(group("c"));
        // Passing the activity works, since getInstance keeps only an application context, and
        // only on its first call.
        AdAppHelper.getInstance(activity).setConfig(config);
    }

    private static AppConfig.RewardedGroup group(String... unitIds) {
        AppConfig.RewardedGroup g = new AppConfig.RewardedGroup();
        g.unitIds.addAll(Arrays.asList(unitIds));
        return g;
    }

    /**
     * A new controller per call, so each check starts from a fresh instance.
     */
    private boolean readyAfterInit() {
        RewardedAdController controller = new RewardedAdController();
        controller.init(activity);
        return controller.isRewardReady();
    }

    @Test
    public void initWithEnabledNetworkIsReady() {
        assertTrue(readyAfterInit());
    }

    @Test
    public void initIsNotReadyWithoutUnitIdOrNetwork() {
        config.rewardedConfig.unitId = "";
        assertFalse(readyAfterInit());

        config.rewardedConfig.unitId = "r1";
        config.admobRewarded.enabled = 0;
        assertFalse(readyAfterInit());

        // 开关开启但数量为 0 也不算启用
        config.admobRewarded.enabled = 1;
        config.admobRewarded.count = 0;
        assertFalse(readyAfterInit());
    }

    @Test
    public void configuredUnitIsReadyUntilConsumed() {
        // Added after setConfig yet seen by init, since the helper holds this config object;
        // facebookRewarded stays disabled here.
        config.facebookRewardedGroups.add(group("f"));
        RewardedAdController controller = new RewardedAdController();
        controller.init(activity);
        assertTrue(controller.hasReadyFacebookUnit(0, 0));

        // Consuming f, the only Facebook unit, leaves none ready.
        controller.consumeFacebookUnit("f");
        assertFalse(controller.hasAnyReadyFacebookUnit());
    }
}
