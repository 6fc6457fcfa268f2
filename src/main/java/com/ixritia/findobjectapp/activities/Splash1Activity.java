/*
 * Launch screen that counts app opens and routes the user: the first open goes to the
 * Splash2Activity tutorial, later opens go to MainActivity. The move happens through an
 * interstitial manager whose showAndProceed is given the chosen activity.
 */
package com.ixritia.findobjectapp.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import lib.ads.analytics.EventLogger;
import lib.ads.config.RemoteConfig;
import lib.ads.core.AdManagerBuilder;
import lib.ads.network.InterstitialAdapter;
import lib.ads.ui.UiConfig;
import app.game.Prefs;

public class Splash1Activity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_1);

        // Starts a remote config fetch here, before later screens read remote values such as the
        // interstitial slot count in MainActivity.
        RemoteConfig.fetch(this);

        Class activity;

        long appOpenTime = Prefs.getInstance(getApplicationContext()).getAppOpenTime();

        // The counter doubles as a first-run flag; for example, the first launch reads 0, goes to
        // Splash2Activity and stores 1, and the second reads 1, goes to MainActivity and stores 2.
        if (appOpenTime == 0) {
            activity = Splash2Activity.class;
        } else {
            activity = MainActivity.class;
        }
        // Written synchronously before the ad flow starts, so this open is counted whatever
        // happens during the ad.
        Prefs.getInstance(getApplicationContext()).setAppOpenTime(appOpenTime + 1);

        UiConfig.setup(this, () -> EventLogger.logEvent(Splash1Activity.this, R.string.ad_state_error));

        //ads
        AdManagerBuilder builder = new AdManagerBuilder(this);
        InterstitialAdapter config = new InterstitialAdapter("s1_interstitial_enabled");
        config.setAdUnitKey("interstitial_id");
        config.setPlacement("s1");
        // The timeout value passed is 30 * 1000 = 30000.
        config.setTimeout(30 * 1000);

        builder.add(config);
        builder.setLogListener((id, router, loading, error) -> EventLogger.logEvent(getApplicationContext(), R.string.error_interstitial_closed));
        // The destination chosen above is handed to the builder, and showAndProceed moves on to
        // it.
        builder.setNextActivity(activity);
        builder.build().showAndProceed();
    }
}
