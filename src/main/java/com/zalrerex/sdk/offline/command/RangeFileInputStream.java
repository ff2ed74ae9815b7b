/*
 * File stream whose available() always reports the range length given at construction, not the
 * bytes left, so a stream skipped to a range start advertises only the range size.
 */
package com.zalrerex.sdk.offline.command;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class RangeFileInputStream extends FileInputStream {

    final long length;

    RangeFileInputStream(File file, long length) throws FileNotFoundException {
        super(file);
        this.length = length;
    }

    @Override
    public int available() throws IOException {
        return (int) length;
    }
}
