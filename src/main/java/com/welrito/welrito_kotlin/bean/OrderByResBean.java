package com.welrito.welrito_kotlin.bean;

/**
 * One row of the sort popup: orderbyType is the value sent as order, orderByText the label.
 */
public class OrderByResBean {
    /**
     * Both fields are final and are set only here. Null is stored as given.
     */
    private final String orderbyType;
    private final String orderByText;

    /**
     * No checks are made, so null label or value pass through.
     */
    public OrderByResBean(String orderbyType, String orderByText) {
        this.orderbyType = orderbyType;
        this.orderByText = orderByText;
    }

    public String getOrderbyType() { return orderbyType; }
    public String getOrderByText() { return orderByText; }
}
