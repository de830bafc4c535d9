/*
 * Gathers the HTTP settings for server calls: request methods from the ken_util RequestMethod
 * enum, base addresses, request parameter keys and endpoint URLs. Most endpoints are SERVER_APP
 * plus a path, and SERVER_APP is SERVER plus "/api/", so changing SERVER moves almost all of them
 * at once. The two login endpoints hang off SERVER_NAME instead, and VERIFY_CODE stands apart as a
 * literal. Every field is a compile-time constant, so Java copies each value into the classes that
 * read it, and a change here takes effect there only after those classes are recompiled.
 */
package com.tormemex.sharepower.config;

import com.blm.ken_util.web.webutil.RequestProperty;

public interface WebConfig {

    /**
     * GET is the default, and POST and DELETE are the only other methods named here, so a request
     * needing any other method has to reference the enum directly.
     */
    RequestProperty.RequestMethod DEFAULT_METHOLD = RequestProperty.RequestMethod.GET;
    RequestProperty.RequestMethod POST = RequestProperty.RequestMethod.POST;
    RequestProperty.RequestMethod DELETE = RequestProperty.RequestMethod.DELETE;


    /**
     * SERVER and SERVER_NAME hold the same address, so the endpoints built from either one reach
     * the same host until one of the two is changed.
     */
    String SERVER = "https://www.chargeshare.example";                                                                   //生产服务器的服务器
    String SERVER_NAME = "https://www.chargeshare.example";                                                                   //双机房服务器的服务器
    /**
     * UNLOGIN is a complete base on another host, with an explicit port and the http scheme, and
     * no other constant here is built from it.
     */
    String UNLOGIN = "http://gate.tunnel.example:8081/uaa/oauth";                //服务器
    /**
     * Ends with a slash, so the endpoint paths below are appended without a leading one; for
     * example, GET_MY_ACCOUNT_INFO becomes SERVER followed by "/api/wallet/myAccount".
     */
    String SERVER_APP = SERVER + "/api/";                                                                   //生产服务器的服务器


    String APP_TYPE = "appType";
    String VERSION_NO = "versionNo";
    String OS_VERSION = "osVersion";
    String PHONE_MODEL = "phoneModel";
    String SYS_TYPE = "sysType";

    /**
     * The Java names say company, but the key values say partner or agent (partnerName,
     * partnerLevel, agentNo, agentType), and a request carries the value, not the name.
     */
    String COMPANY_NAME = "partnerName";
    String USE_STATUS = "useStatus";
    String STATUS = "status";
    /**
     * grant_type, access_token and user_type use underscores, unlike the camel-case keys around
     * them, so each value's exact spelling has to be kept.
     */
    String GRANT_TYPE = "grant_type";
    /**
     * Here DEVICE_NO is deviceNo, while Constant.DEVICE_NO is device_no, so qualifying the name
     * with its interface picks the intended one.
     */
    String DEVICE_NO = "deviceNo";
    String ORDERBY = "orderBy";
    String ORDER_ID = "orderId";
    String ORDER_PARAM = "orderParam";
    String START_TIME = "startTime";
    String END_TIME = "endTime";
    String CODE_TYPE = "codeType";
    String TIME_STAMP = "timestamp";
    String RENT_HOURS = "rentHours";
    String CODE = "code";
    String ALIPAY_USERID = "alipayUserId";
    String ALIPAY_NICKNAME = "alipayNickName";
    String WEIXIN_NICKNAME = "weixinNickName";
    String ACCOUNT = "account";
    String ACCOUNT_TYPE = "accountType";
    String CONFIRM_NUMBER = "confirmNumber";
    String AMOUNT = "amount";
    String YEAR_MONTH = "yearMonth";
    String ISMY = "isMy";
    String COMPANY_LEVEL = "partnerLevel";
    String COMPANY_NO = "agentNo";
    String COMPANY_TYPE = "agentType";
    /**
     * The value is the upper-case SCOPE, unlike every other key in this interface.
     */
    String SCOPE = "SCOPE";
    String CABINET_NO = "cabinetNo";
    String CABINET_NO_LIST = "cabinetNoList";
    String PAGE = "page";
    String SEARCHKEY = "searchKey";
    /**
     * SEARCHKEY and SEARCH_KEY both hold searchKey, so either one gives the same key.
     */
    String SEARCH_KEY = "searchKey";
    String LIMIT = "limit";
    String TOKEN_ID = "tokenId";
    String PHONE = "phone";
    String PASSWORD = "password";
    String ACCESS_TOKEN = "access_token";
    /**
     * Same name and value as Constant.USER_TYPE, yet a class implementing both interfaces still
     * has to qualify it.
     */
    String USER_TYPE = "user_type";
    String TIME_TYPE="timeType";                                                                                //时间查询

    /**
     * The endpoints from here to RELEASE_RELATIONSHIP are relative to SERVER_APP, except the two
     * login endpoints, which are SERVER_NAME plus a path with a leading slash because SERVER_NAME
     * has no trailing one.
     */
    String GET_MY_ACCOUNT_INFO = SERVER_APP + "wallet/myAccount";
    String GET_INCOME_LIST = SERVER_APP + "wallet/income";                                                                                                                          // 收益金额
    String GET_INCOME_DETAIL = SERVER_APP + "wallet/incomeDetail";                                                                                                                      // 收益金额详情
    String GET_WITHDRAW_RECORD = SERVER_APP + "wallet/withdrawRecord";                                                                                                                      //获取提现列表
    String GET_MY_WALLET_INFO = SERVER_APP + "wallet/myWallet";                                                                                                                          // 钱包信息
    String BIND_ACCOUNT = SERVER_APP + "wallet/bindAccount";                                                                                                                             // 绑定提现账户
    String GET_WITHDRAW_DETAIL = SERVER_APP + "wallet/withdrawDetail";                                                                                                                          // 钱包提现详情
    String GET_WITHDRAW = SERVER_APP + "wallet/withdraw";                                                                                                                          // 钱包提现金额
    String UNBIND_MY_ACCOUNT = SERVER_APP + "wallet/unBindAccount";                                                                                                                          //解除绑定
    String GET_ALI_USER_INFO = SERVER_APP + "ali/appAuth";
    String GET_LOGIN_PHONE_CODE = SERVER_NAME + "/code/sms";                                                                                                                          // 发送验证码（登录用）
    String GET_TOKEN_LOGIN = SERVER_NAME + "/authentication/mobile";                                                                                                                          // 手机号登录获取Token
    String UPDATE_USER_INFO = SERVER_APP + "person/updatePerson";                                                                                                                          // 修改用户基本信息
    String UPDATE_USER_PHONE = SERVER_APP + "person/updatePhone";                                                                                                                          // 更换手机号码
    String GET_USER_INFO = SERVER_APP + "person/info";                                                                                                                          // 获取用户基本信息
    String GET_COMPANY_ORDER_LIST = SERVER_APP + "order/partnerOrderList";                                                                                                                          // 公司详情订单列表
    String GET_ORDER_LIST = SERVER_APP + "order/orderList";
    String GET_ORDER_DETAIL = SERVER_APP + "order/orderDetail";
    String GET_CABINET_LIST = SERVER_APP + "cabinet/cabinetList";                                                                                                                          // 充电柜列表
    String GET_ALI_AUTH = SERVER_APP + "ali/getAlipayPrivateKey";                                                                                                                          // 获取支付宝授权信息
    String GET_CABINET_DETAIL = SERVER_APP + "cabinet/cabinetDetail";                                                                                                                          // 充电柜详情信息
    /**
     * The path is "pcauth" directly under "/api/", with no group segment such as wallet/ or
     * cabinet/.
     */
    String GET_WX_ID = SERVER_APP + "pcauth";                                                                                                                          // 微信认证
    String GET_TEAM_INFO = SERVER_APP + "team/myTeam";                                                                                                                          // 团队概况
    String GET_HOME_DATA = SERVER_APP + "home/homeData";                                                                                                                          // 主页数据
    String GET_USER_INFO_BEAN = SERVER_APP + "user/userInfo";                                                                                                                          // 用户信息
    String ADD_COMPANEY = SERVER_APP + "team/addPartner";                                                                                                                          // 添加合作公司
    String MODIFY_COMPANEY = SERVER_APP + "team/modifyAgentInfo";                                                                                                                          // 修改合作公司信息
    String MODIFY_COMPANY_NAME = SERVER_APP + "team/modifyName";                                                                                                                          // 修改公司名字
    String ASSIGN_DEVICE_LIST = SERVER_APP + "team/selectCabinet";                                                                                                                          // 可分配设备列表
    String COMPANY_DETAIL = SERVER_APP + "team/partnerDetail";                                                                                                                          // 合作公司详情
    String GET_TODAY_ORDERS_LIST = SERVER_APP + "order/todayOrder";                                                                                                                          // 今日订单列表
    String ADD_CABINEY = SERVER_APP + "cabinet/addCabinet";                                                                                                                          //设备注册
    String BIND_CABINEY = SERVER_APP + "cabinet/bindCabinet";                                                                                                                          //绑定充电柜
    String ACTIVE_DEVICE = SERVER_APP + "cabinet/activationCabinet";                                                                                                                          //激活设备
    String CHECK_DEVICE_NO = SERVER_APP + "cabinet/verifyCabinet";                                                                                                                          //验证设备编号
    String ASSIGN_COMPANY_DEVICE = SERVER_APP + "team/addPartnerCabinet";                                                                                                                          //分配充电柜
    String CANCEL_ASSIGN = SERVER_APP + "cabinet/unassignCabinet";                                                                                                                          //取消分配充电柜
    String DELETE_DEVICE = SERVER_APP + "cabinet/untiedCabinet";                                                                                                                          //解绑充电柜
    String DELETE_UNBIND_DEVICE = SERVER_APP + "cabinet/deleteCabinet";                                                                                                                          //删除设备
    String GET_HIS_TEAM = SERVER_APP + "team/hisPartnerCabinet";                                                                                                                          //历史团队公司列表
    String SET_EARN_RATE = SERVER_APP + "team/setProportion";                                                                                                                          //设置分润比例
    String HIS_DEVICES = SERVER_APP + "team/hisCabinet";                                                                                                                          //历史设备
    String MODIFY_SHOP_INFO = SERVER_APP + "cabinet/updBusiness";                                                                                                                          //修改Shop信息
    /**
     * The path begins with "Linecabinet/" and a capital L, which sets it apart from the lower-case
     * "cabinet/" group above; URL paths are case-sensitive, so the spelling must stay as written.
     */
    String LINECABINET_ADDSHOPINFO = SERVER_APP + "Linecabinet/addShopInfo";         //添加门店信息
    String RELEASE_RELATIONSHIP = SERVER_APP + "team/releaseRelationship";                                                                                                                          // 解除关系


    String SHOP_ID = "shopId";
    String SHOP_NAME = "shopName";
    String SHOP_IMG = "shopImg";
    String SHOP_ADDRESS = "shopAddress";
    String SHOP_PHONE = "shopPhone";
    String SHOP_REGION = "shopRegion";
    String SHOP_LONGITUDE = "shopLongitude";
    /**
     * SHOP_LATITUDE holds shoplatitude with a lower-case l, while SHOP_LONGITUDE holds
     * shopLongitude, so each value has to be copied exactly and not inferred from the pattern.
     */
    String SHOP_LATITUDE = "shoplatitude";
    String SHOP_DESC = "shopDesc";

    String USER_NAME = "username";
    String PROPORTION = "proportion";
    String OPEN_ID = "openId";
    String MAX_RENT = "maxRent";
    /**
     * BUSINESS_STAR_TIME holds businessStarTime, without the t that BUSINESS_START_DATE has in
     * businessStartDate, and each key is used exactly as written.
     */
    String BUSINESS_STAR_TIME = "businessStarTime";
    String BUSINESS_END_TIME = "businessEndTime";
    String BUSINESS_START_DATE = "businessStartDate";
    String BUSINESS_END_DATE = "businessEndDate";

    String HEADIMG_URL = "headImgUrl";
    String BIRTHDAY = "birthday";
    String SEX = "sex";
    String NAME = "name";

    /**
     * A full literal URL that is not built from SERVER or SERVER_APP, so changing those leaves
     * this endpoint where it is; its address equals SERVER_APP plus "user/code/verify".
     */
    String VERIFY_CODE="https://www.chargeshare.example/api/user/code/verify";
    /**
     * Holds only a relative path, with no scheme, host or SERVER_APP prefix, unlike the endpoint
     * constants above, so it is not a complete URL by itself.
     */
    String GET_USER_VERSION = "user/version/manage";

}
