package com.baidu.asa.asa.asb;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    private static final byte[] ALPHABET = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 43, (byte) 47};

    public static String encode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        int encodedLength = data.length * 4 / 3;
        // extra room for line breaks and padding
        byte[] out = new byte[encodedLength + (encodedLength / 76 + 3)];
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
                out[pos] = (byte) 10;
                lineBreaks++;
                pos++;
            }
        }
        switch (data.length % 3) {
            case 1:
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 255) >> 2];
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 3) << 4];
                out[pos++] = (byte) 61;
                out[pos++] = (byte) 61;
                break;
            case 2:
                out[pos++] = ALPHABET[(data[fullGroupsEnd] & 255) >> 2];
                out[pos++] = ALPHABET[((data[fullGroupsEnd] & 3) << 4) | ((data[fullGroupsEnd + 1] & 255) >> 4)];
                out[pos++] = ALPHABET[(data[fullGroupsEnd + 1] & 15) << 2];
                out[pos++] = (byte) 61;
                break;
            default:
                break;
        }
        return new String(out, 0, pos, charsetName);
    }

    public static byte[] decode(byte[] data) {
        int length = data.length;
        int maxLength = (length / 4) * 3;
        if (maxLength == 0) {
            return new byte[0];
        }
        byte[] out = new byte[maxLength];
        int padding = 0;
        // skip trailing whitespace and count the '=' padding
        while (true) {
            byte last = data[length - 1];
            if (last != (byte) 10 && last != (byte) 13 && last != (byte) 32 && last != (byte) 9) {
                if (last != (byte) 61) {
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
            if (c != 10 && c != 13 && c != 32 && c != 9) {
                if (c >= 65 && c <= 90) {
                    c -= 65;
                } else if (c >= 97 && c <= 122) {
                    c -= 71;
                } else if (c >= 48 && c <= 57) {
                    c += 4;
                } else if (c == 43) {
                    c = 62;
                } else if (c == 47) {
                    c = 63;
                } else {
                    return null;
                }
                bits = (bits << 6) | c;
                if (count % 4 == 3) {
                    out[pos++] = (byte) ((bits & 0xff0000) >> 16);
                    out[pos++] = (byte) ((bits & 0xff00) >> 8);
                    out[pos++] = (byte) (bits & 0xff);
                }
                count++;
            }
        }
        if (padding > 0) {
            int shifted = bits << (padding * 6);
            out[pos++] = (byte) ((shifted & 0xff0000) >> 16);
            if (padding == 1) {
                out[pos++] = (byte) ((shifted & 0xff00) >> 8);
            }
        }
        byte[] result = new byte[pos];
        System.arraycopy(out, 0, result, 0, pos);
        return result;
    }
}
