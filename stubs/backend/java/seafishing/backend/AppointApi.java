/*
 * Part of the backend stand-in (see BackendServer): the dates a ship is open for booking and the bookings
 * customers make on them ("customer/appoint", "customer/payAppoint"), their states and cancelling.
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AppointApi {
    static class OpenDate {
        int id, sId;
        String date;
        double money1;            // deposit a seat (拼船)
        double money2;            // deposit for the whole boat (包船)
    }

    static class Booking {
        int id, sId, num;
        int type;                 // 0 shared seats, 1 whole boat
        String date, name, mobile;
        double money;             // paid so far
        boolean paidInFull, cancelled;
    }

    private final BackendServer backend;
    final List<OpenDate> openDates = new ArrayList<>();
    final List<Booking> bookings = new ArrayList<>();
    private int nextDate = 1;

    AppointApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/addAppointMay", this::open);
        backend.route("captain/getShipAllAppoint", this::openList);
        backend.route("captain/deleteHaveAppointDate", this::close);
        backend.route("captain/getAppointDateList", this::dates);
        backend.route("captain/getSingleAppointDateList", this::dayList);
        backend.route("captain/cancelAppointment", this::cancel);
        backend.route("captain/checkOrNotAppointment", this::check);
        backend.route("captain/adjustDurationAppoint", this::adjust);
        backend.route("customer/appoint", this::book);
        backend.route("customer/payAppoint", this::pay);
    }

    /**
     * 1 deposit paid, 2 awaiting the balance (a ship news of that ship starts that day), 3 paid in full,
     * 4 cancelled (refunded), 5 done (that news completed).
     */
    int status(Booking b) {
        NewsApi.News n = backend.news.on(b.sId, b.date);
        return b.cancelled ? 4 : n != null && n.status == 1 ? 5 : b.paidInFull ? 3 : n != null ? 2 : 1;
    }

    /** Seats booked (shared bookings not cancelled) on this ship that day. */
    int bookedSeats(int sId, String day) {
        int seats = 0;
        for (Booking b : bookings) {
            seats += b.sId == sId && b.date.equals(day) && !b.cancelled && b.type == 0 ? b.num : 0;
        }
        return seats;
    }

    private int wholeBoats(int sId, String day) {
        int count = 0;
        for (Booking b : bookings) {
            count += b.sId == sId && b.date.equals(day) && !b.cancelled && b.type == 1 ? 1 : 0;
        }
        return count;
    }

    private OpenDate openDate(int sId, String day) {
        for (OpenDate d : openDates) {
            if (d.sId == sId && d.date.equals(day)) {
                return d;
            }
        }
        return null;
    }

    private Map<String, Object> open(Call c) {
        int user = c.user();
        ShipApi.Ship s = backend.ships.mine(user, c.str("sId"));
        String day = c.day("date");
        double money1 = c.number("money1");
        double money2 = c.number("money2");
        if (backend.ships.check(backend.accounts.account(user)) != 1) {
            return Call.fail("您的船只尚未通过审核，不能发布预约");
        }
        if (day.compareTo(Call.today()) <= 0) {
            return Call.fail("预约日期必须大于当前日期！");
        }
        if (money1 <= 0 || money2 <= 0) {
            return Call.fail("定金必须大于0");
        }
        if (openDate(s.id, day) != null) {
            return Call.fail("该日期已发布预约");
        }
        OpenDate d = new OpenDate();
        d.id = nextDate++;
        d.sId = s.id;
        d.date = day;
        d.money1 = Call.round(money1);
        d.money2 = Call.round(money2);
        openDates.add(d);
        return Call.ok("发布预约成功！", d.id);
    }

    private Map<String, Object> openList(Call c) {
        ShipApi.Ship s = backend.ships.mine(c.user(), c.str("sId"));
        List<OpenDate> days = new ArrayList<>();
        for (OpenDate d : openDates) {
            if (d.sId == s.id) {
                days.add(d);
            }
        }
        days.sort(Comparator.comparing(d -> d.date));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (OpenDate d : days) {
            rows.add(Call.row("date", d.date, "id", d.id));
        }
        return Call.ok("成功", rows);
    }

    private Map<String, Object> close(Call c) {
        int user = c.user();
        for (OpenDate d : openDates) {
            if (String.valueOf(d.id).equals(c.str("id").trim())) {
                backend.ships.mine(user, String.valueOf(d.sId));
                if (bookedSeats(d.sId, d.date) + wholeBoats(d.sId, d.date) > 0) {
                    return Call.fail("该日期已有用户预约，不能取消");
                }
                openDates.remove(d);
                return Call.ok("取消该预约日期成功！");
            }
        }
        return Call.fail("该预约日期不存在");
    }

    private List<Integer> myShips(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (ShipApi.Ship s : backend.ships.visible(userId)) {
            ids.add(s.id);
        }
        return ids;
    }

    /** The days on which the user's ships have bookings. */
    private Map<String, Object> dates(Call c) {
        List<Integer> ships = myShips(c.user());
        TreeSet<String> days = new TreeSet<>();
        for (Booking b : bookings) {
            if (ships.contains(b.sId)) {
                days.add(b.date);
            }
        }
        return Call.ok("成功", new ArrayList<>(days));
    }

    /** The bookings of one day, of one ship (sId) or of all the user's ships. */
    private Map<String, Object> dayList(Call c) {
        int user = c.user();
        String day = c.day("date");
        List<Integer> ships = c.params.get("sId") == null ? myShips(user)
                : Collections.singletonList(backend.ships.mine(user, c.str("sId")).id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Booking b : bookings) {
            if (ships.contains(b.sId) && b.date.equals(day)) {
                rows.add(Call.row("id", b.id, "type", b.type, "status", status(b), "num", b.num, "money", b.money,
                        "name", b.name, "mobile", b.mobile, "sName", backend.ships.find(String.valueOf(b.sId)).name,
                        "date", b.date));
            }
        }
        return Call.ok("成功", rows);
    }

    /** The captain cancels a booking: a deposit only is refunded; once a news is out, type "0" refunds, "1" keeps it. */
    private Map<String, Object> cancel(Call c) {
        int user = c.user();
        Booking b = find(c.str("id"));
        backend.ships.owned(user, String.valueOf(b.sId));
        int status = status(b);
        if (status != 1 && status != 2) {
            return Call.fail("该预约不能取消");
        }
        if (status == 2 && !c.str("type").equals("0")) {
            if (!c.str("type").equals("1")) {
                return Call.fail("参数不正确：type");
            }
            AccountApi.Account a = backend.accounts.account(user);
            a.money = Call.round(a.money + b.money);
            backend.finance.earn(user, 4, b.money, b.name + " " + b.date, "");
        }
        b.cancelled = true;
        return Call.ok("取消船约成功！");
    }

    private Booking find(String id) {
        for (Booking b : bookings) {
            if (String.valueOf(b.id).equals(id.trim())) {
                return b;
            }
        }
        throw new Call.Refused(500, "该预约不存在");
    }

    private Map<String, Object> check(Call c) {
        ShipApi.Ship s = backend.ships.mine(c.user(), c.str("sId"));
        String day = c.day("date");
        return Call.ok("成功", Call.row("type0", bookedSeats(s.id, day), "type1", wholeBoats(s.id, day)));
    }

    /** Before a news over startDate..endDate goes out: reCode 500 naming the days that hold bookings. */
    private Map<String, Object> adjust(Call c) {
        ShipApi.Ship s = backend.ships.mine(c.user(), c.str("sId"));
        String from = c.dateTime("startDate").substring(0, 10);
        String to = c.dateTime("endDate").substring(0, 10);
        TreeSet<String> days = new TreeSet<>();
        for (Booking b : bookings) {
            if (b.sId == s.id && !b.cancelled && b.date.compareTo(from) >= 0 && b.date.compareTo(to) <= 0) {
                days.add(b.date);
            }
        }
        if (!days.isEmpty()) {
            return Call.fail(String.join("、", days) + "已有用户预约，发布船讯后预约用户需付尾款，确定要发布吗？");
        }
        return Call.ok("发布的船讯区间没有预约");
    }

    /**
     * A customer books an open day and pays its deposit: sId, date, type "0" (shared, num seats) or "1" (whole
     * boat), name, mobile.
     */
    private Map<String, Object> book(Call c) {
        ShipApi.Ship s = backend.ships.find(c.str("sId"));
        String day = c.day("date");
        OpenDate d = openDate(s.id, day);
        int type = c.integer("type");
        UserApi.Customer u = backend.users.customer(c.str("name"), c.str("mobile"));
        if (d == null || day.compareTo(Call.today()) <= 0) {
            return Call.fail("该日期不能预约");
        }
        if (wholeBoats(s.id, day) > 0 || type == 1 && bookedSeats(s.id, day) > 0) {
            return Call.fail("该日期已被预约");
        }
        Booking b = new Booking();
        b.num = type == 0 ? c.integer("num") : s.num;
        if (type == 0 && (b.num < 1 || bookedSeats(s.id, day) + b.num > s.num)) {
            return Call.fail("剩余船位不足");
        }
        b.id = bookings.size() + 1;
        b.sId = s.id;
        b.date = day;
        b.type = type == 0 ? 0 : 1;
        b.money = type == 0 ? Call.round(d.money1 * b.num) : d.money2;
        b.name = u.name;
        b.mobile = u.mobile;
        bookings.add(b);
        backend.users.link(s.ownerId, u);
        return Call.ok("预约成功", b.id);
    }

    /** A customer pays the rest of a booking once the ship news of that day is out: id, mobile. */
    private Map<String, Object> pay(Call c) {
        Booking b = find(c.str("id"));
        if (!b.mobile.equals(c.str("mobile")) || status(b) != 2) {
            return Call.fail("该预约不需要付款");
        }
        NewsApi.News n = backend.news.on(b.sId, b.date);
        b.money = Math.max(b.money, n.type == 0 ? n.realMoney * b.num : n.realMoney);
        b.paidInFull = true;
        return Call.ok("支付成功");
    }
}
