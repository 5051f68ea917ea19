package com.welrito.welrito_kotlin.bean;

import java.util.List;

/**
 * index/plot: the banner items; BannerImageLoader loads each item's picture.
 */
public class BannerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * BannerImageLoader unwraps a DataBean to this string before handing it to Glide.
         */
        private String image;

        public String getImage() { return image; }
    }
}
