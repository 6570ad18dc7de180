/*
 * Pairs a text payload with an integer instruction code. It can be built in one step or filled
 * field by field after the empty constructor.
 */
package com.melrenix.customaikeyboard.model;

public class CResponse {

   private String data;
   private int instruction;

    public CResponse(String data, int instruction) {
        this.data = data;
        this.instruction = instruction;
    }

    public CResponse() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getInstruction() {
        return instruction;
    }

    public void setInstruction(int instruction) {
        this.instruction = instruction;
    }
}
