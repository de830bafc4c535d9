/*
 * Holds the app's shared keys, codes and fixed texts as interface fields, which Java makes public,
 * static and final, so any class can read them and none can reassign them. Most codes are short
 * numeric strings, and the same string serves unrelated groups: "1" is an order status, a company
 * level, a pay id and a bind state. Several names also exist in WebConfig, and a class
 * implementing both interfaces has to qualify them, because an unqualified reference to such a
 * name is ambiguous and does not compile.
 */
package com.tormemex.sharepower.config;

/**
 * <p>
 * 常量类
 */

public interface Constant {


    String MAX_COUNT = "MaxCount";
    /**
     * AGENT_NO and AGENT_TYPE hold the same strings as WebConfig.COMPANY_NO and
     * WebConfig.COMPANY_TYPE.
     */
    String AGENT_NO = "agentNo";
    String AGENT_TYPE = "agentType";
    String CLIP_CACHE_NAME = "clip_cache.jpeg";
    String TACK_PICTURE_PATH = "SharePower/Picture";
    String BLM_IMAGE_PATH = "sharePower/Image";
    String TMP_IMAGE_NAME = "tmp.jpg";
    String WITHDRAW_ID = "withdrawId";
    String WITHDRAW_ACCOUNT_TYPE = "withdraw_account_type";
    String LOCATION = "location";
    String CITY = "city";
    String PRICE = "price";
    String REGIONS = "regions";
    String RATE = "rate";
    String DEVICE_AREA = "device_area";
    String DEVICE_NO = "device_no";
    String EARN_RATE = "earn_rate";
    String COMPANY_TYPE = "company_type";
    String SEARCH_ADDRESS_RESULT = "search_address_result";
    String ORDER_ID = "order_id";
    /**
     * ORDER_STATUS is the key, and ORDER_RENTNG and OREDR_RETURNED below are its two values, held
     * as the strings "1" and "2".
     */
    String ORDER_STATUS = "order_status";            //1--租赁中，2--已归还
    String ORDER_RENTNG = "1";
    String OREDR_RETURNED = "2";
    String FIRE_CODE = "fire_code";
    String CARDEALER_ID = "cardealer_id";
    String USER_TYPE = "user_type";
    String WEBVIEW_TITLE = "webview_title";
    String LINK_URL = "link_url";
    String APP_KEY = "app_key";
    String KEY_APP_URL = "app_url";
    String KEY_WEB_IMAGES = "web_images";
    String TO_LINE_CHART = "to_line_chart";
    String ALI_P_ID = "YOUR_ALI_PARTNER_ID";
    String ALI_APP_ID = "YOUR_ALI_APP_ID";
    /**
     * Levels run from "1" to "3" in the order diamond, platinum, gold, and are kept as strings.
     */
    String DIAMOND_COMPANY = "1";//钻石级
    String PLATINUM_COMPANY = "2";//白金级
    String GOLD_COMPANY = "3";//黄金级
    /**
     * The JUMP_FORM_* and FROM_* codes form one series from "0" to "10", with each value used
     * once, so the string alone tells which screen a jump came from. A new source needs an unused
     * number, and the next free one is "11".
     */
    String JUMP_FORM_ADD_COMPANY = "0";
    String JUMP_FORM_HIS_DEVICES = "1";
    String JUMP_FORM_COMPANY_DETAIL = "2";
    String FROM_COMPANY_DETAIL = "8";
    String CUSTOM_SERVICE_PHONE = "4000000000";
    String TOKEN_INVALID_RELOGIN = "token_invalid_relogin";
    String JUMP_TO_DEVICE_DETAIL = "jump_to_device_detail";
    String NICKNAME = "nick_name";
    String ROLE_ID = "role_id";
    String JUMP_TO_COMPANY_DETAIL = "jump_to_company_detail";                       //跳模式公司详情的Action标识
    String JUMP_FORM_HOME_DEVICE = "3";
    String JUMP_FORM_TEAM_DEVICE = "4";
    String FROM_MAIN_FRAGMENT = "5";
    String FROM_COMPANY_TODAY_INCOME = "6";
    String FROM_HOME = "7";
    String FROM_TEAM_MANAGE = "9";
    String FROM_HIS_TEAM_MANAGE = "10";
    String JUMP_TO_ASSIGN_TYPE = "jump_to_assign_type";
    String JUMP_TO_SET_EARN_RATE = "jump_to_set_earn_rate";                       //跳转设置分润比例的标识
    String JUMP_TO_TODAY_ORDER = "jump_to_today_order";                         //今日订单跳转Intent的action

    /**
     * Begins and ends with full-width spaces and splits into two lines at the \n.
     */
    String WEB_NG = "　网络貌似不给力～　\n请检查你的网络后重试";
    /**
     * Error_00 to Error_02 share one message and differ only in the trailing code, so the text
     * shown tells which of the three was raised.
     */
    String Error_00 = "网络数据处理异常e00";
    String Error_01 = "网络数据处理异常e01";
    String Error_02 = "网络数据处理异常e02";
    //二维码Image的边长
    int LABEL_SIZE= 10;
    //二维码边框
    int LINE_STROKE_WIDTH = 1;
    //中心点大小
    int POINT_RADIUS = 4;
    //微信Pay Id
    String WX = "0";
    //支付宝Pay Id
    String ZFB = "1";
    //设备绑定成功
    String DEVICE_HAS_BIND = "1";
    //设备未存绑定
    String DEVICE_UNBIND = "0";
    //二维码扫描BindDeviceFragment 跳高德标记位页
    int JUMP_TO_SCAN_REQUEST_CODE = 1;
    //二维码扫描BindDeviceFragment 跳高德标记位页 验证
    int JUMP_TO_SCAN_CHECK_CODE = 2;
    //AssignFragmentDetial 跳
    int JUMP_REQUEST_CODE = 1;
    //分享数据
    String LOGIN_INFO = "login_info";
    String USER_INFO = "user_info";
    String ZOOM_CONTROL_ABLE = "zoom_control_able";
    //地址搜索
    int JUMP_TO_SEARCH_ADDRESS_CODE = 1;
    String HTML_STRING="html_string";


}
