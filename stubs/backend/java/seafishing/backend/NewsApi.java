/*
 * Part of the backend stand-in (see BackendServer): ship news (船讯) published by captains and organizers,
 * their lists by state, detail, cancelling (refunds its sign-ups) and completing (credits the sign-up money).
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsApi {
    static class News {
        int id;
        int ownerId;              // who published it
        int sId;
        int type;                 // 0 shared seats (拼船), 1 whole boat (包船)
        int status;               // 0 published, 1 completed, 2 cancelled
        String publish;           // "0" to the platform, "1" to the users in uIds
        String uIds;
        String startDate, endDate;
        int num, money, realMoney;   // seats, deposit, price
        String uName, lat, lng, addr, site, fish, food, jigging, outfit, besides;
        String reason = "";
    }

    private final BackendServer backend;
    final List<News> news = new ArrayList<>();

    NewsApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/publishShipNews", this::publish);
        backend.route("captain/getMyShipNewsInfo", this::list);
        backend.route("captain/getMyShipNewsDetailInfo", c -> Call.ok("成功", detail(mine(c.user(), c.str("id")))));
        backend.route("captain/cancelShipNews", this::cancel);
        backend.route("captain/doneShipNews", this::done);
        backend.route("captain/pushShipNewsToUsers", this::push);
    }

    News find(String id) {
        for (News n : news) {
            if (String.valueOf(n.id).equals(id.trim())) {
                return n;
            }
        }
        throw new Call.Refused(500, "船讯不存在");
    }

    /** A ship news the user published, or one on the user's own ship. */
    News mine(int userId, String id) {
        News n = find(id);
        if (n.ownerId != userId && backend.ships.find(String.valueOf(n.sId)).ownerId != userId) {
            throw new Call.Refused(500, "这不是您的船讯");
        }
        return n;
    }

    /** The news (not cancelled) of this ship starting on this day, if any. */
    News on(int sId, String day) {
        for (News n : news) {
            if (n.sId == sId && n.status != 2 && n.startDate.startsWith(day)) {
                return n;
            }
        }
        return null;
    }

    int surplus(News n) {
        return Math.max(0, n.num - backend.signUps.signed(n.id) - reserved(n));
    }

    private int reserved(News n) {
        return backend.appoints.bookedSeats(n.sId, n.startDate.substring(0, 10));
    }

    private Map<String, Object> publish(Call c) {
        int user = c.user();
        AccountApi.Account a = backend.accounts.account(user);
        ShipApi.Ship s = backend.ships.mine(user, c.str("sId"));
        if (backend.ships.check(a) != 1) {
            return Call.fail("您的船只尚未通过审核，不能发布船讯");
        }
        News n = new News();
        n.ownerId = user;
        n.sId = s.id;
        n.type = c.integer("type");
        n.publish = c.str("publish");
        n.uIds = c.opt("uIds", "");
        if (n.publish.equals("1") && Call.ids(n.uIds).isEmpty()) {
            return Call.fail("请先选择您的用户！");
        }
        n.startDate = c.dateTime("startDate");
        n.endDate = c.dateTime("endDate");
        if (n.startDate.compareTo(n.endDate) >= 0) {
            return Call.fail("开始时间不能大于结束时间");
        }
        n.num = c.integer("num");
        n.realMoney = c.whole("realMoney");
        n.money = c.opt("money", "").trim().isEmpty() ? n.realMoney : c.whole("money");
        if (n.num <= 0 || n.realMoney <= 0 || n.money <= 0) {
            return Call.fail("人数和金额必须大于0！");
        }
        if (n.money > n.realMoney) {
            return Call.fail("定金不能大于船费");
        }
        n.uName = c.opt("uName", "");
        n.lat = c.opt("lat", "0");
        n.lng = c.opt("lng", "0");
        n.addr = c.opt("addr", "");
        n.site = c.opt("site", "");
        n.fish = c.opt("fish", "");
        n.food = c.opt("food", "");
        n.jigging = c.opt("jigging", "");
        n.outfit = c.opt("outfit", "");
        n.besides = c.opt("besides", "");
        n.id = news.size() + 1;
        news.add(n);
        backend.messages.send(s.ownerId, 4, "船讯发布成功", "您的船只" + s.name + "已发布" + n.startDate.substring(0, 16)
                + "出发的船讯（" + n.site + "）", "");
        return Call.ok("发布船讯成功", n.id);
    }

    /** type "0" published, "1" completed, "2" shareable (not yet started, seats left); newest first. */
    private Map<String, Object> list(Call c) {
        int user = c.user();
        String type = c.str("type");
        String now = Call.now();
        List<Object> rows = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            ShipApi.Ship s = backend.ships.find(String.valueOf(n.sId));
            boolean wanted = type.equals("1") ? n.status == 1
                    : n.status == 0 && (type.equals("0") || n.startDate.compareTo(now) > 0 && surplus(n) > 0);
            if (wanted && (n.ownerId == user || s.ownerId == user)) {
                rows.add(Call.row("id", n.id, "sId", n.sId, "type", n.type, "name", s.name, "site", n.site, "img", s.img,
                        "addr", n.addr, "startDate", n.startDate, "endDate", n.endDate, "money", n.money,
                        "realMoney", n.realMoney, "uNum", backend.signUps.signed(n.id),
                        "below_uNum", backend.signUps.offline(n.id), "reservationNum", reserved(n),
                        "surplusNum", surplus(n)));
            }
        }
        return Call.ok("成功", c.paged(rows));
    }

    private Map<String, Object> detail(News n) {
        return Call.row("type", n.type, "name", backend.ships.find(String.valueOf(n.sId)).name, "uName", n.uName,
                "startDate", n.startDate, "endDate", n.endDate, "addr", n.addr, "site", n.site, "num", n.num,
                "uNum", backend.signUps.signed(n.id), "surplusNum", surplus(n), "money", n.money,
                "realMoney", n.realMoney, "food", n.food, "fish", n.fish, "jigging", n.jigging, "outfit", n.outfit,
                "besides", n.besides);
    }

    private Map<String, Object> cancel(Call c) {
        News n = mine(c.user(), c.str("id"));
        String reason = c.str("message").trim();
        if (reason.isEmpty()) {
            return Call.fail("请输入您取消船讯的理由！");
        }
        if (n.status != 0) {
            return Call.fail("该船讯已完成或已取消");
        }
        n.status = 2;
        n.reason = reason;
        backend.signUps.refundAll(n.id);
        return Call.ok("取消船讯成功，报名费用已退还用户");
    }

    /** Completes a news once it has ended: the money its users paid online goes to the publisher's balance. */
    private Map<String, Object> done(Call c) {
        News n = mine(c.user(), c.str("id"));
        if (n.status != 0) {
            return Call.fail("该船讯已完成或已取消");
        }
        if (n.endDate.compareTo(Call.now()) > 0) {
            return Call.fail("船讯还没有结束，不能完成");
        }
        n.status = 1;
        AccountApi.Account owner = backend.accounts.account(n.ownerId);
        double earned = backend.signUps.paidOnline(n.id);
        owner.money = Call.round(owner.money + earned);
        backend.finance.earn(owner.id, 0, earned, n.site + "海钓", backend.ships.find(String.valueOf(n.sId)).img);
        int seats = backend.signUps.signed(n.id);
        if (seats > 0) {
            owner.integrals += seats;
            backend.finance.points(owner.id, "完成船讯", seats);
        }
        return Call.ok("完成船讯成功！");
    }

    private Map<String, Object> push(Call c) {
        News n = mine(c.user(), c.str("id"));
        List<Integer> ids = Call.ids(c.str("uIds"));
        if (ids.isEmpty()) {
            return Call.fail("请先选择您的用户！");
        }
        if (n.status != 0) {
            return Call.fail("该船讯已完成或已取消");
        }
        for (int id : ids) {
            if (!Call.ids(n.uIds).contains(id)) {
                n.uIds += id + ",";
            }
        }
        return Call.ok("推送船讯成功");
    }
}
