/*
 * Receives true when a keyboard request starts and false when it ends.
 */
package com.melrenix.customaikeyboard;

public interface IAnimateListener {
    void animationStatus(boolean status);
}
