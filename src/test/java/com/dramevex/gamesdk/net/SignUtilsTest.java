/*
 * Checks that both signing routines append &sign= with 32 lowercase hex characters, give different
 * signatures for the same input, and change their signature when one parameter changes.
 */
package com.dramevex.gamesdk.net;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignUtilsTest {

    @Test
    public void nativeSignaturesDifferByRoutineAndInput() {
        String sign = SignUtils.getSignString("a=1&b=2");
        String biSign = SignUtils.getBiSignString("a=1&b=2");
        assertTrue(sign, sign.matches("a=1&b=2&sign=[0-9a-f]{32}"));
        assertTrue(biSign, biSign.matches("a=1&b=2&sign=[0-9a-f]{32}"));
        assertNotEquals(sign, biSign);
        assertNotEquals(SignUtils.sign("a=1&b=2"), SignUtils.sign("a=1&b=3"));
        assertNotEquals(SignUtils.biSign("a=1&b=2"), SignUtils.biSign("a=1&b=3"));
    }
}
