/*
 * Backend replacement, misc area: the splash ad, the home screen's index info, the latest version
 * and its APK (/app/...), crash reports (/crash/report), and the small HTML pages the web views
 * open (/url/...).
 */
package backend;

import com.galratro.android.dtos.AdInfo;
import com.galratro.android.dtos.AppVerionInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiscArea {
    private static final String[] BOARDS = {"综合讨论", "攻略心得", "活动公告"};
    private final BackendServer server;
    /** The crash reports sent, oldest first. */
    public final List<String> crashReports = Collections.synchronizedList(new ArrayList<String>());

    MiscArea(BackendServer server) {
        this.server = server;
        server.on("/app/getFaceAd", this::faceAd);
        server.on("/app/getIndexInfo", this::indexInfo);
        server.on("/app/getLastVersion", this::lastVersion);
        server.onPrefix("/apk/", this::apk);
        server.on("/crash/report", this::crashReport);
        server.on("/url/Goto", this::goTo);
        server.on("/url/Agreement", call -> call.html(page("用户协议",
                "<p>注册即表示你同意遵守本平台的社区规范，不发布违法、侵权或骚扰他人的内容。</p>"
                        + "<p>违反协议的账号可能被限制发帖或封禁。</p>")));
        server.on("/url/PrivacyPolicy", call -> call.html(page("隐私条款",
                "<p>我们只收集提供服务所需的信息：手机号码、你填写的资料和你发布的内容。</p>"
                        + "<p>未经你的同意，我们不会向第三方提供你的个人信息。</p>")));
        server.on("/url/AboutOmg", call -> call.html(page("关于我们",
                "<p>玩家社区：帖子、问答、攻略、商城与每日签到。</p>")));
        server.on("/url/Appinfo", this::appInfo);
        server.on("/url/Activity", this::activity);
        server.on("/url/bbs", this::bbs);
    }

    /** A small HTML page with the title and body. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** The seeded face ad (seed/ad.json, null for none), its image and link made absolute. */
    private void faceAd(Call call) throws Exception {
        com.galratro.android.api.getFaceAd.Response response = new com.galratro.android.api.getFaceAd.Response();
        response.Ad = server.store.seed.section("ad", AdInfo.class);
        if (response.Ad != null) {
            response.Ad.ImagePath = server.absolute(response.Ad.ImagePath);
            response.Ad.Linkurl = server.absolute(response.Ad.Linkurl);
        }
        call.ok(response);
    }

    /** LastActivityDate from seed/index.json; TodayIsSign for the session's user, false for a guest. */
    private void indexInfo(Call call) throws Exception {
        com.galratro.android.api.getIndexInfo.Response response = server.store.seed.section("index",
                com.galratro.android.api.getIndexInfo.Response.class);
        if (response == null) {
            response = new com.galratro.android.api.getIndexInfo.Response();
        }
        Store.User user = call.user();
        response.TodayIsSign = user != null && server.area(GameArea.class).signedToday(user);
        call.ok(response);
    }

    /** The seeded latest version (seed/version.json), or none. */
    public AppVerionInfo lastVersion() {
        AppVerionInfo version = server.store.seed.section("version", AppVerionInfo.class);
        if (version != null) {
            version.DownloadUrl = server.absolute(version.DownloadUrl);
        }
        return version;
    }

    private void lastVersion(Call call) throws Exception {
        com.galratro.android.api.getLastVersion.Response response = new com.galratro.android.api.getLastVersion.Response();
        response.AppInfo = lastVersion();
        call.ok(response);
    }

    /** The APK the seeded version names: a placeholder archive holding the version's name. */
    private void apk(Call call) throws Exception {
        AppVerionInfo version = lastVersion();
        if (version == null || !version.DownloadUrl.endsWith(call.exchange.getRequestURI().getPath())) {
            BackendServer.send(call.exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        // The archive holds only assets/version.txt with the version code and name. A real Android
        // APK also needs a manifest, compiled code and a signature, so Android cannot install this
        // one. The app gets only a download of the APK content type at the path the seeded
        // DownloadUrl ends with.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((version.VerionCode + " " + version.VerionName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.bytes("application/vnd.android.package-archive", out.toByteArray());
    }

    private void crashReport(Call call) throws Exception {
        crashReports.add(call.str("info"));
        call.ok();
    }

    /**
     * Redirects to the url parameter. The app appends url unencoded and last, so everything after
     * "url=" is the address, its own query included.
     */
    private void goTo(Call call) throws Exception {
        String query = "&" + call.exchange.getRequestURI().getRawQuery();
        int at = query.indexOf("&url=");
        String url = at < 0 ? "" : query.substring(at + 5);
        if (!url.contains("://")) {
            url = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8);
        }
        if (url.isEmpty()) {
            call.html(page("页面不存在", "<p>缺少要打开的地址</p>"));
            return;
        }
        call.exchange.getResponseHeaders().set("Location", url);
        BackendServer.send(call.exchange, 302, "text/html; charset=utf-8", new byte[0]);
    }

    private void appInfo(Call call) throws Exception {
        AppVerionInfo version = lastVersion();
        call.html(page("应用信息", version == null ? "<p>暂无版本信息</p>"
                : "<p>最新版本 " + escape(version.VerionName) + "</p><p>" + escape(version.Feature) + "</p>"));
    }

    /** The current activity; joining it needs a login, which a link of the app's own kind opens. */
    private void activity(Call call) throws Exception {
        com.galratro.android.api.getIndexInfo.Response index = server.store.seed.section("index",
                com.galratro.android.api.getIndexInfo.Response.class);
        call.html(page("活动", "<p>最新活动 " + escape(index == null ? "" : index.LastActivityDate) + "</p>"
                + "<p><a href=\"startup://app.example/login\">登录参加</a></p>"));
    }

    /** The forum: its boards, and a board's page for ?board=N. */
    private void bbs(Call call) throws Exception {
        int board = call.num("board", -1);
        if (board >= 0 && board < BOARDS.length) {
            call.html(page(BOARDS[board], "<p>" + BOARDS[board] + "：还没有帖子</p><p><a href=\"bbs\">返回论坛</a></p>"));
            return;
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (int i = 0; i < BOARDS.length; i++) {
            body.append("<li><a href=\"bbs?board=").append(i).append("\">").append(BOARDS[i]).append("</a></li>");
        }
        call.html(page("论坛", body.append("</ul>").toString()));
    }
}
