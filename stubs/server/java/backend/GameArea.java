/*
 * Backend replacement, game area: the seeded drumstick players and the drumsticks users give them
 * (/game/...), and the daily sign-in with its gold reward and ranking page (/profile/GetSignDays,
 * /profile/Sign, /app/GetSignReward, /url/Signrank).
 */
package backend;

import com.galratro.android.dtos.LstDrumstickPlayerInfo;
import com.galratro.android.dtos.LstLastContribution;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameArea {
    /** The sign-in reward as seeded. */
    static class SignReward {
        int Gold;
    }

    /** Drumsticks a user gave a player. */
    static class Gift {
        Store.User user;
        LstDrumstickPlayerInfo player;
        int num;
        Date date;
    }

    /** A user's sign-in on a day ("yyyy-MM-dd"). */
    static class SignIn {
        Store.User user;
        String day;
        String content;
        String moon;
    }

    private final BackendServer server;
    private final List<LstDrumstickPlayerInfo> players = new ArrayList<LstDrumstickPlayerInfo>();
    private final List<Gift> gifts = new ArrayList<Gift>();
    private final List<SignIn> signIns = new ArrayList<SignIn>();
    private final int signGold;

    GameArea(BackendServer server) {
        this.server = server;
        LstDrumstickPlayerInfo[] seeded = server.store.seed.section("players", LstDrumstickPlayerInfo[].class);
        for (LstDrumstickPlayerInfo player : seeded == null ? new LstDrumstickPlayerInfo[0] : seeded) {
            player.Head = server.absolute(player.Head);
            players.add(player);
        }
        SignReward reward = server.store.seed.section("sign_reward", SignReward.class);
        signGold = reward == null ? 0 : reward.Gold;
        server.on("/game/getDrumstickPlayers", this::getDrumstickPlayers);
        server.on("/game/getMyDrumsticks", this::getMyDrumsticks);
        server.on("/game/sentDrumstick", this::sentDrumstick);
        server.on("/game/getDrumstickNote", this::getDrumstickNote);
        server.on("/profile/GetSignDays", this::getSignDays);
        server.on("/profile/Sign", this::sign);
        server.on("/app/GetSignReward", this::getSignReward);
        server.on("/url/Signrank", this::signRank);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private LstDrumstickPlayerInfo player(int id) {
        for (LstDrumstickPlayerInfo player : players) {
            if (player.DrumstickPlayerId == id) {
                return player;
            }
        }
        return null;
    }

    /** The user's gifts (all users' when user is null) to the player (any when null) whose day starts with prefix. */
    private int given(Store.User user, LstDrumstickPlayerInfo player, String prefix) {
        int count = 0;
        for (Gift gift : gifts) {
            if ((user == null || gift.user == user) && (player == null || gift.player == player)
                    && day(gift.date).startsWith(prefix)) {
                count += gift.num;
            }
        }
        return count;
    }

    /** The player with the counts and the ranking of the users who gave drumsticks. */
    private LstDrumstickPlayerInfo standing(LstDrumstickPlayerInfo player) {
        String today = day(new Date());
        player.DrumstickCount = given(null, player, "");
        player.MonthDrumstickCount = given(null, player, today.substring(0, 8));
        player.TodayDrumstickCount = given(null, player, today);
        Map<Store.User, Integer> counts = new LinkedHashMap<Store.User, Integer>();
        for (Gift gift : gifts) {
            if (gift.player == player) {
                counts.merge(gift.user, gift.num, Integer::sum);
            }
        }
        List<Map.Entry<Store.User, Integer>> ranked = new ArrayList<Map.Entry<Store.User, Integer>>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        player.Brands = new ArrayList<LstDrumstickPlayerInfo.ContributionBrand>();
        for (Map.Entry<Store.User, Integer> entry : ranked.subList(0, Math.min(10, ranked.size()))) {
            LstDrumstickPlayerInfo.ContributionBrand brand = new LstDrumstickPlayerInfo.ContributionBrand();
            brand.Rank = player.Brands.size() + 1;
            brand.UserName = entry.getKey().info.UserName;
            brand.Count = entry.getValue();
            player.Brands.add(brand);
        }
        return player;
    }

    private synchronized void getDrumstickPlayers(Call call) throws Exception {
        com.galratro.android.api.getDrumstickPlayers.Response response = new com.galratro.android.api.getDrumstickPlayers.Response();
        response.Players = new ArrayList<LstDrumstickPlayerInfo>();
        for (LstDrumstickPlayerInfo player : players) {
            response.Players.add(standing(player));
        }
        call.ok(response);
    }

    private synchronized void getMyDrumsticks(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user != null) {
            com.galratro.android.api.getMyDrumsticks.Response response = new com.galratro.android.api.getMyDrumsticks.Response();
            response.TotalSend = given(user, null, "");
            response.TodaySend = given(user, null, day(new Date()));
            response.Surplus = user.info.Drumstick;
            call.ok(response);
        }
    }

    /** Moves Num drumsticks from the user to the player; Surplus is what the user has left. */
    private synchronized void sentDrumstick(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        LstDrumstickPlayerInfo player = player(call.num("PlayerId", 0));
        int num = call.num("Num", 0);
        if (player == null) {
            call.fail(0, "选手不存在");
        } else if (num < 1) {
            call.fail(0, "鸡腿数量不正确");
        } else if (user.info.Drumstick < num) {
            call.fail(0, "剩余鸡腿不足");
        } else {
            user.info.Drumstick = user.info.Drumstick - num;
            Gift gift = new Gift();
            gift.user = user;
            gift.player = player;
            gift.num = num;
            gift.date = new Date();
            gifts.add(gift);
            standing(player);
            com.galratro.android.api.sentDrumstick.Response response = new com.galratro.android.api.sentDrumstick.Response();
            response.Surplus = user.info.Drumstick;
            response.DrumstickPlayerId = player.DrumstickPlayerId;
            response.PlayerDrumstickCount = player.DrumstickCount;
            response.PlayerMonthDrumstickCount = player.MonthDrumstickCount;
            response.PlayerTodayDrumstickCount = player.TodayDrumstickCount;
            response.TotalSend = given(user, null, "");
            response.TodaySend = given(user, null, day(gift.date));
            call.ok(response);
        }
    }

    /** The latest num gifts, newest first (10 when num is not given). */
    private synchronized void getDrumstickNote(Call call) throws Exception {
        int num = call.num("num", 0) < 1 ? 10 : call.num("num", 0);
        com.galratro.android.api.getDrumstickNote.Response response = new com.galratro.android.api.getDrumstickNote.Response();
        response.Contributions = new ArrayList<LstLastContribution>();
        for (int i = gifts.size() - 1; i >= 0 && response.Contributions.size() < num; i--) {
            LstLastContribution contribution = new LstLastContribution();
            contribution.Id = i + 1;
            contribution.From = gifts.get(i).user.info.UserName;
            contribution.To = gifts.get(i).player.Name;
            contribution.Num = gifts.get(i).num;
            contribution.Date = gifts.get(i).date;
            response.Contributions.add(contribution);
        }
        call.ok(response);
    }

    private synchronized boolean signed(Store.User user, String day) {
        for (SignIn signIn : signIns) {
            if (signIn.user == user && signIn.day.equals(day)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user has signed in today (for /app/getIndexInfo's TodayIsSign). */
    public boolean signedToday(Store.User user) {
        return signed(user, day(new Date()));
    }

    /**
     * Signs the user in on the date's day and gives the reward gold; false when the user has
     * signed that day already.
     */
    public synchronized boolean sign(Store.User user, Date date, String content, String moon) {
        if (signed(user, day(date))) {
            return false;
        }
        SignIn signIn = new SignIn();
        signIn.user = user;
        signIn.day = day(date);
        signIn.content = content;
        signIn.moon = moon;
        signIns.add(signIn);
        if (signGold != 0) {
            server.area(ShopArea.class).addGold(user, signGold, "签到奖励");
        }
        return true;
    }

    private synchronized void getSignDays(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        int month = call.num("month", 0);
        int year = call.num("year", 0);
        if (month < 1 || month > 12 || year < 1) {
            call.fail(0, "日期不正确");
            return;
        }
        String prefix = String.format(Locale.ROOT, "%04d-%02d-", year, month);
        com.galratro.android.api.getSignDays.Response response = new com.galratro.android.api.getSignDays.Response();
        response.Days = new ArrayList<String>();
        for (SignIn signIn : signIns) {
            if (signIn.user == user && signIn.day.startsWith(prefix)) {
                response.Days.add(signIn.day);
            }
        }
        call.ok(response);
    }

    private void sign(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        if (sign(user, new Date(), call.str("content"), call.str("moon"))) {
            call.ok();
        } else {
            call.fail(0, "你今天已经签到，请勿重复操作");
        }
    }

    private void getSignReward(Call call) throws Exception {
        com.galratro.android.api.getSignReward.Response response = new com.galratro.android.api.getSignReward.Response();
        response.Reward = "每天签到可获得" + signGold + "星球币";
        call.ok(response);
    }

    /** The users ranked by their days signed; on a tie, the one who signed in first comes first. */
    private synchronized void signRank(Call call) throws Exception {
        Map<Store.User, Integer> days = new LinkedHashMap<Store.User, Integer>();
        for (SignIn signIn : signIns) {
            days.merge(signIn.user, 1, Integer::sum);
        }
        List<Map.Entry<Store.User, Integer>> ranked = new ArrayList<Map.Entry<Store.User, Integer>>(days.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>签到排行榜</title>"
                + "</head><body><h1>签到排行榜</h1><table><tr><th>排名</th><th>用户</th><th>签到天数</th></tr>");
        for (int i = 0; i < ranked.size(); i++) {
            html.append("<tr><td>").append(i + 1).append("</td><td>").append(escape(ranked.get(i).getKey().info.UserName))
                    .append("</td><td>").append(ranked.get(i).getValue()).append("</td></tr>");
        }
        if (ranked.isEmpty()) {
            html.append("<tr><td colspan=\"3\">还没有人签到</td></tr>");
        }
        call.html(html.append("</table></body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
