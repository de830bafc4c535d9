package com.tormemex.sharepower.bean;

/**
 * The reply of home/homeData, which MainActivity posts under the tag "home_bean".
 */
public class HomeBean {
}
