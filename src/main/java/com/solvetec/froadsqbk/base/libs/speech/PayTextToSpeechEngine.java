/*
 * Speaks a payment amount by playing recorded clips. buildPlaySoundIds takes the number between
 * the pay text and the money unit and turns it into raw resource ids: paytext, digits with ten,
 * hundred and thousand units, point and decimals, then yuan. speak runs a SpeakTask that takes the
 * semaphore, installs the ids as playQueue and calls playNext; each completion listener removes
 * its clip and plays the next until the queue is empty.
 */
package com.solvetec.froadsqbk.base.libs.speech;

import android.media.MediaPlayer;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class PayTextToSpeechEngine {

    private static PayTextToSpeechEngine instance = null;

    private static final Integer NUMBER_SOUNDS[] = {R.raw.zero, R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine};
    /**
     * Unit clips by index are 0 yuan, 1 point, 2 ten, 3 hundred and 4 thousand, so a digit with k
     * places after it uses index k+1.
     */
    private static final Integer UNIT_SOUNDS[] = {R.raw.yuan, R.raw.point, R.raw.ten, R.raw.hundred, R.raw.thousand};
    MediaPlayer mediaPlayer;
    List<Integer> playQueue = new ArrayList<Integer>();
    /**
     * One permit, held by a SpeakTask from acquire until the completion listener finds the queue
     * empty, so only one amount plays at a time.
     */
    Semaphore semaphore = new Semaphore(1);

    // Turns the amount between the pay text and the money unit into a list of sound resource ids
    static List<Integer> buildPlaySoundIds(String s)
    {
		// Stays null, and nothing is spoken, when the pay text is absent, nothing lies before the
		// unit, the text fails isNumeric or a unit index overflows.
		List<Integer> playSounds = null;
		String payText = SQApplication.getApp().getString(R.string.sq_base_pay_text);
		String payMoneyUnit = SQApplication.getApp().getString(R.string.sq_base_pay_money_unit);
    	if(s.contains(payText))
    	{
    		int si, ei;
    		si = s.indexOf(payText);
    		ei = payText.length() + si - 1;
    		int sn = ei + 1;
    		si = s.indexOf(payMoneyUnit);
    		ei = payMoneyUnit.length() + si - 1;
    		// For a one-character unit, en is the unit's own index, so pay text PAY and unit Y in
    		// PAY12.5Y give sn 3, en 7 and number 12.5.
    		int en = ei;
    		if(en > sn)
    		{
    			String number = s.substring(sn, en);
    			if(StringUtil.isNumeric(number))
    			{
        			try
        			{
        				playSounds = new ArrayList<Integer>();
        				playSounds.add(R.raw.paytext);
        				
        				String intPart = "", decimalPart = "";
        				if(number.contains("."))
        				{
        					int pointPos = number.indexOf(".");
        					intPart = number.substring(0, pointPos);
        					decimalPart = number.substring(pointPos + 1);
        				}
        				else
        				{
        					intPart = number;
        					decimalPart = "";
        				}
        				int intPartLen = intPart.length();
        				if(intPartLen == 1 && intPart.equals("0"))
        				{
        					playSounds.add(NUMBER_SOUNDS[0]);
        				}
        				else
        				{
        					for(int i=0; i<intPartLen; i++)
        					{
        						int n = Integer.parseInt(String.valueOf(intPart.charAt(i)));
        						// A zero adds a zero clip only if it is not the last digit and the
        						// previous clip is not already zero, so 1005 gives one thousand
        						// zero five.
        						if(n == 0)
        						{
        							int lastIndex = playSounds.size() - 1;
        							if(i < intPartLen - 1 && playSounds.get(lastIndex) != NUMBER_SOUNDS[0])
        							{
        								playSounds.add(NUMBER_SOUNDS[0]);
        							}
        						}
        						else
        						{
        							// A two-digit number starting with 1 drops the leading one, so
        							// 15 is spoken as ten five.
        							if(!(i == 0 && n == 1 && intPartLen == 2))
        							{
        								playSounds.add(NUMBER_SOUNDS[n]);
        							}
        							if(i < intPartLen - 1)
        							{
        								playSounds.add(UNIT_SOUNDS[intPartLen - i]);
        							}
        						}
        					}
        					// A trailing zero clip is dropped, so 100 ends with one hundred rather
        					// than one hundred zero.
        					if(playSounds.get(playSounds.size() - 1) == NUMBER_SOUNDS[0])
        					{
        						playSounds.remove(playSounds.size() - 1);
        					}
        				}
        				// Only zeros, such as "0" or "00", play no decimal part; otherwise a final 0
        				// is dropped, so ".50" gives point, five and ".05" gives point, zero, five.
        				if(decimalPart.length() > 0 && !decimalPart.matches("0+"))
        				{
        					playSounds.add(UNIT_SOUNDS[1]);
        					int decimalLen = decimalPart.length();
        					for(int i=0; i<decimalLen; i++)
        					{
        						int n = Integer.parseInt(String.valueOf(decimalPart.charAt(i)));
        						if(!(n == 0 && i == decimalLen - 1))
        						{
        							playSounds.add(NUMBER_SOUNDS[n]);
        						}
        					}
        				}
        				playSounds.add(UNIT_SOUNDS[0]);
        			}
        			catch(ArrayIndexOutOfBoundsException e)
        			{
        				SQLog.d("PayTextToSpeechEngine", "getPlaySoundIdsList with wrong number index: " + e.getMessage());
        				playSounds = null;
        			}
    			}
    			else
    			{
    				SQLog.d("PayTextToSpeechEngine", "getPlaySoundIdsList with wrong number format: " + number);
    			}
    		}
    	}
    	return playSounds;
    }
    
    public static PayTextToSpeechEngine getInstance() {
        if (instance == null) {
            instance = new PayTextToSpeechEngine();
        }
        return instance;
    }

    public final void speak(String s)
    {
    	new Thread(new SpeakTask(this, s)).start();
    }
    
    /**
     * The head clip stays in the queue until its completion listener removes it, and that listener
     * then calls this method again.
     */
    void playNext()
    {
    	if(playQueue != null && !playQueue.isEmpty())
    	{
    		Integer sound = playQueue.get(0);
    		mediaPlayer = MediaPlayer.create(SQApplication.getAppContext(), sound);
    		mediaPlayer.start();
    		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, sound));
    	}
    }
}
