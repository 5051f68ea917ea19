package com.welrito.welrito_kotlin.bean;

/** index/feedback: code and msg only. */
public class FeedBackBean extends BaseBean {
}
