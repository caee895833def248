/*
 * Writes a BMP byte stream to a file, or to a URL connection opened for output. It swaps Java's
 * big-endian writes into little-endian order. Callers write fields in file order and then call
 * finish. finish flushes and closes the stream and, for a URL, also opens and closes the
 * connection's input stream.
 */
package com.elrorio.httpapplet.image.bmp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class BmpWriter {

    DataOutputStream stream;

    URLConnection connection;

    public BmpWriter(File file) throws IOException {
        stream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    public BmpWriter(URL url) throws IOException {
        connection = url.openConnection();
        connection.setDoOutput(true);
        stream = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
    }

    public void writeIntLe(int i) throws IOException {
        // This mirrors BmpReader.readIntLe: 0x04030201 is written as bytes 01 02 03 04.
        stream.writeInt((i << 24) | ((i & 0xFF00) << 8) | ((i & 0xFF0000) >>> 8) | (i >>> 24));
    }

    public void writeShortLe(short value) throws IOException {
        // The mask strips the sign bits that >>> 8 brings in from a negative short promoted to
        // int. For example, 0x1234 is written as 34 12.
        stream.writeShort((short) ((value << 8) | ((value >>> 8) & 0xFF)));
    }

    public void writeByte(byte value) throws IOException {
        stream.writeByte(value);
    }

    public void writeBytes(byte bytes[]) throws IOException {
        stream.write(bytes);
    }

    public long getSize() throws IOException {
        // DataOutputStream.size counts the bytes written through this stream so far;
        // getWrittenSize returns the same count.
        return stream.size();
    }

    public long getWrittenSize() throws IOException {
        return stream.size();
    }

    public void finish() throws IOException {
        stream.flush();
        stream.close();
        // Nulling the stream keeps finalize from finishing a second time.
        stream = null;
        if (connection != null) {
            connection.getInputStream().close();
        }
    }

    public void finalize() {
        try {
            if (stream == null) {
                return;
            }
            finish();
        } catch (IOException e) {
        }
    }
}
