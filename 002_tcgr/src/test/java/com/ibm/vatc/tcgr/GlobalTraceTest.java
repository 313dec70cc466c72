/*
 * Checks that Global.trace writes a line only while tracing is on and only when its level is at or
 * under the set level: level 2 before turnTracingOn, level 1 after turnTracingOff and level 4 over
 * the set level 3 are all dropped.
 */
package com.ibm.vatc.tcgr;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class GlobalTraceTest {
    @Test
    public void traceWritesOnlyLinesAtOrUnderItsLevelWhileOn() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Global g = new Global();
        g.setTraceStream(new PrintStream(out, true));
        g.setTraceLevel(3);
        g.trace(2, this, "before on");
        g.turnTracingOn();
        g.trace(3, this, "level three");
        g.trace(4, this, "level four");
        g.turnTracingOff();
        g.trace(1, this, "after off");
        String text = out.toString();
        assertTrue(text.contains("level three"));
        assertFalse(text.contains("before on"));
        assertFalse(text.contains("level four"));
        assertFalse(text.contains("after off"));
    }
}
