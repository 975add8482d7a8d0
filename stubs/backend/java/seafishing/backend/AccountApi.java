/*
 * Part of the backend stand-in (see BackendServer): accounts, verification codes, salt and login, third-party
 * (WeChat/QQ) bindings, and the logged-in user's own information (a captain's audit state comes from ShipApi).
 */
package seafishing.backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;

public class AccountApi {
    /** One account; the password is kept as md5 of the plain password. */
    public static class Account {
        int id;
        String mobile;
        String passwordMd5;
        int type;                 // 0 captain, 1 organizer
        String name;              // ship name (captain) or company name (organizer)
        String nickName = "";
        String portrait = "";     // share logo
        double money;
        int integrals;
        String wxId = "";
        String qqId = "";
        String unionid = "";
        String bankCardCode = "";
        String bankName = "";
        String bankCardName = "";
        String sId = "";          // the captain's default ship
    }

    private final BackendServer backend;
    final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();            // mobile -> last code sent
    private final Map<String, String[]> pendingBindings = new HashMap<>(); // session -> {type, id, unionid}
    private final Random random = new Random();

    AccountApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/judgePhoneRegister", c -> find(c.str("mobile")) != null
                ? Call.ok("该手机号已注册", "true") : Call.ok("该手机号尚未注册", "false"));
        backend.route("captain/getRegisterCode", this::sendCode);
        backend.route("captain/getRetrieveCode", c -> find(c.str("mobile")) == null
                ? Call.fail("该手机号尚未注册") : sendCode(c));
        backend.route("captain/registerAccount", c -> register(c, null));
        backend.route("captain/threePerfectRegister", c -> register(c, pendingBindings.get(c.session)));
        backend.route("captain/findPassword", this::findPassword);
        backend.route("captain/getSalt", this::salt);
        backend.route("captain/loginAccount", this::login);
        backend.route("captain/threePartLogin", this::threePartLogin);
        backend.route("captain/bindHaveRegisterPhone", this::bindPhone);
        backend.route("captain/getUserInfo", c -> Call.ok("成功", userInfo(account(c.user()))));
    }

    Account find(String mobile) {
        for (Account a : accounts) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    Account account(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Call.Refused(500, "用户不存在");
    }

    /**
     * Sends a 6-digit code by SMS (here: kept for lastCode), after checking the app's nmb: md5(md5(mobile) + its first
     * 5 digits), first 10. The reply carries no code: the server checks the one the user types.
     */
    private Map<String, Object> sendCode(Call c) {
        String mobile = c.str("mobile");
        if (mobile.length() < 5 || !md5(md5(mobile) + mobile.substring(0, 5)).substring(0, 10).equals(c.str("nmb"))) {
            return Call.fail("获取验证码失败");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return Call.ok("验证码已发送", "");
    }

    /** The code the last SMS to this mobile carried (tests read it as its user reads the SMS), or null. */
    public String lastCode(String mobile) {
        synchronized (backend) {
            return codes.get(mobile);
        }
    }

    private void checkCode(Call c) {
        if (!c.str("code").equals(codes.get(c.str("mobile")))) {
            throw new Call.Refused(500, "验证码不正确");
        }
    }

    private Map<String, Object> register(Call c, String[] binding) {
        String mobile = c.str("mobile");
        checkCode(c);
        if (find(mobile) != null) {
            return Call.fail("该手机号已注册");
        }
        Account a = create(mobile, PasswordCipher.decrypt(c.str("password")), c.integer("type"), c.opt("name", ""));
        a.nickName = c.opt("nickName", "");
        if (binding != null) {
            bind(a, binding[0], binding[1], binding[2]);
        }
        codes.remove(mobile);
        return Call.ok("注册成功");
    }

    /** A new account; a captain gets a default ship with the given name. */
    public Account create(String mobile, String password, int type, String name) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.mobile = mobile;
        a.passwordMd5 = md5(password);
        a.type = type;
        a.name = name;
        accounts.add(a);
        if (type == 0) {
            a.sId = String.valueOf(backend.ships.add(a.id, name).id);
        }
        return a;
    }

    private Map<String, Object> findPassword(Call c) {
        Account a = find(c.str("mobile"));
        if (a == null) {
            return Call.fail("该手机号尚未注册");
        }
        checkCode(c);
        a.passwordMd5 = md5(PasswordCipher.decrypt(c.str("password")));
        codes.remove(a.mobile);
        return Call.ok("密码修改成功");
    }

    /** A new salt for this session; the login that follows must use it. */
    private Map<String, Object> salt(Call c) {
        String salt = Long.toHexString(random.nextLong());
        backend.salts().put(c.session(), salt);
        return Call.ok("成功", salt);
    }

    private Map<String, Object> login(Call c) {
        Account a = find(c.str("username"));
        String salt = backend.salts().remove(c.session);
        if (a == null || salt == null || !md5(salt + a.passwordMd5).equals(c.str("password"))) {
            return Call.fail("用户名或密码错误");
        }
        backend.login(c.session, a.id);
        return Call.ok("登录成功");
    }

    private Map<String, Object> threePartLogin(Call c) {
        String type = c.str("type");
        String id = c.str(type.equals("wx") ? "wxId" : "qqId");
        for (Account a : accounts) {
            if (id.equals(type.equals("wx") ? a.wxId : a.qqId)) {
                backend.login(c.session(), a.id);
                return Call.ok("登录成功");
            }
        }
        pendingBindings.put(c.session(), new String[]{type, id, c.opt("unionid", "")});
        return BackendServer.envelope(201, "请绑定手机号", null);
    }

    private Map<String, Object> bindPhone(Call c) {
        Account a = find(c.str("mobile"));
        if (a == null) {
            return Call.fail("该手机号尚未注册");
        }
        checkCode(c);
        bind(a, c.str("type"), c.str("bindingCode"), c.opt("unionid", ""));
        codes.remove(a.mobile);
        return Call.ok("绑定成功");
    }

    void bind(Account a, String type, String id, String unionid) {
        if (type.equals("wx")) {
            a.wxId = id;
            a.unionid = unionid;
        } else {
            a.qqId = id;
        }
    }

    Map<String, Object> userInfo(Account a) {
        return Call.row("id", a.id, "type", a.type, "mobile", a.mobile, "name", a.name, "portrait", a.portrait,
                "sId", a.sId, "wxId", a.wxId, "qqId", a.qqId, "money", a.money, "integrals", a.integrals,
                "bankCardCode", a.bankCardCode, "bankName", a.bankName, "bankCardName", a.bankCardName,
                "is_perfect", backend.ships.perfect(a), "check", backend.ships.check(a));
    }

    /** The seed accounts of the start command (seed-accounts.json beside this class). */
    public void seed() {
        Map<?, ?>[] seeds = new Gson().fromJson(new InputStreamReader(
                AccountApi.class.getResourceAsStream("seed-accounts.json"), StandardCharsets.UTF_8), Map[].class);
        for (Map<?, ?> s : seeds) {
            create((String) s.get("mobile"), (String) s.get("password"), ((Number) s.get("type")).intValue(), (String) s.get("name"));
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
