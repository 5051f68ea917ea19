/*
 * Reply model for the area list, read only through getters: each city carries an int value, a name
 * and its own list of districts, which have the same value and name pair.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/areas: the province's cities, each with its districts (son).
 */
public class AreasBan extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int value;
        private String name;
        /**
         * Nested list, so a district is reached through its city rather than from the reply
         * directly.
         */
        private List<SonBean> son;

        public int getValue() { return value; }
        public String getName() { return name; }
        public List<SonBean> getSon() { return son; }

        public static class SonBean {
            private int value;
            private String name;

            public int getValue() { return value; }
            public String getName() { return name; }
        }
    }
}
