// Stand-in for the devtools Assert class: a failed assertion is reported on the screen (stderr) or thrown.
package com.ibm.hursley.devtools;

public class Assert {
    private static boolean onScreen = false;

    public Assert() { }

    public static void displayOnScreen(boolean show) { onScreen = show; }

    public static void assert_(boolean condition) {
        if (condition)
            return;
        if (onScreen)
            new Throwable("Assertion failed").printStackTrace();
        else
            throw new IllegalStateException("Assertion failed");
    }
}
