/*
 * Reply model for the collection list, read only through getters. The rows sit two levels down:
 * the reply's data object holds another data field that holds the list.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/collects: a user's saved (type 1) or browsed (type 2) listings; info is the listing's id.
 */
public class ColloectionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Second data level; getData().getData() yields the rows, and either level may be null if
         * the server omits it.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() { return data; }

        public static class DataBeanX {
            /**
             * info is an int while the other row fields are strings, including the category, type
             * and segmentation labels.
             */
            private int info;
            private String images;
            private String cat;
            private String type;
            private String segmentation;
            private String address;
            private String name;
            /**
             * createtime stays a string here, so no time arithmetic is done on it in this model.
             */
            private String createtime;

            public int getInfo() { return info; }
            public String getImages() { return images; }
            public String getCat() { return cat; }
            public String getType() { return type; }
            public String getSegmentation() { return segmentation; }
            public String getAddress() { return address; }
            public String getName() { return name; }
            public String getCreatetime() { return createtime; }
        }
    }
}
