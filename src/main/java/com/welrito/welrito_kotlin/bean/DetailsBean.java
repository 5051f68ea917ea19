/*
 * Reply model for one listing's detail page, read only through getters. data holds the listing's
 * descriptive fields as strings, an update time, the agent, a tag list, the collect flag, images
 * and an attachment file. The agent and the tags are nested classes of their own, so the details
 * screen reads the contact and the labels from those objects.
 */
package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/info: one listing with its agent and tags; collect is 1 when the token's user saved it.
 */
public class DetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String name;
        private String money;
        private String estate;
        private String address;
        private String area;
        private String cat;
        private String type;
        private String segmentation;
        private String floor;
        private String character;
        private String payment;
        private String lease;
        private String decoration;
        private String registration;
        private String property;
        private String house;
        private String info;
        /**
         * A long, the type GetTimeAgo.getTimeAgo takes, which reads it as Unix seconds.
         */
        private long updatetime;
        /**
         * May be null when the reply has no agent object, so readers of getAgent must allow for
         * that.
         */
        private AgentBean agent;
        /**
         * Each tag is only a name.
         */
        private List<TagsBean> tags;
        /**
         * An int rather than a boolean; as noted above, 1 marks a saved listing, so any other
         * value reads as not saved.
         */
        private int collect;
        /**
         * A single string rather than a list; any splitting into several pictures is left to the
         * reader.
         */
        private String images;
        private String attachfile;

        public String getName() { return name; }
        public String getMoney() { return money; }
        public String getEstate() { return estate; }
        public String getAddress() { return address; }
        public String getArea() { return area; }
        public String getCat() { return cat; }
        public String getType() { return type; }
        public String getSegmentation() { return segmentation; }
        public String getFloor() { return floor; }
        public String getCharacter() { return character; }
        public String getPayment() { return payment; }
        public String getLease() { return lease; }
        public String getDecoration() { return decoration; }
        public String getRegistration() { return registration; }
        public String getProperty() { return property; }
        public String getHouse() { return house; }
        public String getInfo() { return info; }
        public long getUpdatetime() { return updatetime; }
        public AgentBean getAgent() { return agent; }
        public List<TagsBean> getTags() { return tags; }
        public int getCollect() { return collect; }
        public String getImages() { return images; }
        public String getAttachfile() { return attachfile; }

        /**
         * Agent contact; the phone string is the kind CallAndCopyUtils.call and copy take.
         */
        public static class AgentBean {
            private String name;
            private String phone;
            private String img;
            private String wx;

            public String getName() { return name; }
            public String getPhone() { return phone; }
            public String getImg() { return img; }
            public String getWx() { return wx; }
        }

        /**
         * Same single-name shape as the tag classes of the other listing replies, but a distinct
         * class, so tags are not shared across replies.
         */
        public static class TagsBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
