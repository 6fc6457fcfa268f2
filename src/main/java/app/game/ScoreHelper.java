package app.game;

import android.content.Context;

/**
 * Coin and star arithmetic for the game, with balances read and written through Prefs. Coin
 * changes read the balance, adjust it and store the result, without checking limits.
 */
public class ScoreHelper {

    public static void addCoins(Context context, int add) {
        int coins = getCoins(context);
        coins += add;
        Prefs.getInstance(context).setCoins(coins);
    }

    public static int getCoins(Context context) {
        return Prefs.getInstance(context).getCoins();
    }

    /**
     * A result of 0 correct is checked first, so it gives 0 stars even when total is 0. For
     * example, with a total of 5: 5 gives 3 stars, 3 gives 2 stars (6 >= 5), and 2 gives 1 star (4
     * < 5).
     */
    public static int scoreToStars(int correct, int total) {
        if (correct == 0) {
            return 0;
        }
        if (correct == total) {
            return 3;
        }
        if (2 * correct >= total) {
            return 2;
        }
        return 1;
    }

    public static int rewardAmount() {
        return 100;
    }

    public static int premiumCost() {
        return 200;
    }

    public static int initialCoins() {
        return 100;
    }

    public static int coinsForRating(float rating) {
        return rating >= 4.0 ? 100 : 50;
    }

    // Bonus depends on stars; halved for a 3-star result on exactly the second retry,
    // dropped for any later retry, doubled when starDoubled is set.
    public static int computeStarBonus(int starCount, boolean starDoubled, int tryAgainCount) {
        // When the bonus is doubled, retries are treated as zero, so they cannot reduce the bonus.
        if (starDoubled) {
            tryAgainCount = 0;
        }
        int bonus = 0;
        if (starCount == 3) {
            bonus = 50;
        } else if (starCount == 2) {
            bonus = 25;
        }
        // For example, 3 stars with 2 retries gives 50 / 2 = 25, while 2 stars with 2 retries
        // gives 0. With starDoubled set, 3 stars gives 100.
        if (tryAgainCount == 2 && starCount == 3) {
            bonus /= 2;
        } else if (tryAgainCount >= 2) {
            bonus = 0;
        }
        if (starDoubled) {
            bonus *= 2;
        }
        return bonus;
    }

    /**
     * Subtracts initialCoins(), which is 100, and stores the result even if it is below zero.
     */
    public static void spendHintCost(Context context) {
        int coins = getCoins(context);
        coins -= ScoreHelper.initialCoins();
        Prefs.getInstance(context).setCoins(coins);
    }

    public static void spendPremiumCost(Context context) {
        int coins = getCoins(context);
        coins -= ScoreHelper.premiumCost();
        Prefs.getInstance(context).setCoins(coins);
    }

    public static void grantRewardCoins(Context context) {
        addCoins(context, ScoreHelper.rewardAmount());
    }

}
