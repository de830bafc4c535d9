package com.tormemex.sharepower.bean;

/**
 * The reply of home/homeData, posted to the home page under the tag "home_bean".
 */
public class HomeBean {
}
