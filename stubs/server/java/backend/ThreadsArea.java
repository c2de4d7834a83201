/*
 * Backend replacement, threads area (/app/...): the feed and a user's threads, a thread with its
 * comments, likes of threads and comments, publishing a thread with its media files, a user's
 * page, following, and the users one can mention.
 */
package backend;

import com.galratro.android.dtos.AtUserInfo;
import com.galratro.android.dtos.ContactInfo;
import com.galratro.android.dtos.FullUserInfo;
import com.galratro.android.dtos.LstAppCommentInfo;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.LstMsgThreadInfo;
import com.galratro.android.dtos.MediaItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThreadsArea {
    /** How many comments a thread shows in the feed: the most liked, the newest first among equals. */
    static final int HOT_COMMENTS = 3;
    private static final Pattern VOICE_LENGTH = Pattern.compile("^voice\\.(\\d+)\\.mp3$", Pattern.CASE_INSENSITIVE);

    public static class Thread {
        public int id;
        public Store.User author;
        public String content;
        public Date pubDate;
        public String mobileType;
        public Float lat;
        public Float lng;
        public String address;
        public final List<MediaItem> media = new ArrayList<MediaItem>();
        /** Ids of the users who like the thread, in the order they liked it. */
        public final Set<Integer> likers = new LinkedHashSet<Integer>();
        /** Oldest first; a comment's floor is its place here, from 1. */
        public final List<Comment> comments = new ArrayList<Comment>();
    }

    public static class Comment {
        public int id;
        public Thread thread;
        public Store.User author;
        public String content;
        public Date pubDate;
        public int floor;
        /** The comment this one replies to, or null. */
        public Comment replyTo;
        public final Set<Integer> likers = new LinkedHashSet<Integer>();
    }

    private final BackendServer server;
    /** Oldest first; ids grow with time. */
    private final List<Thread> threads = new ArrayList<Thread>();
    private int lastCommentId;
    private int lastMediaItemId;

    ThreadsArea(BackendServer server) {
        this.server = server;
        server.on("/app/getThreads", this::getThreads);
        server.on("/app/getUserThreads", this::getUserThreads);
        server.on("/app/GetThread", this::getThread);
        server.on("/app/getComments", this::getComments);
        server.on("/app/pubcomment", this::pubComment);
        server.on("/app/likethread", this::likeThread);
        server.on("/app/unlikethread", this::unlikeThread);
        server.on("/app/likecomment", this::likeComment);
        server.on("/app/unlikecomment", this::unlikeComment);
        server.on("/app/getUserinfo", this::getUserInfo);
        server.on("/app/attention", this::attention);
        server.on("/app/unattention", this::unattention);
        server.on("/app/pubthread", this::pubThread);
        server.on("/app/getContacts", this::getContacts);
        server.on("/app/searchAtUsers", this::searchAtUsers);
    }

    /** Stores a new thread by the author, as /app/pubthread does; media items are added to it after. */
    public synchronized Thread addThread(Store.User author, String content) {
        Thread thread = new Thread();
        thread.id = threads.size() + 1;
        thread.author = author;
        thread.content = content;
        thread.pubDate = new Date();
        thread.mobileType = "android";
        threads.add(thread);
        return thread;
    }

    /** Stores a new comment on the thread (a reply when replyTo is not null), as /app/pubcomment does. */
    public synchronized Comment addComment(Thread thread, Store.User author, String content, Comment replyTo) {
        Comment comment = new Comment();
        comment.id = ++lastCommentId;
        comment.thread = thread;
        comment.author = author;
        comment.content = content;
        comment.pubDate = new Date();
        comment.floor = thread.comments.size() + 1;
        comment.replyTo = replyTo;
        thread.comments.add(comment);
        return comment;
    }

    public synchronized Thread thread(int id) {
        return id >= 1 && id <= threads.size() ? threads.get(id - 1) : null;
    }

    public synchronized Comment comment(int id) {
        for (Thread thread : threads) {
            for (Comment comment : thread.comments) {
                if (comment.id == id) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** How many threads the user has published. */
    public synchronized int threadCount(Store.User user) {
        int count = 0;
        for (Thread thread : threads) {
            if (thread.author == user) {
                count++;
            }
        }
        return count;
    }

    /** How many likes the user's threads have had. */
    public synchronized int likesReceived(Store.User user) {
        int count = 0;
        for (Thread thread : threads) {
            if (thread.author == user) {
                count += thread.likers.size();
            }
        }
        return count;
    }

    /** The thread as a message names it (LstMsg.ThreadInfo): its text and its first picture or video. */
    public synchronized LstMsgThreadInfo msgThreadInfo(Thread thread) {
        LstMsgThreadInfo info = new LstMsgThreadInfo();
        info.ThreadId = thread.id;
        info.Content = thread.content;
        for (MediaItem item : thread.media) {
            if (item.Type == 0 || item.Type == 1) {
                info.FaceImage = item.Face;
                info.IsVideo = item.Type == 1;
                break;
            }
        }
        return info;
    }

    private synchronized void getThreads(Call call) throws Exception {
        com.galratro.android.api.getThreads.Response response = new com.galratro.android.api.getThreads.Response();
        response.Type = call.num("Type", 0);
        response.ThreadInfos = page(null, call.num("LastId", 0), call.num("PageSize", 10), call.user());
        call.ok(response);
    }

    private synchronized void getUserThreads(Call call) throws Exception {
        com.galratro.android.api.getUserThreadList.Response response = new com.galratro.android.api.getUserThreadList.Response();
        response.UserId = call.num("UserId", 0);
        Store.User author = server.store.user(response.UserId);
        response.ThreadInfos = author == null ? new ArrayList<LstAppThreadInfo>()
                : page(author, call.num("LastId", 0), call.num("PageSize", 10), call.user());
        call.ok(response);
    }

    /** Newest first: the threads (by author, unless null) whose ids are below lastId (0: all), pageSize of them. */
    private List<LstAppThreadInfo> page(Store.User author, int lastId, int pageSize, Store.User viewer) {
        List<LstAppThreadInfo> page = new ArrayList<LstAppThreadInfo>();
        for (int i = threads.size() - 1; i >= 0 && page.size() < (pageSize > 0 ? pageSize : 10); i--) {
            Thread thread = threads.get(i);
            if ((lastId <= 0 || thread.id < lastId) && (author == null || thread.author == author)) {
                page.add(info(thread, viewer));
            }
        }
        return page;
    }

    private synchronized void getThread(Call call) throws Exception {
        Thread thread = thread(call.num("id", 0));
        if (thread == null) {
            call.fail(0, "帖子不存在");
            return;
        }
        com.galratro.android.api.getThread.Response response = new com.galratro.android.api.getThread.Response();
        response.ThreadInfo = info(thread, call.user());
        call.ok(response);
    }

    /** Newest first, as the other LastId lists: comments whose ids are below LastId (0: all). */
    private synchronized void getComments(Call call) throws Exception {
        Thread thread = thread(call.num("ThreadId", 0));
        if (thread == null) {
            call.fail(0, "帖子不存在");
            return;
        }
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 10);
        Store.User viewer = call.user();
        com.galratro.android.api.getComments.Response response = new com.galratro.android.api.getComments.Response();
        response.ThreadId = thread.id;
        response.CommentInfos = new ArrayList<LstAppCommentInfo>();
        for (int i = thread.comments.size() - 1; i >= 0 && response.CommentInfos.size() < (pageSize > 0 ? pageSize : 10); i--) {
            Comment comment = thread.comments.get(i);
            if (lastId <= 0 || comment.id < lastId) {
                response.CommentInfos.add(info(comment, viewer));
            }
        }
        call.ok(response);
    }

    private synchronized void pubComment(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Thread thread = thread(call.num("ThreadId", 0));
        Comment replyTo = call.str("ReCommentId").isEmpty() ? null : comment(call.num("ReCommentId", 0));
        if (thread == null) {
            call.fail(0, "帖子不存在");
        } else if (call.str("Content").trim().isEmpty()) {
            call.fail(0, "评论内容不能为空");
        } else if (!call.str("ReCommentId").isEmpty() && (replyTo == null || replyTo.thread != thread)) {
            call.fail(0, "回复的评论不存在");
        } else {
            Comment comment = addComment(thread, user, call.str("Content"), replyTo);
            server.store.message(replyTo == null ? thread.author : replyTo.author, user, 2, comment.content, msgThreadInfo(thread));
            com.galratro.android.api.pubcomment.Response response = new com.galratro.android.api.pubcomment.Response();
            response.CommentInfo = info(comment, user);
            call.ok(response);
        }
    }

    private synchronized void likeThread(Call call) throws Exception {
        Store.User user = call.requireUser();
        Thread thread = user == null ? null : threadOrFail(call);
        if (thread != null) {
            if (thread.likers.add(user.info.UserId)) {
                server.store.message(thread.author, user, 3, user.info.UserName + " 赞了你的帖子", msgThreadInfo(thread));
            }
            call.ok();
        }
    }

    private synchronized void unlikeThread(Call call) throws Exception {
        Store.User user = call.requireUser();
        Thread thread = user == null ? null : threadOrFail(call);
        if (thread != null) {
            thread.likers.remove(user.info.UserId);
            call.ok();
        }
    }

    private Thread threadOrFail(Call call) throws Exception {
        Thread thread = thread(call.num("id", 0));
        if (thread == null) {
            call.fail(0, "帖子不存在");
        }
        return thread;
    }

    private synchronized void likeComment(Call call) throws Exception {
        Store.User user = call.requireUser();
        Comment comment = user == null ? null : commentOrFail(call);
        if (comment != null) {
            if (comment.likers.add(user.info.UserId)) {
                server.store.message(comment.author, user, 3, user.info.UserName + " 赞了你的评论", msgThreadInfo(comment.thread));
            }
            call.ok();
        }
    }

    private synchronized void unlikeComment(Call call) throws Exception {
        Store.User user = call.requireUser();
        Comment comment = user == null ? null : commentOrFail(call);
        if (comment != null) {
            comment.likers.remove(user.info.UserId);
            call.ok();
        }
    }

    private Comment commentOrFail(Call call) throws Exception {
        Comment comment = comment(call.num("id", 0));
        if (comment == null) {
            call.fail(0, "评论不存在");
        }
        return comment;
    }

    /** By UserId when it is sent, else by UserName; UserInfo stays null for no such user. */
    private synchronized void getUserInfo(Call call) throws Exception {
        Store.User user = call.num("UserId", 0) > 0 ? server.store.user(call.num("UserId", 0))
                : server.store.userByName(call.str("UserName"));
        com.galratro.android.api.getUserInfo.Response response = new com.galratro.android.api.getUserInfo.Response();
        if (user != null) {
            Store.User viewer = call.user();
            FullUserInfo info = new FullUserInfo();
            info.UserId = user.info.UserId;
            info.UserName = user.info.UserName;
            info.Head = user.info.Head;
            info.IsVerify = user.info.IsVerify;
            info.VerifyInfo = user.info.VerifyInfo;
            info.ThreadCount = threadCount(user);
            info.FansCount = server.store.fans(user).size();
            info.AttentionCount = user.follows.size();
            info.Gender = user.info.Gender;
            info.Birthday = user.info.Birthday;
            info.Interests = user.info.Interests;
            info.GameIds = user.info.GameIds;
            info.Signtrue = user.info.Signature;
            info.GoldValue = user.info.GoldValue;
            info.MoreinfoAble = true;
            info.IwasAttentioned = viewer != null && viewer.follows.contains(user.info.UserId);
            response.UserInfo = info;
        }
        call.ok(response);
    }

    private void attention(Call call) throws Exception {
        Store.User user = call.requireUser();
        Store.User followed = user == null ? null : userOrFail(call);
        if (followed == user && user != null) {
            call.fail(0, "不能关注自己");
        } else if (followed != null) {
            server.store.follow(user, followed);
            call.ok();
        }
    }

    private void unattention(Call call) throws Exception {
        Store.User user = call.requireUser();
        Store.User followed = user == null ? null : userOrFail(call);
        if (followed != null) {
            server.store.unfollow(user, followed);
            call.ok();
        }
    }

    private Store.User userOrFail(Call call) throws Exception {
        Store.User user = server.store.user(call.num("id", 0));
        if (user == null) {
            call.fail(0, "用户不存在");
        }
        return user;
    }

    /**
     * Content, MediaItems[i].* (media already on a server) and the uploaded "files": a file's type
     * comes from its name (a voice recording is named voice.<ms>.mp3).
     */
    private synchronized void pubThread(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        if (!Boolean.TRUE.equals(user.info.PubThreadAble)) {
            call.fail(0, "你暂时不能发帖");
            return;
        }
        if (call.str("Content").trim().isEmpty() && call.files.isEmpty() && !call.form.containsKey("MediaItems[0].Type")) {
            call.fail(0, "内容不能为空");
            return;
        }
        Thread thread = addThread(user, call.str("Content"));
        if (call.header("MobileType") != null) {
            thread.mobileType = call.header("MobileType");
        }
        thread.address = call.header("Address");
        thread.lat = number(call.header("Lat"));
        thread.lng = number(call.header("Lng"));
        for (int i = 0; call.form.containsKey("MediaItems[" + i + "].Type"); i++) {
            String prefix = "MediaItems[" + i + "].";
            MediaItem item = new MediaItem();
            item.MediaItemId = ++lastMediaItemId;
            item.Type = call.num(prefix + "Type", 0);
            item.Title = text(call.str(prefix + "Title"));
            item.Url = server.absolute(text(call.str(prefix + "Url")));
            item.Face = server.absolute(text(call.str(prefix + "Face")));
            item.Length = call.num(prefix + "Length", 0);
            thread.media.add(item);
        }
        for (Call.Upload upload : call.files) {
            String name = upload.filename.toLowerCase(Locale.ROOT);
            MediaItem item = new MediaItem();
            item.MediaItemId = ++lastMediaItemId;
            item.Url = server.absolute(server.store.putFile(upload.filename, upload.data));
            Matcher voice = VOICE_LENGTH.matcher(name);
            if (name.matches(".*\\.(mp4|3gp|avi|wmv|flv|mpeg)$")) {
                item.Type = 1;
                item.Face = server.absolute("/img/videoface.png");
            } else if (name.matches(".*\\.(mp3|wav|amr)$")) {
                item.Type = 2;
                item.Length = voice.matches() ? Integer.valueOf(voice.group(1)) : 0;
            } else {
                item.Type = 0;
                item.Face = item.Url;
            }
            thread.media.add(item);
        }
        call.ok();
    }

    private static String text(String value) {
        return value.isEmpty() || value.equals("null") ? null : value;
    }

    private static Float number(String value) {
        try {
            return value == null ? null : Float.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The users the session user follows, in the order followed. */
    private void getContacts(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        com.galratro.android.api.getContacts.Response response = new com.galratro.android.api.getContacts.Response();
        response.Contacts = new ArrayList<ContactInfo>();
        for (Integer id : new ArrayList<Integer>(user.follows)) {
            Store.User followed = server.store.user(id);
            ContactInfo contact = new ContactInfo();
            contact.UserId = followed.info.UserId;
            contact.Name = followed.info.UserName;
            contact.Head = followed.info.Head;
            response.Contacts.add(contact);
        }
        call.ok(response);
    }

    /** Users whose names contain the keyword, ignoring case. */
    private void searchAtUsers(Call call) throws Exception {
        if (call.requireUser() == null) {
            return;
        }
        String keyword = call.str("keyword").trim().toLowerCase(Locale.ROOT);
        com.galratro.android.api.searchAtUsers.Response response = new com.galratro.android.api.searchAtUsers.Response();
        response.Users = new ArrayList<AtUserInfo>();
        for (Store.User user : new ArrayList<Store.User>(server.store.users)) {
            if (!keyword.isEmpty() && user.info.UserName.toLowerCase(Locale.ROOT).contains(keyword)) {
                AtUserInfo info = new AtUserInfo();
                info.MemberId = user.info.UserId;
                info.UserName = user.info.UserName;
                response.Users.add(info);
            }
        }
        call.ok(response);
    }

    private LstAppThreadInfo info(Thread thread, Store.User viewer) {
        LstAppThreadInfo info = new LstAppThreadInfo();
        info.ThreadId = thread.id;
        info.AuthorId = thread.author.info.UserId;
        info.Author = thread.author.info.UserName;
        info.Head = thread.author.info.Head;
        info.IsVerify = thread.author.info.IsVerify;
        info.Gender = thread.author.info.Gender;
        info.PubDate = thread.pubDate;
        info.Lat = thread.lat;
        info.Lng = thread.lng;
        info.MobileType = thread.mobileType;
        info.Address = thread.address;
        info.Content = thread.content;
        info.LikeCount = thread.likers.size();
        info.CommentCount = thread.comments.size();
        info.IwasLike = viewer != null && thread.likers.contains(viewer.info.UserId);
        info.LikeHeads = new ArrayList<String>();
        for (Integer id : thread.likers) {
            info.LikeHeads.add(0, server.store.user(id).info.Head);
        }
        List<Comment> hot = new ArrayList<Comment>(thread.comments);
        hot.sort((a, b) -> a.likers.size() != b.likers.size() ? b.likers.size() - a.likers.size() : b.id - a.id);
        info.HotComments = new ArrayList<LstAppCommentInfo>();
        for (Comment comment : hot.subList(0, Math.min(HOT_COMMENTS, hot.size()))) {
            info.HotComments.add(info(comment, viewer));
        }
        info.MediaItems = new ArrayList<MediaItem>(thread.media);
        return info;
    }

    private LstAppCommentInfo info(Comment comment, Store.User viewer) {
        LstAppCommentInfo info = new LstAppCommentInfo();
        info.CommentId = comment.id;
        info.Content = comment.content;
        info.PubDate = comment.pubDate;
        info.Floor = comment.floor;
        info.AuthorId = comment.author.info.UserId;
        info.Author = comment.author.info.UserName;
        info.Head = comment.author.info.Head;
        info.IsVerify = comment.author.info.IsVerify;
        info.Gender = comment.author.info.Gender;
        info.IwasLike = viewer != null && comment.likers.contains(viewer.info.UserId);
        info.LikeCount = comment.likers.size();
        if (comment.replyTo != null) {
            info.ReplyAuthorId = comment.replyTo.author.info.UserId;
            info.ReplyAuthorName = comment.replyTo.author.info.UserName;
        }
        return info;
    }
}
