/*
 * Checks that each zza call on an l1 built around a counting g1 runs the lambda once, including a
 * call with a null first argument.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

/** The ad message handler l1. */
public class AdMessageHandlerTest {

    @Test
    public void eachMessageCallsL6OnTheFOfItsG1() {
        int[] calls = {0};
        l1 handler = new l1(new g1(() -> calls[0]++));
        handler.zza(new Object(), new HashMap<>());
        handler.zza(null, Collections.emptyMap());
        assertEquals(2, calls[0]);
    }
}
