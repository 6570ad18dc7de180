/*
 * Wraps one Boolean. Because it is boxed, it can be null, which is what the empty constructor
 * leaves.
 */
package com.melrenix.customaikeyboard.model;

public class RequestData {
   private Boolean data;

    public RequestData(Boolean data) {
        this.data = data;
    }

    public RequestData() {
    }

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
