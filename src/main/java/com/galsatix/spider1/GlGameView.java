/*
 * Hosts the game's OpenGL surface and feeds it frames, size changes and touches. The inner
 * renderer runs on the GL thread. Each frame it first services the static exit or recreate flags
 * set elsewhere; otherwise it records the draw time and makes the native draw call. It reports the
 * surface size swapped so that width is the longer side. The view turns Android motion events into
 * numeric codes with coordinates per pointer, and a static helper caches display metrics
 * normalized to landscape.
 */
package com.galsatix.spider1;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlGameView extends GLSurfaceView {

    class MyRenderer implements GLSurfaceView.Renderer {

        public void onDrawFrame(GL10 gl) {

            // Only one of exit, recreate or draw happens per frame, and each flag is cleared after
            // its call, so the action runs once.
            if(MainActivity.doExitGame) {
                MainActivity.exitGame();
                MainActivity.doExitGame = false;
            }
            else if (recreateGl) {
                MainActivity.recreateGl();
                recreateGl = false;
            }
            else
            {
                // lastDraw is stamped even when enableGLRender is off, so it tracks frame
                // callbacks rather than drawn frames.
                MainActivity.lastDraw = System.currentTimeMillis();
                if(MainActivity.enableGLRender) j.native_gl_render();
            }
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {

            // In debug mode the surface is reported as 320×240, and the real size is kept for the
            // touch Y shift.
            if(debug)
            {
                realWidth = width;
                realHeight = height;
                width = debugWidth;
                height = debugHeight;
            }

            // Example: a 1080×2340 portrait surface is reported as 2340×1080.
            if(width < height){// alwais landscape
                int temp = width;
                width = height;
                height = temp;
            }
            j.native_gl_resize(width, height);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs whenever a GL context is created, including after one is lost, so the native
            // resume call sees each new context.
            j.native_gl_resume();
        }


    }

    private int debugWidth = 320;
    private int debugHeight = 240;
    private int realWidth;
    private int realHeight;
    private boolean debug = false;
    private MyRenderer renderer = null;

    /**
     * Set elsewhere to make the next frame call MainActivity.recreateGl instead of drawing; reset
     * on construction.
     */
    public static boolean recreateGl = false;

    public GlGameView(Context context) {
        super(context);
        renderer =  new MyRenderer();
        recreateGl = false;
        setRenderer(renderer);

        // Logs every GL call, which adds work to each frame.
        setDebugFlags(DEBUG_LOG_GL_CALLS);

        // Frames are drawn continuously rather than only on requestRender, so the static flags are
        // polled every frame.
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        requestFocus();
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int msg = 0;

        // Masking drops the pointer index bits, so multi-pointer down and up events reach their
        // own cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                msg = 4;
                break;
            case MotionEvent.ACTION_UP:
                // The primary up sends 8 when the remaining pointer's id is 0, else 64.
                msg = event.getPointerId(0) == 0 ? 8 : 64;
                break;
            case MotionEvent.ACTION_MOVE:
                int num = event.getPointerCount();
                if (num > 0) {

                    // Only pointer ids 0 and 1 are forwarded, with codes 16 and 128; other
                    // pointers are dropped.
                    for (int i = 0; i < num; ++i) {
                        int pointerId = event.getPointerId(i);
                        if (pointerId == 1) {
                            j.native_on_touch(128, event.getX(i), getEventY(event.getY(i)));
                        } else if (pointerId == 0) {
                            j.native_on_touch(16, event.getX(i), getEventY(event.getY(i)));
                        }
                    }
                    return true;
                }
                msg = 16;
                break;
            case MotionEvent.ACTION_CANCEL:
                msg = 1;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                msg = 2;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Example: action 0x0105 is POINTER_DOWN for pointer index 1, taken from bits 8
                // and up.
                int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                j.native_on_touch(32, event.getX(index), getEventY(event.getY(index)));
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // Here the pointer index, not the pointer id, decides between 8 and 64, unlike
                // ACTION_UP above.
                if(index == 0){
                    msg = 8;
                }
                else{
                    msg = 64;
                }
                j.native_on_touch(msg, event.getX(index), getEventY(event.getY(index)));
                return true;
            default:
                // Unlisted actions send nothing, because only positive codes are forwarded below.
                msg = -1;
        }
        if (msg > 0)
            j.native_on_touch(msg, event.getX(), getEventY(event.getY()));

        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * In debug mode Y is shifted by the real height minus 240, e.g. with a real height of 1080, y
     * 1000 becomes 160.
     */
    private float getEventY(float y) {
        if(!debug)
            return y;
        else
            return y - (realHeight-debugHeight);
    }

    private static Object lockObject = new Object();
    private static DisplayMetrics m_DisplayMetrics;
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Computed once and cached statically, so later calls ignore their context.
        if(m_DisplayMetrics == null) {

            m_DisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(m_DisplayMetrics);

            // Normalize to landscape: width is always the longer side.
            int width = m_DisplayMetrics.widthPixels;
            int height = m_DisplayMetrics.heightPixels;
            m_DisplayMetrics.widthPixels = Math.max(width, height);
            m_DisplayMetrics.heightPixels = Math.min(width, height);

            // One device model, matched by exact model name, loses 20 pixels of height.
            if(Build.MODEL.equals("Kindle Fire")){
                m_DisplayMetrics.heightPixels -= 20;
            }

        }

        return m_DisplayMetrics;
    }
}
