package com.melrenix.customaikeyboard.model;

/**
 * One keyboard key as stored in KEYBOARD_TABLE: btnText is its title, btnAction the command sent
 * with the field's text, and position its place in the stored order.
 */
public class CustomButtons {

    private int id;
    private String btnText;
    private String btnAction;
    private String color;
    private int position;

    public CustomButtons(int id, String btnText, String btnAction, String color, int position) {
        this.id = id;
        this.btnText = btnText;
        this.btnAction = btnAction;
        this.color = color;
        this.position = position;
    }

    public CustomButtons() {
    }

    public int getId() {
        return id;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnAction() {
        return btnAction;
    }

    public void setBtnAction(String btnAction) {
        this.btnAction = btnAction;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
