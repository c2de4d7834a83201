/*
 * The backend replacement's in-memory store: users with passwords, third-party identities and
 * sessions, the SMS codes it "sent", the files uploaded to it, follows, and the messages other
 * users' actions leave for a user. Each area keeps its own data beside this.
 */
package backend;

import com.galratro.android.dtos.LoginUserInfo;
import com.galratro.android.dtos.LstMsg;
import com.galratro.android.dtos.LstMsgThreadInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class User {
        public String password;
        /** "PLATFORM:openid" of each bound third-party identity. */
        public final List<String> identities = new ArrayList<String>();
        public String pushToken;
        public final LoginUserInfo info = new LoginUserInfo();
        /** Ids of the users this user follows, in the order followed. */
        public final List<Integer> follows = new ArrayList<Integer>();
        /** Messages for this user, oldest first; read ones are counted no more. */
        public final List<LstMsg> messages = new ArrayList<LstMsg>();
        public int readMessages;
    }

    public final Seed seed;
    public final List<User> users = new ArrayList<User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int lastMessageId;

    Store(Seed seed) {
        this.seed = seed;
    }

    public synchronized User addUser(String name, String password, String tel) {
        User user = new User();
        user.password = password;
        user.info.UserId = users.size() + 1;
        user.info.UserName = name;
        user.info.Tel = tel;
        user.info.TelIsValid = tel != null && !tel.isEmpty();
        user.info.Head = "";
        user.info.Gender = 1;
        user.info.GoldValue = 0;
        user.info.Drumstick = 0;
        user.info.Grade = 1;
        user.info.IsVerify = false;
        user.info.PubThreadAble = true;
        user.info.Birthday = new Date(0);
        user.info.Interests = "";
        user.info.GameIds = "";
        user.info.Signature = "";
        user.info.EmailIsValid = false;
        users.add(user);
        return user;
    }

    public synchronized User user(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    public synchronized User userByName(String name) {
        for (User user : users) {
            if (user.info.UserName.equals(name)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByTel(String tel) {
        for (User user : users) {
            if (tel.equals(user.info.Tel)) {
                return user;
            }
        }
        return null;
    }

    public synchronized void follow(User fan, User followed) {
        if (!fan.follows.contains(followed.info.UserId)) {
            fan.follows.add(followed.info.UserId);
            message(followed, fan, 1, fan.info.UserName + " 关注了你", null);
        }
    }

    public synchronized void unfollow(User fan, User followed) {
        fan.follows.remove(followed.info.UserId);
    }

    /** The users who follow the user, in the order of their ids. */
    public synchronized List<User> fans(User user) {
        List<User> fans = new ArrayList<User>();
        for (User other : users) {
            if (other.follows.contains(user.info.UserId)) {
                fans.add(other);
            }
        }
        return fans;
    }

    /**
     * Leaves a message for to from the user from (type as LstMsg.Type: 1 follow, 2 reply,
     * 3 like), about a thread when thread is not null. Nothing is left for one's own actions.
     */
    public synchronized void message(User to, User from, int type, String content, LstMsgThreadInfo thread) {
        if (to == from) {
            return;
        }
        LstMsg msg = new LstMsg();
        msg.MsgId = ++lastMessageId;
        msg.MsgDate = new Date();
        msg.Content = content;
        msg.Type = type;
        msg.FromMemberId = from.info.UserId;
        msg.FromMemberHead = from.info.Head;
        msg.FromMemberName = from.info.UserName;
        msg.ThreadInfo = thread;
        to.messages.add(msg);
    }

    /** Opens a session for the user and returns its id. */
    public synchronized String openSession(User user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return id;
    }

    public synchronized void closeSession(String id) {
        sessions.remove(id);
    }

    public synchronized User userBySession(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** Keeps a new six-digit code for the phone number, as if it had been sent by SMS. */
    public synchronized String sendSms(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        return code;
    }

    /** The code last sent to the phone number and not used yet, or null. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** True when code is the one sent to tel; a code is used once. */
    public synchronized boolean useSms(String tel, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(tel))) {
            return false;
        }
        smsCodes.remove(tel);
        return true;
    }

    /** Keeps an uploaded file and returns the path it is served at. */
    public synchronized String putFile(String filename, byte[] data) {
        String name = UUID.randomUUID() + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return "/files/" + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
