/*
 * Builds and shows the game's dialogs from inflated layouts and keeps the one on screen in the
 * static currentDialog. Each show method first asks isDialogBlocking and returns early if a dialog
 * is already showing. showRatingDialog runs its onDone callback in that case so the caller can
 * carry on. Button listeners run the caller's handler first and then dismissDialog. showDialog
 * builds the AlertDialog and replaces currentDialog. The prompt, offer and rewarded dialogs are
 * presets of showInfoDialog, and ScoreHelper and Prefs supply coin amounts and stored flags.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.activities.Splash2Activity;
import com.ixritia.findobjectapp.views.ThreeStarSuccessBar;
import com.vungle.warren.R;

import app.base.util.AppUtils;
import com.ixritia.findobjectapp.core.util.ContextUtils;
import lib.ads.analytics.EventLogger;
import lib.ads.core.connection.ConnectionStatusFragment;

import k.m.a.c;

public class DialogHelper {
    /**
     * The yes button runs exitListener and then closes the dialog. The no button only closes it.
     * Because cancelable is false, only these two buttons close the dialog.
     */
    public static synchronized void showConfirmDialog(Context context, View.OnClickListener exitListener) {
        if (isDialogBlocking(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(2131427389, null, false);
        Button yesBtn = view.findViewById(2131230787);
        Button noBtn = view.findViewById(2131230788);
        // Both buttons share this one listener, which chooses the action by the clicked view's id.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case 2131230787:
                    if (exitListener != null) {
                        exitListener.onClick(v);
                    }
                    dismissDialog();
                    break;
                case 2131230788:
                    dismissDialog();
                    break;
            }
        };
        noBtn.setOnClickListener(listener);
        yesBtn.setOnClickListener(listener);
        showDialog(context, view, false);
    }

    public static synchronized void showPromptDialog(Context context, View.OnClickListener okClickListener) {
        // Passes ScoreHelper.premiumCost(), which is 200, so the message string is formatted with
        // that price.
        showInfoDialog(context, 2131165458, 2131165417, 2131820747, 2131820745,
                okClickListener, null, ScoreHelper.premiumCost());
    }

    public static synchronized void showOfferDialog(Context context, View.OnClickListener okClickListener) {
        // A price of 0 makes showInfoDialog show the message without a format argument.
        showInfoDialog(context, 2131165459, 2131165411, 2131820749, 2131820748,
                okClickListener, null, 0);
    }

    public static synchronized void showRewardedDialog(Context context, View.OnClickListener okClickListener) {
        // Same layout as the prompt dialog, but with a different message formatted with
        // ScoreHelper.rewardAmount(), which is 100.
        showInfoDialog(context, 2131165458, 2131165417, 2131820747, 2131820746,
                okClickListener, null, ScoreHelper.rewardAmount());
    }

    // Asked at most once per level, only on every fifth level and never after a high rating.
    public static synchronized void showRatingDialog(Context context, int difficulty, int level, Runnable onDone) {
        // Every early return runs onDone, so whatever the caller continues with runs whether or
        // not the dialog appears.
        if (isDialogBlocking(context)) {
            onDone.run();
            return;
        }
        // Read once when the dialog opens. The lambdas below capture this value, so a reward
        // granted in this dialog does not change their checks.
        boolean isRated = Prefs.getInstance(context).isRated();

        if (Prefs.getInstance(context).isHighlyRated()) {
            onDone.run();
            return;
        }

        // For example, level 10 goes on, while level 12 returns at once.
        if (level % 5 != 0) {
            onDone.run();
            return;
        }

        // The level is marked here, before the user answers. Once a level gets past this point, it
        // never shows the dialog again.
        boolean isLevelRated = Prefs.getInstance(context).testAndMarkLevelRated(difficulty, level);
        if (isLevelRated) {
            onDone.run();
            return;
        }

        View view = LayoutInflater.from(context).inflate(2131427456, null, false);
        RatingBar ratingBar = view.findViewById(2131231057);
        View submitBtn = view.findViewById(2131230786);
        TextView rateText = view.findViewById(2131231146);
        // The first text shows computeStarBonus(3, false, 0), which is 50. The rating listener
        // replaces it with coinsForRating: 100 for 4 or more stars, 50 otherwise.
        rateText.setText(context.getString(2131820739, ScoreHelper.computeStarBonus(3, false, 0)));
        rateText.setVisibility(isRated ? View.INVISIBLE : View.VISIBLE);

        submitBtn.setOnClickListener(v -> {
            // Coins are granted only if a star is chosen and no earlier rating was rewarded.
            // setRated(true) then makes later dialogs hide the offer text and skip the reward.
            if (ratingBar.getRating() > 0 && !isRated) {
                ScoreHelper.addCoins(context, ScoreHelper.coinsForRating(ratingBar.getRating()));
                Prefs.getInstance(context).setRated(true);
                EventLogger.logEvent(context, 2131820588);
            }
            // A rating of 4 or more opens the store page even when no coins are granted.
            if (ratingBar.getRating() >= 4) {
                AppUtils.openStorePage(context, context.getPackageName());
            }
            dismissDialog();
            onDone.run();
        });
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            rateText.setText(context.getString(2131820739, ScoreHelper.coinsForRating(ratingBar.getRating())));
            // Written on every change of the bar, so the last chosen value is what stays stored,
            // even if it drops below 4 again.
            Prefs.getInstance(context).setHighlyRated(rating >= 4);
        });
        showDialog(context, view, false);
    }

    /**
     * Clearing the reference lets isDialogBlocking report false again, so the next show call can
     * go ahead.
     */
    public static void dismissDialog() {
        if (currentDialog == null) {
            return;
        }
        currentDialog.dismiss();
        currentDialog = null;
    }

    /**
     * True while a dialog is on screen or while ContextUtils.isInvalid reports so.
     */
    public static boolean isDialogBlocking(Context context) {
        boolean isDialogShown = false;

        if (currentDialog != null && currentDialog.isShowing()) {
            isDialogShown = true;
        }

        boolean isBlocked = ContextUtils.isInvalid(context);

        return isDialogShown || isBlocked;
    }

    /**
     * Shows the end-of-level result. Its look follows starCount, and it offers next, double and
     * try-again buttons. Each button runs its handler while this dialog is still showing, so any
     * show method called from a handler returns early through isDialogBlocking.
     */
    public static synchronized void showResultDialog(Activity activity,
                                                     boolean starDoubled,
                                                     int correctAnswerCount,
                                                     int starCount,
                                                     int tryAgainCount,
                                                     View.OnClickListener nextButtonHandler,
                                                     View.OnClickListener doubleButtonHandler,
                                                     View.OnClickListener tryAgainHandler) {

        if (isDialogBlocking(activity)) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(2131427388, null, false);
        ImageView success_bg = view.findViewById(2131230823);
        TextView title_message = view.findViewById(R.id.title);
        ThreeStarSuccessBar successBar = view.findViewById(2131231120);
        TextView text_message = view.findViewById(2131231149);
        TextView text_bonusMessage = view.findViewById(2131231150);
        Button nextBtn = view.findViewById(2131230785);
        Button doubleBtn = view.findViewById(2131230775);
        Button tryAgainBtn = view.findViewById(2131230792);
        // A doubled result doubles the bonus and ignores retries.
        int bonus = ScoreHelper.computeStarBonus(starCount, starDoubled, tryAgainCount);
        // Star counts 1 and any other value (such as 0) hide the bonus line. Only 2 and 3 set the
        // next and double buttons visible. For example, 2 stars with no doubling and no retries
        // shows a bonus of 25.
        switch (starCount) {
            case 1:
                success_bg.setBackgroundResource(2131165324);
                title_message.setText(2131820768);
                text_message.setText(activity.getString(2131820670, correctAnswerCount));
                text_bonusMessage.setText(activity.getString(2131820669, 0));
                text_bonusMessage.setVisibility(View.GONE);
                break;
            case 2:
                success_bg.setBackgroundResource(2131165323);
                nextBtn.setVisibility(View.VISIBLE);
                doubleBtn.setVisibility(View.VISIBLE);
                title_message.setText(2131820767);
                text_message.setText(activity.getString(2131820670, correctAnswerCount));
                text_bonusMessage.setText(activity.getString(2131820669, bonus));
                break;
            case 3:
                success_bg.setBackgroundResource(2131165322);
                nextBtn.setVisibility(View.VISIBLE);
                doubleBtn.setVisibility(View.VISIBLE);
                title_message.setText(2131820766);
                text_message.setText(activity.getString(2131820671));
                text_bonusMessage.setText(activity.getString(2131820669, bonus));
                break;
            default:
                success_bg.setBackgroundResource(2131165324);
                title_message.setText(2131820768);
                text_message.setText(activity.getString(2131820672));
                text_bonusMessage.setText(activity.getString(2131820669, 0));
                text_bonusMessage.setVisibility(View.GONE);
        }
        successBar.setScore(starCount);
        // A one-element array lets the callback posted below store the c instance, which the click
        // listener created earlier then reads. The entry stays null if nothing was posted, or if a
        // button is clicked before the post runs, which is why every use checks for null.
        final c[] particles = { null };
        // Two or more retries hide the double button whatever the star count. Otherwise a result
        // of 2 or more stars creates a c instance.
        if (tryAgainCount >= 2) {
            doubleBtn.setVisibility(View.GONE);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, 2131165410);
            if (starCount >= 2) {
                // view.post delays the creation until the view's queued work runs on the UI
                // thread, after showDialog below has shown the dialog.
                view.post(() -> {
                    particles[0] = new c(activity, 80, drawable, 10_000);
                    particles[0].a(-0.02f, 0.02f, 0.08f, 0.15f);
                    particles[0].a(0.00005f, 90);
                    particles[0].a(view, Gravity.TOP, 8);
                });
            }
        }
        // Every button runs the same three steps in order: the caller's handler, then a() on the c
        // instance if one exists, then dismissDialog.
        View.OnClickListener buttonsClickListener = v -> {
            switch (v.getId()) {
                case 2131230785:
                    if (nextButtonHandler != null) {
                        nextButtonHandler.onClick(v);
                    }
                    if (particles[0] != null) {
                        particles[0].a();
                    }
                    dismissDialog();
                    break;
                case 2131230775:
                    if (doubleButtonHandler != null) {
                        doubleButtonHandler.onClick(v);
                    }
                    if (particles[0] != null) {
                        particles[0].a();
                    }
                    dismissDialog();
                    break;
                case 2131230792:
                    if (tryAgainHandler != null) {
                        tryAgainHandler.onClick(v);
                    }
                    if (particles[0] != null) {
                        particles[0].a();
                    }
                    dismissDialog();
                    break;
            }
        };
        nextBtn.setOnClickListener(buttonsClickListener);
        doubleBtn.setOnClickListener(buttonsClickListener);
        tryAgainBtn.setOnClickListener(buttonsClickListener);
        showDialog(activity, view, false);
    }

    /**
     * Unlike the other dialogs, this one is cancelable, so it can also be closed without the OK
     * button.
     */
    public static synchronized void showSettingsDialog(MainActivity activity) {
        if (isDialogBlocking(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(2131427461, null, false);

        Switch connectionSwitch = view.findViewById(2131231126);
        Switch musicBgSwitch = view.findViewById(2131231127);
        Switch musicFxSwitch = view.findViewById(2131231128);
        View ok_button = view.findViewById(2131230786);
        View moreApps = view.findViewById(2131231170);

        moreApps.setOnClickListener(v -> activity.startActivity(new Intent(activity, Splash2Activity.class)));
        // The switches get their stored values before the listeners are attached, so this setup
        // does not trigger the writes below.
        connectionSwitch.setChecked(ConnectionStatusFragment.isEnabled(activity));
        musicBgSwitch.setChecked(Prefs.getInstance(activity).isMusicBgEnabled());
        musicFxSwitch.setChecked(Prefs.getInstance(activity).isMusicFxEnabled());
        ok_button.setOnClickListener(v -> DialogHelper.dismissDialog());

        connectionSwitch.setOnCheckedChangeListener((btn, checked) -> {
            if (ContextUtils.isInvalid(activity)) {
                return;
            }
            // Each listener first checks ContextUtils.isInvalid(activity) and does nothing if it
            // returns true.
            ConnectionStatusFragment.setEnabled(activity, checked);
        });

        musicBgSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            if (ContextUtils.isInvalid(activity)) {
                return;
            }
            // The preference is written before resumeLoop runs, because resumeLoop reads this flag
            // and would not start the music if the old value were still stored.
            Prefs.getInstance(activity).setMusicBgEnabled(checked);
            if (checked) {
                activity.soundManager.resumeLoop();
            } else {
                activity.soundManager.pauseLoop();
            }
        });

        musicFxSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            if (ContextUtils.isInvalid(activity)) {
                return;
            }
            // SoundManager reads this flag on every effect, so the change applies from the next
            // effect on.
            Prefs.getInstance(activity).setMusicFxEnabled(checked);
        });
        showDialog(activity, view, true);
    }

    /**
     * Shared body of the prompt, offer and rewarded dialogs. The caller supplies the background,
     * icon, title, message and two optional click handlers.
     */
    public static synchronized void showInfoDialog(Context context, int bgResId, int iconResId,
                                                   int titleResId, int messageResId,
                                                   View.OnClickListener onOKClicked, View.OnClickListener onCancelClicked,
                                                   int price) {
        if (isDialogBlocking(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(2131427457, null, false);
        ImageView bgView = view.findViewById(2131230823);
        ImageView iconView = view.findViewById(R.id.icon);
        TextView title_message = view.findViewById(R.id.title);
        TextView text_message = view.findViewById(R.id.text);
        Button okBtn = view.findViewById(2131230793);
        Button cancelBtn = view.findViewById(2131230773);

        bgView.setBackgroundResource(bgResId);
        iconView.setBackgroundResource(iconResId);

        title_message.setText(titleResId);
        // The message is first set without arguments. A non-zero price replaces it with the same
        // string formatted with the price.
        text_message.setText(messageResId);
        if (price != 0) {
            text_message.setText(context.getString(messageResId, price));
        }
        View.OnClickListener buttonsClickListener = v -> {
            switch (v.getId()) {
                case 2131230793:
                    if (onOKClicked != null) {
                        onOKClicked.onClick(v);
                    }
                    dismissDialog();
                    break;
                case 2131230773:
                    if (onCancelClicked != null) {
                        onCancelClicked.onClick(v);
                    }
                    dismissDialog();
                    break;
            }
        };
        okBtn.setOnClickListener(buttonsClickListener);
        cancelBtn.setOnClickListener(buttonsClickListener);
        showDialog(context, view, false);
    }

    // Replaces any dialog still on screen and shows the new one with a transparent window background.
    public static void showDialog(Context context, View view, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(cancelable);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = builder.create();
        Window window = currentDialog.getWindow();
        // The transparent window background lets the inflated layout's own background show as the
        // dialog's edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currentDialog.show();
    }

    /**
     * The only dialog this class tracks. Every method here reads or replaces it.
     */
    public static AlertDialog currentDialog = null;

}
