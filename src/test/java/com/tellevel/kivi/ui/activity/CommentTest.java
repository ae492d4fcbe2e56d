/*
 * Drives CommentActivity against the stub server. Screens are opened with a mapped KiviMusic, and
 * `rows` flattens the list into one "|"-joined string per row. `waitFor` pumps the main looper
 * while network answers arrive on other threads. `serverState` and `postToServer` read the stub's
 * state and write to it over HTTP. Each test reopens the screen to see what the server kept, and
 * the session is cleared after every test.
 */
package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.pojo.Music;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The comment screen the player's comment icon opens: read, post, reply, like. */
public class CommentTest extends AppTestBase {

    /**
     * Up to 500 rounds of running due main-looper tasks with a 10 ms sleep, about 5 s of wall
     * time. The final assertTrue fails the test if the condition never came true.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Opens the screen as the player's comment icon does, with the music the player holds. */
    static CommentActivity openComments(int id, String videoId) {
        KiviMusic song = new KiviMusic();
        song.setId(id);
        song.setVideoId(videoId);
        song.setName("Song " + id);
        // The intent's component comes from MusicPlayerConfig, as the player builds it, but the
        // controller is built for CommentActivity with this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerConfig.findClass("CommentActivity"));
        // The screen receives the mapped form of the music, not the KiviMusic itself.
        intent.putExtra("music", song.createMappedMusic());
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /** Every row of the list, laid out at full height, as the texts it shows. */
    static List<String> rows(RecyclerView list) {
        // An exact 1080 × 20000 px measure and layout lets the RecyclerView attach as many rows as
        // fit in 20000 px, so `getChildAt` reaches rows that a screen-sized list would leave out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            // Header and footer rows count as rows too, for example "Top comments" or "No more
            // data".
            out.add(String.join("|", texts));
        }
        return out;
    }

    static User user(String name) {
        User user = new User();
        user.setUserId("id-" + name);
        user.setUserType(1);
        user.setName(name);
        user.setAvatarUrl("https://cdn.example/img/" + name + ".png");
        return user;
    }

    /** What the server was sent (users, feedback, ...), as JSON text. */
    static String serverState() throws Exception {
        // The "\\A" delimiter makes the scanner's next() return the whole response body as one
        // token.
        try (java.util.Scanner in = new java.util.Scanner(new URL("http://127.0.0.1:" + server.getPort()
                + "/stub/state").openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Posts a comment straight to the server, as another listener's app would. */
    static void postToServer(String videoId, String content) throws Exception {
        // `server.rewrite` sends the API address to the local stub, so the post bypasses the app
        // entirely.
        HttpURLConnection c = (HttpURLConnection) new URL(server.rewrite(
                "http://api.player.example/PlayerApi/comment/addCommentToMusic")).openConnection();
        c.setDoOutput(true);
        // A form-encoded body in which the user is passed as URL-encoded JSON. Anything but HTTP
        // 200 fails the test.
        c.getOutputStream().write(("videoId=" + videoId + "&content=" + URLEncoder.encode(content, "UTF-8")
                + "&user=" + URLEncoder.encode("{\"name\":\"Fan\",\"avatarUrl\":\"https://cdn.example/a.png\"}", "UTF-8"))
                .getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        Thread.sleep(2);
    }

    /**
     * Lays the list out first, then returns the last row whose comment text matches exactly, or
     * null if none does.
     */
    static View row(RecyclerView list, String content) {
        View found = null;
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvCommentContent);
            if (text != null && text.getText().toString().equals(content)) found = list.getChildAt(i);
        }
        return found;
    }

    static String praise(RecyclerView list, String content) {
        // Calls `row`, so a comment that isn't on screen makes this throw instead of returning a
        // count.
        return ((TextView) row(list, content).findViewById(R.id.tvPraiseCounts)).getText().toString();
    }

    @After
    public void logOut() {
        // Clears the logged-in user so a session set in one test doesn't carry into the next.
        SessionManager.getInstance().clearUser(null);
    }

    @Test
    public void readPostReplyAndLike() throws Exception {
        launch();
        User tess = user("Tess");
        tess.setAvatarUrl(""); // as a Twitter login saves it
        SessionManager.getInstance().setUser(tess);
        final CommentActivity screen = openComments(1, "stubsong001");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcvComments);
        // The adapter exists and the first load has finished. Only then are the rows final.
        waitFor(() -> screen.commentAdapter != null && !screen.loading);
        List<String> shown = rows(list);
        assertEquals("Top comments", shown.get(0));
        // Index 6 is Pia's comment, ending with its like count 0, its text and the comment it
        // replies to.
        assertTrue(shown.get(6).startsWith("Pia|") && shown.get(6).endsWith("|0|Agreed!|The piano part is lovely."));
        assertEquals(View.GONE, screen.noCommentView.getVisibility());

        screen.commentInput.setText("Lovely tune");
        screen.findViewById(R.id.tvSend).performClick();
        // A successful send empties the input, so an empty field marks completion.
        waitFor(() -> screen.commentInput.length() == 0);
        assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
        assertTrue(row(list, "Lovely tune") != null);

        // Tapping a row starts a reply to that row's author, and the hint names them.
        row(list, "Agreed!").performClick();
        assertEquals("Reply to:Pia", screen.commentInput.getHint().toString());
        screen.commentInput.setText("Me too");
        screen.findViewById(R.id.tvSend).performClick();
        waitFor(() -> screen.commentInput.length() == 0);
        // After the reply is sent, the hint goes back to the plain comment prompt.
        assertEquals("Comments", screen.commentInput.getHint().toString());

        // A second screen loads the list from the server again, so the checks below see what the
        // server stored, not local edits.
        final CommentActivity again = openComments(1, "stubsong001");
        final RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rcvComments);
        waitFor(() -> again.commentAdapter != null && !again.loading);
        shown = rows(list2);
        // The reply now sits at index 5, ending with its text and the comment it answers. Tess's
        // own comment follows at 6.
        assertTrue(shown.toString(), shown.get(5).endsWith("|0|Me too|Agreed!"));
        assertTrue(shown.get(6).startsWith("Tess|") && shown.get(6).endsWith("|0|Lovely tune"));

        // Each tap on the like area toggles it, first to 1 and then back to 0.
        row(list2, "Agreed!").findViewById(R.id.llPraiseComment).performClick();
        waitFor(() -> praise(list2, "Agreed!").equals("1"));
        row(list2, "Agreed!").findViewById(R.id.llPraiseComment).performClick();
        waitFor(() -> praise(list2, "Agreed!").equals("0"));
        // A third screen shows that the unlike reached the server too.
        final CommentActivity third = openComments(1, "stubsong001");
        waitFor(() -> third.commentAdapter != null && !third.loading);
        assertEquals("0", praise((RecyclerView) third.findViewById(R.id.rcvComments), "Agreed!"));
    }

    @Test
    public void scrollingAddsOlderPagesUntilTheLastOne() throws Exception {
        // Eleven comments are posted for a song that had none.
        for (int i = 1; i <= 11; i++) {
            postToServer("stubsong002", "Note " + i);
        }
        final CommentActivity screen = openComments(2, "stubsong002");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcvComments);
        waitFor(() -> screen.commentAdapter != null && !screen.loading);
        // Lets layout work that was posted after loading run before scrolling.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.scrollBy(0, 100000);
        // Thirteen rows after the first scroll: one header row, eleven notes and the footer.
        waitFor(() -> screen.commentAdapter.getItemCount() == 13 && !screen.loading);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.scrollBy(0, 100000);
        // The second scroll asks for another page and ends with `noMore` set.
        waitFor(() -> screen.noMore);
        List<String> shown = rows(list);
        assertEquals(13, shown.size());
        // Newest first: index 1 is Note 11 and index 10 is Note 2.
        assertTrue(shown.get(1).endsWith("|Note 11") && shown.get(10).endsWith("|Note 2"));
        assertTrue(shown.get(11).endsWith("|Note 1"));
        assertEquals("No more data", shown.get(12));
        assertEquals(View.GONE, screen.noCommentView.getVisibility());
        // Scrolling up and back down once `noMore` is set must not start another load.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertFalse(screen.loading);
    }

    @Test
    public void sendingAndLikingAskForALoginAndSomeText() throws Exception {
        final CommentActivity screen = openComments(4, "stubsong004");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcvComments);
        waitFor(() -> screen.commentAdapter != null && !screen.loading);
        // This song has no comments, so the empty-list view is visible.
        assertEquals(View.VISIBLE, screen.noCommentView.getVisibility());
        screen.commentInput.setText("Hello");
        screen.findViewById(R.id.tvSend).performClick();
        // Sending while logged out opens the login screen and keeps the typed text.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hello", screen.commentInput.getText().toString());

        SessionManager.getInstance().setUser(user("Tess"));
        screen.commentInput.setText("");
        screen.findViewById(R.id.tvSend).performClick();
        // With a user logged in, empty input only shows a toast and starts no activity.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
        screen.commentInput.setText("First!");
        // This local `server` holds the saved property value and hides the static stub field
        // inside this method.
        String server = System.getProperty("kivi.server");
        // Port 1 on localhost refuses the connection, so the send fails with a connect error. The
        // finally block restores the address for the retry and for later tests.
        System.setProperty("kivi.server", "http://127.0.0.1:1");
        try {
            screen.findViewById(R.id.tvSend).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Connect"));
        } finally {
            System.setProperty("kivi.server", server);
        }
        // A failed send keeps the text, so the user can tap send again.
        assertEquals("First!", screen.commentInput.getText().toString());
        screen.findViewById(R.id.tvSend).performClick();
        waitFor(() -> screen.commentInput.length() == 0);
        assertEquals(View.GONE, screen.noCommentView.getVisibility());

        SessionManager.getInstance().clearUser(null);
        // A like while logged out opens login instead, and the count stays at 0.
        row(list, "First!").findViewById(R.id.llPraiseComment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", praise(list, "First!"));
    }
}
