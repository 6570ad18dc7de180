/*
 * Carries six request fields as a plain bean: five strings and the int max_tokens. They can be set
 * at once through the full constructor or one by one after the empty one.
 */
package com.melrenix.customaikeyboard.model;

public class GptModel {

   /**
    * premium is held as a String rather than a boolean, so whatever text is given passes through
    * unchanged.
    */
   private String data,deviceId,device,premium,command;

   /**
    * This stays 0 when the empty constructor is used and the setter is never called.
    */
   private int max_tokens;


    public GptModel(String data, String deviceId, String device, String premium, String command, int max_tokens) {
        this.data = data;
        this.deviceId = deviceId;
        this.device = device;
        this.premium = premium;
        this.command = command;
        this.max_tokens = max_tokens;
    }

    public GptModel() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getMax_tokens() {
        return max_tokens;
    }

    public void setMax_tokens(int max_tokens) {
        this.max_tokens = max_tokens;
    }
}
