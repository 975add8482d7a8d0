/*
 * Part of the backend stand-in (see BackendServer): ships (a captain's own, the ships an organizer has added),
 * the audit state that follows from the captain's default ship, the share logo, and the districts a ship may
 * lie in (areas.json beside this class).
 */
package seafishing.backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class ShipApi {
    /** The image of a ship that has none: the bare image host, which the app shows as its placeholder. */
    static final String NO_IMAGE = "http://images.example:10000";

    static class Ship {
        int id;
        int ownerId;              // the captain
        int num;                  // seats
        String name = "", shipmasterName = "", district = "", intro = "", slong = "", width = "", speed = "", power = "";
        String img = NO_IMAGE;
        final List<Integer> organizers = new ArrayList<>();

        boolean complete() {
            for (String field : new String[]{name, shipmasterName, district, intro, slong, width, speed, power}) {
                if (field.trim().isEmpty()) {
                    return false;
                }
            }
            return num > 0 && !img.equals(NO_IMAGE);
        }
    }

    private final BackendServer backend;
    final List<Ship> ships = new ArrayList<>();
    private final List<Map<String, Object>> areas = new ArrayList<>();
    private int nextId = 1;

    ShipApi(BackendServer backend) {
        this.backend = backend;
        for (String name : new Gson().fromJson(new InputStreamReader(
                ShipApi.class.getResourceAsStream("areas.json"), StandardCharsets.UTF_8), String[].class)) {
            areas.add(Call.row("name", name));
        }
        backend.route("captain/getAllAreas", c -> Call.ok("获取城市成功！", areas));
        backend.route("captain/getShipListInfo", c -> Call.ok("成功", rows(visible(c.user()))));
        backend.route("captain/getShipInfo", c -> Call.ok("成功", info(mine(c.user(), c.str("id")))));
        backend.route("captain/createShipInfo", this::create);
        backend.route("captain/modifyShipInfo", this::modify);
        backend.route("captain/searchShipNameAdd", this::search);
        backend.route("captain/organizationAddShip", this::askToAdd);
        backend.route("captain/organizationDeleteShip", this::remove);
        backend.route("captain/addShareFlagPic", this::shareLogo);
    }

    /** A new ship of this captain with just a name (registering makes the default ship so). */
    Ship add(int ownerId, String name) {
        Ship s = new Ship();
        s.id = nextId++;
        s.ownerId = ownerId;
        s.name = name == null ? "" : name.trim();
        ships.add(s);
        return s;
    }

    Ship find(String id) {
        for (Ship s : ships) {
            if (String.valueOf(s.id).equals(id == null ? "" : id.trim())) {
                return s;
            }
        }
        throw new Call.Refused(500, "船只不存在");
    }

    /** The user's own ships (captain) or the ships added to the user's list (organizer). */
    List<Ship> visible(int userId) {
        List<Ship> list = new ArrayList<>();
        for (Ship s : ships) {
            if (s.ownerId == userId || s.organizers.contains(userId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** A ship the user may work with: one of the user's own or added ships. */
    Ship mine(int userId, String id) {
        Ship s = find(id);
        if (!visible(userId).contains(s)) {
            throw new Call.Refused(500, "这不是您的船只");
        }
        return s;
    }

    /** A ship the user owns (only its captain may change it). */
    Ship owned(int userId, String id) {
        Ship s = find(id);
        if (s.ownerId != userId) {
            throw new Call.Refused(500, "这不是您的船只");
        }
        return s;
    }

    /**
     * The account's audit state (UserInfoBean.check): organizers 1; a captain by the default ship: 0 while it
     * lacks its image or a field, 2 when complete but another, earlier ship already holds its name, else 1.
     */
    int check(AccountApi.Account a) {
        if (a.type != 0) {
            return 1;
        }
        Ship s = find(a.sId);
        if (!s.complete()) {
            return 0;
        }
        for (Ship other : ships) {
            if (other.id < s.id && other.name.equals(s.name)) {
                return 2;
            }
        }
        return 1;
    }

    String perfect(AccountApi.Account a) {
        return String.valueOf(a.type != 0 || find(a.sId).complete());
    }

    private static List<Map<String, Object>> rows(List<Ship> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ship s : list) {
            rows.add(Call.row("id", s.id, "name", s.name, "shipmasterName", s.shipmasterName, "intro", s.intro, "img", s.img));
        }
        return rows;
    }

    private static Map<String, Object> info(Ship s) {
        return Call.row("name", s.name, "img", s.img, "shipmasterName", s.shipmasterName, "num", s.num, "slong", s.slong,
                "width", s.width, "speed", s.speed, "power", s.power, "district", s.district);
    }

    private Map<String, Object> create(Call c) {
        AccountApi.Account a = backend.accounts.account(c.user());
        if (a.type != 0) {
            return Call.fail("只有船长可以登记船只");
        }
        if (check(a) != 1) {
            return Call.fail("您的默认船只未通过审核，不能添加船只");
        }
        if (c.file == null) {
            return Call.fail("请选择一张船只的图片吧。");
        }
        Ship s = add(a.id, "");
        fill(s, c);
        return Call.ok("添加船只成功！", s.id);
    }

    private Map<String, Object> modify(Call c) {
        fill(owned(c.user(), c.str("id")), c);
        return Call.ok("保存船只信息成功！");
    }

    /** Takes the form's fields (and its image, when one came) into the ship. */
    private void fill(Ship s, Call c) {
        String name = c.str("name").trim();
        int num = c.integer("num");
        if (name.isEmpty()) {
            throw new Call.Refused(500, "请输入您的船名吧");
        }
        if (num <= 0) {
            throw new Call.Refused(500, "承载人数必须大于0！");
        }
        s.name = name;
        s.num = num;
        s.shipmasterName = c.str("shipmasterName");
        s.district = c.str("district");
        s.intro = c.opt("intro", "");
        s.slong = c.str("slong");
        s.width = c.str("width");
        s.speed = c.str("speed");
        s.power = c.str("power");
        if (c.file != null) {
            s.img = backend.keepFile(c, c.file, c.fileName == null ? "ship.jpg" : c.fileName);
        }
    }

    /** Ships an organizer may still ask to add, by part of the name. */
    private Map<String, Object> search(Call c) {
        int user = c.user();
        String name = c.str("name").trim();
        List<Ship> found = new ArrayList<>();
        for (Ship s : ships) {
            if (!name.isEmpty() && s.name.contains(name) && !s.organizers.contains(user) && s.ownerId != user) {
                found.add(s);
            }
        }
        return Call.ok("成功", rows(found));
    }

    /** An organizer asks to add a captain's ship: the captain gets a ship-add message (type 1) to agree to. */
    private Map<String, Object> askToAdd(Call c) {
        AccountApi.Account organizer = backend.accounts.account(c.user());
        Ship s = find(c.str("id"));
        if (organizer.type != 1) {
            return Call.fail("只有组织者可以添加船只");
        }
        if (s.organizers.contains(organizer.id)) {
            return Call.fail("该船只已在您的船只列表中");
        }
        String data = "{\"sId\":\"" + s.id + "\",\"suId\":" + organizer.id + "}";
        if (backend.messages.pending(s.ownerId, data) != null) {
            return Call.fail("您已申请添加该船只，请等待船长同意");
        }
        backend.messages.send(s.ownerId, 1, "船只添加申请", "组织者" + organizer.name + "申请添加您的船只" + s.name, data);
        return Call.ok("添加船只成功，等待船长同意");
    }

    private Map<String, Object> remove(Call c) {
        int user = c.user();
        Ship s = find(c.str("sId"));
        if (!s.organizers.remove(Integer.valueOf(user))) {
            return Call.fail("删除船只失败！");
        }
        return Call.ok("删除船只成功！");
    }

    private Map<String, Object> shareLogo(Call c) {
        AccountApi.Account a = backend.accounts.account(c.user());
        if (c.file == null) {
            return Call.fail("请先选择图片");
        }
        a.portrait = backend.keepFile(c, c.file, c.fileName == null ? "logo.jpg" : c.fileName);
        return Call.ok("设置分享标识成功！", a.portrait);
    }
}
