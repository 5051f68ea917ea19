package com.welrito.welrito_kotlin.bean;

/**
 * One bracket of the price or floor-area popup; an end of 0 means no upper bound.
 */
public class PriceResBean {
    private final int startPrice;
    /**
     * 0 marks an open end, so no bracket can end at 0. For example, (3000, 0) means 3000 and up.
     */
    private final int endPrice;
    private final String priceString;

    public PriceResBean(int startPrice, int endPrice, String priceString) {
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.priceString = priceString;
    }

    public int getStartPrice() { return startPrice; }
    public int getEndPrice() { return endPrice; }
    public String getPriceString() { return priceString; }
}
