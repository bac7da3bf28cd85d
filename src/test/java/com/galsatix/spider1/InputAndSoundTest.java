/*
 * Feeds the game's view hand-built multi-pointer touch events and checks, in order, the
 * native_on_touch lines the engine records. The sound tests give Robolectric's media player a
 * playable win.mid and a missing.mid that throws, then count native_music_complete lines to see
 * which loads actually played. Each test launches the app before touching the view or j.
 */
package com.galsatix.spider1;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsatix.spider1.free.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class InputAndSoundTest extends AppHost {
    /** Pointer i stands at (10 + 20i, 20 + 20i). */
    private static MotionEvent event(int action, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        // Pointer properties and coordinates come from the arrays in order, so pointer index i
        // carries ids[i]. Times, meta and button state, device, edge flags, source and flags are
        // all zero, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void multiTouchCodesFollowThePointerIndexInTheActionAndThePointerIds() {
        launch();
        View game = ((ViewGroup) activity.findViewById(R.id.surfaceView)).getChildAt(0);
        // The index field above bit 8 picks the second pointer, id 1 at (30, 40), as the one going
        // down.
        game.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 1));
        // Ids run 2, 1, 0 here, so a pointer's index no longer equals its id.
        game.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, 1, 0));
        game.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 0, 1));
        // With no index bits, the pointer going up is index 0, at (10, 20).
        game.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 0, 1));
        game.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
        game.dispatchTouchEvent(event(MotionEvent.ACTION_OUTSIDE, 0));
        // The whole filtered list is compared in order, so an extra, missing or reordered call
        // from any event fails the test.
        assertEquals(asList("native_on_touch(32, 30, 40)", "native_on_touch(128, 30, 40)", "native_on_touch(16, 50, 60)",
                        "native_on_touch(64, 30, 40)", "native_on_touch(8, 10, 20)", "native_on_touch(64, 10, 20)",
                        "native_on_touch(2, 10, 20)"),
                engine().stream().filter(line -> line.startsWith("native_on_touch")).collect(java.util.stream.Collectors.toList()));
    }

    private static long completions() {
        return engine().stream().filter("native_music_complete()"::equals).count();
    }

    private static void media() {
        // Robolectric gives win.mid a 100 ms length and no preparation delay, short enough to
        // complete within the 500 passed to idleFor.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("win.mid"), new ShadowMediaPlayer.MediaInfo(100, 0));
        // Setting missing.mid as a player's data source throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("missing.mid"), new IOException("no such file"));
    }

    @Test
    public void aRepeatLoadPlaysTheLoadedSoundInsteadOfLoadingAgain() {
        launch();
        media();
        j.loadSound("win.mid", 1, 0, 0);
        // This load uses the same id 1 but a file that can't load. A single completion shows that
        // the sound already under id 1 was played rather than loaded anew.
        j.loadSound("missing.mid", 1, 0, 1);
        idleFor(500);
        assertEquals(1, completions());
    }

    @Test
    public void aFailedLoadLeavesTheIdFreeAndStopAllEmptiesTheTable() {
        launch();
        media();
        j.loadSound("missing.mid", 2, 0, 1);
        // The failed load above must not hold id 2. Otherwise this load of win.mid would count as
        // a repeat, and nothing would complete.
        j.loadSound("win.mid", 2, 0, 1);
        idleFor(500);
        assertEquals(1, completions());

        // Once stopAll clears the table, id 2 loads win.mid afresh, giving a second completion.
        SoundManager.stopAll();
        j.loadSound("win.mid", 2, 0, 1);
        idleFor(500);
        assertEquals(2, completions());
    }
}
