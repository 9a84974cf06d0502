/*
 * Converts bytes to and from standard Base64 text. encode packs each 3 input bytes into four 6-bit
 * indices into ALPHABET, inserts a line break after every 76 output characters and pads a 1- or
 * 2-byte tail with '='. decode skips whitespace, maps characters back to 6-bit values and emits 3
 * bytes per 4 characters. It then uses the count of trailing '=' to emit the last 1 or 2 bytes,
 * and the two methods share only the alphabet table.
 */
package com.baidu.asa.asa.asb;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    /**
     * Index i holds the character for 6-bit value i; decode's arithmetic mapping must stay in the
     * same order as this table.
     */
    private static final byte[] ALPHABET = new byte[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    public static String encode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        int encodedLength = data.length * 4 / 3;
        // extra room for line breaks and padding
        byte[] out = new byte[encodedLength + (encodedLength / 76 + 3)];
        // Index where the 1 or 2 leftover bytes start; for example, 7 bytes give 6, leaving one
        // byte for the padded tail.
        int fullGroupsEnd = data.length - (data.length % 3);
        int pos = 0;
        int lineBreaks = 0;
        for (int i = 0; i < fullGroupsEnd; i += 3) {
            out[pos++] = ALPHABET[(data[i] & 255) >> 2];
            out[pos++] = ALPHABET[((data[i] & 3) << 4) | ((data[i + 1] & 255) >> 4)];
            out[pos++] = ALPHABET[((data[i + 1] & 15) << 2) | ((data[i + 2] & 255) >> 6)];
            out[pos++] = ALPHABET[data[i + 2] & 63];
            // line break after every 76 encoded characters
            if ((pos - lineBreaks) % 76 == 0 && pos != 0) {
                out[pos] = '\n';
                lineBreaks++;
                pos++;
            }
        }
        switch (data.length % 3) {
            case 1:
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 255) >> 2];
                // A single leftover byte yields its top 6 bits and then its low 2 bits shifted up;
                // for example, 0x4D yields indices 19 and 16, giving "TQ==".
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 3) << 4];
                out[pos++] = '=';
                out[pos++] = '=';
                break;
            case 2:
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 255) >> 2];
                out[pos++] = ALPHABET[((data[fullGroupsEnd] & 3) << 4) | ((data[fullGroupsEnd + 1] & 255) >> 4)];
                out[pos++] = ALPHABET[(data[fullGroupsEnd + 1] & 15) << 2];
                out[pos++] = '=';
                break;
            default:
                break;
        }
        return new String(out, 0, pos, charsetName);
    }

    public static byte[] decode(byte[] data) {
        int length = data.length;
        // This upper bound comes from the raw length, whitespace included; inputs shorter than 4
        // bytes return an empty array.
        int maxLength = (length / 4) * 3;
        if (maxLength == 0) {
            return new byte[0];
        }
        byte[] out = new byte[maxLength];
        int padding = 0;
        // skip trailing whitespace and count the '=' padding
        while (true) {
            byte last = data[length - 1];
            if (last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                if (last != '=') {
                    break;
                }
                padding++;
            }
            length--;
        }
        int bits = 0;
        int pos = 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            int c = data[i];
            if (c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                if (c >= 'A' && c <= 'Z') {
                    c -= 'A';
                } else if (c >= 'a' && c <= 'z') {
                    // Shifts 'a'..'z' (97..122) to 26..51; the digit case below moves '0' (48) to
                    // 52.
                    c -= 71;
                } else if (c >= '0' && c <= '9') {
                    c += 4;
                } else if (c == '+') {
                    c = 62;
                } else if (c == '/') {
                    c = 63;
                } else {
                    // Any character outside the alphabet, including an '=' before the end, makes
                    // the whole decode return null.
                    return null;
                }
                bits = (bits << 6) | c;
                // Every fourth character completes 24 bits; the masks read only those, so older
                // bits left higher in the int have no effect.
                if (count % 4 == 3) {
                    out[pos++] = (byte) ((bits & 0xff0000) >> 16);
                    out[pos++] = (byte) ((bits & 0xff00) >> 8);
                    out[pos++] = (byte) (bits & 0xff);
                }
                count++;
            }
        }
        if (padding > 0) {
            // Shifting by the missing sextets realigns the partial group as if it were complete.
            // For "TQ==", bits is 1232, and shifting by 12 gives a first byte of 0x4D. One '='
            // yields two bytes and two '=' yield one.
            int shifted = bits << (padding * 6);
            out[pos++] = (byte) ((shifted & 0xff0000) >> 16);
            if (padding == 1) {
                out[pos++] = (byte) ((shifted & 0xff00) >> 8);
            }
        }
        // Trims out to the bytes actually written, since whitespace in the input can make
        // maxLength too large.
        byte[] result = new byte[pos];
        System.arraycopy(out, 0, result, 0, pos);
        return result;
    }
}
