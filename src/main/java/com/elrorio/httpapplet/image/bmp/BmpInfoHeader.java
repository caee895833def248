/*
 * Holds the BMP info header that follows the file header: dimensions, planes, bit depth,
 * compression, image size, resolution and palette counts. It reads either the 12-byte short form
 * or the 40-byte or longer form, chosen by the leading size field. It fills in imageSize and
 * colorsUsed when the file leaves them zero. It writes back in whichever form headerSize names.
 * BmpImage and BmpPalette read and set its fields directly.
 */
package com.elrorio.httpapplet.image.bmp;

import com.elrorio.httpapplet.ExceptionHandler;

import java.io.IOException;

class BmpInfoHeader {

    int headerSize;
    int width;
    int height;
    short planes;
    short bitCount;
    int compression;
    int imageSize;
    int xPelsPerMeter;
    int yPelsPerMeter;
    int colorsUsed;
    int colorsImportant;
    private final BmpImage owner;

    BmpInfoHeader(BmpImage bmpimage) {
        owner = bmpimage;
        // These defaults describe a 40-byte header with one plane, the form writeBitmap produces.
        headerSize = 40;
        planes = 1;
    }

    int getHeaderSize() {
        // Returns the size as read, so offset arithmetic in BmpImage counts the full length of a
        // longer header.
        return headerSize;
    }

    void readInfoHeader(BmpReader reader) {
        try {
            headerSize = reader.readIntLe();
            // a 12-byte header carries only 16-bit dimensions, planes and bit count
            if (headerSize == 12) {
                width = reader.readShortLe();
                height = reader.readShortLe();
                planes = reader.readShortLe();
                bitCount = reader.readShortLe();
            } else {
                width = reader.readIntLe();
                height = reader.readIntLe();
                planes = reader.readShortLe();
                bitCount = reader.readShortLe();
                compression = reader.readIntLe();
                imageSize = reader.readIntLe();
                xPelsPerMeter = reader.readIntLe();
                yPelsPerMeter = reader.readIntLe();
                colorsUsed = reader.readIntLe();
                colorsImportant = reader.readIntLe();
                // the rest of a longer header (colour masks, colour space) is not used
                if (headerSize > 40) {
                    reader.skipBytes(headerSize - 40);
                }
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
        // A zero imageSize becomes the padded row bytes times the height. For example, width 5 at
        // 24 bits gives ((120 + 31) >> 5) << 2 = 16 bytes per row, or 48 for three rows.
        if (imageSize == 0) {
            imageSize = ((((width * bitCount + 31) >> 5) << 2) * height);
        }
        // Depths below 16 default to a full palette; for example, 4 bits gives 16 colours.
        if (colorsUsed == 0 && bitCount < 16) {
            colorsUsed = 1 << bitCount;
        }
    }

    void writeInfoHeader(BmpWriter writer) {
        try {
            writer.writeIntLe(headerSize);
            // The form written follows headerSize, so each branch must mirror the matching branch
            // of readInfoHeader.
            if (headerSize == 12) {
                writer.writeShortLe((short) width);
                writer.writeShortLe((short) height);
                writer.writeShortLe(planes);
                writer.writeShortLe(bitCount);
            } else {
                writer.writeIntLe(width);
                writer.writeIntLe(height);
                writer.writeShortLe(planes);
                writer.writeShortLe(bitCount);
                writer.writeIntLe(compression);
                writer.writeIntLe(imageSize);
                writer.writeIntLe(xPelsPerMeter);
                writer.writeIntLe(yPelsPerMeter);
                writer.writeIntLe(colorsUsed);
                writer.writeIntLe(colorsImportant);
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }
}
