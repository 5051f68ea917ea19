package com.welrito.welrito_kotlin.bean;

/**
 * oss/upload: the URL of the stored file.
 */
public class FileBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * url is null when the upload reply has no data.
         */
        private String url;

        public String getUrl() { return url; }
    }
}
