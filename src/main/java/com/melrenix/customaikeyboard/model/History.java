/*
 * Plain holder for one history row; only the six-argument constructor sets historyID, which has no
 * setter, while the empty constructor leaves every field at its default.
 */
package com.melrenix.customaikeyboard.model;

/**
 * One request as stored in HISTORY_TABLE. expanded is screen state only: HistoryAdapter toggles it
 * to show or hide the reply.
 */
public class History {

    private int historyID;
    private String input;
    private String output;
    /**
     * Date and time on two lines, as the tests store and match it: year-month-day, a newline, then
     * hh:mm:ss with AM or PM.
     */
    private String date;
    private String token;
    /**
     * The key's command exactly as sent, trailing space included, such as "Correct the Grammar ".
     */
    private String keyAction;
    /**
     * Set by neither constructor, so each row starts collapsed (false).
     */
    private boolean expanded;

    public History(int historyID, String input, String output, String date, String token, String keyAction) {
        this.historyID = historyID;
        this.input = input;
        this.output = output;
        this.date = date;
        this.token = token;
        this.keyAction = keyAction;
    }

    public History() {
    }

    public int getHistoryID() {
        return historyID;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(String keyAction) {
        this.keyAction = keyAction;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
