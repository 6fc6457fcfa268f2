package lib.ads.network;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritia.findobjectapp.R;

import lib.ads.config.RemoteConfig;
import lib.ads.core.BaseBanner;

/**
 * Stand-in for the maker's banner ads (lib.ads, not to be had): no ad network here, so an enabled
 * banner is a plain placeholder in its container.
 */
public class BannerAdapter extends BaseBanner {
    public String adUnitKey;

    public BannerAdapter(Activity activity, LinearLayout container, String enabledKey) {
        if (RemoteConfig.getInstance().getBoolean(enabledKey)) {
            TextView placeholder = new TextView(activity);
            placeholder.setText(R.string.ad_placeholder);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setPadding(0, 24, 0, 24);
            placeholder.setBackgroundColor(0xFF455A64);
            placeholder.setTextColor(0xFFFFFFFF);
            container.addView(placeholder, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setAdUnitKey(String adUnitKey) {
        this.adUnitKey = adUnitKey;
    }
}
