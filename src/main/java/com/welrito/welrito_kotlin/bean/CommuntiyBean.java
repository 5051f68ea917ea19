/*
 * Reply model for one page of community posts, read only through getters. The list is nested under
 * a second data field, and each post carries an author string, a creation time, the listing's id
 * and an info object describing that listing.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/community: one page of community posts.
 */
public class CommuntiyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Holds the page's rows; getData().getData() reaches them.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() { return data; }

        public static class DataBeanX {
            private String admin;
            private String createtime;
            private String name;
            /**
             * info_id is kept beside the info object, so the listing's id is available without
             * reading info.
             */
            private int info_id;
            private InfoBean info;

            public String getAdmin() { return admin; }
            public String getCreatetime() { return createtime; }
            public String getName() { return name; }
            public int getInfo_id() { return info_id; }
            public InfoBean getInfo() { return info; }

            /**
             * Listing summary of a post; every field, money and images included, is a string and
             * is shown as sent.
             */
            public static class InfoBean {
                private String area;
                private String address;
                private String estate;
                private String money;
                private String type;
                private String images;

                public String getArea() { return area; }
                public String getAddress() { return address; }
                public String getEstate() { return estate; }
                public String getMoney() { return money; }
                public String getType() { return type; }
                public String getImages() { return images; }
            }
        }
    }
}
