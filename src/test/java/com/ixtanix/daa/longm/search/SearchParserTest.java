/*
 * Checks SearchParser's two fallback paths against the local backend, setting the static
 * MainActivity.config that the calls share. fetchWithFallback is given a type number and two
 * source URLs and must return a file URL, while searchWithFallback must return an empty list in
 * the cases named.
 */
package com.ixtanix.daa.longm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtanix.daa.longm.AppTest;
import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.model.InitItemModel;

import org.junit.Test;

public class SearchParserTest extends AppTest {

    /** A song that both download sources have, and one that only the second has. */
    private static final String FIRST = "http://127.0.0.1/down1/audio/mN9oP1qR3s7";
    private static final String SECOND = "http://127.0.0.1/down2/audio/mN9oP1qR3s7";
    private static final String MISSING = "http://127.0.0.1/down1/audio/eF5gH7iJ9k3";

    @Test
    public void fetchWithFallbackTriesTheTypesFirstSourceThenTheOther() {
        MainActivity.config = new InitItemModel();
        SearchParser parser = new SearchParser();
        String fromFirst = "http://127.0.0.1/files/1/mN9oP1qR3s7.mp3";
        String fromSecond = "http://127.0.0.1/files/2/mN9oP1qR3s7.mp3";
        // Types 1 and 2 try the first source first, and types 3 and 4 try the second first, as the
        // four results show.
        assertEquals(fromFirst, parser.fetchWithFallback(1, FIRST, SECOND));
        assertEquals(fromFirst, parser.fetchWithFallback(2, FIRST, SECOND));
        assertEquals(fromSecond, parser.fetchWithFallback(3, FIRST, SECOND));
        assertEquals(fromSecond, parser.fetchWithFallback(4, FIRST, SECOND));
        // Type 2 prefers the first source, but its 404 for this id sends the call on to the
        // second.
        assertEquals(fromSecond, parser.fetchWithFallback(2, MISSING, SECOND));
        // Type 4 prefers the second argument, a URL the backend answers with 404, so the call
        // falls back to FIRST.
        assertEquals(fromFirst, parser.fetchWithFallback(4, FIRST, MISSING));
        // A type outside 1 to 4 picks no source and yields an empty string, not null.
        assertEquals("", parser.fetchWithFallback(5, FIRST, SECOND));
    }

    @Test
    public void searchWithFallbackFindsNothingWithoutConfigOrForAnotherParsingType() {
        assertTrue(new SearchParser().searchWithFallback("Yuki", null).isEmpty());
        MainActivity.config = new InitItemModel();
        // Parsing type 3 gives no results even with a config in place.
        MainActivity.config.setParsingType(3);
        assertTrue(new SearchParser().searchWithFallback("Yuki", null).isEmpty());
    }
}
