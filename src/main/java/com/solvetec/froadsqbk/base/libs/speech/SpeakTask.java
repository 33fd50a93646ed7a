/*
 * Thread body behind speak: it builds the clip list, waits on the semaphore so a previous amount
 * finishes first, then installs the list as the queue and starts playback; the completion listener
 * releases the permit later.
 */
package com.solvetec.froadsqbk.base.libs.speech;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.List;

final class SpeakTask implements Runnable {
	
	final String text;
	final PayTextToSpeechEngine engine;
	
	SpeakTask(PayTextToSpeechEngine engine, String text) {
		this.engine = engine;
		this.text = text;
	}
	
	@Override
    public final void run()
    {
		if(!StringUtil.isEmpty(text))
		{
			List<Integer> sounds = PayTextToSpeechEngine.buildPlaySoundIds(text);
			if(sounds != null && !sounds.isEmpty())
			{
				try
				{
					engine.semaphore.acquire();
					// The queue is replaced only after acquire, so a list that is still playing is
					// not swapped out.
					engine.playQueue = sounds;
					engine.playNext();
				}
				catch(InterruptedException e)
				{
					SQLog.d("PayTextToSpeechEngine", "InterruptedException occur when speak text " + text + e.getMessage());
				}
			}
			else
			{
				SQLog.d("PayTextToSpeechEngine", "speak with sounds empty");
			}
		}
    }
}
