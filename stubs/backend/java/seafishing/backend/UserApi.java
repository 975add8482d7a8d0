/*
 * Part of the backend stand-in (see BackendServer): the customers (people who sign up or book through the
 * "customer/" paths) and which captain or organizer they are users of, and the VIP members each keeps on a
 * ship with their prepaid balance and bills (top-ups and spending).
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi {
    static class Customer {
        int id;
        String name, mobile;
    }

    static class Vip {
        int id, ownerId, sId;
        String name, mobile;
        double money;
        final List<Map<String, Object>> bills = new ArrayList<>();   // newest last
    }

    private final BackendServer backend;
    final List<Customer> customers = new ArrayList<>();
    final Map<Integer, List<Customer>> usersOf = new HashMap<>();    // captain or organizer -> customers
    final List<Vip> vips = new ArrayList<>();

    UserApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/getUserManagerList", this::users);
        backend.route("captain/getVipUserData", this::vipList);
        backend.route("captain/addVipUser", this::addVip);
        backend.route("captain/rechargeVipMoney", c -> {
            Vip v = vip(c.user(), c.str("id"));
            topUp(v, c.number("money"));
            return Call.ok("充值成功！");
        });
        backend.route("captain/getVipBillDetail", c -> {
            List<Map<String, Object>> bills = new ArrayList<>(vip(c.user(), c.str("id")).bills);
            Collections.reverse(bills);
            return Call.ok("成功", c.paged(bills));
        });
    }

    /** The customer with this mobile, made on first sight. */
    Customer customer(String name, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Call.Refused(500, "手机号输入不合法！");
        }
        for (Customer u : customers) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        Customer u = new Customer();
        u.id = customers.size() + 1;
        u.name = name.trim().isEmpty() ? mobile : name.trim();
        u.mobile = mobile;
        customers.add(u);
        return u;
    }

    /** The customer becomes one of this captain's (or organizer's) users. */
    void link(int ownerId, Customer u) {
        List<Customer> users = usersOf.computeIfAbsent(ownerId, k -> new ArrayList<>());
        if (!users.contains(u)) {
            users.add(u);
        }
    }

    private Map<String, Object> users(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Customer u : usersOf.getOrDefault(c.user(), new ArrayList<>())) {
            rows.add(0, Call.row("id", u.id, "name", u.name, "mobile", u.mobile, "portrait", ""));
        }
        return Call.ok("成功", c.paged(rows));
    }

    private Map<String, Object> vipList(Call c) {
        int user = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Vip v : vips) {
            if (v.ownerId == user) {
                rows.add(0, Call.row("id", v.id, "sId", v.sId, "sName", backend.ships.find(String.valueOf(v.sId)).name,
                        "name", v.name, "mobile", v.mobile, "money", v.money));
            }
        }
        return Call.ok("成功", c.paged(rows));
    }

    private Map<String, Object> addVip(Call c) {
        int user = c.user();
        ShipApi.Ship s = backend.ships.mine(user, c.str("sId"));
        String name = c.str("name").trim();
        String mobile = c.str("mobile").trim();
        double money = c.number("money");
        if (name.isEmpty()) {
            return Call.fail("请输入会员名称！");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Call.fail("手机号输入不合法！");
        }
        for (Vip v : vips) {
            if (v.sId == s.id && v.mobile.equals(mobile)) {
                return Call.fail("该用户已是这艘船的会员");
            }
        }
        Vip v = new Vip();
        v.id = vips.size() + 1;
        v.ownerId = user;
        v.sId = s.id;
        v.name = name;
        v.mobile = mobile;
        topUp(v, money);
        vips.add(v);
        return Call.ok("添加会员成功！", v.id);
    }

    private void topUp(Vip v, double money) {
        if (money <= 0) {
            throw new Call.Refused(500, "充值金额必须大于0");
        }
        bill(v, money, "会员充值");
    }

    private void bill(Vip v, double money, String details) {
        v.money = Call.round(v.money + money);
        v.bills.add(Call.row("money", Call.round(money), "details", details, "createTime", Call.now()));
    }

    private Vip vip(int userId, String id) {
        for (Vip v : vips) {
            if (String.valueOf(v.id).equals(id.trim()) && v.ownerId == userId) {
                return v;
            }
        }
        throw new Call.Refused(500, "该会员不存在");
    }

    /** A VIP of this ship pays from the balance; answers the VIP's id. */
    int spend(int sId, String mobile, double money, String details) {
        for (Vip v : vips) {
            if (v.sId == sId && v.mobile.equals(mobile)) {
                if (v.money < money) {
                    throw new Call.Refused(500, "会员余额不足");
                }
                bill(v, -money, details);
                return v.id;
            }
        }
        throw new Call.Refused(500, "您还不是这艘船的会员");
    }

    void vipRefund(int vipId, double money, String details) {
        for (Vip v : vips) {
            if (v.id == vipId) {
                bill(v, money, details);
            }
        }
    }
}
