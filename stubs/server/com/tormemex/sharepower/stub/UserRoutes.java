package com.tormemex.sharepower.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.tormemex.sharepower.stub.StubServer.*;

/** Stand-in server routes of the user: profile, home, wallet, income and the app version. */
final class UserRoutes {

    static Object handle(Req r) {
        JsonObject me = r.me;
        switch (r.path) {
            case "user/userInfo":
                return pick(me, "agentNo", "agentLevel", "proportion", "name", "phone", "headImgUrl");
            case "home/homeData":
                JsonObject u = member(r, r.p("agentNo"));
                if (!r.p("agentType").equals(s(u, "agentLevel"))) throw new Fail("代理类型不符");
                return o("agentNo", s(u, "agentNo"), "agentType", s(u, "agentLevel"));
            case "person/info":
                JsonObject j = pick(me, "name", "phone", "headImgUrl", "agentNo", "sex", "birthday");
                put(j, "level", s(me, "agentLevel"));
                return j;
            case "person/updatePerson":
                if (r.p.containsKey("name") && r.p("name").isEmpty()) throw new Fail("请输入姓名");
                for (String k : new String[]{"name", "headImgUrl", "sex", "birthday"}) if (r.p.containsKey(k)) put(me, k, r.p(k));
                r.msg = "修改成功";
                return null;
            case "wallet/myWallet":
                return wallet(r);
            case "wallet/income":
                return income(r);
            case "user/version/manage":
                return o("versionCode", version, "versionInfo", "1. 优化设备管理\n2. 修复已知问题", "url", versionUrl);
            default:
                return NO_ROUTE;
        }
    }

    /** balance = totalIncome (the user's share of every paid order of the team) less what was withdrawn. */
    private static JsonObject wallet(Req r) {
        double total = 0, todaySum = 0, monthSum = 0;
        for (JsonObject o : OrderRoutes.visible(r.no())) {
            double g = OrderRoutes.gain(o, r.no());
            total += g;
            if (s(o, "createTime").startsWith(day(0))) todaySum += g;
            if (s(o, "createTime").startsWith(month(0))) monthSum += g;
        }
        double withdrawn = num(s(r.me, "withdrawn"));
        return o("balance", money(total - withdrawn), "totalIncome", money(total), "withdrawAmount", money(withdrawn),
                "todayIncome", money(todaySum), "monthIncome", money(monthSum));
    }

    /** Income rows (amount = the user's share, orderAmount = what the order cost) of the paid orders, by yearMonth or startTime/endTime, newest first, paged. */
    private static Object income(Req r) {
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject o : OrderRoutes.visible(r.no())) if (OrderRoutes.paid(o) && OrderRoutes.inDates(o, r)) sel.add(o);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : page(newestFirst(sel, "createTime"), r)) {
            rows.add(o("orderId", s(o, "orderId"), "shopName", s(shopOf(o), "shopName"), "cabinetNo", s(o, "cabinetNo"),
                    "amount", money(OrderRoutes.gain(o, r.no())), "orderAmount", s(o, "amount"), "createTime", s(o, "createTime"),
                    "orderOwner", s(o, "ownerNo").equals(r.no()) ? "0" : "1", "deviceOwner", s(user(s(o, "ownerNo")), "name")));
        }
        return arr(rows);
    }
}
