/*
 * Pins the formatting helpers to the exact text and values that the price, balance, score, size
 * and city-search screens show. Each assertion traces one input through rounding, scaling, null or
 * blank handling, URL parsing, or conversion of Chinese names into pinyin, and checks the result.
 */
package com.cyrelor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Prices, balances, scores, input checks and the city search rest on these rules. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    /**
     * Each test runs in a fresh app session.
     */
    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Test
    public void moneyAndNumbersShowAsTheScreensDo() {
        // Payment2Activity: price 10, number 3, scale 0.8 show ¥24.0 and a saving of 6.0.
        double discounted = MathUtil.formatDouble1(10 * 3 * 0.8);
        assertEquals("¥24.0", "¥" + discounted);
        // The saving is 10 × 3 minus the discounted 24.0, so it shows as 6.0.
        assertEquals("每单节省6.0元", "每单节省" + MathUtil.formatDouble1(10 * 3 - discounted) + "元");
        // 25.55 is expected to round up to 25.6 at one decimal place.
        assertEquals(25.6, MathUtil.formatDouble1(25.55), 0);
        assertEquals("12.50", MathUtil.getTwoDecimal(new BigDecimal("12.5")));
        // 3.455 becomes 3.46, so an exact decimal five rounds up at two places, while 12.5 is
        // padded to 12.50.
        assertEquals("3.46", MathUtil.getTwoDecimal(new BigDecimal("3.455")));
        // A null amount shows as 0.00 instead of throwing.
        assertEquals("0.00", MathUtil.getTwoDecimal(null));
        assertEquals("8.0", MathUtil.OneDecimal(8f));
        // The double overload rounds 7.25 up to 7.3, and the float overload keeps a trailing zero.
        assertEquals("7.3", MathUtil.OneDecimal(7.25));
        // The server's score is twice the stars.
        assertEquals(3.5f, MathUtil.getScoreRate(7), 0);
        // div(10, 3, 1) divides to one decimal place: 3.333… becomes 3.3.
        assertEquals(3.3, MathUtil.div(10, 3, 1), 0);
        assertEquals("0.0M", FileUtils.getFormatSizeToMb(0));
        // 1572864 bytes is 1.5 × 1048576, so it shows as 1.5M; zero bytes gives 0.0M.
        assertEquals("1.5M", FileUtils.getFormatSizeToMb(1572864));
    }

    @Test
    public void textChecksTreatBlankAsEmptyAndReadUrlExtensions() {
        assertTrue(StringUtil.empty(null));
        assertTrue(StringUtil.empty(""));
        // Whitespace alone counts as empty.
        assertTrue(StringUtil.empty("  "));
        // notEmpty takes any CharSequence, and a leading space does not make " a" empty.
        assertTrue(StringUtil.notEmpty(new StringBuilder(" a")));
        assertFalse(StringUtil.notEmpty(" "));
        // The extension comes from the last path segment, after its last dot, with the query and
        // fragment dropped and the case kept; the dot in the directory name a.b is ignored.
        assertEquals("GIF", FileUtils.getFileExtensionFromUrl("http://cdn.example/a.b/pic.GIF?size=10x20#top"));
        // A last segment with no dot gives an empty string, not null.
        assertEquals("", FileUtils.getFileExtensionFromUrl("http://cdn.example/a.b/pic"));
    }

    @Test
    public void citySearchMatchesThePinyinOfTheName() {
        CharacterParser parser = new CharacterParser();
        // Each character becomes its pinyin in lower case, with no tones or spaces between
        // syllables.
        assertEquals("beijing", parser.getSelling("北京"));
        assertTrue(parser.getSelling("上海市").startsWith("shangh"));
        // 吕 is written lv, not with ü.
        assertEquals("lvliang", parser.getSelling("吕梁"));
        // Letters and digits pass through unchanged; only 市 is converted.
        assertEquals("A1shi", parser.getSelling("A1市"));
    }
}
