package com.ixtanix.daa.longm.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtanix.daa.longm.AppTest;

import java.io.IOException;

import org.junit.Test;

public class HttpGetClientTest extends AppTest {

    @Test
    public void joinsTheBodysLinesWithNothingBetween() throws IOException {
        String page = new HttpGetClient("http://127.0.0.1/search2?q=Yuki").fetch("test-agent");
        // search2 puts each result on its own line, so two divs meeting with no gap proves that
        // lines are joined with nothing between them.
        assertTrue(page.contains("</div><div class=\"video\">"));
        assertFalse(page.contains("\n"));
    }

    @Test(expected = IOException.class)
    public void throwsOnAnErrorStatus() throws IOException {
        // The backend answers 404 for an id no source has; the user agent is null here.
        new HttpGetClient("http://127.0.0.1/down1/audio/unknown").fetch(null);
    }
}
