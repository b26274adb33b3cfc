/*
 * Drives splash and reward ads end to end under Robolectric, from the public load calls to
 * callbacks from each network's ad. config() supplies the slot JSON the ad config server returns,
 * and most tests call initNative() first and then one of three helpers that issue a request and
 * settle the host before returning. Every listener callback appends a short string to the
 * inherited heard list, so each test asserts the exact order of events as one string. The reward
 * and splash fields keep the last response delivered, and later show calls act on it.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdLoaderBase;
import app.ads.RewardAdLoader2;

import com.zendeza.med.internal.splash.SplashAdListener;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.RewardAdLoadListener;
import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.SplashAdResponse;

import java.time.Duration;

import mobi.melvono.SplashAd;
import mobi.melvono.base.SplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash and reward ads, from the public calls to the ad shown on the stand-in networks.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRewardTest extends AdTestBase {
    /**
     * Set only by loadReward's onLoaded, so after a failed load it still holds the previous
     * response; the final isExpired check reads reward_short's response, the last that loaded.
     */
    RewardAdResponse reward;
    /**
     * Set in onAdLoaded; the loop calls splash.show right after settling, so the load must have
     * finished by then.
     */
    SplashAdResponse splash;

    @Override
    String config() {
        // Slots built by InterstitialBannerTest.slot take a slot id and then dsp name and unit id
        // pairs; reward_undownloaded lists BaiduReward unit download_fails and then ZytReward r4.
        // splash_late's first engine has timeout 0, so the flow moves on to s2 and the late fill
        // stays cached under "late". reward_late has only that late engine. reward_short has
        // lifetime 1, which the test's 1.1 s sleep outlasts.
        return "{\"code\":0,\"version\":\"1\",\"update_interval\":60,\"slot_list\":["
                + InterstitialBannerTest.slot("splash_zyt", "ZytSplash", "s1") + "," + InterstitialBannerTest.slot("splash_baidu", "BaiduSplash", "bs") + ","
                + InterstitialBannerTest.slot("splash_gdt", "GdtSplash", "gs") + "," + InterstitialBannerTest.slot("splash_none", "KsSplash", "k") + ","
                + "{\"slot_id\":\"splash_late\",\"slot_name\":\"late\",\"open_status\":true,\"sequence_flow\":["
                + "{\"dsp_name\":\"ZytSplash\",\"ad_unit_id\":\"late\",\"timeout\":0},{\"dsp_name\":\"ZytSplash\",\"ad_unit_id\":\"s2\"}]},"
                + InterstitialBannerTest.slot("reward_zyt", "ZytReward", "r1") + "," + InterstitialBannerTest.slot("reward_baidu", "BaiduReward", "br") + ","
                + InterstitialBannerTest.slot("reward_gdt", "GdtReward", "gr") + "," + InterstitialBannerTest.slot("reward_none", "AdmobReward", "a") + ","
                + InterstitialBannerTest.slot("reward_undownloaded", "BaiduReward", "download_fails", "ZytReward", "r4") + ","
                + "{\"slot_id\":\"reward_late\",\"slot_name\":\"late\",\"open_status\":true,\"sequence_flow\":["
                + "{\"dsp_name\":\"ZytReward\",\"ad_unit_id\":\"late\",\"timeout\":0}]},"
                // reward_short leaves out open_status: a slot is open unless it says otherwise.
                + "{\"slot_id\":\"reward_short\",\"slot_name\":\"short\",\"sequence_flow\":["
                + "{\"dsp_name\":\"ZytReward\",\"ad_unit_id\":\"r3\",\"lifetime\":1}]}],\"init_info\":[{\"name\":\"baidu\",\"appid\":\"b\"},"
                + "{\"name\":\"gdt\",\"appid\":\"g\"},{\"name\":\"zyt\",\"appid\":\"z\"}]}";
    }

    /**
     * Loads and shows into container() in one call; param may be null. onAdLoadedAndShow records
     * the slot, e.g. "shown splash_zyt".
     */
    void splashIn(String slot, AdParam param) throws Exception {
        SplashAd.loadAd(main, container(), param, slot, new SplashListener() {
            public void onAdClicked() {
                heard.add("click");
            }

            public void onAdDismiss() {
                heard.add("dismiss");
            }

            public void onAdLoadedAndShow() {
                heard.add("shown " + slot);
            }

            public void onError(String code, String msg) {
                heard.add("error " + code);
            }
        });
        // The load crosses SDK threads and the main looper; without settling, the test's asserts
        // would run before any callback was heard.
        TestHost.settle();
    }

    /**
     * Errors are recorded with slot id and message, e.g. "error reward_none 405".
     */
    void loadReward(String slot) throws Exception {
        RewardAdLoader2.loadReward(slot, new AdParam(), new RewardAdLoadListener() {
            public void onLoaded(String id, RewardAdResponse response) {
                heard.add("loaded " + id);
                reward = response;
            }

            public void onError(String id, String msg) {
                heard.add("error " + id + " " + msg);
            }
        });
        TestHost.settle();
    }

    /**
     * Acts on whichever response the last successful loadReward stored; onADFinish records the
     * rewarded flag, e.g. "finish true".
     */
    void showReward() throws Exception {
        reward.showAd(new RewardAdShowListener() {
            public void onADShow(String id) {
                heard.add("show");
            }

            public void onADClick(String id) {
                heard.add("click");
            }

            public void onADFinish(String id, boolean rewarded) {
                heard.add("finish " + rewarded);
            }
        });
        TestHost.settle();
    }

    @Test
    public void aSplashShowsInItsContainerOrGivesItsError() throws Exception {
        initNative();
        // tap("AD") clicks the shown ad and tap("×") dismisses it.
        splashIn("splash_zyt", null);
        tap("AD");
        tap("×");
        // "nope" is in no slot of the config and gets 404; splash_none uses KsSplash, which
        // init_info does not list, and gets 405.
        splashIn("nope", null);
        splashIn("splash_none", null);
        assertEquals("[shown splash_zyt, click, dismiss, error 404, error 405]", heard.toString());
    }

    @Test
    public void aLateSplashPassesToTheNextEngineAndIsServedToTheNextRequest() throws Exception {
        initNative();
        splashIn("splash_late", null);
        // After s2 is shown, the late unit's fill is held in AdLoaderBase.cache under its unit id.
        assertTrue(AdLoaderBase.cache.containsKey("late"));
        tap("×");
        // The second request is served from that cached fill, which removes the key.
        splashIn("splash_late", null);
        assertFalse(AdLoaderBase.cache.containsKey("late"));
        assertEquals("[shown splash_late, dismiss, shown splash_late]", heard.toString());
    }

    @Test
    public void aSplashResponseShowsWhereTheAppPutsIt() throws Exception {
        initNative();
        for (String slot : new String[]{"splash_zyt", "splash_gdt"}) {
            // This overload only loads; the test places the ad itself with
            // splash.show(container()).
            SplashAd.loadAd(main, slot, new SplashAdListener() {
                public void onAdLoaded(SplashAdResponse response) {
                    heard.add("loaded");
                    splash = response;
                }

                public void onAdClicked() {
                    heard.add("click");
                }

                public void onAdDismiss() {
                    heard.add("dismiss");
                }

                public void onAdShow() {
                    heard.add("show " + slot);
                }

                public void onError(String code, String msg) {
                    heard.add("error " + code);
                }
            });
            TestHost.settle();
            splash.show(container());
            TestHost.settle();
            tap("AD");
            tap("×");
        }
        assertEquals("[loaded, show splash_zyt, click, dismiss, loaded, show splash_gdt, click, dismiss]", heard.toString());
        // One impression per network: zyt and gdt.
        assertTrackedTimes(2, "ares_med_impression");
    }

    @Test
    public void requestsBeforeAnInitThatNeverComesFailWith410() throws Exception {
        splashIn("splash_zyt", null);
        splashIn("splash_gdt", null);
        loadReward("reward_zyt");
        // No initNative here, so the requests wait; advancing the looper clock by 5 s lets each
        // wait run out with 410.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[error 410, error 410, error reward_zyt 410]", heard.toString());
    }

    @Test
    public void splashRequestsBeforeTheInitAreEachShownWhenItComes() throws Exception {
        splashIn("splash_zyt", null);
        splashIn("splash_gdt", null);
        initNative();
        // Splash requests queued before init are each shown, in request order, once init runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[shown splash_zyt, shown splash_gdt]", heard.toString());
    }

    @Test
    public void aRewardLoadsShowsAndRewardsOrGivesItsError() throws Exception {
        initNative();
        loadReward("reward_zyt");
        assertTrue(reward.isReady());
        assertFalse(reward.isExpired());
        showReward();
        loadReward("reward_none");
        // Loads from the second engine, ZytReward r4, and reports the slot id.
        loadReward("reward_undownloaded");
        loadReward("reward_late");
        loadReward("reward_short");
        // Real time, not the looper clock, is slept here.
        Thread.sleep(1100);
        assertTrue(reward.isExpired());
        assertEquals("[loaded reward_zyt, show, finish true, error reward_none 405, loaded reward_undownloaded, error reward_late 405, loaded reward_short]", heard.toString());
    }

    @Test
    public void eachSplashAndRewardNetworkFillsShowsAndReports() throws Exception {
        initNative();
        splashIn("splash_baidu", null);
        tap("AD");
        tap("×");
        // A skip view the app owns, added to the activity; AdParam.setSkipView passes it to the
        // GDT splash, and clicking it dismisses.
        TextView skip = new TextView(main);
        main.addContentView(skip, new FrameLayout.LayoutParams(-2, -2));
        splashIn("splash_gdt", new AdParam().setSkipView(skip));
        tap("AD");
        skip.performClick();
        TestHost.settle();
        assertEquals("[shown splash_baidu, click, dismiss, shown splash_gdt, click, dismiss]", heard.toString());
        heard.clear();
        for (String network : new String[]{"zyt", "gdt", "baidu"}) {
            loadReward("reward_" + network);
            showReward();
        }
        // Only Baidu's reward ad is still on screen to receive these taps.
        tap("AD");
        tap("×");
        // Only Baidu's reward is shown on the activity; the others have only the app's context and
        // show and close at once.
        assertEquals("[loaded reward_zyt, show, finish true, loaded reward_gdt, show, finish true, loaded reward_baidu, show, click, finish true]",
                heard.toString());
    }

    @Test
    public void requestsFillsShowsClicksAndRewardsReachAnalytics() throws Exception {
        initNative();
        loadReward("reward_baidu");
        showReward();
        tap("AD");
        tap("×");
        // assertTracked returns what was sent, and the reward creative type must appear in it.
        String sent = assertTracked("ares_med_request", "ares_med_fill", "ares_med_impression", "ares_med_click", "ares_dev_finish");
        assertTrue(sent, sent.contains("\"crttype\":\"reward\""));
    }
}
