package com.galsatix.spider1;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.galsatix.spider1.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the app under Robolectric, doing only the host's part of it, as Android
 * and the device would. Not a test; run it with
 * {@code mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Starts the process's lifecycle provider, launches MainActivity and gives the GL renderer a surface and frames. */
    public static ActivityController<MainActivity> launch() {
        // Set up before the activity is built, as a device starts providers before any activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GLSurfaceView.Renderer renderer = renderer(controller.get());
        // Robolectric runs no GL thread, so the renderer is driven by hand with a null GL object.
        renderer.onSurfaceCreated(null, null);
        // The surface is 480 by 800 pixels.
        renderer.onSurfaceChanged(null, 480, 800);
        for (int frame = 0; frame < 3; frame++) renderer.onDrawFrame(null);
        // Runs what the frames posted to the main looper before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static GLSurfaceView.Renderer renderer(MainActivity activity) {
        ViewGroup surface = activity.findViewById(R.id.surfaceView);
        // Reads a private field by name; renaming "renderer" in the view breaks every test.
        return ReflectionHelpers.getField(surface.getChildAt(0), "renderer");
    }

    @Test
    public void start() {
        launch();
    }
}
