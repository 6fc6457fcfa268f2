/*
 * Plays one timed round in which the player finds listed objects in a photo. The question and its
 * level list arrive as navigation arguments, and loadQuestion resets the photo view, the thumbnail
 * list of objects still to find and the countdown. Taps on the photo reach onObjectClicked: a miss
 * costs ten seconds and a hit removes the object's thumbnail, then checkAllFound refreshes the
 * stars. Timer expiry or finding everything opens showResultDialog, which stores progress in Prefs
 * and offers next, double or retry. Coins come from ScoreHelper, and MainActivity's ad callbacks
 * drive the buttons and the double flow.
 */
package com.ixritia.findobjectapp.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.model.GameObject;
import com.ixritia.findobjectapp.api.model.GameQuestion;
import com.ixritia.findobjectapp.app.adapter.ObjectAdapter;
import app.game.DialogHelper;
import app.game.Prefs;
import app.game.ScoreHelper;
import com.ixritia.findobjectapp.app.game.ViewAnimations;
import com.ixritia.findobjectapp.core.util.ContextUtils;
import com.ixritia.findobjectapp.ui.BaseFragment;
import lib.ads.config.RemoteConfig;
import ui.game.nav.GameFragmentArgs;
import ui.game.nav.GameNavDirections;
import com.ixritia.findobjectapp.views.GamePhotoView;
import com.ixritia.findobjectapp.views.ThreeStarSuccessBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class GameFragment extends BaseFragment implements View.OnClickListener, GamePhotoView.ObjectClickListener, MainActivity.AdListener {

    /**
     * Replaced by each startTimer call, which cancels the old one first, so only one countdown
     * runs at a time.
     */
    public CountDownTimer countDownTimer;

    public GamePhotoView photoView;
    public RecyclerView thumbnailList;
    public RelativeLayout gameLayout;

    public LottieAnimationView confettiView;

    public View hintButton, nextButton, watchButton, coinIcon;
    public ImageView helpButton;
    public TextView coinsText, timerText;
    public View adButton;

    public ObjectAdapter adapter;
    public ThreeStarSuccessBar starBar;

    /**
     * Levels of the current difficulty; a question's 1-based position here becomes questionIndex,
     * and the entry after it is the candidate in advanceToNextQuestion.
     */
    public List<GameQuestion> questions;
    public GameQuestion currentQuestion;
    /**
     * questionIndex comes from getQuestionPosition and is -1 when the question is not in the list;
     * it is only used for analytics and the rating dialog.
     */
    public int difficulty = 0, questionIndex = 0;
    /**
     * Milliseconds left: each tick stores the timer's value here, penalties subtract from it, and
     * every new CountDownTimer starts from it.
     */
    public long remainingTime = 0;

    /**
     * Set by the result dialog's double button; while set, onRewardEarned grants no ordinary
     * reward and onAdClosed reopens the result with the ad flag.
     */
    public boolean doubleRequested = false;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        // Sized and placed per tap in onObjectClicked rather than in the layout file.
        confettiView = new LottieAnimationView(getActivity());
        confettiView.setAnimation("confetti.json");
        confettiView.setSpeed(1.5f);

        photoView = rootView.findViewById(R.id.gamePhotoView);
        gameLayout = rootView.findViewById(R.id.gameLayout);
        thumbnailList = rootView.findViewById(R.id.gameObjects);

        hintButton = rootView.findViewById(R.id.hint);
        watchButton = rootView.findViewById(R.id.watch);
        nextButton = rootView.findViewById(R.id.next);
        helpButton = rootView.findViewById(R.id.help);
        coinsText = rootView.findViewById(R.id.coins);
        timerText = rootView.findViewById(R.id.timer);
        coinIcon = rootView.findViewById(R.id.coin_icon);
        starBar = rootView.findViewById(R.id.starBar);

        ((TextView) rootView.findViewById(R.id.hint_coins)).setText("-" + ScoreHelper.initialCoins());
        ((TextView) rootView.findViewById(R.id.watch_coins)).setText("+" + ScoreHelper.rewardAmount());
        ((TextView) rootView.findViewById(R.id.next_coins)).setText("-" + ScoreHelper.premiumCost());

        getMainActivity().setListener(this);

        adButton = rootView.findViewById(R.id.adButton);
        adButton.setOnClickListener(v -> {
            getTracker().logTopCoinClick(difficulty, questionIndex);
            // Confirming shows a rewarded ad; coins are granted in onRewardEarned.
            DialogHelper.showOfferDialog(getContext(), view -> getMainActivity().showRewardedAd());
        });

        slideHintView(rootView.findViewById(R.id.hand_hint));
        slideHintView(rootView.findViewById(R.id.watch_hint));
        slideHintView(rootView.findViewById(R.id.next_hint));

        adapter = new ObjectAdapter(getActivity());
        thumbnailList.setAdapter(adapter);

        helpButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        watchButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        photoView.setObjectClickListener(this);

        timerText.setText("--:--");
        updateCoinCount();

        // The arguments must hold both the question and the level array, and difficulty is read
        // before loadQuestion logs with it.
        GameFragmentArgs parser = GameFragmentArgs.fromBundle(getArguments());
        currentQuestion = parser.getGameQuestion();
        questions = Arrays.asList(parser.getGameLevels());
        difficulty = currentQuestion.getDifficulty();
        loadQuestion();

        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        // After expiry, remainingTime is 0, and after a result, countDownTimer is null, so no timer
        // restarts.
        if (remainingTime > 0 && countDownTimer != null) {
            startTimer();
        }
    }

    @Override public void onStop() {
        super.onStop();
        cancelTimer();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.help:
                DialogHelper.showConfirmDialog(getContext(), view -> getNavController().navigateUp());
                break;

            case R.id.hint:
                getTracker().logBottomButton(difficulty, questionIndex, "hint");
                // Coins are only taken when highlightNextObject returns true, so a hint with
                // nothing to highlight costs nothing; a short balance offers a rewarded ad
                // instead.
                if (ScoreHelper.getCoins(getContext()) >= ScoreHelper.initialCoins()) {
                    if (photoView.highlightNextObject()) {
                        ScoreHelper.spendHintCost(getContext());
                        updateCoinCount();
                    }
                } else {
                    DialogHelper.showRewardedDialog(getContext(), view -> getMainActivity().showRewardedAd());
                }
                break;

            case R.id.next:
                getTracker().logBottomButton(difficulty, questionIndex, "next");
                // Skipping counts as finishing: the stored highest level rises only when this is
                // the highest one, e.g. highest 4 while playing level 4 stores 5, but replaying
                // level 2 keeps 4.
                if (ScoreHelper.getCoins(getContext()) >= ScoreHelper.premiumCost()) {
                    ScoreHelper.spendPremiumCost(getContext());
                    updateCoinCount();

                    int highestLevel = Prefs.getInstance(getContext()).getCurrentLevel(difficulty);
                    boolean present = currentQuestion.getLevel() == highestLevel;
                    int newHighestLevel = present ? highestLevel + 1 : highestLevel;
                    Prefs.getInstance(getContext()).setCurrentLevel(difficulty, newHighestLevel);

                    // Runs after the save, since it loads the next question only if that level is
                    // within the stored highest.
                    advanceToNextQuestion();
                } else {
                    DialogHelper.showPromptDialog(getContext(), view -> getMainActivity().showRewardedAd());
                }
                break;

            case R.id.watch:
                getTracker().logBottomButton(difficulty, questionIndex, "watch");
                DialogHelper.showOfferDialog(getContext(), view -> getMainActivity().showRewardedAd());
                break;
        }
    }

    @Override public void onObjectClicked(GameObject object, float x, float y) {
        if (object == null) {
            showTimePenalty((int) x, (int) y);
            getMainActivity().soundManager.onWrongObjectClicked();
        } else {
            getMainActivity().soundManager.onObjectFound();

            List<GameObject> objects = adapter.getObjects();

            // The confetti square is centred by offsetting half its side, e.g. 300dp at 900px with
            // a tap at (500, 700) gives margins 50 and 250.
            float d = ContextUtils.dpToPx(getActivity(), 300);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) d, (int) d);
            layoutParams.leftMargin = (int) x - (int) d / 2;
            layoutParams.topMargin = (int) y - (int) d / 2;
            ViewAnimations.animateView(confettiView, false);
            confettiView.setVisibility(View.VISIBLE);
            gameLayout.addView(confettiView, layoutParams);
            confettiView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewAnimations.animateView(confettiView, true);
                }
            });
            confettiView.playAnimation();

            // Done before checkAllFound, which reads the adapter's list, so the hit is already
            // counted.
            objects.remove(object);
            adapter.setObjects(objects);
        }

        // Runs after misses too, so the star bar refreshes on every tap.
        checkAllFound();
    }

    @Override public void onAdClosed() {
        // Passing false dims the watch button and leaves hint and next usable only if the coin
        // balance covers them.
        setButtonsEnabled(false);
        // The reopened result uses the ad flag, which changes computeStarBonus's input and skips
        // the interstitial after next.
        if (doubleRequested) {
            doubleRequested = false;
            showResultDialog(true);
        }
    }

    @Override public void onRewardEarned() {
        // In the double flow, coins come instead from the reopened result dialog, whose bonus is
        // computed with the ad flag set.
        if (!doubleRequested) {
            ScoreHelper.grantRewardCoins(getContext());
        }
        updateCoinCount();
        getTracker().logRewardEarned(difficulty, questionIndex);
    }

    @Override public void onReadyChanged(boolean ready) {
        setButtonsEnabled(ready);
    }

    /**
     * Slides the view 146dp right over one second after a two-second delay; the end listener
     * replays it until it has run five times, counting in a one-element array because the
     * anonymous listener cannot change a local int.
     */
    public final void slideHintView(View view) {
        final int[] count = {0};
        Animation animation = new TranslateAnimation(0, ContextUtils.dpToPx(getContext(), 146), 0, 0);
        animation.setDuration(1000);
        animation.setStartOffset(2000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override public void onAnimationRepeat(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {
                count[0]++;
                if (count[0] < 5) {
                    view.startAnimation(animation);
                }
            }
        });
        view.startAnimation(animation);
    }

    public final void onQuestionLoaded() {

    }

    /**
     * Also called by checkAllFound once everything is found, always without the ad flag.
     */
    public final void onTimeExpired() {
        showResultDialog(false);
    }

    /**
     * Watch follows the ad-ready flag; hint is enabled when an ad is ready or coins reach
     * initialCoins, and next whenever hint is or coins reach premiumCost, so with no ad and too
     * few coins for either, all three are disabled at half alpha.
     */
    public final void setButtonsEnabled(boolean enabled) {
        watchButton.setEnabled(enabled);
        watchButton.setAlpha(enabled ? 1.0f : 0.5f);

        int coins = ScoreHelper.getCoins(getContext());
        boolean hintEnabled = enabled || (coins >= ScoreHelper.initialCoins());
        hintButton.setEnabled(hintEnabled);
        hintButton.setAlpha(hintEnabled ? 1.0f : 0.5f);

        boolean nextEnabled = hintEnabled || (coins >= ScoreHelper.premiumCost());
        nextButton.setEnabled(nextEnabled);
        nextButton.setAlpha(nextEnabled ? 1.0f : 0.5f);
    }

    /**
     * Keeps the reference, so onStart can tell a paused round from a finished one.
     */
    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                // Storing this lets a stopped round resume; 75,500 ms shows as 75 s, "01:15".
                remainingTime = millisUntilFinished;

                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
            }

            @Override public void onFinish() {
                // Forces 00:00 and remainingTime 0 before the result opens.
                onTick(0);
                onTimeExpired();
            }
        };
        countDownTimer.start();
    }

    public final void showTimePenalty(int x, int y) {
        int penalty = 10;
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.element_penalty_time, null);
        TextView text = view.findViewById(R.id.penaltyText);

        // The tap is shifted by half the size difference between layout and photo view, then
        // clamped to 100dp from the right and 30dp from the bottom; e.g. layout 1080 wide, photo
        // 1000, tap x 900 gives 940, and if 100dp is 300px the margin becomes 780.
        int pw = gameLayout.getWidth(), ph = gameLayout.getHeight();
        int sx = x + (pw - photoView.getWidth()) / 2;
        int sy = y + (ph - photoView.getHeight()) / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) Math.min(sx, pw -  ContextUtils.dpToPx(getContext(), 100));
        layoutParams.topMargin = (int) Math.min(sy, ph -  ContextUtils.dpToPx(getContext(), 30));
        gameLayout.addView(view, layoutParams);
        ViewAnimations.animateIn(view);

        text.setText(getString(R.string.time_penalty, penalty));
        // With under ten seconds left the value turns negative and the restarted CountDownTimer
        // finishes at once, ending the round.
        remainingTime -= penalty * 1000;
        startTimer();
    }

    /**
     * The round ends when no object still in the adapter list is unanswered, which an empty list
     * satisfies; stars use the photo view's found count over the question's total.
     */
    public final void checkAllFound() {
        boolean allFound = true;
        for (GameObject object : adapter.getObjects()) {
            if (!object.isCorrectlyAnswered()) {
                allFound = false;
                break;
            }
        }

        int foundObjects = photoView.getFoundObjects().size();
        int stars = ScoreHelper.scoreToStars(foundObjects, currentQuestion.getObjects().size());
        starBar.setScore(stars, true);

        if (allFound) {
            onTimeExpired();
        }
    }

    public final void loadQuestion() {
        questionIndex = getQuestionPosition();
        getTracker().logLevelStarted(difficulty, questionIndex);

        // Flags are cleared before the photo view gets the question, so a retried round starts
        // with every object unfound.
        starBar.setScore(0);
        for (GameObject object : currentQuestion.getObjects()) {
            object.setCorrectlyAnswered(false);
        }
        photoView.setQuestionModel(currentQuestion);

        // A copy, so removing thumbnails leaves the question's own list intact for star totals and
        // retries.
        List<GameObject> objects = new ArrayList<>(currentQuestion.getObjects());
        adapter.setObjects(objects);

        remainingTime = currentQuestion.getTime() * 1000;
        startTimer();

        onQuestionLoaded();
        // Half a second later the rating dialog is requested; its callback refreshes coins and
        // restarts from the full question time, so time spent in the dialog is given back.
        new Handler().postDelayed(() -> DialogHelper.showRatingDialog(getContext(), difficulty, questionIndex, () -> {
            updateCoinCount();
            remainingTime = currentQuestion.getTime() * 1000;
            startTimer();
        }), 500);
    }

    /**
     * Matches by id, e.g. the third entry gives 3; -1 when absent.
     */
    public final int getQuestionPosition() {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getId().equals(currentQuestion.getId())) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * The next entry loads only if it exists and its level is within the stored highest;
     * otherwise, e.g. highest 5 with next level 6 or on the last entry, it navigates to the level
     * destination with difficulty + 1.
     */
    public final void advanceToNextQuestion() {
        int highestLevel = Prefs.getInstance(getContext()).getCurrentLevel(difficulty);
        for (int index = 0; index < questions.size(); index++) {
            GameQuestion question = questions.get(index);
            if (question.getId().equals(currentQuestion.getId())) {
                if ((index + 1) < questions.size()) {
                    GameQuestion nextQuestion = questions.get(index + 1);
                    int level = nextQuestion.getLevel();
                    if (highestLevel >= level) {
                        this.currentQuestion = nextQuestion;
                        this.loadQuestion();
                        return;
                    }
                }
            }
        }

        navigate(GameNavDirections.actionNavGameToNavLevel(difficulty + 1));
    }

    public final void showResultDialog(boolean ad_requested_once) {
        if (ContextUtils.isInvalid(getContext())) return;
        cancelTimer();
        countDownTimer = null;

        HashSet<Integer> foundObjects = photoView.getFoundObjects();
        int highestLevel = Prefs.getInstance(getContext()).getCurrentLevel(difficulty);
        int previous = Prefs.getInstance(getContext()).getLevelScore(currentQuestion.getId());
        int current = foundObjects.size();
        int stars = ScoreHelper.scoreToStars(current, currentQuestion.getObjects().size());
        // Computed once and shared by the next and try-again buttons.
        int coins = ScoreHelper.computeStarBonus(stars, ad_requested_once, previous);
        // Elapsed milliseconds, e.g. a 60-second question with 12,000 left gives 48,000.
        long time = currentQuestion.getTime() * 1000 - remainingTime;
        getTracker().logLevelCompleted(difficulty, this.questionIndex, time, stars);

        DialogHelper.showResultDialog(getActivity(), ad_requested_once, current, stars, previous, view -> {
            getTracker().logEndgameButton(difficulty, this.questionIndex, "next");

            /* Give coins and go to the next level */
            ScoreHelper.addCoins(getContext(), coins);
            updateCoinCount();

            advanceToNextQuestion();
            if (!ad_requested_once) {
                getMainActivity().showInterstitial();
            }
        }, view -> {
            getTracker().logEndgameButton(difficulty, this.questionIndex, "double");

            /* Request a rewarded ad */
            this.doubleRequested = true;
            getMainActivity().showRewardedAd();
        }, view -> {
            getTracker().logEndgameButton(difficulty, this.questionIndex, "try_again");

            /* Give coins and retry the same level */
            ScoreHelper.addCoins(getContext(), coins);
            updateCoinCount();

            this.loadQuestion();
            // The retry interstitial also needs this remote config flag.
            boolean interstitial_try_again = RemoteConfig.getInstance().getBoolean("try_again_button_inters_enabled");
            if (!ad_requested_once && interstitial_try_again) {
                getMainActivity().showInterstitial();
            }
        });

        /* Update stars if current score is better */
        if (stars > previous) {
            // Progress is stored as soon as the dialog opens, before any button; only a better
            // star count replaces the stored best.
            Prefs.getInstance(getContext()).setLevelScore(currentQuestion.getId(), stars);
        }
        // The stored found-object set is replaced only by a larger one.
        int prevObjects = Prefs.getInstance(getContext()).getFoundObjects(currentQuestion.getId()).size();
        if (foundObjects.size() > prevObjects) {
            Prefs.getInstance(getContext()).setFoundObjects(currentQuestion.getId(), foundObjects);
        }

        /* Move to the next level */
        if (stars >= 2) {
            /* Check if we finished the highest level */
            if (currentQuestion.getLevel() == highestLevel) {
                // Two or more stars pass; passing level 10 while highest is 10 stores 11.
                highestLevel += 1;
            }
            Prefs.getInstance(getContext()).setCurrentLevel(difficulty, highestLevel);

            /* Check if we have unlocked the hard levels */
            if (highestLevel > questions.size()) {
                // Reached once the highest level exceeds the list size, e.g. 11 with ten
                // questions.
                Prefs.getInstance(getContext()).setHardLocked(false);
            }
            getMainActivity().soundManager.onLevelPassed();
        } else {
            getMainActivity().soundManager.onLevelFailed();
        }
    }

    public final void updateCoinCount() {
        int coins = ScoreHelper.getCoins(getContext());
        try {
            // The pulse plays only when the shown number is below the new balance; empty or
            // unparsable text skips it.
            if (!TextUtils.isEmpty(coinsText.getText().toString()) && Integer.parseInt(coinsText.getText().toString()) < coins) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(400);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                coinsText.startAnimation(scaleAnimation);
                coinIcon.startAnimation(scaleAnimation);
            }
        } catch (Exception e) {
            /* Ignore */
        }
        // Set after the comparison, which must read the old value.
        coinsText.setText(String.valueOf(coins));
    }
}
