/*
 * Reply model for the login result, read only through getters. The profile sits two objects deep,
 * under data and then userinfo.
 */
package com.welrito.welrito_kotlin.bean;

/**
 * user/mobilelogin: the logged-in user's profile and token.
 */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() { return userinfo; }

        public static class UserinfoBean {
            private int user_id;
            /**
             * Login yields this string; keeping it after login is left to the caller.
             */
            private String token;
            private String nickname;
            private String avatar;

            public int getUser_id() { return user_id; }
            public String getToken() { return token; }
            public String getNickname() { return nickname; }
            public String getAvatar() { return avatar; }
        }
    }
}
