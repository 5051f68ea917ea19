/*
 * Reply model for the services grid: each cell is a name and an image string, read only through
 * getters.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/service: the services grid.
 */
public class ServiceBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String images;

        public String getName() { return name; }
        public String getImages() { return images; }
    }
}
