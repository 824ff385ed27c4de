/*
 * Wraps an HTTP entity so that each writeTo sends it through a fresh counting stream, which
 * reports the percentage sent to the callback after each chunk.
 */
package com.lanlelor.android.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * An entity that reports, while it is written out, how much of it was sent, from 0 to 100.
 */
public class ProgressHttpEntityWrapper extends HttpEntityWrapper {

    public interface ProgressCallback {
        void progress(float progress);
    }

    private final ProgressCallback progressCallback;

    public ProgressHttpEntityWrapper(HttpEntity entity, ProgressCallback progressCallback) {
        super(entity);
        this.progressCallback = progressCallback;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // With a length of 2048 and 512 bytes sent so far, the callback gets 512 * 100 / 2048 =
        // 25.
        final long length = getContentLength();
        super.writeTo(new FilterOutputStream(out) {
            private long sent = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Passes the chunk on whole instead of FilterOutputStream's default byte-by-byte
                // write.
                out.write(b, off, len);
                sent += len;
                progressCallback.progress(sent * 100f / length);
            }
        });
    }
}
