/*
 * Closes streams quietly, as finally-block cleanup: a null argument is skipped, and an IOException
 * is printed instead of rethrown, so cleanup never throws it.
 */
package com.qualefen.coreservice.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for finally blocks.
 */
public class IOUtils {

    /**
     * Closes the stream, ignoring null and any failure to close.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
