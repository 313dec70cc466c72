// Stand-in for the devtools Trace class: level-filtered trace lines written to a stream while tracing is on.
package com.ibm.hursley.devtools;

import java.io.PrintWriter;

public class Trace {
    private static PrintWriter stream = new PrintWriter(System.err, true);
    private static int traceLevel = 1;
    private static int format;
    private static boolean on = false;

    public static void setTraceStream(PrintWriter pw) { stream = pw; }

    public static void setTraceLevel(int level) { traceLevel = level; }

    public static int getTraceLevel() { return traceLevel; }

    /** The format number is kept; a higher one (over 9) adds the time to each line. */
    public static void setFormat(int f) { format = f; }

    public static void turnTracingOn() { on = true; }

    public static void turnTracingOn(int level) { traceLevel = level; on = true; }

    public static void turnTracingOff() { on = false; }

    public static boolean isOn() { return on; }

    public static void trace(int level, Object who, String text) {
        if (!on || level > traceLevel || stream == null)
            return;
        String name = (who instanceof String) ? (String) who : who.getClass().getName();
        String time = (format > 9) ? System.currentTimeMillis() + " " : "";
        stream.println(time + "[" + level + "] " + name + ": " + text);
        stream.flush();
    }

    public static void trace(Object who, String text) { trace(1, who, text); }

    public static void entry(String cls, String method) { trace(3, cls, "entry " + method); }

    public static void exit(String cls, String method) { trace(3, cls, "exit " + method); }
}
