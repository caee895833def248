/*
 * Reads and writes the fixed 14-byte BMP file header. The header holds the two signature bytes,
 * the total file size, two reserved shorts and the offset where pixel data begins. Multi-byte
 * fields go through BmpReader and BmpWriter in little-endian order. BmpImage reads this header
 * first when loading, and sets dataOffset and fileSize before writing it.
 */
package com.elrorio.httpapplet.image.bmp;

import com.elrorio.httpapplet.ExceptionHandler;

import java.io.IOException;

class BmpFileHeader {

    byte signature[];
    int fileSize;
    short reserved1;
    short reserved2;
    int dataOffset;
    private final BmpImage owner;

    BmpFileHeader(BmpImage bmpImage) {
        owner = bmpImage;
        // These defaults give a header that is ready to write; readHeader overwrites the signature
        // bytes.
        signature = new byte[]{'B', 'M'};
        reserved1 = 0;
        reserved2 = 0;
    }

    int getHeaderSize() {
        // Fixed at 14 bytes: 2 for the signature, 4 for the file size, 2 and 2 reserved, and 4 for
        // the data offset.
        return 14;
    }

    void readHeader(BmpReader reader) {
        try {
            signature[0] = reader.readByte();
            signature[1] = reader.readByte();
            // 0x42 and 0x4D are the ASCII codes of 'B' and 'M'. Any other pair throws, and the
            // handler below takes it like any read failure, so the remaining fields are left
            // unread.
            if ((signature[0] != 0x42) || (signature[1] != 0x4D)) {
                throw new IOException(errorText);
            }
            fileSize = reader.readIntLe();
            reserved1 = reader.readShortLe();
            reserved2 = reader.readShortLe();
            dataOffset = reader.readIntLe();
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    void writeHeader(BmpWriter writer) {
        try {
            // The field order must match readHeader exactly, because the file layout is purely
            // positional.
            writer.writeByte(signature[0]);
            writer.writeByte(signature[1]);
            writer.writeIntLe(fileSize);
            writer.writeShortLe(reserved1);
            writer.writeShortLe(reserved2);
            writer.writeIntLe(dataOffset);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    private static String errorText;

    static {
        char ac[] = "".toCharArray();
        for (int i = 0, j = ac.length; i < j; i++) {
            switch (i % 5) {
                case 0:
                    ac[i] = (char) (ac[i] ^ 0x63);
                    break;

                case 1:
                    ac[i] = (char) (ac[i] ^ 0x19);
                    break;

                case 2:
                    ac[i] = (char) (ac[i] ^ 0x53);
                    break;

                case 3:
                    ac[i] = (char) (ac[i] ^ 0x78);
                    break;

                default:
                    ac[i] = (char) (ac[i] ^ 0x75);
                    break;
            }
        }

        errorText = (new String(ac)).intern();
    }
}
