/*
 * Backend replacement, Q&A area (/qa/...): the seeded targets (each also a user who can log in and
 * answer), questions put to them, answers with an optional recording, likes and comments.
 */
package backend;

import com.galratro.android.dtos.LstQaComment;
import com.galratro.android.dtos.LstQaQuestion;
import com.galratro.android.dtos.LstQatarget;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QaArea {
    /** A seeded target: the user who answers, with the password and phone number given in the seed. */
    public static class Target extends LstQatarget {
        public String Password;
        public String Tel;
        public transient Store.User user;
    }

    public static class Question {
        public int id;
        public Target target;
        public Store.User asker;
        public String content;
        public Date askDate;
        public final Set<Integer> likes = new HashSet<Integer>();
        public boolean answered;
        public String answer;
        public String audioUrl;
        public Integer audioLength;
        public final List<LstQaComment> comments = new ArrayList<LstQaComment>();
    }

    private static final Pattern LENGTH_IN_NAME = Pattern.compile("\\.(\\d+)\\.[A-Za-z0-9]+$");
    private final BackendServer server;
    public final List<Target> targets;
    /** Questions, oldest first; a cancelled one is removed. */
    public final List<Question> questions = new ArrayList<Question>();
    private int lastQuestionId;
    private int lastCommentId;

    QaArea(BackendServer server) {
        this.server = server;
        List<Target> seeded = server.store.seed.section("qa_targets", new TypeToken<List<Target>>() { }.getType());
        targets = seeded == null ? new ArrayList<Target>() : seeded;
        for (Target target : targets) {
            target.Photo = server.absolute(target.Photo);
            target.user = server.store.addUser(target.Name, target.Password, target.Tel);
            target.user.info.Head = target.Photo;
        }
        server.on("/qa/GetTargets", this::getTargets);
        server.on("/qa/getQuestions", this::getQuestions);
        server.on("/qa/GetComments", this::getComments);
        server.on("/qa/NewQuestion", this::newQuestion);
        server.on("/qa/Anwser", this::anwser);
        server.on("/qa/DeleteAnwser", this::deleteAnwser);
        server.on("/qa/likequestion", call -> like(call, true));
        server.on("/qa/unlikequestion", call -> like(call, false));
        server.on("/qa/cancelQuestion", this::cancelQuestion);
        server.on("/qa/pubaskcomment", this::pubAskComment);
    }

    public synchronized Target target(int id) {
        for (Target target : targets) {
            if (target.TargetId == id) {
                return target;
            }
        }
        return null;
    }

    public synchronized Question question(int id) {
        for (Question question : questions) {
            if (question.id == id) {
                return question;
            }
        }
        return null;
    }

    /** Stores a question from the asker to the target, as NewQuestion does (without the price). */
    public synchronized Question ask(Store.User asker, Target target, String content) {
        Question question = new Question();
        question.id = ++lastQuestionId;
        question.target = target;
        question.asker = asker;
        question.content = content;
        question.askDate = new Date();
        questions.add(question);
        return question;
    }

    private synchronized void getTargets(Call call) throws Exception {
        Store.User me = call.user();
        com.galratro.android.api.getQaTargets.Response response = new com.galratro.android.api.getQaTargets.Response();
        response.Targets = new ArrayList<LstQatarget>();
        for (Target target : targets) {
            LstQatarget row = new LstQatarget();
            row.TargetId = target.TargetId;
            row.Name = target.Name;
            row.Description = target.Description;
            row.IstMe = target.user == me;
            row.Price = target.Price == null ? 0 : target.Price;
            row.Photo = target.Photo;
            row.QuestionCount = 0;
            for (Question question : questions) {
                if (question.target == target) {
                    row.QuestionCount++;
                }
            }
            response.Targets.add(row);
        }
        call.ok(response);
    }

    /** A target's questions (all questions when TargetId is 0), newest first, page PageIndex from 1. */
    private synchronized void getQuestions(Call call) throws Exception {
        Store.User me = call.user();
        int targetId = call.num("TargetId", 0);
        int pageSize = Math.max(1, call.num("PageSize", 20));
        int pageIndex = Math.max(1, call.num("PageIndex", 1));
        List<Question> matching = new ArrayList<Question>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            if (targetId == 0 || questions.get(i).target.TargetId == targetId) {
                matching.add(questions.get(i));
            }
        }
        com.galratro.android.api.getQuestions.Response response = new com.galratro.android.api.getQuestions.Response();
        response.PageSize = pageSize;
        response.PageIndex = pageIndex;
        response.Total = matching.size();
        response.Questions = new ArrayList<LstQaQuestion>();
        for (int i = (pageIndex - 1) * pageSize; i < matching.size() && i < pageIndex * pageSize; i++) {
            response.Questions.add(row(matching.get(i), me));
        }
        call.ok(response);
    }

    private LstQaQuestion row(Question question, Store.User me) {
        LstQaQuestion row = new LstQaQuestion();
        row.QuestionId = question.id;
        row.Question = question.content;
        row.AskMemberId = question.asker.info.UserId;
        row.AskMemberUsername = question.asker.info.UserName;
        row.AskMemberHead = server.absolute(question.asker.info.Head);
        row.AskMemberIsVerify = Boolean.TRUE.equals(question.asker.info.IsVerify);
        row.AskDate = question.askDate;
        row.IwasLike = me != null && question.likes.contains(me.info.UserId);
        row.TargetIstMe = me != null && question.target.user == me;
        row.IsAnwsered = question.answered;
        row.Anwser = question.answer;
        row.AudioUrl = question.audioUrl;
        row.AudioLength = question.audioLength;
        row.IsAudio = question.audioUrl != null && !question.audioUrl.isEmpty();
        row.CommentCount = question.comments.size();
        row.LikeCount = question.likes.size();
        return row;
    }

    /** A question's comments with CommentId below LastId (all when 0), newest first. */
    private synchronized void getComments(Call call) throws Exception {
        Question question = question(call.num("QuestionId", 0));
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
            return;
        }
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 0) > 0 ? call.num("PageSize", 0) : 20;
        com.galratro.android.api.GetQaComments.Response response = new com.galratro.android.api.GetQaComments.Response();
        response.Comments = new ArrayList<LstQaComment>();
        for (int i = question.comments.size() - 1; i >= 0 && response.Comments.size() < pageSize; i--) {
            if (lastId <= 0 || question.comments.get(i).CommentId < lastId) {
                response.Comments.add(question.comments.get(i));
            }
        }
        call.ok(response);
    }

    /** Asking a target whose Price is above 0 costs the asker that much gold (LoginUserInfo.GoldValue). */
    private synchronized void newQuestion(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Target target = target(call.num("TargetId", 0));
        String content = call.str("Content").trim();
        int price = target == null || target.Price == null ? 0 : target.Price;
        int gold = user.info.GoldValue == null ? 0 : user.info.GoldValue;
        if (target == null) {
            call.fail(0, "提问对象不存在");
        } else if (content.isEmpty()) {
            call.fail(0, "请填写问题内容");
        } else if (gold < price) {
            call.fail(0, "星球币不足，提问需要" + price + "星球币");
        } else {
            if (price > 0) {
                server.area(ShopArea.class).addGold(user, -price, "提问" + target.Name);
            }
            ask(user, target, content);
            call.ok();
        }
    }

    /** The target answers with text and an optional recording (file part "video"). */
    private synchronized void anwser(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Question question = question(call.num("QuestionId", 0));
        Call.Upload video = null;
        for (Call.Upload upload : call.files) {
            if ("video".equals(upload.field)) {
                video = upload;
            }
        }
        String content = call.str("Content").trim();
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
        } else if (question.target.user != user) {
            call.fail(0, "只有被提问者才能回答");
        } else if (content.isEmpty() && video == null) {
            call.fail(0, "请填写回答内容或录音");
        } else {
            question.answered = true;
            question.answer = content;
            question.audioUrl = video == null ? null : server.absolute(server.store.putFile(video.filename, video.data));
            question.audioLength = video == null ? null : audioLength(video);
            com.galratro.android.api.anwser.Response response = new com.galratro.android.api.anwser.Response();
            response.QuestionId = question.id;
            response.Content = question.answer;
            response.AudioUrl = question.audioUrl;
            response.AudioLength = question.audioLength;
            call.ok(response);
        }
    }

    /**
     * The recording's length in milliseconds: the number its file name carries ("voice.12500.mp3",
     * as the app names its recordings), else estimated from the first MP3 frame's bit rate, else 0.
     */
    static int audioLength(Call.Upload upload) {
        Matcher matcher = LENGTH_IN_NAME.matcher(upload.filename);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        byte[] d = upload.data;
        int[] mpeg1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] mpeg2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        for (int i = 0; i + 2 < d.length; i++) {
            if ((d[i] & 0xff) == 0xff && (d[i + 1] & 0xe6) == 0xe2 && ((d[i + 2] >> 4) & 0xf) > 0
                    && ((d[i + 2] >> 4) & 0xf) < 15) {
                int kbps = ((d[i + 1] >> 3) & 3) == 3 ? mpeg1[(d[i + 2] >> 4) & 0xf] : mpeg2[(d[i + 2] >> 4) & 0xf];
                return (int) ((d.length - i) * 8L / kbps);
            }
        }
        return 0;
    }

    private synchronized void deleteAnwser(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Question question = question(call.num("questionid", 0));
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
        } else if (question.target.user != user) {
            call.fail(0, "只有回答者才能撤销回答");
        } else {
            question.answered = false;
            question.answer = null;
            question.audioUrl = null;
            question.audioLength = null;
            call.ok();
        }
    }

    private synchronized void like(Call call, boolean like) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Question question = question(call.num("questionid", 0));
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
            return;
        }
        if (like) {
            question.likes.add(user.info.UserId);
        } else {
            question.likes.remove(user.info.UserId);
        }
        call.ok();
    }

    private synchronized void cancelQuestion(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Question question = question(call.num("id", 0));
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
        } else if (question.asker != user) {
            call.fail(0, "只有提问者才能撤销问题");
        } else {
            questions.remove(question);
            call.ok();
        }
    }

    /** A comment on a question, replying to one of its comments when ReplyCommentId names one. */
    private synchronized void pubAskComment(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Question question = question(call.num("QuestionId", 0));
        if (question == null) {
            call.fail(0, "问题不存在或已撤销");
            return;
        }
        String content = call.str("Content").trim();
        int replyId = call.num("ReplyCommentId", 0);
        LstQaComment replied = null;
        for (LstQaComment comment : question.comments) {
            if (comment.CommentId == replyId) {
                replied = comment;
            }
        }
        if (content.isEmpty()) {
            call.fail(0, "请填写评论内容");
        } else if (replyId > 0 && replied == null) {
            call.fail(0, "回复的评论不存在");
        } else {
            LstQaComment comment = new LstQaComment();
            comment.CommentId = ++lastCommentId;
            comment.CommentDate = new Date();
            comment.CommentContent = content;
            comment.CommentMemberId = user.info.UserId;
            comment.CommentMemberUsername = user.info.UserName;
            comment.CommentMemberHead = server.absolute(user.info.Head);
            comment.CommentMemberIsVerify = Boolean.TRUE.equals(user.info.IsVerify);
            comment.IsReply = replied != null;
            comment.ReCommentContent = replied == null ? null : replied.CommentContent;
            comment.ReCommentMemberUsername = replied == null ? null : replied.CommentMemberUsername;
            question.comments.add(comment);
            com.galratro.android.api.pubAskComment.Response response = new com.galratro.android.api.pubAskComment.Response();
            response.Comment = comment;
            call.ok(response);
        }
    }
}
