/*
 * Reply model for one page of filtered listings, read only through getters. The rows sit under a
 * second data field, and each row has an int id, display strings and tags.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/infos: one page of the filtered listings.
 */
public class HouseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Holds the page's rows; getData().getData() reaches them, and an empty list means an
         * empty page.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() { return data; }

        public static class DataBeanX {
            /**
             * The int id that identifies the listing, e.g. for a detail request.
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
}
