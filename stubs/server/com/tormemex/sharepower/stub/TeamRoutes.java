package com.tormemex.sharepower.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.tormemex.sharepower.stub.StubServer.*;

/** Stand-in server routes of the team: agents, merchants, members, device assignment and free-card review. */
final class TeamRoutes {

    static Object handle(Req r) {
        JsonObject u;
        switch (r.path) {
            case "team/myTeam":
                return agents(r, false);
            case "cabinet/merchantList":
                return agents(r, true);
            case "team/data/member/list":
                return agents(r, null);
            case "team/data/member/info":
                u = member(r, r.p("agentNo"));
                JsonObject j = row(u);
                put(j, "cabinetNum", cabinets(u, r.p("cabinetType")).size());
                return j;
            case "team/agentCabinet":
                return agentCabinet(member(r, r.p("agentNo")));
            case "team/addPartner":
                return addPartner(r);
            case "team/modifyAgentInfo":
                u = child(r, r.p("agentNo"));
                if (!r.p("agentName").isEmpty()) put(u, "name", r.p("agentName"));
                if (!r.p("proportion").isEmpty()) put(u, "proportion", proportion(r));
                r.msg = "修改成功";
                return null;
            case "team/selectCabinet":
                List<JsonObject> free = new ArrayList<JsonObject>();
                for (JsonObject c : cabinets(r.me, "0")) if (s(c, "shopId").isEmpty()) free.add(DeviceRoutes.row(c));
                return arr(page(free, r));
            case "team/addPartnerCabinet":
                return assign(r);
            case "freeCard/userFreeCardList":
                return freeCards(r);
            case "freeCard/userFreeCardDetail":
                return card(card(r));
            case "freeCard/userFreeCardAudit":
                JsonObject f = card(r);
                if (!s(f, "auditStatus").equals("0")) throw new Fail("该申请已审核");
                if (!r.p("status").equals("1") && !r.p("status").equals("2")) throw new Fail("审核结果不正确");
                put(f, "auditStatus", "1");
                put(f, "status", r.p("status"));
                r.msg = r.p("status").equals("1") ? "审核通过" : "已驳回该申请";
                return null;
            default:
                return NO_ROUTE;
        }
    }

    /** A direct member of the signed-in user. */
    private static JsonObject child(Req r, String agentNo) {
        JsonObject u = user(agentNo);
        if (u == null || !s(u, "parentNo").equals(r.no())) throw new Fail("该成员不存在");
        return u;
    }

    private static List<JsonObject> cabinets(JsonObject owner, String type) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : where("cabinets", "ownerNo", s(owner, "agentNo"))) if (s(c, "cabinetType").equals(type)) l.add(c);
        return l;
    }

    /** A member row (AgentListBean, MerchantListBean, TeamDetailBean and the team list). */
    private static JsonObject row(JsonObject u) {
        String no = s(u, "agentNo");
        List<JsonObject> orders = where("orders", "ownerNo", no);
        return o("agentNo", no, "merchantNo", no, "name", s(u, "name"), "agentName", s(u, "name"), "phone", s(u, "phone"),
                "agentType", s(u, "agentLevel"), "proportion", s(u, "proportion"), "headImgUrl", s(u, "headImgUrl"),
                "log", s(u, "headImgUrl"), "teamNum", where("users", "parentNo", no).size(),
                "cabinetNum", where("cabinets", "ownerNo", no).size(), "orderAmount", OrderRoutes.income(orders));
    }

    /** Direct members: merchants (true), the others (false) or all (null); searchKey, paged. */
    private static Object agents(Req r, Boolean merchants) {
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject u : where("users", "parentNo", r.no())) {
            if (merchants != null && merchants != s(u, "agentLevel").equals("2")) continue;
            if (like(r.p("searchKey"), u, "name", "phone", "agentNo")) sel.add(row(u));
        }
        return arr(page(sel, r));
    }

    private static JsonObject agentCabinet(JsonObject u) {
        int activated = 0, online = 0, waiting = 0;
        List<JsonObject> power = cabinets(u, "0");
        for (JsonObject c : power) {
            if (!s(c, "activated").equals("1")) waiting++;
            else if (s(c, "useStatus").equals("0")) online++;
            if (s(c, "activated").equals("1")) activated++;
        }
        return o("agentName", s(u, "name"), "cabientNum", power.size(), "activatedNum", activated, "onlineNum", online,
                "offlineNum", activated - online, "waitActivatedNum", waiting, "lineCabinetNum", cabinets(u, "1").size());
    }

    /** The proportion sent, at most the user's own. */
    private static String proportion(Req r) {
        int p = (int) num(r.p("proportion")), max = (int) num(s(r.me, "proportion"));
        if (p < 0 || p > max) throw new Fail("抽成比例不能超过" + max + "%");
        return String.valueOf(p);
    }

    /** partnerLevel "1" adds an agent (a gold partner, level 3, under a partner), "2" a merchant. */
    private static Object addPartner(Req r) {
        String phone = r.p("phone");
        if (r.p("partnerName").isEmpty()) throw new Fail("请输入名称");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入有效的手机号");
        if (!phone.equals(r.p("confirmNumber"))) throw new Fail("输入的手机号不一致");
        if (first("users", "phone", phone) != null) throw new Fail("该手机号已注册");
        String level = r.p("partnerLevel").equals("2") ? "2" : s(r.me, "agentLevel").equals("1") ? "3" : "2";
        JsonObject u = o("phone", phone, "name", r.p("partnerName"), "agentNo", id(level.equals("2") ? "M" : "G"), "agentLevel", level,
                "proportion", r.p("proportion").isEmpty() ? "0" : proportion(r), "parentNo", r.no(), "headImgUrl", FILES + "avatar.png");
        all("users").add(u);
        r.msg = "添加成功";
        return null;
    }

    /** cabinetNoList arrives as the text "[C1013,C1014]"; every cabinet must be the user's. */
    private static Object assign(Req r) {
        JsonObject u = child(r, r.p("agentNo"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String no : r.p("cabinetNoList").replaceAll("[\\[\\]]", "").split(",")) {
            if (!no.isEmpty()) list.add(myCabinet(r, no));
        }
        if (list.isEmpty()) throw new Fail("请选择要分配的设备");
        for (JsonObject c : list) put(c, "ownerNo", s(u, "agentNo"));
        r.msg = "分配成功";
        return null;
    }

    /** A free-card application of the user's team. */
    private static JsonObject card(Req r) {
        JsonObject f = first("freeCards", "id", r.p("id"));
        if (f == null || !team(r.no()).contains(s(f, "ownerNo"))) throw new Fail("该申请不存在");
        return f;
    }

    /** The application with its shop and owner (FreeCardCheckDetailBean, FreeCardCheckListBean). */
    private static JsonObject card(JsonObject f) {
        JsonObject j = f.deepCopy(), shop = shopOf(first("cabinets", "cabinetNo", s(f, "cabinetNo"))), owner = user(s(f, "ownerNo"));
        put(j, "shopName", s(shop, "shopName"));
        put(j, "shopAddress", s(shop, "shopAddress"));
        put(j, "shopLog", s(shop, "shopImg"));
        put(j, "ownerName", s(owner, "name"));
        put(j, "ownerAgentType", s(owner, "agentLevel"));
        return j;
    }

    /** FreeCardCheckBean: the applications of auditStatus "0" (pending) or "1" (reviewed); peddingReviewNum counts the pending ones. */
    private static JsonObject freeCards(Req r) {
        List<String> team = team(r.no());
        String tab = r.p("auditStatus");
        int pending = 0;
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject f : newestFirst(new ArrayList<JsonObject>(all("freeCards")), "createTime")) {
            if (!team.contains(s(f, "ownerNo"))) continue;
            if (s(f, "auditStatus").equals("0")) pending++;
            JsonObject j = card(f);
            if (tab.equals(s(f, "auditStatus")) && like(r.p("searchKey"), j, "applyName", "phone", "cabinetNo", "shopName")) sel.add(j);
        }
        return o("peddingReviewNum", pending, "userFreeCardList", arr(page(sel, r)));
    }
}
