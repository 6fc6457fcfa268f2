/*
 * First-run tutorial built on AdmTutorialActivity by overriding its hooks. l() registers two
 * entries, m() returns the styling, a(LinearLayout) hides a view, and n() returns an interstitial
 * builder whose next activity is always MainActivity. Fonts apply through the same ViewPump
 * wrapping as the other activities.
 */
package com.ixritia.findobjectapp.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetor.core.tutorial.AdmTutorialActivity;
import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.core.util.ContextUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import lib.ads.analytics.EventLogger;
import lib.ads.core.AdManagerBuilder;
import lib.ads.core.tutorial.TutorialConfig;
import lib.ads.network.InterstitialAdapter;

public class Splash2Activity extends AdmTutorialActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void l() {
        // Each call pairs a title string and a text string with a drawable and a media address;
        // two entries are registered.
        a(R.string.tgm_welcome, R.string.tgm_welcome_text, R.drawable.img1, "https://media.example/1.gif");
        a(R.string.tgm_help, R.string.tgm_help_text, R.drawable.img2, "https://media.example/2.gif");
    }

    @Override
    public TutorialConfig m() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 8 dp to pixels for all four margins; at a density of 2.0 that is 16 px, and the
        // int cast drops any fraction.
        int margin = (int) ContextUtils.dpToPx(getApplicationContext(), 8);
        params.setMargins(margin, margin, margin, margin);

        TutorialConfig tutorialBuilder = new TutorialConfig(this);
        tutorialBuilder.setTitleBackground(new int[]{R.drawable.title_background});
        tutorialBuilder.setTitle(R.string.tgm_title);
        tutorialBuilder.setTextSize(18);
        tutorialBuilder.setButtonTextSize(18);
        tutorialBuilder.setTitleSize(24);
        tutorialBuilder.setLayoutParams(params);
        // An even result from o() selects bg2, and an odd one selects bg_home_default.
        tutorialBuilder.setBackground(o() % 2 == 0
                ? R.drawable.bg2
                : R.drawable.bg_home_default);
        tutorialBuilder.setColor(R.color.colorPrimary);
        return tutorialBuilder;
    }

    @Override
    public void a(LinearLayout view) {
        // GONE also frees the view's layout space; the parent is hidden too, but only when its id
        // is ad_private_container.
        view.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null && viewGroup.getId() == R.id.ad_private_container) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public AdManagerBuilder n() {
        //ads
        AdManagerBuilder builder = new AdManagerBuilder(this);
        InterstitialAdapter config = new InterstitialAdapter("s2_interstitial_enabled");
        config.setAdUnitKey("interstitial_id");
        config.setPlacement("s2");
        config.setTimeout(30 * 1000);

        builder.add(config);
        builder.setLogListener((id, router, loading, error) -> EventLogger.logEvent(getApplicationContext(), R.string.error_interstitial_closed));
        // Unlike Splash1Activity, the destination is fixed: after this interstitial the flow
        // always continues to MainActivity.
        builder.setNextActivity(MainActivity.class);
        return builder;
    }
}
