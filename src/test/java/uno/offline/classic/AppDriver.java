/*
 * Drives the launcher activity under Robolectric as its host would: it makes the GL surface
 * callbacks and renders frames by hand, feeds in touches, the back key, dialog answers, permission
 * and activity results and network events, and reports after each command. Every x,y it accepts or
 * prints is in view pixels with the origin at the top left of the 800 by 480 surface set in
 * start(), so each conversion from stage or sprite coordinates flips y as 480 minus y. start()
 * must run before the instance methods that read activity or graphics. The report prints the
 * screen and the game in full each time. It prints started activities, sent messages, ads, music,
 * toasts and finishing only as changes since the previous report, using the counters and last
 * values kept in fields.
 */
package uno.offline.classic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gdx.standin.GlStandIn;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.GameHelpers.AbstractPlayer;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

/**
 * Plays the host's part for the app under Robolectric: starts AndroidLauncher, plays the GL thread
 * with the GL stand-in, and the touch screen, the dialogs and the game services' server side with
 * one command a line (see README). After each command it tells what the app shows and what the
 * stand-ins recorded.
 */
public class AppDriver {
    /**
     * Set by start(); tests reach the game, its screens and its resources through activity.game.
     */
    public AndroidLauncher activity;
    private AndroidGraphics graphics;
    /**
     * The same GL10 instance goes to every surface and frame callback.
     */
    private final javax.microedition.khronos.opengles.GL10 gl = GlStandIn.gl10();
    private final PrintStream out;
    /**
     * Last visibility seen for each layout child of type e. A change is printed only when the
     * stored value differs, so a child's first sighting prints nothing.
     */
    private final Map<View, Integer> bannerVisibility = new HashMap<>();
    /**
     * Last value of the interstitial's shown count. A rise prints one line, however many showings
     * it covers.
     */
    private int interstitialsShown;
    private int musicPlaying;
    /**
     * How many entries of services().sent are already printed. report() prints from this index to
     * the end and then moves it up.
     */
    private int sentReported;
    /** The activities started, and the request codes of those started for a result, in order. */
    public final List<Intent> started = new ArrayList<>();
    public final List<Integer> requestCodes = new ArrayList<>();
    /**
     * A toast is printed only when the latest text differs from this one, so the same text shown
     * twice in a row prints once.
     */
    private String lastToast;
    /**
     * Lets "activity finished" print once, on the report where isFinishing() first turns true.
     */
    private boolean finished;

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    public AppDriver start() {
        // Sends Robolectric's log output into the same stream as the report, so log lines appear
        // between the commands that caused them.
        ShadowLog.stream = out;
        // Ten-minute tracks: the shadow player's pending loop ends double on each loop of looping music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // setup() takes the activity through create, start, resume and visible, so the app is
        // running when this returns.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // No GL thread runs under Robolectric, so the surface callbacks are made here by hand. 800
        // by 480 is the size that every y flip in this class uses.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 800, 480);
        frames(1);
        return this;
    }

    /** Starts the app and shows the main menu, its assets loaded at once. */
    public static AppDriver menu() {
        AppDriver app = new AppDriver(System.out).start();
        // finishLoading blocks until every queued asset is loaded, so the menu does not depend on
        // real time passing.
        app.activity.game.resources.assetManager.finishLoading();
        app.frames(2);
        return app;
    }

    /** Taps the visible button or check box with this text, and lets its dialog settle. */
    public void tap(String text) {
        // Searches the texts with their places, in the formats collect() builds: "<text> at x,y"
        // for a button and "[x] text at x,y" or "[ ] text at x,y" for a check box. The tap goes
        // through run(), so it is echoed, followed by the half-second settle and reported.
        // Example: "<OK> at 400,240" becomes "tap 400 240".
        for (String entry : texts(true)) {
            // Pattern.quote keeps characters in the text such as brackets from acting as regex
            // syntax. The leading \[.\] accepts either check mark.
            if (entry.startsWith("<" + text + "> at ") || entry.matches("\\[.\\] " + java.util.regex.Pattern.quote(text) + " at .*")) {
                run("tap " + entry.substring(entry.lastIndexOf(" at ") + 4).replace(',', ' '));
                return;
            }
        }
        // The message lists the texts without places, as texts() gives them.
        throw new AssertionError("no " + text + " in " + texts());
    }

    /**
     * Each frame draws once and then runs everything due on the main looper, so work the app posts
     * to the UI thread during a frame is done before the next frame.
     */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl);
            shadowOf(getMainLooper()).idle();
        }
    }

    // Renders 60 frames a second in real time, so that the computer players' timers run
    public void waitSeconds(double seconds) {
        // Each pass is one 60 Hz frame, since 16_666_667 ns is a sixtieth of a second. Example:
        // 0.5 seconds gives about 30 frames.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            long next = System.nanoTime() + 16_666_667L;
            frames(1);
            // Advances the paused looper clock by 16 ms, so delayed Android work falls due in step
            // with the GL frames.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            long rest = next - System.nanoTime();
            // Only the part of the sixtieth that the frame left over is slept. A frame that took
            // longer than that is not slowed further.
            if (rest > 0) {
                try {
                    // sleep takes milliseconds, so a remainder below one millisecond is dropped.
                    Thread.sleep(rest / 1_000_000L);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Renders frames in real time until the condition holds, for 20 seconds at most. */
    public boolean frameUntil(java.util.function.BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        // The condition is checked before any frame, so a condition that already holds returns
        // true at once without rendering. Otherwise it is checked again after each 0.05 s, which
        // is about three frames.
        while (!condition.getAsBoolean()) {
            // Gives false rather than throwing, so the caller decides whether the timeout fails
            // the test.
            if (System.nanoTime() > end) return false;
            waitSeconds(0.05);
        }
        return true;
    }

    public void tap(float x, float y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up event is stamped 50 ms later. A frame
        // runs after each event, so the game handles the press and the release in separate frames.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    public void tap(com.badlogic.gdx.graphics.g2d.Sprite sprite) {
        // The sprite's box has y counted up from the bottom, and its centre is flipped against 480
        // into view pixels. Example: a 70 by 105 card at 100,0 is tapped at 135, 427.5.
        com.badlogic.gdx.math.Rectangle box = sprite.getBoundingRectangle();
        tap(box.x + box.width / 2, 480 - box.y - box.height / 2);
    }

    // BACK goes to the window in front: an Android dialog when one is open, else the game
    public void back() {
        // Only an AlertDialog that is still showing takes the key. A dismissed one left as the
        // latest falls through to the game view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            // onBackPressed lets the dialog handle the key itself, which cancels it when it is
            // cancelable. The looper idle then runs its listeners.
            dialog.onBackPressed();
            shadowOf(getMainLooper()).idle();
            frames(1);
            return;
        }
        View view = graphics.getView();
        // A down and an up are both sent, as a real key press gives both.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    public Screen screen() {
        return activity.game.getScreen();
    }

    public uno.offline.classic.platform.ActionsResolverHelper platform() {
        return activity.controller;
    }

    public com.google.a.a.a.a services() {
        return com.google.a.a.a.a.current;
    }

    /** Runs one command and reports; an unknown command throws. */
    public void run(String line) {
        // Every word of the form key=value is also taken as an option, wherever it stands. A word
        // starting with = is not, because eq must be above zero. Example: "message 3 participant=x
        // seq=4" gives the options participant and seq.
        String[] words = line.trim().split("\\s+");
        Map<String, String> options = new HashMap<>();
        for (String word : words) {
            int eq = word.indexOf('=');
            if (eq > 0) options.put(word.substring(0, eq), word.substring(eq + 1));
        }
        out.println("> " + line.trim());
        switch (words[0]) {
            case "tap": tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "key": back(); break;
            case "wait": waitSeconds(Double.parseDouble(words[1])); break;
            case "frames": frames(Integer.parseInt(words[1])); break;
            // Takes the rest of the line after the word "type", inner spaces kept, as the text to
            // enter.
            case "type": answerPrompt(line.trim().substring(4).trim()); break;
            case "allow": answerPermission(PackageManager.PERMISSION_GRANTED); break;
            case "deny": answerPermission(PackageManager.PERMISSION_DENIED); break;
            // Any second word other than "ok" gives a cancelled result.
            case "result": result(Integer.parseInt(words[1]), words[2].equals("ok"), options); break;
            // The limit of 3 keeps the name whole when it holds spaces. Example: "invite i1 Some
            // Name" gives id i1 and name "Some Name".
            case "invite": invite(words[1], line.trim().split("\\s+", 3)[2]); break;
            case "uninvite":
                // The entry is dropped from invitations before invitationListener.a gets the id,
                // so the map no longer holds it during that call.
                services().invitations.remove(words[1]);
                services().invitationListener.a(words[1]);
                break;
            case "message": message(Integer.parseInt(words[1]), options); break;
            // Without a participant option, the first participant other than the local player is
            // used.
            case "peerleft": room().peerLeft(options.getOrDefault("participant", remoteParticipant())); break;
            case "disconnect": room().disconnect(); break;
            default: throw new IllegalArgumentException("unknown command: " + line);
        }
        // Dialogs fade in and out over 0.4 seconds
        if (!words[0].equals("wait") && !words[0].equals("frames")) waitSeconds(0.5);
        // wait and frames skip the settle because they render on their own. Every command still
        // gets this one frame before the report.
        frames(1);
        report();
    }

    /**
     * Precondition: the latest Android dialog is open and its view tree holds an EditText. The
     * first EditText found gets the text, then the positive button is clicked, and the looper and
     * one frame carry the answer into the game.
     */
    private void answerPrompt(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        frames(1);
    }

    private void answerPermission(int grant) {
        // Answers the latest permission request with the same result for every permission it
        // named.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the shadow application also holds the permissions, so later permission
            // checks agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant);
        // The framework's own delivery, which also ends the request
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The method is not public, so it is reached by reflection. The request code pairs the
        // answer with its request.
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        shadowOf(getMainLooper()).idle();
    }

    private void result(int code, boolean ok, Map<String, String> options) {
        // Options become extras: players=a,b as a string list, min and max as automatch counts,
        // and invitation as the id wrapped in a_2. Example: "result 10 ok players=x,y min=1" gives
        // RESULT_OK with players [x, y] and min_automatch_players 1.
        Intent data = new Intent();
        if (options.containsKey("players")) {
            data.putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(options.get("players").split(","))));
        }
        if (options.containsKey("min")) data.putExtra("min_automatch_players", Integer.parseInt(options.get("min")));
        if (options.containsKey("max")) data.putExtra("max_automatch_players", Integer.parseInt(options.get("max")));
        if (options.containsKey("invitation")) data.putExtra("invitation", new a_2(options.get("invitation")));
        // onActivityResult is called directly, so any request code can be answered whether or not
        // a matching activity was started.
        activity.onActivityResult(code, ok ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED, data);
        shadowOf(getMainLooper()).idle();
    }

    private void invite(String id, String name) {
        Invitation invitation = new Invitation(id, new com.google.android.gms.games.multiplayer.f(id + "_inviter", name));
        // The invitation is stored under its id before invitationListener.a is called, so the map
        // already holds it during that call.
        services().invitations.put(id, invitation);
        services().invitationListener.a(invitation);
    }

    private void message(int id, Map<String, String> options) {
        // The participant and other options fill the two ids, and color, number and seq default to
        // 0. The message is serialized with the app's own serializer and delivered as coming from
        // participant.
        NetworkMessage message = new NetworkMessage(id, options.get("participant"), options.get("other"));
        message.cardColor = Integer.parseInt(options.getOrDefault("color", "0"));
        message.cardNumber = Integer.parseInt(options.getOrDefault("number", "0"));
        message.sequence = Integer.parseInt(options.getOrDefault("seq", "0"));
        room().deliver(options.get("participant"), MessageSerializer.serialize(message));
    }

    private Room room() {
        return services().room;
    }

    private String remoteParticipant() {
        // Gives the first entry of room().i() whose i() differs from playerId(), or null when
        // there is none.
        for (com.google.android.gms.games.multiplayer.f participant : room().i()) {
            if (!participant.i().equals(com.google.a.a.a.a.playerId())) return participant.i();
        }
        return null;
    }

    public Stage stage() {
        Screen screen = screen();
        // Reads the screen's private field named stage. The result is null while no screen is set.
        return screen == null ? null : (Stage) ReflectionHelpers.getField(screen, "stage");
    }

    /** The texts of the visible labels, buttons, check boxes and dialog titles on the screen's stage. */
    public List<String> texts() {
        return texts(false);
    }

    private List<String> texts(boolean places) {
        List<String> texts = new ArrayList<>();
        // The walk starts at the stage root and visits children in their list order, which is also
        // their draw order.
        if (stage() != null) collect(stage().getRoot(), texts, places);
        return texts;
    }

    private static String place(Actor actor, boolean places) {
        if (!places) return "";
        // Takes the actor's centre in stage coordinates and flips y. Example: an actor at 100,200
        // of size 80 by 40 has its centre at 140,220 and gives " at 140,260".
        com.badlogic.gdx.math.Vector2 centre = actor.localToStageCoordinates(
                new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return " at " + Math.round(centre.x) + "," + Math.round(480 - centre.y);
    }

    private static void collect(Actor actor, List<String> texts, boolean places) {
        // An invisible actor ends the walk for its whole subtree, so hidden dialogs and their
        // buttons are not listed.
        if (!actor.isVisible()) return;
        // A dialog adds its title in brackets and does not return, so the Group case below lists
        // its content after the title.
        if (actor instanceof Dialog) texts.add("[" + ((Dialog) actor).getTitleLabel().getText() + "]");
        if (actor instanceof CheckBox) {
            CheckBox box = (CheckBox) actor;
            texts.add((box.isChecked() ? "[x] " : "[ ] ") + box.getText() + place(box, places));
            // Check boxes and text buttons return here, so the labels inside them are not listed a
            // second time.
            return;
        }
        if (actor instanceof TextButton) {
            texts.add("<" + ((TextButton) actor).getText() + ">" + place(actor, places));
            return;
        }
        if (actor instanceof Label) {
            // A dialog's title label sits in its title table, whose parent is the dialog. That
            // label is skipped because the title was already listed in brackets.
            if (actor.getParent() == null || !(actor.getParent().getParent() instanceof Dialog)
                    || ((Dialog) actor.getParent().getParent()).getTitleLabel() != actor) {
                texts.add(((Label) actor).getText().toString());
            }
            return;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, texts, places);
        }
    }

    public AbstractPlayer session() {
        // Gives null on any screen whose class is not named GameplayScreen. Otherwise it reads
        // that screen's private controller field.
        return screen() == null || !screen().getClass().getSimpleName().equals("GameplayScreen") ? null
                : (AbstractPlayer) ReflectionHelpers.getField(screen(), "controller");
    }

    /** The names of the seats of the game on the screen, in seat order. */
    public List<String> seats() {
        List<String> names = new ArrayList<>();
        // Valid only while the gameplay screen is shown, since session() is null elsewhere.
        for (Player player : session().players) names.add(player.name);
        return names;
    }

    private void report() {
        // Uses the placed texts, so every button line carries the point a "tap" command needs.
        out.println("screen: " + (screen() == null ? "loading" : screen().getClass().getSimpleName()) + " " + texts(true));
        AbstractPlayer session = session();
        if (session != null) {
            Card top = session.discardPile.peekCard();
            out.println("turn: " + session.getCurrentPlayer().name + ", colour " + session.getCurrentColor()
                    + ", top " + (top == null ? "none" : top.color + " " + top.number)
                    + ", draw pile " + session.deck.size() + (session.deck.peekCard() == null ? ""
                    : " at " + centre(session.deck.peekCard())) + (session.isMyTurn() ? ", choose a colour" : ""));
            for (Player player : session.players) {
                StringBuilder hand = new StringBuilder(player.name + ": " + player.cardCount() + " cards");
                // Only the owner's hand is listed card by card, with each card's tap point. Other
                // seats show their count only, and null entries from getCard are skipped.
                for (int i = 0; player == session.owner && i < player.cardCount(); i++) {
                    Card card = player.getCard(i);
                    if (card != null) hand.append(", ").append(card.color).append(' ').append(card.number).append(" at ").append(centre(card));
                }
                out.println("  " + hand);
            }
        }
        Intent started;
        // Drains the shadow's queue of started activities, so each one is reported and added to
        // started once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            this.started.add(started);
            // The for-result queue is separate. Its head is taken only when its intent equals this
            // one under filterEquals, which pairs each request code with the right start. Negative
            // codes are neither printed nor recorded.
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            String code = "";
            if (forResult != null && forResult.intent.filterEquals(started)) {
                int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
                if (requestCode >= 0) {
                    code = " for " + requestCode;
                    requestCodes.add(requestCode);
                }
            }
            // An intent carried in EXTRA_INTENT is printed with its type, stream and text.
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            out.println("started activity" + code + ": " + started.getAction() + (started.getData() == null ? "" : " " + started.getData())
                    + (started.getExtras() == null ? "" : " " + started.getExtras())
                    + (shared == null ? "" : " sharing " + shared.getType() + " " + shared.getParcelableExtra(Intent.EXTRA_STREAM)
                    + " \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\""));
        }
        if (services() != null) {
            // Only the messages added since the last report are decoded and printed, each with the
            // id it was sent to.
            for (RealTimeMessage sent : services().sent.subList(sentReported, services().sent.size())) {
                NetworkMessage message = MessageSerializer.deserialize(sent.getMessageData());
                out.println("sent to " + sent.participantId + ": " + message.messageId + " participant=" + message.participantId
                        + " other=" + message.otherParticipantId + " color=" + message.cardColor
                        + " number=" + message.cardNumber + " seq=" + message.sequence);
            }
            sentReported = services().sent.size();
        }
        // Looks through the siblings of the GL view in its parent layout.
        ViewGroup layout = (ViewGroup) graphics.getView().getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof com.google.android.gms.ads.e) {
                // put returns the previous value, which is null on a first sighting, so nothing
                // prints for it.
                Integer before = bannerVisibility.put(child, child.getVisibility());
                if (before != null && before != child.getVisibility()) {
                    out.println("banner " + i + (child.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
                }
            }
        }
        // Reads the private interstitial of the ads controller and compares its shown count with
        // the one from the last report.
        InterstitialAd interstitial = ReflectionHelpers.getField(platform().getAdsController(), "interstitial");
        if (interstitial.shown != interstitialsShown) {
            interstitialsShown = interstitial.shown;
            out.println("interstitial shown");
        }
        int playing = 0;
        // resources is null before the game creates it, so the count stays 0 then.
        if (activity.game.resources != null) {
            for (Music music : ReflectionHelpers.<List<Music>>getField(activity.game.resources.audio, "musicTracks")) {
                if (music.isPlaying()) playing++;
            }
        }
        // Printed only when the number of playing tracks changes.
        if (playing != musicPlaying) out.println("music tracks playing: " + playing);
        musicPlaying = playing;
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) out.println("toast: " + toast);
        lastToast = toast;
        // Printed on every report while an Android dialog stays open, not only when it opens.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            out.println("android dialog open");
        }
        if (activity.isFinishing() && !finished) out.println("activity finished");
        finished = activity.isFinishing();
    }

    private static String centre(Card card) {
        // Uses the same flip as the taps. Example: a 70 by 105 card at 100,0 gives "135,428",
        // since 427.5 rounds up.
        return Math.round(card.getX() + card.getWidth() / 2) + "," + Math.round(480 - card.getY() - card.getHeight() / 2);
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. Gives
     * the first match, or null when none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
