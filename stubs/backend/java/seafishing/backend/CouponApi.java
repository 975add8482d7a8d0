/*
 * Part of the backend stand-in (see BackendServer): the coupons a captain makes for a ship (general, or
 * dedicated to chosen users), issuing them to the platform, and customers taking ("customer/takeCoupon")
 * and using them (on signing up).
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponApi {
    static class Coupon {
        int id, ownerId, sId;
        String uIds;              // "" general, else "id,id," of the users it is for
        int num;
        double price;
        String validity;
        int status;               // 0 made, 1 issued to the platform
        String createTime = Call.now();
        final List<Take> takes = new ArrayList<>();
    }

    static class Take {
        int customerId;
        String name, mobile;
        double price;
        boolean used;
        String createTime = Call.now();
    }

    private final BackendServer backend;
    final List<Coupon> coupons = new ArrayList<>();
    private int nextId = 1;

    CouponApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/addCoupons", this::add);
        backend.route("captain/getCouponsList", this::list);
        backend.route("captain/deleteCoupons", c -> {
            coupons.remove(mine(c.user(), c.str("id")));
            return Call.ok("删除优惠券成功！");
        });
        backend.route("captain/sendCoupons", c -> {
            Coupon k = mine(c.user(), c.str("id"));
            if (k.status == 1) {
                return Call.fail("该优惠券已发放");
            }
            k.status = 1;
            return Call.ok("发放优惠券成功！");
        });
        backend.route("captain/getCouponsDetail", this::detail);
        backend.route("customer/takeCoupon", this::take);
    }

    private Map<String, Object> add(Call c) {
        int user = c.user();
        Coupon k = new Coupon();
        k.sId = backend.ships.mine(user, c.str("sId")).id;
        k.num = c.integer("num");
        k.price = Call.round(c.number("price"));
        k.validity = c.str("validity").trim();
        k.uIds = c.opt("uIds", "").trim();
        if (k.num <= 0 || k.price <= 0) {
            return Call.fail("数量和面值必须大于0");
        }
        if (k.validity.isEmpty()) {
            return Call.fail("请选择有效期");
        }
        k.id = nextId++;
        k.ownerId = user;
        coupons.add(k);
        return Call.ok("添加优惠券成功！", k.id);
    }

    /** type "0" all, "1" dedicated (uIds set), "2" general; newest first. */
    private Map<String, Object> list(Call c) {
        int user = c.user();
        String type = c.str("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Coupon k : coupons) {
            if (k.ownerId == user && (type.equals("0") || type.equals("1") != k.uIds.isEmpty())) {
                rows.add(0, Call.row("id", k.id, "uIds", k.uIds, "status", k.status, "residue", k.num - k.takes.size(),
                        "ship_name", backend.ships.find(String.valueOf(k.sId)).name, "createTime", k.createTime,
                        "validity", k.validity, "price", k.price, "num", k.num));
            }
        }
        return Call.ok("成功", rows);
    }

    private Map<String, Object> detail(Call c) {
        Coupon k = mine(c.user(), c.str("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        int used = 0;
        for (Take t : k.takes) {
            used += t.used ? 1 : 0;
            rows.add(Call.row("name", t.name, "mobile", t.mobile, "status", t.used ? 1 : 0, "createTime", t.createTime));
        }
        return Call.ok("成功", Call.row("sum", k.takes.size(), "use_num", used, "data", rows));
    }

    private Coupon find(String id) {
        for (Coupon k : coupons) {
            if (String.valueOf(k.id).equals(id.trim())) {
                return k;
            }
        }
        throw new Call.Refused(500, "优惠券不存在");
    }

    private Coupon mine(int userId, String id) {
        Coupon k = find(id);
        if (k.ownerId != userId) {
            throw new Call.Refused(500, "优惠券不存在");
        }
        return k;
    }

    private static boolean expired(Coupon k) {
        return k.validity.matches("\\d{4}-\\d{2}-\\d{2}.*") && k.validity.substring(0, 10).compareTo(Call.today()) < 0;
    }

    /** A customer takes an issued coupon: id, name, mobile (a dedicated one only when among its users). */
    private Map<String, Object> take(Call c) {
        Coupon k = find(c.str("id"));
        UserApi.Customer u = backend.users.customer(c.str("name"), c.str("mobile"));
        if (k.status != 1 || expired(k)) {
            return Call.fail("该优惠券不能领取");
        }
        if (!k.uIds.isEmpty() && !Call.ids(k.uIds).contains(u.id)) {
            return Call.fail("该优惠券是专用优惠券");
        }
        if (k.takes.size() >= k.num) {
            return Call.fail("优惠券已领完");
        }
        for (Take t : k.takes) {
            if (t.customerId == u.id) {
                return Call.fail("您已领取过该优惠券");
            }
        }
        Take t = new Take();
        t.customerId = u.id;
        t.name = u.name;
        t.mobile = u.mobile;
        t.price = k.price;
        k.takes.add(t);
        return Call.ok("领取优惠券成功");
    }

    /** The customer's unused take of this coupon, good on this ship (the caller marks it used). */
    Take usable(String id, UserApi.Customer u, int sId) {
        Coupon k = find(id);
        for (Take t : k.takes) {
            if (t.customerId == u.id && !t.used && k.sId == sId && !expired(k)) {
                return t;
            }
        }
        throw new Call.Refused(500, "优惠券不可用");
    }
}
