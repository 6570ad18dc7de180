/*
 * Receives the adapter position of a tapped payment row.
 */
package com.melrenix.customaikeyboard.util;

public interface IPaymentListener {
   void selectedPosition(int position);
}
