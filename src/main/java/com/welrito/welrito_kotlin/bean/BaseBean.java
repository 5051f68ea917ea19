package com.welrito.welrito_kotlin.bean;

/**
 * Common part of every server reply: code (1 on success) and msg. getErrorBean builds a reply of
 * a subclass through the no-arg constructor and fills both through the setters.
 */
public class BaseBean {
    /**
     * Reads 0 until set, which is not the success code 1.
     */
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
