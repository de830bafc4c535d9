/*
 * Holds the app's shared network constants: debug and login flags, the server base address and its
 * /api/ prefix, request key names, response status codes, the page size, and the relative method
 * paths for the cabinet, team and free-card calls. Every member is a static field read directly
 * from the class, with no methods or state of its own.
 */
package com.tormemex.sharepower.util.amos.configs;

public class ConfigServer {

    //开发模式
    public static final boolean IS_DEBUG = true;
    //点击登录按钮登陆
    public static final boolean IS_MUST_LOGIN = true;

    /**
     * 服务器地址静态变量
     */
    public static final String SERVER_API = "https://www.service.example";
    public static final String SERVER_API_URL = SERVER_API + "/api/";

    /**
     * 多语言键
     */
    public static final String SERVER_LANGUAGE_KEY = "language";

    /////////////////////////////////////////////////////网络访问方法/////////////////////////////////////////////////////////////

    public static final String SERVER_METHOD_KEY = "method";


    //响应状态
    public static final String RESPONSE_STATUS_SUCCESS = "0000";
    /**
     * Status codes are strings, not numbers, so they must be compared with equals against the
     * reply's code text; as integers "0000" would become 0 and lose its width.
     */
    public static final String RESPONSE_STATUS_FAIL = "99999";
    //token过期
    public static final String RESPONSE_STATUS_TOKEN_ERROR = "9000";


    /**
     * The page size is kept as a String so it can go straight into a request params map without
     * conversion.
     */
    public static final String PAGE_COUNT = "10";


    /**
     * ************************************************************
     * ****************    网络请求地址配置
     * ************************************************************
     */
    public static final String METHOD_CABINETDATA_CABINETRENT = "cabinetData/cabinetRent";
    public static final String METHOD_CABINETDATA_CABINETPAY = "cabinetData/cabinetPay";
    public static final String METHOD_CABINETDATA_CABINETDATALIST = "cabinetData/cabinetDataList";
    public static final String METHOD_CABINETDATA_CABINETDATADETAIL = "cabinetData/cabinetDataDetail";
    public static final String METHOD_CABINETDATA_CABINETORDERLIST = "cabinetData/cabinetOrderList";

    //柜机流程
    public static final String METHOD_CABINET_MERCHANTLIST = "cabinet/merchantList";
    public static final String METHOD_CABINET_POPCABINET = "cabinet/popCabinet";
    public static final String METHOD_CABINET_CABINETPOWERBANK = "cabinet/cabinetPowerBank";

    public static final String METHOD_LINECABINET_DEFAULTHOURS = "Linecabinet/defaultHours";

    public static String SCAN_CABINET_URL = SERVER_API + "/open/biz/scan/cabinet/";

    //下级列表
    public static final String METHOD_TEAM_TEAM = "team/myTeam";
    //下级详情
    public static final String METHOD_TEAM_AGENTCABINET = "team/agentCabinet";
    //下级添加
    public static final String METHOD_TEAM_ADDPARTNER = "team/addPartner";
    //下级删除
    public static final String METHOD_TEAM_AGENT_DEL = "team/deleteAgentInfo";

    /**
     * These team data paths run several segments deep, unlike the two-segment controller/method
     * paths above.
     */
    public static final String METHOD_TEAM_DATA_RENT_LIST = "team/data/member/rent/count";
    public static final String METHOD_TEAM_DATA_PAY_LIST = "team/data/member/pay/count";
    public static final String METHOD_TEAM_DATA_MEMBER_INFO = "team/data/member/info";
    public static final String METHOD_TEAM_DATA_ORDER_LIST = "team/data/member/order/list";
    public static final String METHOD_TEAM_DATA_MEMBER_LIST = "team/data/member/list";


    //提交免押金申请
    public static final String METHOD_FREECARD_AUDIT         = "freeCard/userFreeCardAudit";
    //获取用户免押卡列表
    public static final String METHOD_FREECARD_LIST = "freeCard/userFreeCardList";
    //获取用户免押卡详情
    public static final String METHOD_FREECARD_DETAIL        = "freeCard/userFreeCardDetail";

}
