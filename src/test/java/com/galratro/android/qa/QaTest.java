/*
 * Drives the question-and-answer screens against the in-process backend and checks what each
 * screen shows and what the server stores. Each test seeds questions through the QaArea that
 * `qa()` returns, then opens QuestionsActivity or QuestionDetailActivity through Robolectric. It
 * drives taps, list paging or direct API requests, and waits on posted events or server state with
 * `await`/`awaitEvent` from AppTest. The `events` list is shared and filled with every posted
 * event, so helpers clear it before a screen's first request to keep earlier events out. Many
 * helpers idle the main looper because row layout, click debouncing and event delivery are only
 * queued until it runs.
 */
package com.galratro.android.qa;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.FileUtils;
import com.galratro.android.AppTest;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.activities.AnwserActivity;
import com.galratro.android.activities.AskActivity;
import com.galratro.android.activities.AudioRecordActivity;
import com.galratro.android.activities.QuestionDetailActivity;
import com.galratro.android.activities.QuestionsActivity;
import com.galratro.android.activities.SaohuaActivity;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.GetQaComments.GetQaCommentsErrorEvent;
import com.galratro.android.api.GetQaComments.GetQaCommentsSuccessEvent;
import com.galratro.android.api.anwser.AnwserProgressEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionSuccessEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserSuccessEvent;
import com.galratro.android.api.getQuestions.GetQuestionsSuccessEvent;
import com.galratro.android.dtos.LstQaComment;
import com.galratro.android.dtos.LstQaQuestion;
import com.galratro.android.dtos.LstQatarget;
import com.galratro.android.events.AudioDonwloadedEvent;
import com.galratro.android.events.AudioRecordSuccessEvent;
import com.galratro.android.utils.AudioPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;

import backend.QaArea;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A page, a target's questions, asking and answering. */
public class QaTest extends AppTest {

    /**
     * Every call asks the server for its area instance; tests mutate the returned questions
     * directly to set up answered or voiced states.
     */
    QaArea qa() {
        return server.area(QaArea.class);
    }

    /**
     * Reuses a seeded or earlier user of that name and only creates one, with a fixed password,
     * when the store has none, so repeated calls within a test yield the same user.
     */
    Store.User user(String name) {
        Store.User user = server.store.userByName(name);
        return user != null ? user : server.store.addUser(name, "secret1", null);
    }

    /**
     * The list id resolves to the pull-to-refresh wrapper; the inner ListView it wraps is what
     * holds the adapter and the laid-out rows.
     */
    static ListView list(View root) {
        return ((PullToRefreshLoadMoreListView) root.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The list's row at the position, as laid out on screen. */
    static View row(ListView list, int position) {
        // Rows are only attached as children after queued layout runs, and getChildAt counts
        // visible children, so positions are on-screen positions rather than adapter indices.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts recorded events by type, including subclasses; it relies on `events` having been
     * cleared at the start of the phase being measured.
     */
    long count(Class<?> type) {
        return events.stream().filter(type::isInstance).count();
    }

    /** A target's questions screen, once its first page arrived. */
    ActivityController<QuestionsActivity> questions(int targetId) throws Exception {
        // Clearing first means the awaited success event is this screen's first page and not one
        // left from an earlier screen.
        events.clear();
        // The cast selects the Serializable putExtra overload, which is how the screens read the
        // target back with getSerializableExtra.
        Intent intent = new Intent().putExtra("target", (LstQatarget) qa().target(targetId));
        ActivityController<QuestionsActivity> controller = Robolectric.buildActivity(QuestionsActivity.class, intent).setup();
        awaitEvent(GetQuestionsSuccessEvent.class);
        return controller;
    }

    @Test
    public void qaPageShowsTargetsAndATargetOpensItsQuestions() throws Exception {
        // One question for target 1 makes its cell read a question count of 1.
        qa().ask(user("eve"), qa().target(1), "怎么出装？");
        SaohuaActivity activity = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.segmented2)).getChildAt(1).performClick();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("qa");
        ListView list = list(fragment.getView());
        // The target list loads asynchronously; two adapter rows are expected from the seeded
        // targets.
        await(() -> list.getAdapter().getCount() == 2);
        // Each adapter row holds cells inside cell1; the first child is the first target.
        View cell = ((ViewGroup) row(list, 0).findViewById(R.id.cell1)).getChildAt(0);
        assertEquals("攻略老师", text(cell, R.id.name));
        assertEquals("提问：1", text(cell, R.id.questioncount));
        cell.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((LstQatarget) next.getSerializableExtra("target")).TargetId.intValue());
    }

    @Test
    public void questionsAreLikedUnlikedAndOpenTheirDetail() throws Exception {
        Store.User dora = login("dora");
        QaArea.Question question = qa().ask(user("eve"), qa().target(1), "怎么出装？");
        QuestionsActivity activity = questions(1).get();
        View row = row(list(activity.getWindow().getDecorView()), 0);
        assertEquals("怎么出装？", text(row, R.id.thread_content));
        assertEquals("暂未回答", text(row, R.id.anwsertitle));
        // The like count updates locally at once, while the server's likes set changes only after
        // the request completes, hence the await that follows.
        row.findViewById(R.id.layoutLike).performClick();
        assertEquals("1", text(row, R.id.likecount));
        await(() -> question.likes.contains(dora.info.UserId));
        // A second tap undoes the like, leaving the question's likes empty.
        row.findViewById(R.id.layoutLike).performClick();
        await(() -> question.likes.isEmpty());
        row.findViewById(R.id.layoutComment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(question.id, ((LstQaQuestion) next.getSerializableExtra("question")).QuestionId);
    }

    @Test
    public void questionsLoadTwentyAPageUntilTheTotal() throws Exception {
        // Twenty-one questions for target 2, plus one for target 1 that must never appear, show
        // the list is filtered by target and paged by 20.
        for (int i = 1; i <= 21; i++) {
            qa().ask(user("eve"), qa().target(2), "问题" + i);
        }
        qa().ask(user("eve"), qa().target(1), "别的老师");
        ListView list = list(questions(2).get().getWindow().getDecorView());
        assertEquals(20, list.getAdapter().getCount());
        PullToRefreshLoadMoreListView more = (PullToRefreshLoadMoreListView) list.getParent();
        more.autoLoadMore();
        // The second page brings the 21st; the oldest question lands at position 20, so the list
        // is newest first.
        await(() -> list.getAdapter().getCount() == 21);
        assertEquals("问题1", ((LstQaQuestion) list.getAdapter().getItem(20)).Question);
        // With 21 of 21 loaded, another load-more sends no request: after waiting and idling,
        // exactly two page events were seen.
        more.autoLoadMore();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(GetQuestionsSuccessEvent.class));
    }

    @Test
    public void theAnswersVoicePlays() throws Exception {
        QaArea.Question question = qa().ask(user("eve"), qa().target(1), "语音回答我");
        byte[] voice = {1, 2, 3, 4, 5};
        question.answered = true;
        // The file name carries the length, and absolute turns the stored path into a full URL the
        // app downloads from.
        question.audioUrl = server.absolute(server.store.putFile("voice.3000.mp3", voice));
        question.audioLength = 3000;
        // The shadow media player needs media info for the source before it can prepare and play;
        // a 3000 ms duration matches the question.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = row(list(questions(1).get().getWindow().getDecorView()), 0);
        // 3000 ms is shown as whole seconds: 3.
        assertEquals("3''", text(row, R.id.voicelength));
        row.findViewById(R.id.imagewarp).performClick();
        AudioDonwloadedEvent downloaded = awaitEvent(AudioDonwloadedEvent.class);
        // The downloaded file must match the served bytes exactly before playback starts.
        assertArrayEquals(voice, Files.readAllBytes(downloaded.file.toPath()));
        assertTrue(AudioPlayer.isPlaying);
    }

    /** The voice's server takes the call and never answers: the download fails in its timeout, not hours later. */
    @Test
    public void aStalledVoiceDownloadFailsInTime() throws Exception {
        // Port 0 binds any free loopback port with a backlog of 1; connections are queued by the
        // OS but never accepted or answered, so the client waits until its own timeout.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            QaArea.Question question = qa().ask(user("eve"), qa().target(1), "语音回答我");
            question.answered = true;
            question.audioUrl = "http://127.0.0.1:" + stalled.getLocalPort() + "/voice.mp3";
            question.audioLength = 3000;
            View voice = row(list(questions(1).get().getWindow().getDecorView()), 0).findViewById(R.id.imagewarp);
            voice.performClick();
            // The loading spinner is a sibling of the tapped voice view and must show while the
            // download hangs.
            View loading = ((View) voice.getParent()).findViewById(R.id.loading);
            assertEquals(View.VISIBLE, loading.getVisibility());
            // Polls for up to 30 seconds, idling the main looper so the failure toast can be
            // posted.
            long end = System.currentTimeMillis() + 30000;
            while (!"播放失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
            // After the failure the spinner must be hidden again.
            assertEquals(View.GONE, loading.getVisibility());
        }
    }

    @Test
    public void onlyTheAskerCancelsAndOnlyTheTargetDeletesTheAnswer() throws Exception {
        Store.User dora = login("dora");
        // The other user's question is answered; the logged-in asker's question is added after it,
        // so it lists first.
        QaArea.Question other = qa().ask(user("eve"), qa().target(1), "别人的问题");
        other.answered = true;
        other.answer = "答案";
        QaArea.Question mine = qa().ask(dora, qa().target(1), "我的问题");
        ActivityController<QuestionsActivity> asker = questions(1);
        ListView list = list(asker.get().getWindow().getDecorView());
        // Row 0 is the asker's own unanswered question, which offers the cancel button.
        assertEquals("撤销", text(row(list, 0), R.id.anwserbutton));
        row(list, 0).findViewById(R.id.anwserbutton).performClick();
        // Waits until the server dropped the question and the list shrank to the remaining one.
        await(() -> qa().question(mine.id) == null && list.getAdapter().getCount() == 1);
        // The other user's question gives this user no action button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.anwserbutton).getVisibility());

        // Direct requests cancel someone else's question and delete its answer, bypassing the UI,
        // to check the server refuses both.
        com.galratro.android.api.cancelQuestion.Request cancel = new com.galratro.android.api.cancelQuestion.Request();
        cancel.id = other.id;
        events.clear();
        VolleyQueues.requestQueue.add(ApiAdapter.CancelQuestion("test", cancel));
        com.galratro.android.api.deleteAnwser.Request delete = new com.galratro.android.api.deleteAnwser.Request();
        delete.questionid = other.id;
        VolleyQueues.requestQueue.add(ApiAdapter.DeleteAnwser("test", delete));
        // Both successes must arrive before their responses are inspected.
        await(() -> find(DeleteAnwserSuccessEvent.class) != null && find(CancelQuestionSuccessEvent.class) != null);
        // A success event still arrives, but its StatusCode must not be 1; the answer must remain.
        assertNotEquals(1, find(CancelQuestionSuccessEvent.class).getResponse().StatusCode);
        assertNotEquals(1, find(DeleteAnwserSuccessEvent.class).getResponse().StatusCode);
        assertTrue(other.answered);

        // The asker's screen is torn down before logging in as the target so only one questions
        // screen is live.
        asker.pause().stop().destroy();
        login("攻略老师");
        ListView targetList = list(questions(1).get().getWindow().getDecorView());
        // For the target, the answered question offers the delete-answer button.
        assertEquals("撤销回答", text(row(targetList, 0), R.id.anwserbutton));
        row(targetList, 0).findViewById(R.id.anwserbutton).performClick();
        await(() -> !other.answered);
        // The row's answer title reverts once the answer is removed, and the button becomes the
        // answer button again.
        await(() -> "暂未回答".equals(text(row(targetList, 0), R.id.anwsertitle)));
        assertEquals("回答", text(row(targetList, 0), R.id.anwserbutton));
    }

    @Test
    public void aQuestionIsAskedAndTheListRefreshes() throws Exception {
        Store.User dora = login("dora");
        ActivityController<QuestionsActivity> questions = questions(1);
        // The send area on the questions screen opens the ask screen rather than sending anything.
        questions.get().findViewById(R.id.sendcommentContent).performClick();
        Intent next = shadowOf(questions.get()).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the questions screen lets it refresh when the ask screen finishes, which the
        // final await depends on.
        questions.pause();
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, next).setup().get();
        // Submitting with empty content only shows a toast and sends nothing.
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.content)).setText("新手先练谁？");
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        await(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, qa().questions.size());
        assertEquals(dora, qa().questions.get(0).asker);
        ListView list = list(questions.get().getWindow().getDecorView());
        // The paused questions screen reloads and shows the new question.
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void askingAPricedTargetWithoutEnoughGoldIsRefused() throws Exception {
        login("dora");
        // Target 3 charges for questions; the seeded user lacks the gold, so the server refuses.
        Intent intent = new Intent().putExtra("target", (LstQatarget) qa().target(3));
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().get();
        ((TextView) ask.findViewById(R.id.content)).setText("怎么上分？");
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        // The toast may be null at first; String.valueOf turns it into "null" so startsWith does
        // not throw.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("星球币不足"));
        assertFalse(ask.isFinishing());
        assertTrue(qa().questions.isEmpty());
    }

    @Test
    public void theTargetAnswersWithTextAndARecording() throws Exception {
        login("攻略老师");
        QaArea.Question question = qa().ask(user("eve"), qa().target(1), "怎么补刀？");
        ActivityController<QuestionsActivity> questions = questions(1);
        ListView list = list(questions.get().getWindow().getDecorView());
        // The logged-in target sees the answer button on an unanswered question, which opens the
        // answer screen.
        row(list, 0).findViewById(R.id.anwserbutton).performClick();
        Intent next = shadowOf(questions.get()).getNextStartedActivity();
        assertEquals(AnwserActivity.class.getName(), next.getComponent().getClassName());
        questions.pause();
        AnwserActivity anwser = Robolectric.buildActivity(AnwserActivity.class, next).setup().get();
        // Submitting with empty text only shows a toast.
        anwser.findViewById(R.id.submit).performClick();
        assertEquals("请填写回答内容", ShadowToast.getTextOfLatestToast());

        // what the recorder screen leaves: its file, and the event with the length
        byte[] voice = {7, 7, 7};
        // The file goes into the voice cache subfolder under the name the recorder screen writes,
        // so the answer screen finds it on submit.
        File dir = FileUtils.getCacheSubFile(anwser, "voice");
        dir.mkdirs();
        Files.write(new File(dir, AudioRecordActivity.audioFileName).toPath(), voice);
        AudioRecordSuccessEvent recorded = new AudioRecordSuccessEvent();
        recorded.length = 2500;
        EventBus.bus.post(recorded);
        // 2500 ms is shown truncated to whole seconds: 2.
        assertEquals("2''", text(anwser.getWindow().getDecorView(), R.id.voicelength));
        ((TextView) anwser.findViewById(R.id.content)).setText("看小兵血量");
        anwser.findViewById(R.id.submit).performClick();
        await(anwser::isFinishing);
        // A progress event shows the upload reported progress before finishing.
        assertTrue(find(AnwserProgressEvent.class) != null);
        assertEquals("看小兵血量", question.answer);
        assertEquals(2500, question.audioLength.intValue());
        // The stored path follows "/files/" in the URL, whose 7 characters are skipped; the stored
        // bytes must equal the recording.
        assertArrayEquals(voice, server.store.file(question.audioUrl.substring(question.audioUrl.indexOf("/files/") + 7)));
        // The questions screen updates its row with the answer text after the answer screen
        // closes.
        await(() -> "看小兵血量".equals(text(row(list, 0), R.id.anwsercontent)));
    }

    /** A question's detail, opened from its row on the target's questions screen. */
    ActivityController<QuestionDetailActivity> detail(int targetId) throws Exception {
        ActivityController<QuestionsActivity> questions = questions(targetId);
        ListView list = list(questions.get().getWindow().getDecorView());
        // The item click on row 0 opens the detail of the first, newest question.
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = shadowOf(questions.get()).getNextStartedActivity();
        // The questions screen is destroyed and events cleared, so the detail's own requests and
        // events alone are seen.
        questions.pause().stop().destroy();
        events.clear();
        return Robolectric.buildActivity(QuestionDetailActivity.class, next).setup();
    }

    /** Taps the send button, then lets its click debouncer settle. */
    static void send(QuestionDetailActivity detail) {
        detail.findViewById(R.id.sendComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a reply's @name is drawn into a bitmap of the text's size
    public void commentsArePostedAndRepliedToOnTheDetail() throws Exception {
        login("dora");
        QaArea.Question question = qa().ask(user("eve"), qa().target(1), "怎么补刀？");
        QuestionDetailActivity detail = detail(1).get();
        // The detail must receive its first comments page before the list is read.
        awaitEvent(GetQaCommentsSuccessEvent.class);
        ListView list = list(detail.getWindow().getDecorView());
        // Row 0 is the question itself, shown above its comments.
        assertEquals("怎么补刀？", text(row(list, 0), R.id.thread_content));
        TextView input = (TextView) detail.findViewById(R.id.sendcommentContent);
        send(detail);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("先练补刀");
        send(detail);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful comment clears the input.
        assertEquals("", input.getText().toString());
        // Tapping a comment row turns the input into a reply to that comment's author, shown in
        // the hint.
        row(list, 1).performClick();
        assertEquals("回复 dora：", input.getHint().toString());
        input.setText("同意");
        send(detail);
        await(() -> list.getAdapter().getCount() == 3);
        // The reply is stored second, flagged as a reply and holding the text it answers.
        assertTrue(question.comments.get(1).IsReply);
        assertEquals("先练补刀", question.comments.get(1).ReCommentContent);
        // The newest row shows the reply followed by the quoted author and the original comment.
        assertEquals("同意//回复@dora ：先练补刀", text(row(list, 1), R.id.thread_content));
    }

    @Test
    public void commentsLoadByTheSmallestIdUntilAnEmptyPage() throws Exception {
        QaArea.Question question = qa().ask(user("eve"), qa().target(1), "怎么补刀？");
        // Twenty-five comments are added straight to the question, bypassing the API.
        for (int i = 1; i <= 25; i++) {
            LstQaComment comment = new LstQaComment();
            comment.CommentId = i;
            comment.CommentContent = "评论" + i;
            comment.CommentDate = new Date();
            comment.CommentMemberUsername = "eve";
            comment.CommentMemberIsVerify = false;
            comment.IsReply = false;
            comment.CommentMemberHead = "";
            question.comments.add(comment);
        }
        ListView list = list(detail(1).get().getWindow().getDecorView());
        // 21 rows: the question plus a first page of 20 comments.
        await(() -> list.getAdapter().getCount() == 21);
        PullToRefreshLoadMoreListView more = (PullToRefreshLoadMoreListView) list.getParent();
        more.autoLoadMore();
        // The second page adds the remaining 5, making 26, with the oldest comment at position 24.
        await(() -> list.getAdapter().getCount() == 26);
        assertEquals("评论1", ((LstQaComment) list.getAdapter().getItem(24)).CommentContent);
        more.autoLoadMore();
        // The third load returns an empty page, which is the third page event.
        await(() -> count(GetQaCommentsSuccessEvent.class) == 3);
        more.autoLoadMore();
        // After the empty page, a further load-more sends no request, so the event count stays 3.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(GetQaCommentsSuccessEvent.class));
    }

    @Test
    public void theDetailHandlesItsRequestErrors() throws Exception {
        login("dora");
        qa().ask(user("eve"), qa().target(1), "怎么补刀？");
        // Both detail endpoints throw on the server, so every comments load and every comment post
        // fails.
        server.on("/qa/GetComments", call -> {
            throw new IllegalStateException("down");
        });
        server.on("/qa/pubaskcomment", call -> {
            throw new IllegalStateException("down");
        });
        QuestionDetailActivity detail = detail(1).get();
        PullToRefreshLoadMoreListView more = (PullToRefreshLoadMoreListView) detail.findViewById(R.id.listview);
        awaitEvent(GetQaCommentsErrorEvent.class);
        // Child 2 of the pull-to-refresh wrapper is the load-more footer; it must stay hidden
        // after a failed load and after another load-more.
        View footer = more.getChildAt(2);
        assertEquals(View.GONE, footer.getVisibility());
        more.autoLoadMore();
        assertEquals(View.GONE, footer.getVisibility());
        ((TextView) detail.findViewById(R.id.sendcommentContent)).setText("先练补刀");
        send(detail);
        // A failed post shows the network send-failure toast from Config.
        await(() -> Config.NetErrorSendFail.equals(ShadowToast.getTextOfLatestToast()));
        // The sending dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAskerCancelsAndTheTargetDeletesTheAnswerOnTheDetail() throws Exception {
        Store.User dora = login("dora");
        QaArea.Question mine = qa().ask(dora, qa().target(1), "我的问题");
        ActivityController<QuestionDetailActivity> asker = detail(1);
        View header = row(list(asker.get().getWindow().getDecorView()), 0);
        assertEquals("撤销", text(header, R.id.anwserbutton));
        header.findViewById(R.id.anwserbutton).performClick();
        // Cancelling from the detail closes the detail screen.
        await(asker.get()::isFinishing);
        assertNull(qa().question(mine.id));
        asker.pause().stop().destroy();

        // A new answered question by the same asker, viewed by the target, checks the
        // delete-answer path on the detail.
        QaArea.Question answered = qa().ask(dora, qa().target(1), "另一个问题");
        answered.answered = true;
        answered.answer = "答案";
        login("攻略老师");
        View targetHeader = row(list(detail(1).get().getWindow().getDecorView()), 0);
        assertEquals("撤销回答", text(targetHeader, R.id.anwserbutton));
        targetHeader.findViewById(R.id.anwserbutton).performClick();
        // The header's title and button revert in place once the answer is removed.
        await(() -> "暂未回答".equals(text(targetHeader, R.id.anwsertitle)));
        assertFalse(answered.answered);
        assertEquals("回答", text(targetHeader, R.id.anwserbutton));
    }
}
