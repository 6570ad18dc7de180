/*
 * Holds a message and an output string with getters only. Values come from the two-argument
 * constructor, and the empty one leaves both null.
 */
package com.melrenix.customaikeyboard.model;

public class ResponseOutput {

    private String message;
    private String output;

    public ResponseOutput(String message, String output) {
        this.message = message;
        this.output = output;
    }

    public ResponseOutput() {
    }

    public String getMessage() {
        return message;
    }

    public String getOutput() {
        return output;
    }
}
