/*
 * Reply model for the listings shown under the details, read only through getters. The list sits
 * directly under data, and each row has an int id, display strings and tags.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/like: other listings of the same category, shown under the details.
 */
public class LikesBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * The int id of the related listing, so tapping a row can open that listing's details.
         */
        private int id;
        private String images;
        private String name;
        private String area;
        private String address;
        private String money;
        private List<TagsBean> tags;

        public int getId() { return id; }
        public String getImages() { return images; }
        public String getName() { return name; }
        public String getArea() { return area; }
        public String getAddress() { return address; }
        public String getMoney() { return money; }
        public List<TagsBean> getTags() { return tags; }

        public static class TagsBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
