/*
 * Closes several streams in one call without throwing, so it fits inside a finally block.
 */
package com.bririnix.gamesdk.component.base.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtil {

    /**
     * Closes each non-null stream; a failing close is only printed.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // Each close has its own try, so one failing stream does not stop the others
                    // from being closed.
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
