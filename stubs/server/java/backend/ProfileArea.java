/*
 * Backend replacement, profile area: the user's own profile and avatar, message counts and
 * messages, follows and fans, feedback (/profile/...), and the seeded games (/game/getGames) with
 * the page each game's Url opens.
 */
package backend;

import com.galratro.android.dtos.LoginUserInfo;
import com.galratro.android.dtos.LstGameInfo;
import com.galratro.android.dtos.LstMsg;
import com.galratro.android.dtos.LstMyAttention;
import com.galratro.android.dtos.LstMyFan;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileArea {
    private final BackendServer server;
    /** The feedback texts sent, oldest first. */
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

    ProfileArea(BackendServer server) {
        this.server = server;
        server.on("/profile/myprofile", this::myProfile);
        server.on("/profile/modifyprofile", this::modifyProfile);
        server.on("/profile/modifyavatar", this::modifyAvatar);
        server.on("/profile/GetMsgCount", this::msgCount);
        server.on("/profile/getMyMsgs", this::myMsgs);
        server.on("/profile/getMyAttentions", this::myAttentions);
        server.on("/profile/getMyFans", this::myFans);
        server.on("/profile/feedback", this::feedback);
        server.on("/game/getGames", this::games);
        server.on("/game/play", this::play);
    }

    /** Page pageIndex (counted from 1) of pageSize items. */
    static <T> List<T> page(List<T> items, int pageIndex, int pageSize) {
        int from = Math.min(items.size(), (pageIndex - 1) * pageSize);
        return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private static int pageIndex(Call call) {
        return Math.max(1, call.num("PageIndex", 1));
    }

    private static int pageSize(Call call) {
        int size = call.num("PageSize", 20);
        return size > 0 ? size : 20;
    }

    private void myProfile(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        com.galratro.android.api.myProfile.Response response = new com.galratro.android.api.myProfile.Response();
        synchronized (server.store) {
            response.UserInfo = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(user.info), LoginUserInfo.class);
        }
        response.UserInfo.SessionId = call.header("SessionId");
        response.UserInfo.OpenSessionKey = response.UserInfo.SessionId;
        call.ok(response);
    }

    /** Birthday "yyyy-MM-dd" and Gender change only when sent; an empty field keeps the old value. */
    private void modifyProfile(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        java.util.Date birthday = user.info.Birthday;
        if (!call.str("Birthday").isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                birthday = format.parse(call.str("Birthday"));
            } catch (ParseException e) {
                call.fail(0, "生日格式不正确");
                return;
            }
        }
        synchronized (server.store) {
            user.info.Birthday = birthday;
            user.info.Gender = call.num("Gender", user.info.Gender);
            user.info.Signature = call.str("Signtrue");
            user.info.GameIds = call.str("GameIds");
            user.info.Interests = call.str("Interests");
        }
        call.ok();
    }

    /** The file part "avatarfile" becomes the user's head, served under /files/. */
    private void modifyAvatar(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        for (Call.Upload upload : call.files) {
            if ("avatarfile".equals(upload.field) && upload.data.length > 0) {
                user.info.Head = server.absolute(server.store.putFile(upload.filename, upload.data));
                call.ok();
                return;
            }
        }
        call.fail(0, "请选择头像");
    }

    /** Unread messages: replies (type 2), likes (type 3), those naming the user with @, and all. */
    private void msgCount(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        com.galratro.android.api.getMsgCount.Response response = new com.galratro.android.api.getMsgCount.Response();
        synchronized (server.store) {
            for (LstMsg msg : user.messages.subList(user.readMessages, user.messages.size())) {
                response.Reply += msg.Type == 2 ? 1 : 0;
                response.Like += msg.Type == 3 ? 1 : 0;
                response.At += msg.Content != null && msg.Content.contains("@" + user.info.UserName) ? 1 : 0;
                response.All++;
            }
        }
        call.ok(response);
    }

    /** Newest first, of the Type asked for (all when empty); listing them marks them all read. */
    private void myMsgs(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        com.galratro.android.api.getMyMsgs.Response response = new com.galratro.android.api.getMyMsgs.Response();
        response.Type = call.str("Type").isEmpty() ? null : call.num("Type", 0);
        List<LstMsg> messages = new ArrayList<LstMsg>();
        synchronized (server.store) {
            for (LstMsg msg : user.messages) {
                if (response.Type == null || msg.Type == response.Type) {
                    messages.add(0, msg);
                }
            }
            user.readMessages = user.messages.size();
        }
        response.PageIndex = pageIndex(call);
        response.PageSize = pageSize(call);
        response.Total = messages.size();
        response.Messages = page(messages, response.PageIndex, response.PageSize);
        call.ok(response);
    }

    /** The users followed, the latest followed first, with their fans and the likes they got. */
    private void myAttentions(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        List<LstMyAttention> attentions = new ArrayList<LstMyAttention>();
        synchronized (server.store) {
            for (Integer id : user.follows) {
                Store.User followed = server.store.user(id);
                LstMyAttention attention = new LstMyAttention();
                attention.UserId = id;
                attention.UserName = followed.info.UserName;
                attention.Head = followed.info.Head;
                attention.FasCount = server.store.fans(followed).size();
                for (LstMsg msg : followed.messages) {
                    attention.LikeCount += msg.Type == 3 ? 1 : 0;
                }
                attentions.add(0, attention);
            }
        }
        com.galratro.android.api.getMyAttentions.Response response = new com.galratro.android.api.getMyAttentions.Response();
        response.PageIndex = pageIndex(call);
        response.PageSize = pageSize(call);
        response.Total = attentions.size();
        response.Attentions = page(attentions, response.PageIndex, response.PageSize);
        call.ok(response);
    }

    private void myFans(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        List<LstMyFan> fans = new ArrayList<LstMyFan>();
        for (Store.User fan : server.store.fans(user)) {
            LstMyFan row = new LstMyFan();
            row.UserId = fan.info.UserId;
            row.UserName = fan.info.UserName;
            row.Head = fan.info.Head;
            fans.add(row);
        }
        com.galratro.android.api.getMyFans.Response response = new com.galratro.android.api.getMyFans.Response();
        response.PageIndex = pageIndex(call);
        response.PageSize = pageSize(call);
        response.Total = fans.size();
        response.Fans = page(fans, response.PageIndex, response.PageSize);
        call.ok(response);
    }

    private void feedback(Call call) throws Exception {
        if (call.str("Content").trim().isEmpty()) {
            call.fail(0, "反馈内容不能为空");
        } else {
            feedbacks.add(call.str("Content"));
            call.ok();
        }
    }

    /** The seeded games (seed/games.json), their image paths and Url made absolute. */
    public List<LstGameInfo> seededGames() {
        List<LstGameInfo> games = server.store.seed.section("games", new TypeToken<List<LstGameInfo>>() { }.getType());
        if (games == null) {
            return new ArrayList<LstGameInfo>();
        }
        for (LstGameInfo game : games) {
            game.ImagePath = server.absolute(game.ImagePath);
            game.ImagePath2 = server.absolute(game.ImagePath2);
            game.Url = server.absolute(game.Url);
        }
        return games;
    }

    private void games(Call call) throws Exception {
        com.galratro.android.api.getGames.Response response = new com.galratro.android.api.getGames.Response();
        response.Games = seededGames();
        call.ok(response);
    }

    /** A seeded game's page (its Url names /game/play?id=GameId). */
    private void play(Call call) throws Exception {
        for (LstGameInfo game : seededGames()) {
            if (game.GameId != null && game.GameId == call.num("id", -1)) {
                call.html(MiscArea.page(game.GameName, "<p>" + MiscArea.escape(game.Description) + "</p>"));
                return;
            }
        }
        call.html(MiscArea.page("游戏不存在", "<p>没有找到这个游戏</p>"));
    }
}
