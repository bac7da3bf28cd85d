/*
 * Plays the game's sounds under integer ids chosen by the caller. Files ending in ".mid" each get
 * their own MediaPlayer, and all other files are decoded from the app assets into one shared
 * SoundPool. A single static table holds every loaded sound, so loadSound must succeed for an id
 * before play, stop or volume calls on it have any effect; calls for unknown ids return quietly.
 * init clears the table and installs the load listener that starts samples queued by loadSound. A
 * MediaPlayer sound is driven by its own callbacks: prepare, then seek to 0, then start only when
 * playAfterLoad is set.
 */
package com.galsatix.spider1;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class SoundManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, 
                                     MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {
	private static final float SoundVolume = 0.5f;
	private static final String TAG = "TTFs";
	private String file = null;
	/**
	 * Shared by all managers; up to 32 streams can sound at once, and each new play of one sound
	 * first stops its previous stream.
	 */
	private static SoundPool 	  sp 			= new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Maps caller ids to managers; an id present here counts as loaded, which is why loadSound
	 * returns early for it.
	 */
	private static SparseArray<SoundManager> sountTable = new SparseArray<SoundManager>();
	// sound pool sample id -> sound id to play once loading has finished
	private static Map<Integer, Integer>     
										playAfterLoads = new HashMap<Integer, Integer>();

    public SoundManager() {
    }
    private MediaPlayer mp      = null;
    boolean 			music 	= false;
    boolean 			looped 	= false;
    /**
     * soundID is the SoundPool sample id and stays -1 for MediaPlayer sounds; streamID is the last
     * stream started and returns to -1 when stopped, so both are tested with >= 0.
     */
    int 				soundID = -1, streamID = -1;
    /**
     * For a MediaPlayer sound, decides whether onSeekComplete starts playback; playMusic sets it,
     * and stopping a player that is not playing clears it.
     */
    boolean 			playAfterLoad = false;
    
    public static void init() {
    	sountTable.clear();
    	sp.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Only samples queued by loadSound are started, at the fixed SoundVolume of 0.5;
				// the entry is removed first so each queued sample starts at most once.
				Integer i = playAfterLoads.get(sampleId);
				if (i != null) {
					playAfterLoads.remove(sampleId);
					playSfx(i, SoundVolume);
				}
			}
		});
    }
    
    public static void loadSound(String file, int id, int resource, boolean playAfterLoad ) {
    	try {
	        // An id already loaded is not loaded again; with playAfterLoad it is simply restarted
	        // through playMusic.
	        if (sountTable.get(id) != null) {
	        	if (playAfterLoad) {
	        		playMusic(id);
	        	}
	            return;
	        }

	        SoundManager manager = new SoundManager();
	        manager.file = file;
	        manager.looped = false;
	        manager.playAfterLoad = playAfterLoad;

	        // .mid files are opened by path rather than from the assets and prepared
	        // synchronously; the listeners registered first carry on from there, with onPrepared
	        // seeking to 0 and onSeekComplete starting playback if requested.
	        if( file.endsWith(".mid") )
	        {
	            manager.mp = new MediaPlayer();
	            try {
		            manager.mp.setDataSource(file);
		            manager.mp.setOnPreparedListener(manager);
		            manager.mp.setOnErrorListener(manager);
		            manager.mp.setOnSeekCompleteListener(manager);
		            manager.mp.setOnCompletionListener(manager);
		            manager.mp.prepare();
	            } catch (Exception e) {
	            	// The manager is not kept on failure, so its player is released here.
	            	manager.mp.release();
	            	throw e;
	            }
	            manager.mp.setLooping(false);
	        }
	        else
	        {
	        	// Other files come from the app assets; the entry's offset and length are passed
	        	// so SoundPool reads just that entry, and the descriptor is closed as soon as load
	        	// returns.
	        	AssetFileDescriptor afd = MainActivity.getActivity().getAssets().openFd( manager.file );
	            manager.soundID = sp.load( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength( ), 1 );
	            afd.close();
	            
	            // load only queues decoding, so the play request is stored by sample id for the
	            // listener installed in init.
	            if (playAfterLoad)
	            	playAfterLoads.put(manager.soundID, id);
	        }
	        // Reached only when loading succeeded; any exception skips this line and is dropped by
	        // the catch below, leaving the id unloaded so a later loadSound can try again.
	        sountTable.append(id, manager);
    	} catch (Exception e) {
    		
    	}
    }

    public static void releaseSound(int id)
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        // A sound leaves the table only after its player or sample has been freed.
        if (manager.mp != null)
        {
            manager.mp.release();
            manager.mp = null;
            sountTable.remove(id);
        }
        else if (manager.soundID >= 0)
        {
        	sp.unload( manager.soundID );
        	sountTable.remove(id);
        }
    }

    public static void playMusic(int id)
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        // Arming playAfterLoad makes the seek below restart a MediaPlayer sound from the beginning
        // through onSeekComplete.
        manager.music = true;
        manager.playAfterLoad = true;
        if (manager.soundID >= 0) {
	        if (manager.streamID >= 0) {
	        	sp.stop(manager.streamID);
	        }
	    	// Music samples play at full volume; a looped sound passes -1 to repeat until stopped,
	    	// otherwise 0 plays it once.
	    	manager.streamID = sp.play(manager.soundID, 1.0f, 1.0f, 1, (manager.looped)?-1:0, 1.0f);
        }

        if (manager.mp != null) {
            manager.mp.seekTo( 0 );
        }
    }

    public static void playSfx(int id)
    {
        // -1 means no volume was given; the private overload then plays at 1.0.
        playSfx(id, -1.0f);
    }

    private static void playSfx( int id, float vol1)
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        if (manager.soundID >= 0) {
	        if (manager.streamID >= 0) {
	        	sp.stop(manager.streamID);
	        }
	        // Any positive vol1 is used for both channels, so 0.5 from the load listener plays at
	        // half volume, while 0 or -1 plays at 1.0.
	        manager.streamID = sp.play( manager.soundID, vol1 > 0 ? vol1 : 1, vol1 > 0 ? vol1 : 1, 1, (manager.looped)?-1:0, 1.0f );
        }

        // The seek restarts a MediaPlayer sound only if playAfterLoad is set, because
        // onSeekComplete is what starts it.
        if (manager.mp != null) {
            manager.mp.seekTo( 0 );
        }
    }

    public static void setSfxVolume( int id, float vol )
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        if (manager.streamID >= 0) {
            // vol is a percentage: 50 gives 0.5 per channel. Only the current stream changes; the
            // next play again uses the volume passed to play.
            sp.setVolume( manager.streamID, 0.01f * vol, 0.01f * vol  );
        }

        if (manager.mp != null) {
            manager.mp.setVolume( 0.01f * vol, 0.01f * vol );
        }
    }

    /**
     * Same percentage scaling and effect as setSfxVolume.
     */
    public static void setMusicVolume( int id, float vol )
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        if (manager.streamID >= 0) {
            sp.setVolume( manager.streamID, 0.01f * vol, 0.01f * vol );
        }

        if (manager.mp != null) {
            manager.mp.setVolume( 0.01f * vol, 0.01f * vol );
        }
    }

    /**
     * Frees every sound and empties the table, so each id must be loaded again before it can play.
     */
    public static void stopAll() {
        for (int i = 0; i < sountTable.size(); i++) {
        	SoundManager manager = sountTable.valueAt(i);
            if (manager.streamID >= 0) {
        		sp.stop(manager.streamID);
        		manager.streamID = -1;
            }
            // Every loaded sample is unloaded, played or not, as the table is cleared below.
            if (manager.soundID >= 0) {
        		sp.unload(manager.soundID);
            }
            if (manager.mp != null) {
	            if(manager.mp.isPlaying()) {
	                manager.mp.pause();
	            }
	            manager.mp.release();
	            manager.mp = null;
            }
        }
    	sountTable.clear();
    }
    
    public static void stopMusic(int id) {
    	// Exceptions from the player are dropped, so this method does not throw to its caller.
    	try {
	        if (sountTable.get(id) == null)
	            return;
	
	        SoundManager manager = sountTable.get(id);

	        if (manager.streamID >= 0) {
	        	sp.stop(manager.streamID);
	        	manager.streamID = -1;
	        }
	
	        if (manager.mp != null) {
		        // A playing player is paused and, if still reported as playing, stopped; a stopped
		        // MediaPlayer must be prepared again before it can start. A player that is not
		        // playing has playAfterLoad cleared, so a pending seek will not start it.
		        if(manager.mp.isPlaying()) {
		            manager.mp.pause();
		            if(manager.mp.isPlaying()) {
		                manager.mp.stop();
		            }
		        }
		        else
		        	manager.playAfterLoad = false;
	        }
    	} catch (Exception e) {

    	}
    }

    public static void stopSfx( int id )
    {
        if (sountTable.get(id) == null)
            return;

        SoundManager manager = sountTable.get(id);

        if (manager.streamID >= 0) {
        	sp.stop(manager.streamID);
        	manager.streamID = -1;
        }

        if (manager.mp != null) {
	        if(manager.mp.isPlaying()) {
	            // Unlike stopMusic, a playing player is stopped at once without pausing first.
	            manager.mp.stop();
	        }
	        else
	        	manager.playAfterLoad = false;
        }
    }

	/**
	 * Recovers by reopening the same file from the assets and preparing it asynchronously; the
	 * usual onPrepared and onSeekComplete path then takes over. Returning true marks the error as
	 * handled, so MediaPlayer skips onCompletion; false is returned if reopening fails.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
    	try {
	    	mp.reset();
	    	AssetFileDescriptor afd = MainActivity.getActivity().getAssets().openFd( file );
	        mp.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
	        afd.close();
	    	mp.prepareAsync();
	    	
	    	mp.setLooping( looped );
	    	return true;
    	} catch (Exception e) {
    		return false;
    	}
	}

	/**
	 * Seeks instead of starting, so the start happens in onSeekComplete, the same point that
	 * playMusic and playSfx reach through seekTo(0).
	 */
	public void onPrepared(MediaPlayer mp) {
        mp.seekTo( 0 );
	}

	public void onSeekComplete(MediaPlayer mp) {
        mp.setLooping( looped );

        if( playAfterLoad )
            mp.start();
	}

    public void onCompletion(MediaPlayer player) {
        // Tells the native game that a MediaPlayer sound reached its end; a looping player does
        // not complete.
        j.native_music_complete();
    }
}
