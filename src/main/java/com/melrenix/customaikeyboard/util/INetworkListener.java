/*
 * Receives the connectivity state: true when connected, false otherwise.
 */
package com.melrenix.customaikeyboard.util;

public interface INetworkListener {
    void notworkConnection(boolean state);
}
