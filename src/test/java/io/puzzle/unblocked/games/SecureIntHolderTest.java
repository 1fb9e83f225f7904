/*
 * Checks that a value encoded under a key decodes only under that same key, and that a wrong key
 * or malformed text is rejected.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.puzzle.unblocked.games.util.SecureIntHolder;

import org.junit.Test;

/**
 * Best scores are stored encoded with their key; the menu reads them back the same way.
 */
public class SecureIntHolderTest {

    @Test
    public void encodedValueDecodesUnderItsKeyOnly() {
        SecureIntHolder best = new SecureIntHolder();
        best.set(1234);
        // 1234 + 6 = 1240.
        best.increment(6);
        String stored = best.encode("CLASSICslt");

        SecureIntHolder read = new SecureIntHolder();
        assertTrue(read.decode(stored, "CLASSICslt"));
        assertEquals(1240, read.getValue());

        // A wrong key fails and leaves the value at 0.
        assertFalse(read.decode(stored, "GRAVITYslt"));
        assertEquals(0, read.getValue());
        assertFalse(read.decode("garbage", "CLASSICslt"));
        assertFalse(read.decode("1/x", "CLASSICslt"));
    }
}
