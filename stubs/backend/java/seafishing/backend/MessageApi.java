/*
 * Part of the backend stand-in (see BackendServer): each account's messages (type 0 system notices, 1 ship-add
 * requests, 4 ship news), agreeing to a ship-add request, feedback, and the app's current version. An operator
 * publishes notices and versions through "admin/notice" and "admin/version".
 */
package seafishing.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageApi {
    static class Message {
        int id, accountId, type;
        String title, message;
        String data;              // JSON text for ship-add requests, else ""
        int status;               // 0 unread / unhandled
        String createTime = Call.now();
    }

    private final BackendServer backend;
    final List<Message> messages = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    private Map<String, Object> version = Call.row("versions", "1.77", "intro", "", "url", "");

    MessageApi(BackendServer backend) {
        this.backend = backend;
        backend.route("captain/getMessage", c -> {
            int user = c.user();
            int type = c.integer("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Message m : messages) {
                if (m.accountId == user && m.type == type) {
                    rows.add(0, Call.row("id", m.id, "title", m.title, "message", m.message, "createTime", m.createTime,
                            "status", m.status, "data", m.data));
                }
            }
            return Call.ok("成功", rows);
        });
        backend.route("captain/agreeAddShip", this::agree);
        backend.route("captain/readMesCallback", c -> {
            int user = c.user();
            for (Message m : messages) {
                if (String.valueOf(m.id).equals(c.str("id").trim()) && m.accountId == user) {
                    m.status = 1;
                    return Call.ok("已阅读");
                }
            }
            return Call.fail("消息不存在");
        });
        backend.route("captain/userFeedback", c -> {
            c.user();
            String text = c.str("message").trim();
            if (text.isEmpty()) {
                return Call.fail("请给我们写下一些宝贵的建议吧！");
            }
            feedback.add(text);
            return Call.ok("提交意见反馈成功！");
        });
        backend.route("captain/getVersionInfo", c -> Call.ok("成功", version));
        backend.route("admin/notice", this::notice);
        backend.route("admin/version", this::publishVersion);
    }

    void send(int accountId, int type, String title, String text, String data) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.accountId = accountId;
        m.type = type;
        m.title = title;
        m.message = text;
        m.data = data;
        messages.add(m);
    }

    /** The account's unhandled ship-add request with this data, if any. */
    Message pending(int accountId, String data) {
        for (Message m : messages) {
            if (m.accountId == accountId && m.type == 1 && m.status == 0 && m.data.equals(data)) {
                return m;
            }
        }
        return null;
    }

    /** The captain agrees to an organizer's request: the ship joins that organizer's list. */
    private Map<String, Object> agree(Call c) {
        int user = c.user();
        ShipApi.Ship s = backend.ships.owned(user, c.str("sId"));
        String suId = c.str("suId").trim();
        Message request = pending(user, "{\"sId\":\"" + s.id + "\",\"suId\":" + suId + "}");
        if (request == null) {
            return Call.fail("该申请已处理");
        }
        request.status = 1;
        s.organizers.add(Integer.parseInt(suId));
        return Call.ok("您已同意！");
    }

    /** An operator's system notice to every account: title, message. */
    private Map<String, Object> notice(Call c) {
        String title = c.str("title").trim();
        String text = c.str("message").trim();
        if (title.isEmpty() || text.isEmpty()) {
            return Call.fail("请填写标题和内容");
        }
        for (AccountApi.Account a : backend.accounts.accounts) {
            send(a.id, 0, title, text, "");
        }
        return Call.ok("发布系统消息成功");
    }

    /** An operator publishes a newer version: versions (a number above the current one), intro, and the apk file. */
    private Map<String, Object> publishVersion(Call c) {
        String versions = c.str("versions").trim();
        if (!versions.matches("\\d+(\\.\\d+)?")
                || Double.parseDouble(versions) <= Double.parseDouble((String) version.get("versions"))) {
            return Call.fail("版本号必须大于当前版本");
        }
        if (c.file == null) {
            return Call.fail("请上传安装包");
        }
        version = Call.row("versions", versions, "intro", c.str("intro"),
                "url", backend.keepFile(c, c.file, "seafishing-" + versions + ".apk"));
        return Call.ok("发布新版本成功", version);
    }
}
