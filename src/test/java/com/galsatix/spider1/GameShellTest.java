/*
 * Exercises the shell around the engine on a launched app: the start arguments and GL calls, touch
 * and key forwarding, pausing, sound through SoundManager, the help overlay, the deferred exit,
 * outgoing links and the purchase state. The engine's calls are seen as log lines under the engine
 * tag.
 */
package com.galsatix.spider1;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsatix.spider1.free.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class GameShellTest extends AppHost {
    @Test
    public void startHandsTheEngineItsPlaceALandscapeSizeAndFrames() {
        launch();
        assertSame(activity, MainActivity.getActivity());
        // The flavour passed first is GoogleFree, then the assets and the paths.
        assertTrue(engine().stream().anyMatch(line -> line.startsWith("native_start(GoogleFree, assets, ")));
        // The GL surface is sized 800 by 480 and at least one frame is rendered.
        assertTrue(engine().containsAll(asList("native_gl_resume()", "native_gl_resize(800, 480)", "native_gl_render()")));
    }

    @Test
    public void touchesOnTheGameReachTheEngine() {
        launch();
        View game = ((ViewGroup) activity.findViewById(R.id.surfaceView)).getChildAt(0);
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 12, 20, 0));
        // Down, up and cancel reach the engine as actions 4, 8 and 1, with the touch coordinates.
        assertTrue(engine().containsAll(asList("native_on_touch(4, 10, 20)", "native_on_touch(8, 12, 20)", "native_on_touch(1, 12, 20)")));
    }

    @Test
    public void keysAndPauseReachTheEngineAndEffectsAreDroppedWhilePaused() {
        launch();
        // Back and menu go to their own engine calls and are consumed, so the activity does not
        // finish; key A, code 29, is forwarded on both down and up.
        for (int code : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_A}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertTrue(engine().containsAll(asList("native_back_pressed()", "native_menu_pressed()", "native_key_down(29)", "native_key_up(29)")));
        assertFalse(activity.isFinishing());

        // A 100 ms clip lets the shadow player complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("deal.mid"), new MediaInfo(100, 0));
        j.loadSound("deal.mid", 1, 0, 1);
        idleFor(10);
        j.stopMusic(1);
        // While paused, this playback brings no completion to the engine within 500 ms; after
        // resume the same call does.
        controller.pause();
        assertTrue(MainActivity.isPaused());
        j.playSfx(1);
        idleFor(500);
        assertFalse(engine().contains("native_music_complete()"));

        controller.resume();
        assertTrue(engine().containsAll(asList("native_pause()", "native_resume()")));
        j.playSfx(1);
        idleFor(500);
        assertTrue(engine().contains("native_music_complete()"));
    }

    @Test
    public void musicRunsThroughSoundManagerAndItsEndReachesTheEngine() {
        launch();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("theme.mid"), new MediaInfo(100, 0));
        j.loadSound("theme.mid", 2, 0, 0);
        j.setMusicVolume(2, 50);
        j.playMusic(2);
        idleFor(500);
        // A 100 ms track completes once within 500 ms.
        assertEquals(1, engine().stream().filter("native_music_complete()"::equals).count());

        // After the release, playing id 2 again brings no further completion.
        j.releaseSound(2);
        j.playMusic(2);
        idleFor(500);
        assertEquals(1, engine().stream().filter("native_music_complete()"::equals).count());
    }

    @Test
    public void helpOpensAndATapClosesItButADragDoesNot() {
        launch();
        j.openHelp();
        View help = ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(0);
        assertEquals("file:///android_asset/help.html", shadowOf((android.webkit.WebView) help).getLastLoadedUrl());

        touch(help, MotionEvent.ACTION_DOWN, 100, 100);
        // A 60-pixel drag leaves the help open.
        touch(help, MotionEvent.ACTION_MOVE, 160, 100);
        touch(help, MotionEvent.ACTION_UP, 160, 100);
        assertNotNull(activity.findViewById(R.id.webView1));

        touch(help, MotionEvent.ACTION_DOWN, 100, 100);
        // A tap that moves only 4 by 3 pixels closes it.
        touch(help, MotionEvent.ACTION_UP, 104, 103);
        assertNull(activity.findViewById(R.id.webView1));
    }

    @Test
    public void backClosesTheHelpInsteadOfReachingTheEngine() {
        launch();
        j.openHelp();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.findViewById(R.id.webView1));
        // The back key went only to closing the help.
        assertFalse(engine().contains("native_back_pressed()"));
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void exitFinishesTheGameOnTheNextFrame() {
        launch();
        j.exitGame();
        // The exit waits for a frame: nothing finishes until onDrawFrame runs, the posted finish
        // then runs on idle, and doExitGame is clear afterwards.
        assertFalse(activity.isFinishing());
        Start.renderer(activity).onDrawFrame(null);
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.doExitGame);
    }

    @Test
    public void linksStartTheirIntentsAndThePurchaseStateIsUnpaid() {
        launch();
        j.callRateGame();
        assertEquals("market://details?id=com.galsatix.spider1.free", nextUrl());
        j.openShareUrl("https://example.com/share?text=*", "two words");
        // The * in the share template is replaced by the URL-encoded text, with the space becoming
        // %20.
        assertEquals("https://example.com/share?text=two%20words", nextUrl());
        j.openPromo("market://details?id=com.galsatix.other");
        assertEquals("market://details?id=com.galsatix.other", nextUrl());
        j.doBay(0, 0);
        // The purchase opens the full version's store page and sets isSkeepOpenAd.
        assertEquals("market://details?id=com.galsatix.spider1.full", nextUrl());
        assertTrue(activity.isSkeepOpenAd);

        j.onBuyEnd();
        // The free build reports purchase slot 0 as not bought.
        assertTrue(engine().contains("native_buy_result(0, 0)"));
    }

    private String nextUrl() {
        // Takes the next started intent; each link must open as ACTION_VIEW.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void statusBarHeightIsThePlatformsDimension() {
        launch();
        assertTrue(j.getStatusBarHeight() > 0);
    }
}
