/*
 * Every public method ends in send, mostly through three shapes. bean parses the reply data into
 * one object and list parses it into an ArrayList, both by GET and with null as the failure value.
 * ok posts and reports success as a Boolean, with false as the failure value. getPhoneCode and
 * getToken pass their own parsers. send flattens the parameters into a map and picks post or get.
 * The result of the parser, or the failure value, goes to the callback. The singleton keeps the
 * latest application context for its toasts.
 */
package com.tormemex.sharepower.web;

import android.content.Context;
import android.widget.Toast;

import com.amos.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.blm.ken_util.web.webutil.RequestParm;
import com.blm.ken_util.web.webutil.RequestProperty;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.HomeBean;
import com.tormemex.sharepower.bean.IncomeBean;
import com.tormemex.sharepower.bean.MyWalletBean;
import com.tormemex.sharepower.bean.OrderBean;
import com.tormemex.sharepower.bean.OrderDetailBean;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.bean.UserCenterInfo;
import com.tormemex.sharepower.bean.UserInfoBean;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.teammanage.bean.AssignDeviceBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.ResponseBean;
import com.tormemex.sharepower.util.amos.request.HttpOkUtil;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.util.amos.update.UpdateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The requests of the older screens. Each sends its parameters to the WebConfig endpoint of its
 * name through HttpOkUtil, as a query (GET) or a form (POST), with the RequestUtil headers (the
 * bearer token once signed in), and hands the result to the callback on the main thread: a bean
 * or list, null on failure, or a Boolean that is true only for code "0000". A token refused with
 * "9000" shows the server's message.
 */
public class WebRequestUtil {
    /**
     * Created lazily once and reused for the whole process.
     */
    private static WebRequestUtil instance;
    /**
     * Overwritten on every getInstance call with the application context, so it is not tied to one
     * screen.
     */
    private Context context;

    /**
     * synchronized keeps two threads from creating two instances; context must be non-null because
     * getApplicationContext is called on it.
     */
    public static synchronized WebRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WebRequestUtil();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Delivers the reply's code ("0000" sent, "8006" not registered, "8025" asked too soon), null on failure. */
    public void getPhoneCode(List<RequestParm> parms, ResultCallback<String> callback) {
        // A null failure value means a transport failure or a parser exception delivers null
        // instead of a code.
        send(WebConfig.GET_LOGIN_PHONE_CODE, WebConfig.DEFAULT_METHOLD, parms, null, callback, new Parser<String>() {
            @Override
            public String parse(String body, ResponseBean bean) {
                return bean.getCode();
            }
        });
    }

    /** Delivers the whole reply body when the login succeeded, null otherwise. */
    public void getToken(List<RequestParm> parms, ResultCallback<String> callback) {
        send(WebConfig.GET_TOKEN_LOGIN, WebConfig.POST, parms, null, callback, new Parser<String>() {
            @Override
            public String parse(String body, ResponseBean bean) {
                // The raw reply body is passed on so the caller can read the token from it.
                return bean.isSuccess() ? body : null;
            }
        });
    }

    public void getUserInfoBean(List<RequestParm> parms, ResultCallback<UserInfoBean> callback) {
        bean(WebConfig.GET_USER_INFO_BEAN, parms, UserInfoBean.class, callback);
    }

    public void getHomeData(List<RequestParm> parms, ResultCallback<HomeBean> callback) {
        bean(WebConfig.GET_HOME_DATA, parms, HomeBean.class, callback);
    }

    public void getOrderDetail(List<RequestParm> parms, ResultCallback<OrderDetailBean> callback) {
        bean(WebConfig.GET_ORDER_DETAIL, parms, OrderDetailBean.class, callback);
    }

    public void getCabinetList(List<RequestParm> parms, ResultCallback<CabinetBean> callback) {
        bean(WebConfig.GET_CABINET_LIST, parms, CabinetBean.class, callback);
    }

    /** A page of the power cabinets of status "1" (bound) or "0" (unbound) that match searchKey ("" for all). */
    public void getCabinetPage(String status, int limit, int page, String searchKey, ResultCallback<CabinetBean> callback) {
        // Numbers are sent as strings, for example limit 10 and page 2 become "10" and "2";
        // cabinetType is always "0".
        List<RequestParm> parms = new ArrayList<>();
        parms.add(new RequestParm("status", status));
        parms.add(new RequestParm("limit", limit + ""));
        parms.add(new RequestParm("page", page + ""));
        parms.add(new RequestParm("cabinetType", "0"));
        parms.add(new RequestParm("searchKey", searchKey));
        getCabinetList(parms, callback);
    }

    public void getOrderList(List<RequestParm> parms, ResultCallback<OrderBean> callback) {
        bean(WebConfig.GET_ORDER_LIST, parms, OrderBean.class, callback);
    }

    public void getUserInfo(List<RequestParm> parms, ResultCallback<UserCenterInfo> callback) {
        bean(WebConfig.GET_USER_INFO, parms, UserCenterInfo.class, callback);
    }

    public void checkUpdate(List<RequestParm> parms, ResultCallback<UpdateBean> callback) {
        // Unlike the other methods, this URL is built here by prefixing SERVER_APP to the version
        // path.
        bean(WebConfig.SERVER_APP + WebConfig.GET_USER_VERSION, parms, UpdateBean.class, callback);
    }

    public void getCompanyOrderList(List<RequestParm> parms, ResultCallback<ArrayList<OrderListBean>> callback) {
        list(WebConfig.GET_COMPANY_ORDER_LIST, parms, OrderListBean.class, callback);
    }

    public void getAssignDeviceList(List<RequestParm> parms, ResultCallback<ArrayList<AssignDeviceBean>> callback) {
        list(WebConfig.ASSIGN_DEVICE_LIST, parms, AssignDeviceBean.class, callback);
    }

    public void editCompany(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.MODIFY_COMPANEY, parms, callback);
    }

    public void deleteDevice(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.DELETE_DEVICE, parms, callback);
    }

    public void activeDevice(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.ACTIVE_DEVICE, parms, callback);
    }

    public void assignCompanyDevice(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.ASSIGN_COMPANY_DEVICE, parms, callback);
    }

    public void addCompany(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.ADD_COMPANEY, parms, callback);
    }

    /**
     * Gets both the raw body and the already parsed ResponseBean, so a parser can return either.
     */
    private interface Parser<T> {
        T parse(String body, ResponseBean bean);
    }

    /**
     * Uses the default method with null as the failure value, so the callback gets null when
     * isSuccess is false, the parse fails or the request fails.
     */
    private <T> void bean(String url, List<RequestParm> parms, final Class<T> cls, ResultCallback<T> callback) {
        send(url, WebConfig.DEFAULT_METHOLD, parms, null, callback, new Parser<T>() {
            @Override
            public T parse(String body, ResponseBean bean) {
                return bean.isSuccess() ? bean.getBean(cls) : null;
            }
        });
    }

    private <T> void list(String url, List<RequestParm> parms, final Class<T> cls, ResultCallback<ArrayList<T>> callback) {
        send(url, WebConfig.DEFAULT_METHOLD, parms, null, callback, new Parser<ArrayList<T>>() {
            @Override
            public ArrayList<T> parse(String body, ResponseBean bean) {
                return bean.isSuccess() ? bean.getList(cls) : null;
            }
        });
    }

    /**
     * Always POST with false as the failure value; isSuccess already yields true or false, so
     * these callbacks get a Boolean and never null.
     */
    private void ok(String url, List<RequestParm> parms, ResultCallback<Boolean> callback) {
        send(url, WebConfig.POST, parms, false, callback, new Parser<Boolean>() {
            @Override
            public Boolean parse(String body, ResponseBean bean) {
                return bean.isSuccess();
            }
        });
    }

    private <T> void send(String url, RequestProperty.RequestMethod method, List<RequestParm> parms, final T failed,
                          final ResultCallback<T> callback, final Parser<T> parser) {
        // A null value is sent as ""; when two parameters share a key, the later one wins in the
        // map.
        HashMap<String, Object> params = new HashMap<>();
        for (RequestParm parm : parms) {
            params.put(parm.getKey(), parm.getValue() == null ? "" : parm.getValue());
        }
        BaseRequestCallBack callBack = new BaseRequestCallBack() {
            @Override
            public void onResponse(String body) {
                ResponseBean bean = new ResponseBean();
                bean.init(body);
                // On the token error code the server's message is shown as a toast, yet the
                // callback below still runs.
                if (ConfigServer.RESPONSE_STATUS_TOKEN_ERROR.equals(bean.getCode())) {
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                T result;
                try {
                    result = parser.parse(body, bean);
                } catch (RuntimeException e) {
                    result = failed;
                }
                // A null from the parser becomes the failure value too; for bean and list that is
                // null again, and for ok it is false.
                callback.getResult(result == null ? failed : result);
            }

            @Override
            public void onFailure(Throwable e) {
                // A transport failure skips parsing and delivers the failure value directly.
                callback.getResult(failed);
            }
        };
        // Only POST is checked, so every other method is sent as GET.
        if (method == RequestProperty.RequestMethod.POST) {
            HttpOkUtil.getInstance().post(url, params, RequestUtil.getHeaders(), callBack);
        } else {
            HttpOkUtil.getInstance().get(url, params, RequestUtil.getHeaders(), callBack);
        }
    }

    // Screens of the mine tab and the device lists.
    public void updateUserInfo(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.UPDATE_USER_INFO, parms, callback);
    }

    public void getMyWalletInfo(List<RequestParm> parms, ResultCallback<MyWalletBean> callback) {
        bean(WebConfig.GET_MY_WALLET_INFO, parms, MyWalletBean.class, callback);
    }

    public void getIncomeList(List<RequestParm> parms, ResultCallback<ArrayList<IncomeBean>> callback) {
        list(WebConfig.GET_INCOME_LIST, parms, IncomeBean.class, callback);
    }

    public void getTeamInfo(List<RequestParm> parms, ResultCallback<ArrayList<AgentListBean>> callback) {
        list(WebConfig.GET_TEAM_INFO, parms, AgentListBean.class, callback);
    }

    public void checkDeviceNo(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.CHECK_DEVICE_NO, parms, callback);
    }

    public void addCabinet(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.ADD_CABINEY, parms, callback);
    }

    public void deleteUnbindDevice(String cabinetNo, ResultCallback<Boolean> callback) {
        // The single cabinetNo parameter only needs to be iterated by send, so an immutable
        // one-element list is enough.
        ok(WebConfig.DELETE_UNBIND_DEVICE, Collections.singletonList(new RequestParm("cabinetNo", cabinetNo)), callback);
    }

    // Binding, detail and edit of a power cabinet (BindDeviceActivity, DeviceDetailActivity).
    public void bindCabinet(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.BIND_CABINEY, parms, callback);
    }

    public void getCabinetDetail(List<RequestParm> parms, ResultCallback<CabinetDetailLineBean> callback) {
        // The detail arrives as one CabinetDetailLineBean, or null when the reply is not a
        // success.
        bean(WebConfig.GET_CABINET_DETAIL, parms, CabinetDetailLineBean.class, callback);
    }

    public void modifyShopInfo(List<RequestParm> parms, ResultCallback<Boolean> callback) {
        ok(WebConfig.MODIFY_SHOP_INFO, parms, callback);
    }
}
