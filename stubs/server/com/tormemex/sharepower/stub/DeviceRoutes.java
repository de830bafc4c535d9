package com.tormemex.sharepower.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.tormemex.sharepower.stub.StubServer.*;

/** Stand-in server routes of the devices: cabinets, line devices, shops and the "my devices" data. */
final class DeviceRoutes {

    static Object handle(Req r) {
        String no = cabinetNo(r.p("cabinetNo"));
        JsonObject c;
        switch (r.path) {
            case "cabinet/cabinetList":
                return cabinetList(r);
            case "cabinet/verifyCabinet":
                free(no);
                r.msg = "设备编号可用";
                return null;
            case "cabinet/addCabinet":
                return add(r, free(no));
            case "cabinet/activationCabinet":
                c = myCabinet(r, no);
                if (s(c, "activated").equals("1")) throw new Fail("该设备已激活");
                put(c, "activated", "1");
                put(c, "useStatus", "0");
                r.msg = "激活成功";
                return null;
            case "cabinet/bindCabinet":
                return bind(r, myCabinet(r, no));
            case "cabinet/untiedCabinet":
                c = myCabinet(r, no);
                if (s(c, "shopId").isEmpty()) throw new Fail("该设备未绑定商户");
                put(c, "shopId", "");
                r.msg = "解绑成功";
                return null;
            case "cabinet/deleteCabinet":
                c = myCabinet(r, no);
                if (!s(c, "shopId").isEmpty()) throw new Fail("请先解绑该设备");
                put(c, "ownerNo", "");
                put(c, "activated", "0");
                r.msg = "删除成功";
                return null;
            case "cabinet/cabinetDetail":
                return detail(myCabinet(r, no));
            case "cabinet/updBusiness":
                JsonObject shop = shopOf(myCabinet(r, no));
                if (shop == null) throw new Fail("该设备未绑定商户");
                update(shop, r);
                r.msg = "修改成功";
                return null;
            case "cabinet/cabinetPowerBank":
                return banks(myCabinet(r, no));
            case "cabinet/popCabinet":
                return pop(r, myCabinet(r, no));
            case "Linecabinet/lineCabinetList":
                return lineShops(r);
            case "Linecabinet/shopCabinet":
                return shopCabinets(r, myShop(r));
            case "Linecabinet/deleteCabinet":
                c = myCabinet(r, no);
                if (!s(c, "cabinetType").equals("1")) throw new Fail("该设备不是布点设备");
                put(c, "ownerNo", "");
                put(c, "shopId", "");
                r.msg = "删除成功";
                return null;
            case "Linecabinet/defaultHours":
                return arr(all("defaultHours"));
            case "Linecabinet/addShopInfo":
                return addShop(r, "1", null);
            case "Linecabinet/updShopInfo":
                update(myShop(r), r);
                r.msg = "修改成功";
                return null;
            case "Linecabinet/shopDetail":
                return shopDetail(myShop(r));
            case "cabinetData/cabinetDataList":
                return dataList(r);
            case "cabinetData/cabinetDataDetail":
                return dataDetail(r, no);
            default:
                return NO_ROUTE;
        }
    }

    /** A factory cabinet nobody has registered yet. */
    private static JsonObject free(String no) {
        JsonObject c = first("cabinets", "cabinetNo", no);
        if (c == null) throw new Fail("设备编号不存在");
        if (!s(c, "ownerNo").isEmpty()) throw new Fail("该设备已被注册");
        return c;
    }

    /** A power cabinet joins the user's unbound ones; with a shopId it is a line device of that shop. */
    private static Object add(Req r, JsonObject c) {
        String shopId = r.p("shopId");
        if (!shopId.isEmpty()) myShop(r);
        put(c, "ownerNo", r.no());
        put(c, "shopId", shopId);
        put(c, "cabinetType", shopId.isEmpty() ? "0" : "1");
        put(c, "activated", shopId.isEmpty() ? "0" : "1");
        put(c, "createTime", now());
        r.msg = "添加成功";
        return null;
    }

    private static Object bind(Req r, JsonObject c) {
        if (!s(c, "activated").equals("1")) throw new Fail("该设备未激活，请先激活");
        if (!s(c, "shopId").isEmpty()) throw new Fail("该设备已绑定商户");
        addShop(r, "0", c);
        r.msg = "绑定成功";
        return null;
    }

    /** A new shop of the user; a power shop (bind) gets the cabinet, a line shop none. */
    private static Object addShop(Req r, String isLine, JsonObject cabinet) {
        if (r.p("shopName").isEmpty()) throw new Fail("请输入商户名称");
        JsonObject shop = o("shopId", id("S"), "ownerNo", r.no(), "isLine", isLine, "createTime", now());
        update(shop, r);
        all("shops").add(shop);
        if (cabinet != null) put(cabinet, "shopId", s(shop, "shopId"));
        r.msg = "添加成功";
        return null;
    }

    private static JsonObject myShop(Req r) {
        JsonObject shop = first("shops", "shopId", r.p("shopId"));
        if (shop == null || !s(shop, "ownerNo").equals(r.no())) throw new Fail("商铺不存在");
        return shop;
    }

    /** CabinetBean: bindNum/noBindNum of the user's cabinets of the type, and a page filtered by status and searchKey. */
    private static JsonObject cabinetList(Req r) {
        String type = r.p("cabinetType"), status = r.p("status");
        int bound = 0, unbound = 0;
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject c : where("cabinets", "ownerNo", r.no())) {
            if (!s(c, "cabinetType").equals(type)) continue;
            String st = s(c, "shopId").isEmpty() ? "0" : "1";
            if (st.equals("1")) bound++;
            else unbound++;
            if ((status.isEmpty() || status.equals(st)) && (like(r.p("searchKey"), c, "cabinetNo") || like(r.p("searchKey"), shopOf(c), "shopName"))) {
                sel.add(row(c));
            }
        }
        return o("bindNum", bound, "noBindNum", unbound, "cabinetList", arr(page(sel, r)));
    }

    /** A cabinet row (CabinetListBean, CabinetLineBean, AssignDeviceBean). */
    static JsonObject row(JsonObject c) {
        JsonObject j = pick(c, "cabinetNo", "shopId", "useStatus", "popPermiss", "lentCount", "availableCount", "powerCount", "createTime");
        JsonObject shop = shopOf(c);
        put(j, "shopName", s(shop, "shopName"));
        put(j, "shopAddress", s(shop, "shopAddress"));
        put(j, "deviceOwner", s(user(s(c, "ownerNo")), "name"));
        return j;
    }

    /** A shop as the app reads it, with the names each bean uses for the same fields; maxRent and rentHours as numbers (floats in CabinetDetailLineBean). */
    static JsonObject shopView(JsonObject shop) {
        JsonObject j = shop.deepCopy();
        put(j, "shopLog", s(shop, "shopImg"));
        put(j, "shopArea", s(shop, "shopRegion"));
        put(j, "shopLatitude", s(shop, "shoplatitude"));
        put(j, "merchantName", s(user(s(shop, "merchantNo")), "name"));
        if (!s(shop, "businessStartDate").isEmpty()) {
            put(j, "businessHours", s(shop, "businessStartDate") + "-" + s(shop, "businessEndDate") + "_"
                    + s(shop, "businessStarTime") + "-" + s(shop, "businessEndTime"));
        }
        if (!j.has("rentHoursList")) j.add("rentHoursList", new JsonArray());
        for (String k : new String[]{"maxRent", "rentHours"}) {
            double d = num(s(shop, k));
            j.add(k, new JsonPrimitive(d == Math.rint(d) ? (Number) (long) d : (Number) d));
        }
        return j;
    }

    /** The cabinet merged with its shop (cabinet/cabinetDetail). */
    private static JsonObject detail(JsonObject c) {
        JsonObject j = row(c), shop = shopOf(c);
        if (shop != null) for (Map.Entry<String, JsonElement> e : shopView(shop).entrySet()) if (!j.has(e.getKey())) j.add(e.getKey(), e.getValue());
        return j;
    }

    private static JsonArray banks(JsonObject c) {
        if (!c.has("powerBanks")) {
            JsonArray a = new JsonArray();
            for (int i = 1; i <= (int) num(s(c, "availableCount")); i++) {
                a.add(o("powerBankId", s(c, "cabinetNo") + String.format("%02d", i), "slot", i));
            }
            c.add("powerBanks", a);
        }
        return c.getAsJsonArray("powerBanks");
    }

    /** Ejects one power bank, named by powerBankId. */
    private static Object pop(Req r, JsonObject c) {
        if (!s(c, "popPermiss").equals("1")) throw new Fail("该设备没有弹出权限");
        JsonArray banks = banks(c);
        for (int i = 0; i < banks.size(); i++) {
            JsonObject b = banks.get(i).getAsJsonObject();
            if (s(b, "powerBankId").equals(r.p("powerBankId"))) {
                banks.remove(i);
                put(c, "availableCount", (int) num(s(c, "availableCount")) - 1);
                put(c, "powerCount", (int) num(s(c, "powerCount")) - 1);
                r.msg = "弹出成功";
                return null;
            }
        }
        throw new Fail("该充电宝不存在");
    }

    private static List<JsonObject> lines(String shopId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : where("cabinets", "shopId", shopId)) if (s(c, "cabinetType").equals("1")) l.add(c);
        return l;
    }

    /** CabinetLineShopListBean rows: the user's line shops. */
    private static JsonArray lineShops(Req r) {
        List<JsonObject> sel = new ArrayList<JsonObject>();
        for (JsonObject shop : where("shops", "ownerNo", r.no())) {
            if (s(shop, "isLine").equals("1") && like(r.p("searchKey"), shop, "shopName", "shopAddress")) {
                sel.add(o("shopId", s(shop, "shopId"), "shopName", s(shop, "shopName"), "cabinetNum", lines(s(shop, "shopId")).size()));
            }
        }
        return arr(page(sel, r));
    }

    /** DeviceLineDetailBean: the shop and its line devices. */
    private static JsonObject shopCabinets(Req r, JsonObject shop) {
        List<JsonObject> rows = new ArrayList<JsonObject>(), all = lines(s(shop, "shopId"));
        for (JsonObject c : all) if (like(r.p("searchKey"), c, "cabinetNo")) rows.add(row(c));
        return o("shopName", s(shop, "shopName"), "shopAddress", s(shop, "shopAddress"), "shopLog", s(shop, "shopImg"),
                "cabinetNum", all.size(), "shopCabinetList", arr(rows));
    }

    /** CabinetDetailLineBean. */
    private static JsonObject shopDetail(JsonObject shop) {
        JsonObject j = shopView(shop);
        counts(j, lines(s(shop, "shopId")));
        return j;
    }

    private static void counts(JsonObject j, List<JsonObject> cabinets) {
        int lent = 0, available = 0, power = 0;
        for (JsonObject c : cabinets) {
            lent += (int) num(s(c, "lentCount"));
            available += (int) num(s(c, "availableCount"));
            power += (int) num(s(c, "powerCount"));
        }
        put(j, "lentCount", lent);
        put(j, "availableCount", available);
        put(j, "powerCount", power);
        put(j, "canReturn", power - available);
    }

    /** DeviceListBean rows: bound power cabinets (cabinetType "0"), or line shops (cabinetType "1"). */
    private static JsonArray dataList(Req r) {
        boolean line = r.p("cabinetType").equals("1");
        List<JsonObject> sel = new ArrayList<JsonObject>();
        if (line) {
            for (JsonObject shop : where("shops", "ownerNo", r.no())) {
                if (!s(shop, "isLine").equals("1") || !like(r.p("searchKey"), shop, "shopName")) continue;
                List<JsonObject> orders = OrderRoutes.ofDevice(s(shop, "shopId"));
                sel.add(o("shopId", s(shop, "shopId"), "cabinetNo", "", "shopName", s(shop, "shopName"), "shopLog", s(shop, "shopImg"),
                        "lineCabinetNum", lines(s(shop, "shopId")).size(), "orderNum", orders.size(), "orderIncome", OrderRoutes.income(orders)));
            }
        } else {
            for (JsonObject c : where("cabinets", "ownerNo", r.no())) {
                JsonObject shop = shopOf(c);
                if (!s(c, "cabinetType").equals("0") || shop == null) continue;
                if (!like(r.p("searchKey"), c, "cabinetNo") && !like(r.p("searchKey"), shop, "shopName")) continue;
                List<JsonObject> orders = OrderRoutes.ofDevice(s(c, "cabinetNo"));
                sel.add(o("shopId", s(shop, "shopId"), "cabinetNo", s(c, "cabinetNo"), "shopName", s(shop, "shopName"), "shopLog", s(shop, "shopImg"),
                        "lineCabinetNum", "", "orderNum", orders.size(), "orderIncome", OrderRoutes.income(orders)));
            }
        }
        return arr(page(sel, r));
    }

    /** DeviceDetailBean of a line shop (shopId) or of a cabinet. */
    private static JsonObject dataDetail(Req r, String no) {
        JsonObject j, owner;
        if (!r.p("shopId").isEmpty()) {
            JsonObject shop = myShop(r);
            owner = user(s(shop, "ownerNo"));
            List<JsonObject> lines = lines(s(shop, "shopId"));
            j = shopView(shop);
            List<String> nos = new ArrayList<String>();
            for (JsonObject c : lines) nos.add(s(c, "cabinetNo"));
            put(j, "cabinetNo", String.join(",", nos));
            counts(j, lines);
        } else {
            JsonObject c = myCabinet(r, no);
            owner = user(s(c, "ownerNo"));
            j = detail(c);
            counts(j, Collections.singletonList(c));
        }
        put(j, "ownerName", s(owner, "name"));
        put(j, "ownerAgentType", s(owner, "agentLevel"));
        put(j, "proportion", s(r.me, "proportion"));
        return j;
    }
}
