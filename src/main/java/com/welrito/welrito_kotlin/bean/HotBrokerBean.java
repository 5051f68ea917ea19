/*
 * Reply model for the hot broker list, read only through getters: each broker has a name, an
 * image, a phone, a wx handle and an int count.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/hotagent: the hot brokers; num fills the today_find_num text.
 */
public class HotBrokerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String img;
        private String phone;
        private String wx;
        /**
         * An int, so it is formatted into the text before display.
         */
        private int num;

        public String getName() { return name; }
        public String getImg() { return img; }
        public String getPhone() { return phone; }
        public String getWx() { return wx; }
        public int getNum() { return num; }
    }
}
