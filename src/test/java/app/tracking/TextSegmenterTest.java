/*
 * Checks TextSegmenter's Morse timing list of "duration,label" entries: positive means light on,
 * negative means off. A dot is 200 ms, a symbol gap -200, "-400,+" ends a letter and "-800,-" ends
 * a word.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TextSegmenterTest {

    @Test
    public void lettersAndDigitsBecomeMorseTimingShowingEachLetterOnce() {
        assertEquals(Arrays.asList("200,E", "-200,E", "-400,+", "-800,-"), new TextSegmenter("e").split());
        // a dash is three dots long; digits have five symbols
        assertEquals(Arrays.asList("600,T", "-200,T", "-400,+", "-800,-"), new TextSegmenter("T").split());
        assertEquals(2 * 5 + 2, new TextSegmenter("5").split().size());
        assertEquals("600,0", new TextSegmenter("0").split().get(0));
    }

    @Test
    public void spacesAreWordGapsAndUnknownCharactersAreSkipped() {
        assertEquals(Arrays.asList("200,E", "-200,E", "-400,+", "-800,-", "200,E", "-200,E", "-400,+", "-800,-"),
                new TextSegmenter("E,\u00e9 E").split());
        assertTrue(new TextSegmenter("?!,").split().isEmpty());
        assertTrue(new TextSegmenter("").split().isEmpty());
        // One word, three letters of three symbols: 18 entries, plus three letter ends and one
        // word end, 22 in all.
        assertEquals(3 * 2 + 3 * 2 + 3 * 2 + 3 + 1, new TextSegmenter("sos").split().size());
    }
}
