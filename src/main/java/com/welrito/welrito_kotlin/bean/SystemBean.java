package com.welrito.welrito_kotlin.bean;

/**
 * index/system: the terms (type 1) or privacy (type 2) page as HTML.
 */
public class SystemBean extends BaseBean {
    /**
     * data is the HTML string itself, not a nested object as in most replies.
     */
    private String data;

    public String getData() { return data; }
}
