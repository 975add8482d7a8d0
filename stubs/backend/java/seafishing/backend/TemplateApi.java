/*
 * Part of the backend stand-in (see BackendServer): each user's ship news templates (the fields of a ship
 * news without its dates), from which the app publishes.
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateApi {
    static class Template {
        int id, ownerId, sId, type;
        String name;
        int num, money, realMoney;
        String uName, lat, lng, addr, site, fish, food, jigging, outfit, besides;
    }

    private final BackendServer backend;
    final List<Template> templates = new ArrayList<>();
    private int nextId = 1;

    TemplateApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/getShipNewsTemplate", this::list);
        backend.route("captain/getTemplateDetail", c -> Call.ok("成功", detail(mine(c.user(), c.str("id")))));
        backend.route("captain/addShipTemplate", c -> {
            Template t = fill(new Template(), c);
            t.id = nextId++;
            templates.add(t);
            return Call.ok("添加模板成功！", t.id);
        });
        backend.route("captain/modifyShipTemplate", c -> {
            fill(mine(c.user(), c.str("id")), c);
            return Call.ok("修改模板成功！");
        });
        backend.route("captain/delShipTemplate", c -> {
            templates.remove(mine(c.user(), c.str("id")));
            return Call.ok("删除模板成功。");
        });
    }

    private Template mine(int userId, String id) {
        for (Template t : templates) {
            if (String.valueOf(t.id).equals(id.trim()) && t.ownerId == userId) {
                return t;
            }
        }
        throw new Call.Refused(500, "模板不存在");
    }

    private Template fill(Template t, Call c) {
        int user = c.user();
        ShipApi.Ship s = backend.ships.mine(user, c.str("sId"));
        String name = c.str("name").trim();
        int num = c.integer("num");
        int money = c.whole("money");
        int realMoney = c.whole("realMoney");
        if (name.isEmpty()) {
            throw new Call.Refused(500, "请输入模板名称！");
        }
        if (num <= 0 || money <= 0 || realMoney <= 0) {
            throw new Call.Refused(500, "输入必须大于0！");
        }
        if (money > realMoney) {
            throw new Call.Refused(500, "定金不能大于船费");
        }
        t.ownerId = user;
        t.sId = s.id;
        t.type = c.integer("type");
        t.name = name;
        t.num = num;
        t.money = money;
        t.realMoney = realMoney;
        t.uName = c.opt("uName", "");
        t.lat = c.opt("lat", "0");
        t.lng = c.opt("lng", "0");
        t.addr = c.opt("addr", "");
        t.site = c.opt("site", "");
        t.fish = c.opt("fish", "");
        t.food = c.opt("food", "");
        t.jigging = c.opt("jigging", "");
        t.outfit = c.opt("outfit", "");
        t.besides = c.opt("besides", "");
        return t;
    }

    private Map<String, Object> list(Call c) {
        int user = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Template t : templates) {
            if (t.ownerId == user) {
                rows.add(0, Call.row("id", t.id, "type", t.type, "name", t.name, "sName", shipName(t), "site", t.site,
                        "fish", t.fish, "jigging", t.jigging));
            }
        }
        return Call.ok("成功", rows);
    }

    private String shipName(Template t) {
        return backend.ships.find(String.valueOf(t.sId)).name;
    }

    private Map<String, Object> detail(Template t) {
        return Call.row("sId", t.sId, "sName", shipName(t), "type", t.type, "uName", t.uName, "lat", t.lat, "lng", t.lng,
                "addr", t.addr, "site", t.site, "num", t.num, "money", t.money, "realMoney", t.realMoney, "fish", t.fish,
                "food", t.food, "jigging", t.jigging, "outfit", t.outfit, "besides", t.besides);
    }
}
