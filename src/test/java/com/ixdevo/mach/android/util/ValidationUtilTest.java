/*
 * Pins accepted and rejected inputs for ValidationUtil's phone check and for both modes of its
 * password check, chosen by the boolean.
 */
package com.ixdevo.mach.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The password and phone rules that registration and the password change screens check.
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilTest {

    @Test
    public void loginRuleNeedsDigitLowerAndUpperCase() {
        // With true, a password needs a digit, a lower-case letter and an upper-case letter, so
        // all-lowercase abc12345 fails.
        assertTrue(ValidationUtil.isValidPassword("Abc12345", true));
        assertFalse(ValidationUtil.isValidPassword("abc12345", true));
        // Ab1 has all three kinds yet fails, so the strict mode also has a minimum length.
        assertFalse(ValidationUtil.isValidPassword("Ab1", true));
    }

    @Test
    public void looseRuleTakesSixToThirtyTwoLettersOrDigits() {
        // With false, six characters pass and five fail, so six is the lower bound.
        assertTrue(ValidationUtil.isValidPassword("abc123", false));
        assertFalse(ValidationUtil.isValidPassword("abc12", false));
        // A space is outside the allowed characters, and the empty string fails like any too-short
        // input.
        assertFalse(ValidationUtil.isValidPassword("abc 123", false));
        assertFalse(ValidationUtil.isValidPassword("", false));
    }

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(ValidationUtil.isValidPhone("13800138000"));
        assertFalse(ValidationUtil.isValidPhone("23800138000"));
        // Ten digits fail even with the leading 1.
        assertFalse(ValidationUtil.isValidPhone("1380013800"));
    }
}
