/*
 * Checks how PayTextToSpeechEngine turns payment text into the raw sound ids to play, in order: a
 * lead-in sound, the amount read in units with trailing zeros dropped, then the yuan sound; text
 * not in that form gives null.
 */
package com.solvetec.froadsqbk.base.libs.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvetec.froadsqbk.base.libs.AppTestBase;
import com.solvetec.froadsqbk.base.libs.R;

import org.junit.Test;

import java.util.Arrays;

public class PayTextToSpeechEngineTest extends AppTestBase {

    @Test
    public void amountsAreSpokenDigitByDigitWithTheirUnits() {
        // 12.50 is read as ten, two, point, five, and the final zero is dropped.
        assertEquals(Arrays.asList(R.raw.paytext, R.raw.ten, R.raw.two, R.raw.point, R.raw.five, R.raw.yuan),
                PayTextToSpeechEngine.buildPlaySoundIds("收款12.50元"));
        // 1005.00: the zeros inside the number become a single zero sound, and .00 is not spoken.
        assertEquals(Arrays.asList(R.raw.paytext, R.raw.one, R.raw.thousand, R.raw.zero, R.raw.five, R.raw.yuan),
                PayTextToSpeechEngine.buildPlaySoundIds("您有一笔收款1005.00元"));
        // 0.08 keeps its leading zero and the zero after the point.
        assertEquals(Arrays.asList(R.raw.paytext, R.raw.zero, R.raw.point, R.raw.zero, R.raw.eight, R.raw.yuan),
                PayTextToSpeechEngine.buildPlaySoundIds("收款0.08元"));
        assertEquals(Arrays.asList(R.raw.paytext, R.raw.three, R.raw.hundred, R.raw.yuan),
                PayTextToSpeechEngine.buildPlaySoundIds("收款300元"));
    }

    @Test
    public void textWithoutAnAmountIsNotSpoken() {
        // An amount that is not numeric gives null.
        assertNull(PayTextToSpeechEngine.buildPlaySoundIds("收款abc元"));
        // Text with a different lead-in also gives null.
        assertNull(PayTextToSpeechEngine.buildPlaySoundIds("转账12元"));
    }
}
