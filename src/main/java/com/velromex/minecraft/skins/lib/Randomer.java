/*
 * Draws a random int from min to max inclusive; 3 and 5 give 3, 4 or 5.
 */
package com.velromex.minecraft.skins.lib;

import java.util.Random;

public class Randomer {
    public static int getRandomFrom(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }
}
