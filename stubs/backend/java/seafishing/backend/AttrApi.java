/*
 * Part of the backend stand-in (see BackendServer): each user's own lists of names to pick from: main fish
 * (type 0), baits (1), fishing methods (2), sinkers (3), rods (4) and hooks (5). Every list starts empty.
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttrApi {
    private static final String[] KINDS = {"鱼种", "鱼食", "钓法", "铅坠", "鱼竿", "鱼钩"};

    final Map<Integer, List<List<String>>> attrs = new HashMap<>();   // user -> the six lists

    AttrApi(BackendServer backend) {
        backend.route("captain/getMyShipAttrs", c -> Call.ok("成功", list(c, 0, 2)));
        backend.route("captain/getMyEquipInfos", c -> {
            int user = c.user();
            c.str("type");
            return Call.ok("成功", Call.row("3", lists(user).get(3), "4", lists(user).get(4), "5", lists(user).get(5)));
        });
        backend.route("captain/addShipAttrs", c -> {
            List<String> list = list(c, 0, 5);
            int type = c.integer("type");
            String name = c.str("name").trim();
            if (name.isEmpty()) {
                return Call.fail("请输入" + KINDS[type] + "名称");
            }
            if (list.contains(name)) {
                return Call.fail("该" + KINDS[type] + "已存在");
            }
            list.add(name);
            return Call.ok("添加" + KINDS[type] + "成功！");
        });
        backend.route("captain/deleteShipAttrs", c -> {
            int type = c.integer("type");
            if (!list(c, 0, 5).remove(c.str("name").trim())) {
                return Call.fail("没有该" + KINDS[type]);
            }
            return Call.ok("删除" + KINDS[type] + "成功！");
        });
    }

    private List<List<String>> lists(int user) {
        return attrs.computeIfAbsent(user, k -> {
            List<List<String>> six = new ArrayList<>();
            for (int i = 0; i < KINDS.length; i++) {
                six.add(new ArrayList<>());
            }
            return six;
        });
    }

    /** The logged-in user's list of the call's type, which must lie in from..to. */
    private List<String> list(Call c, int from, int to) {
        int user = c.user();
        int type = c.integer("type");
        if (type < from || type > to) {
            throw new Call.Refused(400, "参数不正确：type");
        }
        return lists(user).get(type);
    }
}
