package de.torvaro.app.crop;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    /**
     * Closes c, if there is one, and swallows what closing throws.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
