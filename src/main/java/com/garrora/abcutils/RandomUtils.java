/*
 * Builds a string of num symbols, each chosen from the current clock plus the symbol's position. A
 * non-positive num gives an empty string.
 */
package com.garrora.abcutils;

public class RandomUtils {
    public static String rand(int num) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 1; i < num+1; i++) {
            long time = System.currentTimeMillis() + i;
            // A remainder of 0 appends a number, 1 an uppercase letter and 2 a lowercase letter; a
            // time%26 of 2 gives 'C' or 'c'.
            long ran = time % 3;
            if (ran == 0) {
                // appends a number, not a character
                buffer.append((char) (int) time % 9);
            } else if (ran == 1) {
                buffer.append((char) ((int) (time % 26 + 65)));
            } else {
                buffer.append((char) ((int) (time % 26 + 97)));
            }
        }
        return buffer.toString();
    }
}
