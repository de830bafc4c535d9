package com.tormemex.sharepower.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.tormemex.sharepower.stub.StubServer.*;

/** Stand-in server routes of the orders: lists, detail, rent and pay statistics. */
final class OrderRoutes {
    private static final String[] PERIODS = {"currentDay", "yesterday", "currentMonth"};

    static Object handle(Req r) {
        // A device's orders: those of the shop when shopId is sent (a shop's lines), else of the cabinet.
        String key = r.p("shopId").isEmpty() ? "cabinetNo" : "shopId";
        switch (r.path) {
            case "order/orderList":
                return list(r, visible(r.no()));
            case "order/orderDetail":
                return detail(r);
            case "order/partnerOrderList":
                // agentType: "3" a gold partner's orders, "2" a merchant's; another type has none.
                if (!s(member(r, r.p("agentNo")), "agentLevel").equals(r.p("agentType"))) return new JsonArray();
                return arr(rows(page(newestFirst(where("orders", "ownerNo", r.p("agentNo")), "createTime"), r), r.no()));
            case "cabinetData/cabinetOrderList":
                return list(r, where("orders", key, r.p(key)));
            case "team/data/member/order/list":
                member(r, r.p("agentNo"));
                return list(r, where("orders", "ownerNo", r.p("agentNo")));
            case "cabinetData/cabinetRent":
                return rent(where("orders", key, r.p(key)), r.no());
            case "team/data/member/rent/count":
                return rent(ofMember(r), r.no());
            case "cabinetData/cabinetPay":
                return pay(where("orders", key, r.p(key)));
            case "team/data/member/pay/count":
                return pay(ofMember(r));
            default:
                return NO_ROUTE;
        }
    }

    /** Orders of the agent and of everyone below them. */
    static List<JsonObject> visible(String agentNo) {
        List<String> team = team(agentNo);
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : all("orders")) if (team.contains(s(o, "ownerNo"))) l.add(o);
        return l;
    }

    /** Orders of the team member agentNo, of cabinetType (orderType) "0" power or "1" line. */
    private static List<JsonObject> ofMember(Req r) {
        member(r, r.p("agentNo"));
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : where("orders", "ownerNo", r.p("agentNo"))) if (r.p("cabinetType").equals(s(o, "orderType"))) l.add(o);
        return l;
    }

    static List<JsonObject> ofDevice(String cabinetNoOrShopId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : all("orders")) {
            if (s(o, "cabinetNo").equals(cabinetNoOrShopId) || s(o, "shopId").equals(cabinetNoOrShopId)) l.add(o);
        }
        return l;
    }

    static boolean paid(JsonObject o) { return s(o, "status").equals("2") && !s(o, "isDeductionSuccess").equals("1"); }

    /** Sum of the paid amounts. */
    static String income(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) if (paid(o)) sum += num(s(o, "amount"));
        return money(sum);
    }

    /** The viewer's share in percent: their own proportion, or the difference to the owner's below them. */
    static double share(JsonObject o, String viewer) {
        double mine = num(s(user(viewer), "proportion"));
        return s(o, "ownerNo").equals(viewer) ? mine : Math.max(0, mine - num(s(user(s(o, "ownerNo")), "proportion")));
    }

    static double gain(JsonObject o, String viewer) { return paid(o) ? num(s(o, "amount")) * share(o, viewer) / 100 : 0; }

    static long useMinutes(JsonObject o) { return minutes(s(o, "createTime"), s(o, "status").equals("1") ? now() : s(o, "endTime")); }

    /** Date filters: timeType "0" with startTime/endTime (yyyy-MM-dd), else yearMonth (yyyy-MM). */
    private static boolean inDates(JsonObject o, Req r) {
        String t = s(o, "createTime"), start = r.p("startTime");
        if (!start.isEmpty() && !r.p("timeType").equals("1")) {
            String d = t.substring(0, 10);
            return d.compareTo(start) >= 0 && d.compareTo(r.p("endTime")) <= 0;
        }
        return r.p("yearMonth").isEmpty() || t.startsWith(r.p("yearMonth"));
    }

    /** OrderBean: a page of orderList with rentNum/complatedNum (by orderType and searchKey) and orderNum/amount of the whole filter. */
    private static JsonObject list(Req r, List<JsonObject> base) {
        String type = r.p("orderType"), status = r.p("status"), timeOut = r.p("timeOutStatus");
        int rent = 0, done = 0;
        double amount = 0;
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject o : base) {
            if (!type.isEmpty() && !type.equals(s(o, "orderType"))) continue;
            if (!like(r.p("searchKey"), o, "orderId", "cabinetNo", "nikeName", "powerBankId") && !like(r.p("searchKey"), shopOf(o), "shopName")) continue;
            if (s(o, "status").equals("1")) rent++;
            else done++;
            if (!status.isEmpty() && !status.equals(s(o, "status"))) continue;
            if (!timeOut.isEmpty() && timeOut.equals("1") != s(o, "timeOutStatus").equals("1")) continue;
            if (!inDates(o, r)) continue;
            sel.add(o);
            amount += num(s(o, "amount"));
        }
        return o("orderList", arr(rows(page(newestFirst(sel, "createTime"), r), r.no())), "rentNum", rent,
                "complatedNum", done, "orderNum", sel.size(), "amount", money(amount));
    }

    /** OrderListBean rows. */
    static List<JsonObject> rows(List<JsonObject> orders, String viewer) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            JsonObject j = pick(o, "orderId", "amount", "nikeName", "powerBankId", "status", "userType", "isDeductionSuccess", "timeOutStatus");
            put(j, "shopName", s(shopOf(o), "shopName"));
            put(j, "leaseTime", s(o, "createTime"));
            put(j, "returnTime", s(o, "endTime"));
            put(j, "deviceOwner", s(user(s(o, "ownerNo")), "name"));
            put(j, "orderOwner", s(o, "ownerNo").equals(viewer) ? "0" : "1");
            l.add(j);
        }
        return l;
    }

    private static JsonObject detail(Req r) {
        JsonObject o = first("orders", "orderId", r.p("orderId"));
        if (o == null || !visible(r.no()).contains(o)) throw new Fail("订单不存在");
        boolean own = s(o, "ownerNo").equals(r.no());
        JsonObject owner = user(s(o, "ownerNo")), shop = shopOf(o);
        return o("orderId", s(o, "orderId"), "orderOwner", own ? "0" : "1", "partnerLevel", own ? "" : s(owner, "agentLevel"),
                "partner", own ? "" : s(owner, "name"), "orderStatus", s(o, "status"), "nikeName", s(o, "nikeName"),
                "userType", s(o, "userType"), "createTime", s(o, "createTime"), "endTime", s(o, "endTime"),
                "shopName", s(shop, "shopName"), "revertCabinetName", s(o, "status").equals("2") ? s(shop, "shopName") : "",
                "cabinetNo", s(o, "cabinetNo"), "powerId", s(o, "powerBankId"), "payNo", paid(o) ? "PAY" + s(o, "orderId") : "",
                "useTime", useMinutes(o), "totalRent", s(o, "amount"), "proportion", Math.round(share(o, r.no())),
                "gainProfit", money(gain(o, r.no())));
    }

    /** {currentDay, yesterday, currentMonth} of DeviceLeaseTotalBean, each compared with the period before. */
    private static JsonObject rent(List<JsonObject> orders, String viewer) {
        String[][] periods = {{day(0), day(-1)}, {day(-1), day(-2)}, {month(0), month(-1)}};
        JsonObject data = new JsonObject();
        for (int i = 0; i < 3; i++) {
            double[] cur = sums(orders, periods[i][0], viewer), prev = sums(orders, periods[i][1], viewer);
            JsonObject b = new JsonObject();
            rate(b, "orderNum", String.valueOf((int) cur[0]), cur[0], prev[0]);
            rate(b, "payOrderNum", String.valueOf((int) cur[1]), cur[1], prev[1]);
            rate(b, "totalIncome", money(cur[2]), cur[2], prev[2]);
            rate(b, "income", money(cur[3]), cur[3], prev[3]);
            rate(b, "rentTime", String.format(Locale.US, "%.1f", cur[4]), cur[4], prev[4]);
            data.add(PERIODS[i], b);
        }
        return data;
    }

    /** Orders, paid orders, paid amount, the viewer's income and rent hours of the orders made in the period. */
    private static double[] sums(List<JsonObject> orders, String period, String viewer) {
        double[] v = new double[5];
        for (JsonObject o : orders) {
            if (!s(o, "createTime").startsWith(period)) continue;
            v[0]++;
            if (paid(o)) {
                v[1]++;
                v[2] += num(s(o, "amount"));
                v[3] += gain(o, viewer);
            }
            v[4] += useMinutes(o) / 60.0;
        }
        return v;
    }

    private static void rate(JsonObject b, String name, String value, double cur, double prev) {
        put(b, name, value);
        put(b, name + "Rate", prev == 0 ? (cur > 0 ? "100" : "0") : String.valueOf(Math.round(Math.abs(cur - prev) * 100 / prev)));
        put(b, name + "RateType", cur < prev ? "1" : "0");
    }

    /** {currentDay, yesterday, currentMonth} of [{payType "1" WeChat | "2" Alipay, income, orderNum}] of the paid orders. */
    private static JsonObject pay(List<JsonObject> orders) {
        String[] periods = {day(0), day(-1), month(0)};
        JsonObject data = new JsonObject();
        for (int i = 0; i < 3; i++) {
            JsonArray a = new JsonArray();
            for (String payType : new String[]{"1", "2"}) {
                int n = 0;
                double sum = 0;
                for (JsonObject o : orders) {
                    if (paid(o) && s(o, "createTime").startsWith(periods[i]) && payType.equals(s(o, "userType").equals("1") ? "1" : "2")) {
                        n++;
                        sum += num(s(o, "amount"));
                    }
                }
                a.add(o("payType", payType, "income", money(sum), "orderNum", n));
            }
            data.add(PERIODS[i], a);
        }
        return data;
    }
}
