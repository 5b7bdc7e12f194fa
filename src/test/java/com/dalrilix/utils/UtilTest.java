/*
 * Checks the Util rules behind the email and password checks the form screens apply before any
 * request.
 */
package com.dalrilix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void emailCheck() {
        assertTrue(Util.isValidEmail("ann.lee@clinic.example"));
        assertFalse(Util.isValidEmail("ann.lee@"));
        // A space in the local part makes the address invalid, as does a missing domain or an
        // empty string.
        assertFalse(Util.isValidEmail("ann lee@clinic.example"));
        assertFalse(Util.isValidEmail(""));
    }

    @Test
    public void passwordNeedsSixCharactersOfEveryKind() {
        // "Secret#1" has eight characters with a capital, small letters, a digit and a special
        // character; each false case below removes one of these or the length.
        assertTrue(Util.isPasswordStrong("Secret#1"));
        assertFalse("too short", Util.isPasswordStrong("Se#1"));
        assertFalse("no digit", Util.isPasswordStrong("Secret#!"));
        assertFalse("no capital", Util.isPasswordStrong("secret#1"));
        assertFalse("no small letter", Util.isPasswordStrong("SECRET#1"));
        assertFalse("no special character", Util.isPasswordStrong("Secret11"));
    }

    @Test
    public void confirmationMustMatch() {
        assertTrue(Util.isMatch("Secret#1", "Secret#1"));
        assertFalse(Util.isMatch("Secret#1", "secret#1"));
    }
}
