/*
 * Completion callback for one clip: it removes the clip, releases its player, then plays the next
 * or, once the queue is empty, clears the player and frees the semaphore.
 */
package com.solvetec.froadsqbk.base.libs.speech;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final PayTextToSpeechEngine engine;
	final Integer sound;

	PlaybackCompletionListener(PayTextToSpeechEngine engine, Integer sound)
	{
		this.engine = engine;
		this.sound = sound;
	}

	@Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
    	// Because sound is an Integer, this calls remove(Object), which drops the first equal id,
    	// the clip just played, rather than an index.
    	engine.playQueue.remove(sound);
    	mediaPlayer.release();
    	if(engine.playQueue.isEmpty())
    	{
    		engine.mediaPlayer = null;
    		engine.semaphore.release();
    	}
    	else
    	{
    		engine.playNext();
    	}
    }
}
