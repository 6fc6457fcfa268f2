package lib.ads.core.connection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the maker's connection notice (lib.ads, not to be had): while its flag is on, an
 * activity of the app that starts without a network shows the built title and message.
 */
public class ConnectionStatusFragment {

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("connection_status", Context.MODE_PRIVATE);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class BuilderError implements Application.ActivityLifecycleCallbacks {
        private final Context context;
        private final int titleRes;
        private final int messageRes;
        private int accentColor;

        public BuilderError(Context context, int titleRes, int messageRes) {
            this.context = context;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        public BuilderError setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public void build() {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity.isFinishing() || !isEnabled(activity) || isOnline(activity)) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, accentColor));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
