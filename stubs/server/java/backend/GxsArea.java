/*
 * Backend replacement, articles area (/gxs/...): the seeded articles and heroes (lgbs), and the
 * comments users write on articles.
 */
package backend;

import com.galratro.android.dtos.LstGxsArticle;
import com.galratro.android.dtos.LstGxsComment;
import com.galratro.android.dtos.LstLgb;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GxsArea {
    /** A stored comment, with the article it is on. */
    public static class Comment extends LstGxsComment {
        public transient int articleId;
    }

    private final BackendServer server;
    /** Articles in the seed's order; the list shows the highest GxsArticleId first. */
    public final List<LstGxsArticle> articles;
    public final List<LstLgb> lgbs;
    /** Comments on every article, oldest first. */
    public final List<Comment> comments = new ArrayList<Comment>();

    GxsArea(BackendServer server) {
        this.server = server;
        List<LstGxsArticle> seededArticles = server.store.seed.section("articles", new TypeToken<List<LstGxsArticle>>() { }.getType());
        articles = seededArticles == null ? new ArrayList<LstGxsArticle>() : seededArticles;
        for (LstGxsArticle article : articles) {
            article.FaceImage = server.absolute(article.FaceImage);
            article.Content = article.Content == null ? "" : article.Content.replace("src=\"/", "src=\"" + server.url() + "/");
        }
        List<LstLgb> seededLgbs = server.store.seed.section("lgbs", new TypeToken<List<LstLgb>>() { }.getType());
        lgbs = seededLgbs == null ? new ArrayList<LstLgb>() : seededLgbs;
        for (LstLgb lgb : lgbs) {
            lgb.Head = server.absolute(lgb.Head);
            lgb.Background = server.absolute(lgb.Background);
        }
        server.on("/gxs/GetGxsArticleList", this::getArticleList);
        server.on("/gxs/GetGxsArticle", this::getArticle);
        server.on("/gxs/GetGxsComments", this::getComments);
        server.on("/gxs/pubcomment", this::pubComment);
        server.on("/gxs/getLgbs", this::getLgbs);
    }

    public synchronized LstGxsArticle article(int id) {
        for (LstGxsArticle article : articles) {
            if (article.GxsArticleId == id) {
                return article;
            }
        }
        return null;
    }

    /** The article's comments, oldest first. */
    public synchronized List<LstGxsComment> comments(int articleId) {
        List<LstGxsComment> found = new ArrayList<LstGxsComment>();
        for (Comment comment : comments) {
            if (comment.articleId == articleId) {
                found.add(comment);
            }
        }
        return found;
    }

    /** Articles with an id below LastId (all when 0), highest id first, PageSize of them. */
    private synchronized void getArticleList(Call call) throws Exception {
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 0) > 0 ? call.num("PageSize", 0) : 20;
        List<LstGxsArticle> sorted = new ArrayList<LstGxsArticle>(articles);
        sorted.sort((a, b) -> b.GxsArticleId - a.GxsArticleId);
        com.galratro.android.api.getGxsArticleList.Response response = new com.galratro.android.api.getGxsArticleList.Response();
        response.Articles = new ArrayList<LstGxsArticle>();
        for (LstGxsArticle article : sorted) {
            if ((lastId <= 0 || article.GxsArticleId < lastId) && response.Articles.size() < pageSize) {
                response.Articles.add(article);
            }
        }
        call.ok(response);
    }

    private synchronized void getArticle(Call call) throws Exception {
        LstGxsArticle article = article(call.num("id", 0));
        if (article == null) {
            call.fail(0, "文章不存在");
            return;
        }
        com.galratro.android.api.getGxsArticle.Response response = new com.galratro.android.api.getGxsArticle.Response();
        response.Article = article;
        call.ok(response);
    }

    /** An article's comments with an id below LastId (all when 0), newest first; Total counts them all. */
    private synchronized void getComments(Call call) throws Exception {
        int articleId = call.num("ArticleId", 0);
        if (article(articleId) == null) {
            call.fail(0, "文章不存在");
            return;
        }
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 0) > 0 ? call.num("PageSize", 0) : 20;
        List<LstGxsComment> all = comments(articleId);
        com.galratro.android.api.getGxsComments.Response response = new com.galratro.android.api.getGxsComments.Response();
        response.ArticleId = articleId;
        response.Total = all.size();
        response.Comments = new ArrayList<LstGxsComment>();
        for (int i = all.size() - 1; i >= 0 && response.Comments.size() < pageSize; i--) {
            if (lastId <= 0 || all.get(i).GxsArticleCommetId < lastId) {
                response.Comments.add(all.get(i));
            }
        }
        call.ok(response);
    }

    /** A comment on an article, its Floor the article's comment count after it; ReCommentId names the comment replied to. */
    private synchronized void pubComment(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        int articleId = call.num("ArticleId", 0);
        String content = call.str("Content").trim();
        int replyId = call.num("ReCommentId", 0);
        LstGxsComment replied = null;
        for (LstGxsComment comment : comments(articleId)) {
            if (comment.GxsArticleCommetId == replyId) {
                replied = comment;
            }
        }
        if (article(articleId) == null) {
            call.fail(0, "文章不存在");
        } else if (content.isEmpty()) {
            call.fail(0, "请填写评论内容");
        } else if (replyId > 0 && replied == null) {
            call.fail(0, "回复的评论不存在");
        } else {
            Comment comment = new Comment();
            comment.articleId = articleId;
            comment.GxsArticleCommetId = comments.size() + 1;
            comment.Pubdate = new Date();
            comment.Content = content;
            comment.MemberId = user.info.UserId;
            comment.MemberName = user.info.UserName;
            comment.IsVerify = Boolean.TRUE.equals(user.info.IsVerify);
            comment.Head = server.absolute(user.info.Head);
            comment.Floor = comments(articleId).size() + 1;
            comment.ReplyMemberId = replied == null ? null : replied.MemberId;
            comment.ReplyMemberName = replied == null ? null : replied.MemberName;
            comments.add(comment);
            call.ok();
        }
    }

    private synchronized void getLgbs(Call call) throws Exception {
        com.galratro.android.api.getLgbs.Response response = new com.galratro.android.api.getLgbs.Response();
        response.Lgbs = new ArrayList<LstLgb>(lgbs);
        call.ok(response);
    }
}
