/*
 * Connects the game's native library to Android. Its native methods are implemented in native code
 * and called from Java, and its static Java methods are called by native code to play sounds, log
 * events, open links and store pages, and report consent state. Most calls go on to SoundManager
 * or to the MainActivity instance returned by MainActivity.getActivity(). Methods that start
 * another activity or open help set isSkeepOpenAd first, and openShareUrl and callRateGame clear
 * it again when starting fails.
 */
package com.galsatix.spider1;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class j
{

    /**
     * Only prints a stack trace of the calling thread; nothing is thrown.
     */
    public static void nativeCrashed() {
        Exception e = new RuntimeException("crashed here (native trace should follow after the Java trace)");
        e.printStackTrace();
    }

    public static void showBanner(int state)
    {
    }

    public static native void native_setAdsHeight(int i_adsId, int adsHeight );

    public static native void native_set_support_keyboard(boolean support_keyboard);

    public static native void native_set_state(boolean was_auth);

    public static native boolean native_start( String str_place_id, Object manager,
            String cache_dir, String emulated_dir, String hash );

    public static native void native_pause();

    public static native void native_resume();

    public static native void native_gl_render();

    public static native void native_gl_resize(int width, int height);
    
    public static native void native_gl_resume();

    public static native void native_back_pressed();

    public static native void native_menu_pressed();

    public static native void native_on_touch(int action, float x, float y);

    public static native void native_key_up(int key_code);

    public static native void native_key_down(int key_code);

    public static native void native_music_complete();

    public static native void native_buy_result(int result, int full);

    public static native void native_Show_Consent();

    public static native void native_GameCircleInited();

    public static native void nativeConsentStateReady();
    
    public static native void nativeConsentVerified();
    
	public static native void nativeConsentError();
    
    /**
     * Native code passes the flag as an int; any nonzero value asks for playback once loading
     * finishes.
     */
    public static void loadSound(String file, int id, int resource, int playaAfterLoad)
    {
        SoundManager.loadSound(file, id, resource, playaAfterLoad != 0);
    }

    public static void playMusic(int id)
    {
        SoundManager.playMusic(id);
    }

    public static void playSfx(int id)
    {
        // Effects are dropped while the activity is paused; music calls get no such check here.
        if (MainActivity.isPaused()) {
            return;
        }
        SoundManager.playSfx(id);
    }

    public static void setSfxVolume(int id, float volume)
    {
        SoundManager.setSfxVolume(id, volume);
    }

    public static void setMusicVolume(int id, float volume)
    {
        SoundManager.setMusicVolume(id, volume);
    }

    public static void stopMusic(int id)
    {
        SoundManager.stopMusic(id);
    }

    public static void stopSfx(int id)
    {
        SoundManager.stopSfx(id);
    }
    
    public static void releaseSound(int id)
    {
        SoundManager.releaseSound(id);
    }

    public static void logEvent(String eventID)
    {
        // The disableAds event is never forwarded; other events go out with "0" as both key and
        // value.
        if ("disableAds".equals(eventID)) {
            return;
        }
        MainActivity.sendEvent(eventID, "0", "0", 0);
    }

    public static void logEventParam(String eventID, String key, String value)
    {
        MainActivity.sendEvent(eventID, key, value, 0);
    }
    /**
     * This method and the two timed-event methods below do nothing.
     */
    public static void logEventTime(String eventID, String key, String value, int time)
    {
    }

    public static void logTimedEvent(String eventID)
    {
    }

    public static void endTimedEvent(String eventID)
    {

    }

    public static void exitGame()
    {
        // Only sets a flag on MainActivity; the exit happens wherever that flag is read.
        MainActivity.doExitGame = true;
    }

    public static void openShareUrl(String str, String encoded) 
    {
        try
        {
            if (str.endsWith("*"))
            	str = str.substring(0, str.length() - 1);
            str += Uri.encode(encoded);

            Intent tryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            MainActivity a = MainActivity.getActivity();

            // If a service resolves the URL, the intent is replaced by an explicit one for the
            // first match, which names only that component and carries no URI.
            List<ResolveInfo> resInfoList = a.getPackageManager().queryIntentServices(tryIntent, 0);
            if( resInfoList.size() > 0 )
            {   
                ComponentName name = new ComponentName(
                        resInfoList.get(0).serviceInfo.applicationInfo.packageName, resInfoList.get(0).serviceInfo.name);
                Intent i = new Intent();
                i.setComponent( name );
                tryIntent = i;
            }

            a.isSkeepOpenAd = true;
            a.startActivity( tryIntent );

        }
        catch( Exception exc )
        {
            // Nothing was opened, so the app is not left and the skip flag is taken back.
            Log.e("main__", "openShareUrl failed", exc);
            MainActivity a = MainActivity.getActivity();
            if (a != null) a.isSkeepOpenAd = false;
        }
    }

    public static void openHelp()
    {
    	final MainActivity a = MainActivity.getActivity();
    	// The flag and openHelp are set on the UI thread, not on the thread of the caller.
    	a.runOnUiThread( new Runnable() {
    		public void run() {
                a.isSkeepOpenAd = true;
    			a.openHelp();
    		}
    	});
    }

    /**
     * Posts the launch to the UI thread and returns true at once, before the outcome is known. If
     * the package has no launch intent or starting fails, the fallback to callRateGame(url) runs
     * inside the posted task.
     */
    private static boolean tryOpenActivity(final String activity, final String url) {
        final MainActivity a = MainActivity.getActivity();
        a.runOnUiThread( new Runnable() {
            public void run() {
                try {
                    Intent tryIntent = a.getPackageManager().getLaunchIntentForPackage(activity);
                    if (tryIntent == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    tryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    a.isSkeepOpenAd = true;
                    a.startActivity(tryIntent);
                } catch (Exception exc) {
                    callRateGame(url);
                }
            }
        });
    	return true;
    }
    
    public static void openPromo(final String url) {
    	// The package name starts 4 characters after the match, skipping "?id=":
    	// "...?id=com.galsatix.x" yields "com.galsatix.x". A match at index 0 is not
    	// taken.
    	if (url.indexOf("?id=com.galsatix.") > 0 && tryOpenActivity(url.substring(url.indexOf("?id=com.galsatix.") + 4, url.length()), url))
    		return;
    	// Reached when the URL names no such package; an app that is not installed is handled
    	// inside the task of tryOpenActivity instead.
    	callRateGame(url);
    }

    public static int getStatusBarHeight() {
    	return MainActivity.getStatusBarHeight();
    }
    /**
     * Opens str with ACTION_VIEW. With no activity it does nothing, and if starting fails the
     * error is logged and isSkeepOpenAd is cleared.
     */
    public static void callRateGame(final String str)
    {
        MainActivity a = null;

        try
        {
            a = MainActivity.getActivity();
            if (a == null)
            {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            a.isSkeepOpenAd = true;
            a.startActivity(intent);

        }
        catch (Exception exc)
        {
            Log.e("main__", "callRateGame failed", exc);
            if (a != null) a.isSkeepOpenAd = false;
        }
    }

    /**
     * Opens the store page of the free edition.
     */
    public static void callRateGame()
    {
    	callRateGame(
    			  "market://details?id=com.galsatix.spider1.free");
    }

    public static void doBay(int full, int item)
    {
        MainActivity a = MainActivity.getActivity();
        a.isSkeepOpenAd = true;
        // With a full version already owned, or with a negative full, the user is sent to a store
        // search instead of the page of the full edition.
        if (a.fullVersion || full < 0) {
            Intent tryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.galsatix"));
            // Uses the same service resolution as openShareUrl: a resolving service replaces the
            // intent with an explicit one that carries no URI.
            List<ResolveInfo> resInfoList = a.getPackageManager().queryIntentServices(tryIntent, 0);
            if( resInfoList.size() > 0 )
            {   
                    ComponentName name = new ComponentName(
                            resInfoList.get(0).serviceInfo.applicationInfo.packageName, resInfoList.get(0).serviceInfo.name);
                    Intent i = new Intent();
                    i.setComponent( name );
                    tryIntent = i;
            }
            a.startActivity(tryIntent);
            return;
        }

        Intent tryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galsatix.spider1.full"));
        List<ResolveInfo> resInfoList = a.getPackageManager().queryIntentServices(tryIntent, 0);
        if( resInfoList.size() > 0 )
        {   
                ComponentName name = new ComponentName(
                        resInfoList.get(0).serviceInfo.applicationInfo.packageName, resInfoList.get(0).serviceInfo.name);
                Intent i = new Intent();
                i.setComponent( name );
                tryIntent = i;
        }
        a.startActivity(tryIntent);
        return;	
    }

    public static void onBuyEnd()
    {
        MainActivity.onBuyEnd();
    }

    public static void showLeaderboards()
    {
        MainActivity.getActivity().showLeaderboards();
    }

    public static void showAchievements()
    {
        MainActivity.getActivity().showAchievements();
    }
	
    public static void unlockAchievement(int achiv)
    {
        MainActivity.getActivity().unlockAchievement(achiv);
    }

    public static void sendLeaderboards(int lev, int value)
    {
        MainActivity.getActivity().sendLeaderboards(lev, value);
    }

    public static void testGPlus()
    {
        MainActivity.getActivity().testGPlus();
    }

    public static boolean showAdsInterstitial() {
        return MainActivity.showAdsWindow();
    }
    
    public static native void native_update_promo(String str1, String str2);

	public static void ConsumeGame() {
		// Does nothing without an activity; otherwise ConsentEnd runs later on the UI thread and
		// looks the activity up again when it runs.
		MainActivity a = MainActivity.getActivity();
		if (a != null)
			a.runOnUiThread(new Runnable() {
	            public void run() {
	            	MainActivity.getActivity().ConsentEnd();
	            }
	        });
	}

	/**
	 * Returns 1 only while an activity exists and privacy_screen_needed is set, otherwise 0.
	 */
	public static int needConsume() {
		MainActivity a = MainActivity.getActivity();
		if (a != null)
			return MainActivity.privacy_screen_needed?1:0;
		return 0;
	}

    /**
     * Logs each call and returns 1 only if an activity exists, google_consent_needed is set and
     * javaConsentFormCanShow agrees; otherwise 0.
     */
    public static int javaNeedGoogleContent() {
        Log.i("main__", "javaNeedGoogleContent");
        MainActivity a = MainActivity.getActivity();
        if (a == null)
            return 0;
        return a.google_consent_needed && MainActivity.javaConsentFormCanShow()?1:0;
    }

    public static void javaShowGoogleContent() {
        Log.i("main__", "javaShowGoogleContent");
        MainActivity.javaConsentFormShow();
    }


}
