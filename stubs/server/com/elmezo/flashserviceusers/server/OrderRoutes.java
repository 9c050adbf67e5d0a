/* Part of the stand-in for the app's back end: see StandInServer. */
package com.elmezo.flashserviceusers.server;

import com.elmezo.flashserviceusers.server.StandInServer.Raw;
import com.elmezo.flashserviceusers.server.StandInServer.Refusal;
import com.elmezo.flashserviceusers.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.elmezo.flashserviceusers.server.StandInServer.BAD_REQUEST;
import static com.elmezo.flashserviceusers.server.StandInServer.BASE;
import static com.elmezo.flashserviceusers.server.StandInServer.NOT_FOUND;
import static com.elmezo.flashserviceusers.server.StandInServer.map;

/** Catalogue, ordering, orders and their operations, payment, service packages, uploaded images. */
final class OrderRoutes {
    private OrderRoutes() {}

    static void register(StandInServer server) {
        Store st = server.store;
        Orders orders = st.orders;
        Gson gson = server.gson;

        server.route("/service/class/v1.0.0/subclass", c -> {
            String name = c.required("class_name");
            for (JsonElement e : st.seed.getAsJsonArray("catalogue")) {
                if (!e.getAsJsonObject().get("name").getAsString().equals(name)) continue;
                JsonArray subclass = new JsonArray();
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subclass")) {
                    JsonObject second = s.getAsJsonObject().deepCopy();
                    second.addProperty("thumburl", AccountRoutes.picture(second.remove("label").getAsString(), second.remove("color").getAsString(), 240, 240));
                    subclass.add(second);
                }
                return map("subclass", subclass);
            }
            throw new Refusal(NOT_FOUND, "服务分类不存在");
        });
        server.route("/service/item/v1.0.0/detail", c -> {
            JsonObject item = orders.items.get(c.required("id"));
            if (item == null) throw new Refusal(NOT_FOUND, "服务项不存在");
            return map("data", item);
        });

        server.route("/common/image/v1.0.0/upload", c -> {
            byte[] b = c.body;
            boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8, png = b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            if (!jpeg && !png) throw new Refusal(BAD_REQUEST, "请上传JPEG或PNG图片");
            String id = st.newId();
            st.images.put(id, b);
            return map("image_id", id);
        });
        server.route("/common/image/v1.0.0/show", c -> {
            byte[] b = st.images.get(c.required("id"));
            if (b == null) throw new Refusal(NOT_FOUND, "图片不存在");
            return new Raw(b[1] == 'P' ? "image/png" : "image/jpeg", b);
        });

        server.route("/service/order/v1.0.0/submit", c -> map("id", orders.submit(c.user(),
                gson.fromJson(c.required("data"), JsonObject.class), gson.fromJson(c.required("location"), Store.Loc.class)).id));
        server.route("/customer/order/v1.0.0/lastSnapshot", c -> orders.lastSnapshot(c.user()));
        server.route("/customer/order/v1.0.0/list", c -> {
            User u = c.user();
            return orders.list(u, c.param("status") == null ? "0" : c.param("status"), c.param("p") == null ? 1 : Integer.parseInt(c.param("p")));
        });
        server.route("/customer/order/v1.0.0/detail", c -> orders.detail(order(orders, c)));
        server.route("/customer/order/v1.0.0/cancel", c -> { orders.cancel(order(orders, c)); return null; });
        server.route("/customer/order/v1.0.0/confirmService", c -> { orders.confirmService(order(orders, c)); return null; });
        server.route("/customer/order/v1.0.0/confirmModify", c -> { orders.confirmModify(order(orders, c)); return null; });
        server.route("/customer/order/v1.0.0/pay", c -> orders.pay(order(orders, c), c.param("price"), c.required("payway")));
        server.route("/customer/order/v1.0.0/isPayed", c -> {
            if (order(orders, c).cash == null) throw new Refusal(StandInServer.DENIED, "订单尚未支付");
            return null;
        });
        server.route("/customer/order/v1.0.0/comment", c -> { orders.comment(order(orders, c), c); return null; });

        server.route("/customer/packages/v1.0.0/list", c -> map("data", orders.packagesOf(c.user())));
        server.route("/customer/packages/v1.0.0/submit", c -> map("id", orders.submitPackage(c.user(), c,
                gson.fromJson(c.required("location"), Store.Loc.class)).id));
    }

    /** The logged-in user's order named by order_id. */
    private static Orders.Order order(Orders orders, StandInServer.Call c) {
        User u = c.user();
        return orders.mine(u, c.required("order_id"));
    }

    static String imageUrl(String id) {
        return BASE + "/common/image/v1.0.0/show?id=" + id;
    }
}
