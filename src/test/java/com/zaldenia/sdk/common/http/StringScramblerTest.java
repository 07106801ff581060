/*
 * Checks that StringScrambler.reverseSegments undoes scrambleSegments for the same count, and that
 * a null input scrambles to an empty string.
 */
package com.zaldenia.sdk.common.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringScramblerTest {

    @Test
    public void reverseSegmentsUndoesScrambleSegments() {
        String key = "1234567" + "abcdef";
        // With a count of 2, the first two characters move to the end: "1234567abcdef" becomes
        // "34567abcdef12".
        String scrambled = StringScrambler.scrambleSegments(key, 2);
        assertEquals("34567abcdef12", scrambled);
        assertEquals(key, StringScrambler.reverseSegments(scrambled, 2));
        assertEquals("", StringScrambler.scrambleSegments(null, 2));
    }
}
