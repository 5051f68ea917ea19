package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/category: the options under one pid. inputType is not sent by the server: SelectViewModel
 * stamps the request's kind on it.
 */
public class HouseTypeBean extends BaseBean {
    private List<DataBean> data;
    /**
     * The server does not send this field. It reads 0 until SelectViewModel calls setInputType.
     */
    private int inputType;

    public List<DataBean> getData() { return data; }
    public int getInputType() { return inputType; }
    public void setInputType(int inputType) { this.inputType = inputType; }

    public static class DataBean {
        private String name;
        /**
         * value reads 0 when absent.
         */
        private int value;

        public String getName() { return name; }
        public int getValue() { return value; }
    }
}
