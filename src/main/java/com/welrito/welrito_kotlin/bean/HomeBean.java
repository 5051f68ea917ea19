/*
 * Reply model for the home page's recommended listings, read only through getters except the type
 * stamp. Each row has an int id, display strings, a tag list and a money string.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/index: the recommended listings of one category. type is not sent by the server:
 * HomeViewModel stamps the requested category on it.
 */
public class HomeBean extends BaseBean {
    private List<DataBean> data;
    /**
     * An int category stamp, distinct from the string type of each row below; it stays 0 until
     * setType is called.
     */
    private int type;

    public List<DataBean> getData() { return data; }
    public int getType() { return type; }
    /**
     * The only setter, so the category of a parsed reply is the only value that changes after
     * parsing.
     */
    public void setType(int type) { this.type = type; }

    public static class DataBean {
        private int id;
        private String images;
        private String name;
        private String cat;
        /**
         * A text label from the server, not the int category stamped on the reply.
         */
        private String type;
        private String area;
        private String address;
        private List<TagsBean> tags;
        private String money;

        public int getId() { return id; }
        public String getImages() { return images; }
        public String getName() { return name; }
        public String getCat() { return cat; }
        public String getType() { return type; }
        public String getArea() { return area; }
        public String getAddress() { return address; }
        public List<TagsBean> getTags() { return tags; }
        public String getMoney() { return money; }

        public static class TagsBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
