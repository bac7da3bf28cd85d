/*
 * A WebView that closes the help page when the user taps it, while still passing every touch event
 * to the WebView for normal scrolling and links.
 */
package com.galsatix.spider1;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebView1 extends WebView {
    boolean closeHelp = false;
	float      clickX;
	float      clickY;
	public WebView1(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    switch(event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN : {
            // A press records where it started, for the tap check on release.
            closeHelp = true;
            clickX = event.getX();
            clickY = event.getY();
	    }
	    break;
        case MotionEvent.ACTION_MOVE : {
            closeHelp = false;
        }
        break;
	    case MotionEvent.ACTION_UP : {
            // only a tap (release close to the press point) closes the help
            if (!(Math.abs(clickX - event.getX()) < 10 && Math.abs(clickY - event.getY()) < 10))
                return super.onTouchEvent(event);
	        // For example, a press at (100,200) followed by a release at (105,195) is within 10
	        // pixels on both axes and closes the help.
	        MainActivity.getActivity().closeHelp();
	    }
	    break;
	    }
	    return super.onTouchEvent(event);
	}

}
