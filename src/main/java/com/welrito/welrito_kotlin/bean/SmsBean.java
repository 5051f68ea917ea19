package com.welrito.welrito_kotlin.bean;

/** sms/send: code and msg only. */
public class SmsBean extends BaseBean {
}
