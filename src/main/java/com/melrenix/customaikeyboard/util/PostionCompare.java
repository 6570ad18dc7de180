/*
 * Orders CustomButtons by ascending position by subtracting the second position from the first.
 */
package com.melrenix.customaikeyboard.util;

import com.melrenix.customaikeyboard.model.CustomButtons;

import java.util.Comparator;

public class PostionCompare implements Comparator<CustomButtons> {


    @Override
    public int compare(CustomButtons o1, CustomButtons o2) {
        return o1.getPosition() - o2.getPosition();
    }
}
