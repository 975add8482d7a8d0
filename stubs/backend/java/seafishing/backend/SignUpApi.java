/*
 * Part of the backend stand-in (see BackendServer): sign-ups for ship news, online (made by customers through
 * "customer/signUp", paid online, from a VIP balance and with coupons) and offline (entered by the captain),
 * their counts, refund requests and refunds.
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignUpApi {
    static class SignUp {
        int id, newsId, customerId;
        String name, mobile;
        String referrer;          // organizer who recommended, "0" none
        int num;
        double balance;           // paid from the customer's VIP balance
        int vipId;
        double money;             // paid online through the platform
        double couponMoney;       // the captain's coupon
        double couponMoney2;      // platform coupons (none are issued here)
        int status;               // 0 signed up, 1 refund asked, 2 refunded
        String createTime = Call.now();
    }

    static class OffLine {
        int id, newsId, num;
        String name, mobile, date;
        double price;
    }

    private final BackendServer backend;
    final List<SignUp> signUps = new ArrayList<>();
    final List<OffLine> offLines = new ArrayList<>();
    private int nextOffLine = 1;

    SignUpApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/getHaveSignUser", this::signedUsers);
        backend.route("captain/getOffLineUserList", this::offLineList);
        backend.route("captain/addOffLineUser", c -> saveOffLine(c, null));
        backend.route("captain/modifyOffLineUser", c -> saveOffLine(c, offLine(c.user(), c.str("id"))));
        backend.route("captain/deleteOffLineUser", c -> {
            offLines.remove(offLine(c.user(), c.str("id")));
            return Call.ok("删除线下报名成功！");
        });
        backend.route("captain/getShipSignNum", c -> {
            NewsApi.News n = backend.news.mine(c.user(), c.str("fId"));
            return Call.ok("成功", Call.row("uNum", signed(n.id), "below_uNum", offline(n.id),
                    "up_uNum", signed(n.id) - offline(n.id)));
        });
        backend.route("captain/captainAccordReturnMoney", this::captainRefund);
        backend.route("customer/signUp", this::signUp);
        backend.route("customer/askRefund", this::askRefund);
    }

    /** Seats taken on a news: online sign-ups not refunded and offline ones. */
    int signed(int newsId) {
        int seats = offline(newsId);
        for (SignUp s : signUps) {
            seats += s.newsId == newsId && s.status != 2 ? s.num : 0;
        }
        return seats;
    }

    int offline(int newsId) {
        int seats = 0;
        for (OffLine o : offLines) {
            seats += o.newsId == newsId ? o.num : 0;
        }
        return seats;
    }

    /** What the captain earns on completing: the money paid online plus platform coupons, refunds left out. */
    double paidOnline(int newsId) {
        double sum = 0;
        for (SignUp s : signUps) {
            sum += s.newsId == newsId && s.status != 2 ? s.money + s.couponMoney2 : 0;
        }
        return Call.round(sum);
    }

    void refundAll(int newsId) {
        for (SignUp s : signUps) {
            if (s.newsId == newsId && s.status != 2) {
                refund(s);
            }
        }
    }

    private void refund(SignUp s) {
        s.status = 2;
        if (s.balance > 0) {
            backend.users.vipRefund(s.vipId, s.balance, "报名退款");
        }
    }

    private Map<String, Object> signedUsers(Call c) {
        int user = c.user();
        NewsApi.News n = backend.news.mine(user, c.str("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Integer> referrers = new LinkedHashMap<>();
        double total = 0, platform = 0, coupon2 = 0, vip = 0, coupon = 0;
        for (SignUp s : signUps) {
            if (s.newsId != n.id || s.status == 2) {
                continue;
            }
            list.add(Call.row("id", s.id, "name", s.name, "mobile", s.mobile, "portrait", "", "referrer", s.referrer,
                    "num", s.num, "balance", s.balance, "money", s.money, "couponMoney", s.couponMoney,
                    "couponMoney2", s.couponMoney2, "status", s.status, "createTime", s.createTime));
            if (!s.referrer.equals("0")) {
                referrers.merge(s.referrer, s.num, Integer::sum);
            }
            total += s.balance + s.money + s.couponMoney + s.couponMoney2;
            platform += s.money;
            coupon2 += s.couponMoney2;
            vip += s.balance;
            coupon += s.couponMoney;
        }
        List<Map<String, Object>> referrerList = new ArrayList<>();
        referrers.forEach((name, num) -> referrerList.add(Call.row("referrer", name, "num", num)));
        AccountApi.Account a = backend.accounts.account(user);
        return Call.ok("成功", Call.row("name", a.type == 0 ? "0" : a.name, "totalMoney", Call.round(total),
                "platform", Call.round(platform), "couponMoney2", Call.round(coupon2), "money", Call.round(vip),
                "couponMoney", Call.round(coupon), "list", list, "referrerList", referrerList));
    }

    private Map<String, Object> offLineList(Call c) {
        NewsApi.News n = backend.news.mine(c.user(), c.str("fId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (OffLine o : offLines) {
            if (o.newsId == n.id) {
                rows.add(Call.row("id", o.id, "name", o.name, "mobile", o.mobile, "num", o.num, "price", o.price,
                        "date", o.date + " 00:00:00"));
            }
        }
        return Call.ok("成功", rows);
    }

    private OffLine offLine(int userId, String id) {
        for (OffLine o : offLines) {
            if (String.valueOf(o.id).equals(id.trim())) {
                backend.news.mine(userId, String.valueOf(o.newsId));
                return o;
            }
        }
        throw new Call.Refused(500, "该线下报名不存在");
    }

    /** Adds (o null) or edits an offline sign-up; its seats must fit in what is left. */
    private Map<String, Object> saveOffLine(Call c, OffLine o) {
        NewsApi.News n = backend.news.mine(c.user(), o == null ? c.str("fId") : String.valueOf(o.newsId));
        String name = c.str("name").trim();
        String mobile = c.opt("mobile", "").trim();
        int num = c.integer("num");
        if (n.status != 0) {
            return Call.fail("该船讯已完成或已取消");
        }
        if (name.isEmpty()) {
            return Call.fail("请输入姓名");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Call.fail("手机号输入不合法！");
        }
        if (num < 1) {
            return Call.fail("数量不能小于1");
        }
        if (num > backend.news.surplus(n) + (o == null ? 0 : o.num)) {
            return Call.fail("报名人数不能大于剩余人数");
        }
        boolean added = o == null;
        if (added) {
            o = new OffLine();
            o.id = nextOffLine++;
            o.newsId = n.id;
            offLines.add(o);
        }
        o.name = name;
        o.mobile = mobile;
        o.num = num;
        o.price = c.opt("price", "").trim().isEmpty() ? 0 : Call.round(c.number("price"));
        o.date = c.opt("date", "").trim().isEmpty() ? Call.today() : c.day("date");
        return Call.ok(added ? "添加线下报名成功！" : "修改线下报名成功！");
    }

    private Map<String, Object> captainRefund(Call c) {
        SignUp s = find(c.str("id"));
        NewsApi.News n = backend.news.mine(c.user(), String.valueOf(s.newsId));
        if (n.status != 0) {
            return Call.fail("该船讯已完成或已取消，不能退款");
        }
        if (s.status == 2) {
            return Call.fail("该用户已退款");
        }
        refund(s);
        return Call.ok("退款成功！");
    }

    private SignUp find(String id) {
        for (SignUp s : signUps) {
            if (String.valueOf(s.id).equals(id.trim())) {
                return s;
            }
        }
        throw new Call.Refused(500, "该报名不存在");
    }

    /**
     * A customer signs up online: id (the news), name, mobile, num (seats), optional referrer (an organizer's
     * name), coupon (the id of a coupon the customer took) and vip "1" (pay from the VIP balance on that ship).
     */
    private Map<String, Object> signUp(Call c) {
        NewsApi.News n = backend.news.find(c.str("id"));
        UserApi.Customer u = backend.users.customer(c.str("name"), c.str("mobile"));
        int num = c.integer("num");
        if (n.status != 0 || n.startDate.compareTo(Call.now()) <= 0) {
            return Call.fail("该船讯已停止报名");
        }
        if (n.publish.equals("1") && !Call.ids(n.uIds).contains(u.id)) {
            return Call.fail("该船讯只对船长指定的用户开放");
        }
        if (num < 1 || num > backend.news.surplus(n)) {
            return Call.fail("剩余船位不足");
        }
        SignUp s = new SignUp();
        double price = n.type == 0 ? n.realMoney * num : n.realMoney;
        CouponApi.Take coupon = c.params.get("coupon") == null ? null : backend.coupons.usable(c.str("coupon"), u, n.sId);
        s.couponMoney = coupon == null ? 0 : Math.min(price, coupon.price);
        double rest = Call.round(price - s.couponMoney);
        if ("1".equals(c.opt("vip", "0"))) {
            s.vipId = backend.users.spend(n.sId, u.mobile, rest, "报名" + n.site + "海钓");
            s.balance = rest;
        } else {
            s.money = rest;
        }
        if (coupon != null) {
            coupon.used = true;
        }
        s.id = signUps.size() + 1;
        s.newsId = n.id;
        s.customerId = u.id;
        s.name = u.name;
        s.mobile = u.mobile;
        s.referrer = c.opt("referrer", "0").trim().isEmpty() ? "0" : c.opt("referrer", "0").trim();
        s.num = num;
        signUps.add(s);
        backend.users.link(n.ownerId, u);
        return Call.ok("报名成功", s.id);
    }

    /** A customer asks for the money back: id (the sign-up) and the mobile it was made with. */
    private Map<String, Object> askRefund(Call c) {
        SignUp s = find(c.str("id"));
        if (!s.mobile.equals(c.str("mobile"))) {
            return Call.fail("该报名不存在");
        }
        if (s.status != 0) {
            return Call.fail("该报名已申请退款或已退款");
        }
        s.status = 1;
        return Call.ok("退款申请已提交");
    }
}
