/*
 * Part of the backend stand-in (see BackendServer): each account's earnings rows (完成船讯, 余额提现, ...) and
 * points rows, withdrawal codes, withdrawals to a bank card or to WeChat, and WeChat/QQ binding for them.
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FinanceApi {
    /** An earnings row; type 0 完成船讯, 1 余额提现, 2 报名取消(用户), 3 预约取消(用户), 4 预约取消(船长). */
    static class Earning {
        int accountId, type;
        double money;
        String name, img;
        String createTime = Call.now();
    }

    static class Points {
        int accountId;
        String name;
        double money;
        String createTime = Call.now();
    }

    private final BackendServer backend;
    final List<Earning> earnings = new ArrayList<>();
    final List<Points> points = new ArrayList<>();
    private final Map<Integer, String> codes = new HashMap<>();       // account -> last withdrawal code
    private final Random random = new Random();

    FinanceApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/getEarnDetail", this::earnings);
        backend.route("captain/getIntegralDetail", c -> {
            int user = c.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Points p : points) {
                if (p.accountId == user) {
                    rows.add(0, Call.row("name", p.name, "money", p.money, "createTime", p.createTime));
                }
            }
            return Call.ok("成功", c.paged(rows));
        });
        backend.route("captain/getWithdrawCode", c -> {
            AccountApi.Account a = backend.accounts.account(c.user());
            if (!a.mobile.equals(c.str("mobile").trim())) {
                return Call.fail("请输入您账号绑定的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(a.id, code);
            return Call.ok("验证码已发送", "");
        });
        backend.route("captain/beginWithdrawToBankCard", this::toBank);
        backend.route("captain/bindWeixinOrQq", this::bind);
        backend.route("captain/removeBindWeixinOrQq", c -> {
            AccountApi.Account a = backend.accounts.account(c.user());
            if (c.str("type").equals("wx")) {
                a.wxId = "";
                a.unionid = "";
            } else {
                a.qqId = "";
            }
            return Call.ok("解除绑定成功");
        });
        backend.route("captain/userWithdrawMoney", c -> {
            AccountApi.Account a = backend.accounts.account(c.user());
            if (a.wxId.isEmpty()) {
                return Call.fail("您必须要先绑定微信，才能提现哦");
            }
            withdraw(a, c.number("money"), "微信");
            return Call.ok("提现成功，请注意查收");
        });
    }

    /** The withdrawal code last texted to this account's mobile (the SMS its user reads), or null. */
    public String sentCode(String mobile) {
        return codes.get(backend.accounts.find(mobile).id);
    }

    void earn(int accountId, int type, double money, String name, String img) {
        Earning e = new Earning();
        e.accountId = accountId;
        e.type = type;
        e.money = Call.round(money);
        e.name = name;
        e.img = img;
        earnings.add(e);
    }

    void points(int accountId, String name, double money) {
        Points p = new Points();
        p.accountId = accountId;
        p.name = name;
        p.money = money;
        points.add(p);
    }

    /** The rows of one month ("yyyy-MM"), newest first, with that month's withdrawn and earned sums. */
    private Map<String, Object> earnings(Call c) {
        int user = c.user();
        String month = c.str("date").trim();
        double withdraw = 0, earned = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Earning e : earnings) {
            if (e.accountId == user && e.createTime.startsWith(month)) {
                withdraw += e.money < 0 ? -e.money : 0;
                earned += e.money > 0 ? e.money : 0;
                rows.add(0, Call.row("type", e.type, "money", e.money, "name", e.name, "img", e.img, "createTime", e.createTime));
            }
        }
        return Call.ok("成功", Call.row("withdraw", Call.round(withdraw), "earnings", Call.round(earned), "list", c.paged(rows)));
    }

    private void withdraw(AccountApi.Account a, double money, String to) {
        if (money <= 0) {
            throw new Call.Refused(500, "请输入提现金额！");
        }
        if (money > a.money) {
            throw new Call.Refused(500, "提现金额不能大于您的余额！");
        }
        a.money = Call.round(a.money - money);
        earn(a.id, 1, -money, to, "");
    }

    private Map<String, Object> toBank(Call c) {
        AccountApi.Account a = backend.accounts.account(c.user());
        String bankName = c.str("bankName").trim();
        String card = c.str("bankCardCode").trim();
        String holder = c.str("bankCardName").trim();
        if (!c.str("code").equals(codes.get(a.id))) {
            return Call.fail("验证码不正确！");
        }
        if (bankName.isEmpty() || card.isEmpty() || holder.isEmpty()) {
            return Call.fail("请填写完整的银行卡信息");
        }
        withdraw(a, c.number("money"), bankName);
        codes.remove(a.id);
        a.bankName = bankName;
        a.bankCardCode = card;
        a.bankCardName = holder;
        return Call.ok("提现申请已提交，请等待到账");
    }

    private Map<String, Object> bind(Call c) {
        AccountApi.Account a = backend.accounts.account(c.user());
        String type = c.str("type");
        String id = c.str(type.equals("wx") ? "wxId" : "qqId").trim();
        for (AccountApi.Account other : backend.accounts.accounts) {
            if (other != a && !id.isEmpty() && id.equals(type.equals("wx") ? other.wxId : other.qqId)) {
                return Call.fail("该账号已绑定其他用户");
            }
        }
        if (id.isEmpty()) {
            return Call.fail("绑定失败");
        }
        backend.accounts.bind(a, type, id, "");
        return Call.ok("绑定成功");
    }
}
