/*
 * Gzip-compresses and decompresses whole byte arrays in memory. Both public methods wrap the array
 * in a byte stream, pump it through the private stream helpers in 1024-byte chunks, and return the
 * collected bytes, closing every stream quietly in finally blocks. compress rethrows an
 * IOException unchecked through sneakyThrow, while decompress declares it.
 */
package com.calretra.baike.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 
 * describe: gzip工具类
 *
 */
public final class GzipUtils {

    public static byte[] compress(byte[] inputData) {
        byte[] result = null;

        ByteArrayInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new ByteArrayInputStream(inputData);
            output = new ByteArrayOutputStream();
            // compressStream closes the GZIPOutputStream, which writes the gzip trailer into
            // output, before toByteArray reads it; reading earlier would give incomplete gzip
            // data.
            GzipUtils.compressStream(input, output);

            result = output.toByteArray();

            output.flush();
        } catch (IOException e) {
            // 以非受检方式重新抛出原异常
            throw GzipUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
        }

        return result;

    }

    public static byte[] decompress(byte[] inputData) throws IOException {
        byte[] result = null;

        ByteArrayInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new ByteArrayInputStream(inputData);
            output = new ByteArrayOutputStream();
            // Corrupt or non-gzip input makes this throw IOException, which propagates once the
            // streams are closed.
            GzipUtils.decompressStream(input, output);

            result = output.toByteArray();

            output.flush();
        } finally {
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
        }

        return result;
    }

    /**
     * 压缩数据流 gzip
     *
     * @param input 输入数据流
     * @param output 压缩的数据流
     * @throws IOException
     */
    private static void compressStream(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream gzip = null;

        try {
            gzip = new GZIPOutputStream(output);

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int readBytes = 0;

            while ((readBytes = input.read(buffer, 0, bufferSize)) != -1) {
                gzip.write(buffer, 0, readBytes);
            }

            // flush does not finish the gzip data; the close in finally writes the trailer.
            gzip.flush();
        } finally {
            StreamUtils.closeQuietly(gzip);
        }
    }

    /**
     * 解压缩数据流
     *
     * @param input 数据输入流
     * @param output 数据输出流
     * @throws IOException
     */
    private static void decompressStream(InputStream input, OutputStream output) throws IOException {
        GZIPInputStream gzip = null;

        try {
            gzip = new GZIPInputStream(input);

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int readBytes = 0;

            // Reads until the gzip stream reports its end; each chunk is written with its actual
            // length, since a read may return fewer than 1024 bytes.
            while ((readBytes = gzip.read(buffer, 0, bufferSize)) != -1) {
                output.write(buffer, 0, readBytes);
            }
        } finally {
            StreamUtils.closeQuietly(gzip);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original checked exception is thrown without
     * being wrapped or declared; the RuntimeException return type only lets callers write "throw"
     * before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
