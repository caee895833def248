/*
 * Reads a BMP byte stream from a file or a URL connection through a buffered DataInputStream. It
 * turns the stream's big-endian reads into the little-endian values BMP uses. Callers read fields
 * in file order and call close when done; finalize closes any stream left open.
 */
package com.elrorio.httpapplet.image.bmp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

public class BmpReader {

    DataInputStream stream;

    public BmpReader(File file) throws IOException {
        stream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    }

    public BmpReader(URL url) throws IOException {
        stream = new DataInputStream(new BufferedInputStream(url.openConnection().getInputStream()));
    }

    public int readIntLe() throws IOException {
        int i = stream.readInt();
        // This swaps the bytes: file bytes 01 02 03 04 come back as 0x04030201.
        return (i << 24) | ((i & 0xFF00) << 8) | ((i & 0xFF0000) >>> 8) | (i >>> 24);
    }

    public short readShortLe() throws IOException {
        int i = stream.readUnsignedShort();
        // The unsigned read keeps sign bits out of the right shift. For example, bytes 34 12 give
        // 0x341234 before the cast, which keeps only 0x1234.
        return (short) ((i << 8) | (i >>> 8));
    }

    public byte readByte() throws IOException {
        return (byte) stream.readUnsignedByte();
    }

    public void readFully(byte bytes[]) throws IOException {
        stream.readFully(bytes);
    }

    public void skipBytes(long l) throws IOException {
        // DataInputStream.skipBytes can skip fewer bytes than asked when the stream ends.
        stream.skipBytes((int) l);
    }

    public void close() throws IOException {
        stream.close();
        // Nulling the stream marks it closed, so finalize does not close it again.
        stream = null;
    }

    public void finalize() {
        try {
            if (stream == null) {
                return;
            }
            close();
        } catch (IOException e) {
        }
    }
}
