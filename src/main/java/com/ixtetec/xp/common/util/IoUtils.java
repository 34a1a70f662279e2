/*
 * Streams data through gzip with a 4 KB buffer. None of these methods close either stream; closing
 * them stays with the caller.
 */
package com.ixtetec.xp.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The protocol's compression: gzip. */
public final class IoUtils {
    public static void compress(InputStream in, OutputStream out) throws IOException {
        GZIPOutputStream zip = new GZIPOutputStream(out);
        copy(in, zip);
        // finish writes the gzip trailer without closing out; without it the compressed output
        // would be incomplete.
        zip.finish();
    }

    public static void decompress(InputStream in, OutputStream out) throws IOException {
        copy(new GZIPInputStream(in), out);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        // The loop copies until read returns -1; a zero-length read simply writes nothing.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }
}
