/*
 * Pins the exact outputs of the static Helpers utilities for fixed inputs. The Robolectric runner
 * supplies the Android application and configuration for the language test, and the
 * TemporaryFolder rule gives each run a fresh directory that is deleted afterwards.
 */
package com.ixtanix.daa.longm.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listFilesNewestFirstSortsByTimeAndRefusesAPlainFile() throws IOException {
        File old = folder.newFile("old");
        // Explicit, distinct timestamps make the expected order independent of creation speed,
        // since two files made back to back could share a time.
        old.setLastModified(1_000_000L);
        File recent = folder.newFile("recent");
        recent.setLastModified(2_000_000L);
        assertArrayEquals(new File[] {recent, old}, Helpers.listFilesNewestFirst(folder.getRoot()));
        // The test expects null, not an empty array, when the argument is a file rather than a
        // directory.
        assertNull(Helpers.listFilesNewestFirst(old));
    }

    @Test
    public void stripHtmlEntitiesRunsItsStepsInOrder() {
        // The expected value shows the slash, the colon and the spaces all dropped.
        assertEquals("ACDCLive", Helpers.stripHtmlEntities("AC/DC: Live"));
        // Traced: &lt;, &gt;, &amp; and &nbsp; leave nothing, and &quot; becomes an apostrophe.
        assertEquals("abc'de", Helpers.stripHtmlEntities("a&lt;b&gt;&amp;c&quot;d&nbsp;e"));
        // &amp; must be decoded before &quot; is replaced, or this doubly encoded quote would not
        // end as a single apostrophe.
        assertEquals("'", Helpers.stripHtmlEntities("&amp;quot;"));
    }

    @Test
    public void extractPathSegmentTakesTheSecondToLastPastThreeSegments() {
        assertEquals("aB3dE5fG7h1", Helpers.extractPathSegment("http://127.0.0.1/watch/aB3dE5fG7h1/v"));
        // Too few segments, so the input comes back whole.
        assertEquals("/v/id", Helpers.extractPathSegment("/v/id"));
    }

    @Test
    public void encodeQueryStringEncodesSpaces() {
        // Only the space is encoded; the ://, ? and = of the URL stay as they are.
        assertEquals("http://127.0.0.1/search1?q=Neon%20Rivers", Helpers.encodeQueryString("http://127.0.0.1/search1?q=Neon Rivers"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void getDeviceLanguageReadsTheConfiguration() {
        // The "ja" qualifier sets the locale, so the method must read the language from the
        // context's configuration.
        assertEquals("ja", Helpers.getDeviceLanguage(RuntimeEnvironment.getApplication()));
    }
}
