/*
 * One action allowed on an order, held as an action name and a button title with getters and
 * setters.
 */
package com.elmezo.flashserviceusers.modle;

/**
 * 订单可做的操作: name 为操作名(cancel, pay, comment...), title 为按钮文字
 */
public class OrderOperates {
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
