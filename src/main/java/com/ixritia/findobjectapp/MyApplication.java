/*
 * Sets up process-wide services once, before any activity starts. It installs the ViewPump font
 * interceptor that the activities wrap their contexts with, then sets up remote config defaults,
 * the UI config, the connection-status screen, analytics and push notifications. EventLogger is
 * initialized last because it takes a value read from the notification SDK set up just before it.
 */
package com.ixritia.findobjectapp;

import androidx.multidex.MultiDexApplication;

import com.applovin.mediation.adapters.ironsource.R;
import com.flurry.android.FlurryAgent;
import com.onesignal.OneSignal;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import lib.ads.analytics.EventLogger;
import lib.ads.config.RemoteConfigSetup;
import lib.ads.core.connection.ConnectionStatusFragment;
import lib.ads.ui.UiConfig;
import app.game.Prefs;
import app.game.RemoteDefaults;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ViewPump.Builder calligraphy = ViewPump.builder();
        // The default font path and the font attribute apply to every view inflated through a
        // ViewPump-wrapped context.
        calligraphy.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Chewy-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())
        );
        ViewPump.init(calligraphy.build());

        //settings
        new RemoteConfigSetup.Builder(RemoteDefaults.getDefaults()).build();

        //ui config
        UiConfig.Builder uiConfig = new UiConfig.Builder(this);
        uiConfig.setAccentColor(R.color.colorAccent);
        uiConfig.setImages(R.array.cat_images);
        uiConfig.build();


        // Builds the connection-status screen with the app name, welcome text and accent colour.
        ConnectionStatusFragment.BuilderError builderError
                = new ConnectionStatusFragment.BuilderError(this, R.string.app_name, R.string.tgm_welcome);
        builderError.setAccentColor(R.color.colorAccent);
        builderError.build();


        // The app-open counter is still 0 on the first launch, because Splash1Activity increments
        // it only later, so the connection-status screen is disabled for that launch.
        if (Prefs.getInstance(getApplicationContext()).getAppOpenTime() == 0) {
            ConnectionStatusFragment.setEnabled(getApplicationContext(), false);
        }

        //flurry
        new FlurryAgent.Builder()
                .build(this, getString(R.string.flurry_api_key));

        //notifications
        OneSignal.Builder notifyBuilder = OneSignal.startInit(this);
        notifyBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        notifyBuilder.a(true);
        notifyBuilder.a();

        // Passes notification string resources and an id from the notification SDK; this depends
        // on the SDK initialization above having run first.
        EventLogger.init(this,
                R.string.common_app_key,
                R.string.notification_title,
                R.string.notification_def_text,
                R.string.notification_channel_name,
                R.string.notification_img_url,
                R.string.notification_action_btn1,
                OneSignal.y().a().a(), null
        );
    }
}
