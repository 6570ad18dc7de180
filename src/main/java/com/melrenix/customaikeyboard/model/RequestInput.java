package com.melrenix.customaikeyboard.model;

/**
 * Body of IService.sendKeyRequest: content is the field's text and cmd the key's command.
 */
public class RequestInput {

    private String cmd;
    private String content;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
