package com.cyrelor.android.util;

import java.math.BigDecimal;

/**
 * Number formatting for prices, balances and scores. Rounding is half up throughout.
 */
public class MathUtil {

    /**
     * Rounds to one decimal, e.g. 25.55 gives 25.6 and 24 gives 24.0 (shown as "24.0").
     */
    public static double formatDouble1(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A money amount with exactly two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
     */
    public static String getTwoDecimal(BigDecimal value) {
        return (value == null ? BigDecimal.ZERO : value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A score with exactly one decimal, e.g. 8 gives "8.0".
     */
    public static String OneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Stars for a rating bar: the server's score is twice the star value (OrderRatingActivity
     * sends stars * 2), so 7 gives 3.5 stars.
     */
    public static float getScoreRate(float score) {
        return (float) div(score, 2, 1);
    }

    /**
     * a / b rounded to scale decimals.
     */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
