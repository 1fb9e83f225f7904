/*
 * Holds an int XOR-masked with a fixed constant, so the plain number is not kept in memory. It
 * also turns the value into a string that carries a CRC32 checksum tied to a key. encode and
 * decode are paired: decode accepts only a string whose checksum matches the same key, and
 * otherwise resets the value to 0.
 */
package io.puzzle.unblocked.games.util;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class SecureIntHolder {
    private static final int HIDING_VALUE = 0x7544e51b;
    private CRC32 crc;
    // The value is kept XOR-masked in memory
    private int encryptedValue = HIDING_VALUE ^ 0;

    public SecureIntHolder() {
        crc = new CRC32();
    }

    public void set(int value) {
        this.encryptedValue = HIDING_VALUE ^ value;
    }

    public void increment(int value) {
        // Unmasks, adds and re-masks the value; int addition wraps on overflow.
        this.encryptedValue = ((this.encryptedValue ^ HIDING_VALUE) + value) ^ HIDING_VALUE;
    }

    public int getValue() {
        return HIDING_VALUE ^ encryptedValue;
    }

    // Stored form is "<crc32 of (masked value + 9) and key>/<masked value + 9>"
    public String encode(String key) {
        String result = "";
        try {
            byte[] bytes = (this.encryptedValue + 9 + key).getBytes("UTF-8");
            this.crc.reset();
            this.crc.update(bytes);
            // CRC32.getValue is a long from 0 to 2^32-1, which is why decode parses it with
            // Long.parseLong.
            result = this.crc.getValue() + "/" + (this.encryptedValue + 9);
        } catch (UnsupportedEncodingException ignored) {
        }

        return result;
    }

    public boolean decode(String value, String key) {
        String[] split = value.split("/");
        boolean result = false;

        // Any input without exactly one slash, including the empty string, gives 0 and returns
        // false.
        if (split.length != 2) {
            this.encryptedValue = HIDING_VALUE ^ 0;
        } else {
            try {
                long storedCrc = Long.parseLong(split[0]);
                this.crc.reset();
                byte[] bytes = (split[1] + key).getBytes("UTF-8");
                this.crc.update(bytes);
                if (storedCrc != this.crc.getValue()) {
                    this.encryptedValue = HIDING_VALUE ^ 0;
                } else {
                    // Subtracting 9 undoes the offset added in encode and gives back the masked
                    // value.
                    this.encryptedValue = Integer.parseInt(split[1]) - 9;
                    result = true;
                }
            } catch (Exception e) {
                this.encryptedValue = HIDING_VALUE ^ 0;
            }
        }

        return result;
    }
}
