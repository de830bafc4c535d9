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
                return pick(me, "agentNo", "agentLevel", "proportion");
            case "home/homeData":
                JsonObject u = member(r, r.p("agentNo"));
                if (!r.p("agentType").equals(s(u, "agentLevel"))) throw new Fail("代理类型不符");
                return o("agentNo", s(u, "agentNo"), "agentType", s(u, "agentLevel"));
            case "person/info":
                JsonObject j = pick(me, "name", "headImgUrl");
                put(j, "level", s(me, "agentLevel"));
                return j;
            case "person/updatePerson":
                if (r.p("name").isEmpty()) throw new Fail("请输入姓名");
                put(me, "name", r.p("name"));
                r.msg = "修改成功";
                return null;
            case "wallet/myWallet":
                return wallet(r);
            case "wallet/income":
                return income(r);
            case "user/version/manage":
                return o("versionCode", version, "versionInfo", versionInfo, "url", versionUrl);
            default:
                return NO_ROUTE;
        }
    }

    /** balance: the user's share of every paid order of the team, less what was withdrawn. */
    private static JsonObject wallet(Req r) {
        double total = 0;
        for (JsonObject o : OrderRoutes.visible(r.no())) total += OrderRoutes.gain(o, r.no());
        return o("balance", money(total - num(s(r.me, "withdrawn"))));
    }

    /** Income rows (amount = the user's share) of the paid orders, newest first. */
    private static Object income(Req r) {
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject o : OrderRoutes.visible(r.no())) if (OrderRoutes.paid(o)) sel.add(o);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : page(newestFirst(sel, "createTime"), r)) {
            rows.add(o("amount", money(OrderRoutes.gain(o, r.no())), "createTime", s(o, "createTime")));
        }
        return arr(rows);
    }
}
