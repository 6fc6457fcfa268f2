/*
 * Hosts the game's navigation graph, its background sound and its ads. onCreate builds two
 * AdManager instances. The rewarded one reports load and close events into rewardReady and
 * forwards them to the single registered AdListener. The interstitial one puts remotely configured
 * EmptyAdapter slots ahead of the real ad. onCreate also attaches a banner and shows a prompt
 * dialog. The sound loop follows onStart and onStop and is released in onDestroy. Fragments use
 * showInterstitial, showRewardedAd and setListener, which depend on onCreate having assigned the
 * managers.
 */
package com.ixritia.findobjectapp;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import lib.ads.analytics.EventLogger;
import lib.ads.config.RemoteConfig;
import lib.ads.core.AdAdapter;
import lib.ads.core.AdManager;
import lib.ads.core.AdManagerBuilder;
import lib.ads.core.EmptyAdapter;
import lib.ads.network.BannerAdapter;
import lib.ads.network.InterstitialAdapter;
import lib.ads.network.RewardedAdapter;
import lib.ads.prompt.dialog.PromptBuilder;
import app.game.AnalyticsLogger;
import app.game.DialogHelper;
import app.game.SoundManager;

public class MainActivity extends AppCompatActivity {
    /**
     * Created near the end of onCreate, so the lifecycle callbacks below check it for null before
     * use.
     */
    public SoundManager soundManager;
    public AnalyticsLogger analyticsLogger;

    public NavController navController;

    //ads
    public AdListener listener;
    /**
     * Both managers are assigned only in onCreate; calling showInterstitial or showRewardedAd
     * before that throws a NullPointerException.
     */
    public AdManager rewardedAd;
    public AdManager interstitialAd;
    /**
     * Last readiness value reported by the rewarded manager, cleared on every close; setListener
     * replays it so that a listener registered late still learns the current state.
     */
    public boolean rewardReady;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the font interceptor installed in MyApplication
        // applies to the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showInterstitial() {
        interstitialAd.show();
    }

    public void showRewardedAd() {
        rewardedAd.show();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only on the game screen, where the confirm dialog's callback
        // performs the default back; the null check covers the case of no current destination.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.gameFragment) {
            DialogHelper.showConfirmDialog(this, view -> super.onBackPressed());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        analyticsLogger = new AnalyticsLogger(getApplicationContext());

        // Must run after setContentView, because the nav host fragment is looked up in the
        // inflated activity_main layout.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        AdManagerBuilder builder = new AdManagerBuilder(this);

        RewardedAdapter rewardedConfig = new RewardedAdapter("rewarded_enabled");
        rewardedConfig.setAdUnitKey("rewarded_id");
        // The reward is always logged, but it reaches the game only if a listener is registered at
        // that moment.
        rewardedConfig.setRewardListener(result -> {
            EventLogger.logEvent(getApplicationContext(), R.string.reward_received);

            if (listener != null) {
                listener.onRewardEarned();
            }
        });

        builder.add(rewardedConfig);
        builder.setListener(new AdManager.Listener() {
            @Override
            public void onAdLoaded(int id, Class<? extends AdAdapter> router, boolean loading) {
                // The boolean from the load callback is stored as the ready flag and pushed to the
                // listener.
                rewardReady = loading;

                if (listener != null) {
                    listener.onReadyChanged(loading);
                }
            }

            @Override
            public void onAdClosed(int id, Class<? extends AdAdapter> router, boolean rewarded, boolean aborted) {
                // Any close, whether rewarded or aborted, makes the rewarded ad not ready until
                // the next load callback.
                rewardReady = false;

                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        builder.setLogListener((id, router, loading, error) -> EventLogger.logEvent(getApplicationContext(), R.string.error_reward_closed));
        rewardedAd = builder.build();

        // A fresh builder keeps the rewarded adapter and listeners out of the interstitial
        // manager.
        builder = new AdManagerBuilder(this);

        // Adds (config value − 1) EmptyAdapter entries before the real interstitial; for example,
        // a value of 3 runs i = 1 and 2, giving two empty slots and then the ad, while a value of
        // 1 or less adds none.
        for (int i = 1; i < RemoteConfig.getInstance().getValue("main_interstitial_show_per_level"); i++) {
            builder.add(new EmptyAdapter());
        }

        InterstitialAdapter interstitialConfig = new InterstitialAdapter("main_interstitial_enabled");
        interstitialConfig.setAdUnitKey("interstitial_id");
        interstitialConfig.setPlacement("main");

        builder.add(interstitialConfig);
        builder.setLogListener((id, router, loading, error) -> EventLogger.logEvent(getApplicationContext(), R.string.error_interstitial_closed));
        interstitialAd = builder.build();

        soundManager = new SoundManager(this);

        //banner
        BannerAdapter admBanner = new BannerAdapter(this, findViewById(R.id.banner), "banner_enabled");
        // Every banner error logs the same event, without using the error details.
        admBanner.setLogListener((id, error) -> EventLogger.logEvent(getApplicationContext(), R.string.error_banner_closed));
        admBanner.setAdUnitKey("banner_id");

        PromptBuilder promptBuilder = new PromptBuilder(this);
        // The event is logged only when the prompt result is true; a false result is ignored.
        promptBuilder.setResultListener(result -> {
            if (result) {
                EventLogger.logEvent(getApplicationContext(), R.string.error_consent_closed);
            }
        });
        promptBuilder.build().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (soundManager != null) {
            soundManager.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (soundManager != null) {
            soundManager.resumeLoop();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (soundManager != null) {
            soundManager.pauseLoop();
        }
    }

    /**
     * Replays the current rewardReady value immediately; passing null detaches, so later reward
     * and close events are only logged.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;

        if (listener != null) {
            listener.onReadyChanged(rewardReady);
        }
    }

    /**
     * Callbacks fired from the rewarded manager's listeners set up in onCreate.
     */
    public interface AdListener {

        void onRewardEarned();

        void onReadyChanged(boolean ready);

        void onAdClosed();
    }
}
