/*
 * Holds a BMP colour table as parallel red, green and blue byte arrays of colorCount entries. For
 * reading, BmpImage sizes the table from the info header, and readPalette fills it from 4-byte
 * blue, green, red, reserved entries. For writing, the table is built from an image's colour
 * model, and writePalette emits the same layout.
 */
package com.elrorio.httpapplet.image.bmp;

import com.elrorio.httpapplet.ExceptionHandler;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

class BmpPalette {

    int colorCount;
    byte reds[];
    byte greens[];
    byte blues[];
    private final BmpImage owner;

    /**
     * The arrays start zeroed here and are filled by readPalette.
     */
    public BmpPalette(BmpImage bmpimage, int colorCount) {
        owner = bmpimage;
        this.colorCount = colorCount;
        reds = new byte[colorCount];
        greens = new byte[colorCount];
        blues = new byte[colorCount];
    }

    int getTableSize() {
        // Each entry takes four bytes in the file, so 256 colours occupy 1024 bytes.
        return colorCount * 4;
    }

    /**
     * Only an IndexColorModel yields a table, and it also sets the owner's bit depth and colour
     * count. Any other model leaves colorCount at 0, so nothing is written and getTableSize adds
     * nothing to the data offset.
     */
    public BmpPalette(BmpImage bmpimage, ColorModel colorModel) {
        owner = bmpimage;
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel indexColorModel = (IndexColorModel) colorModel;
            colorCount = indexColorModel.getMapSize();
            reds = new byte[colorCount];
            indexColorModel.getReds(reds);
            greens = new byte[colorCount];
            indexColorModel.getGreens(greens);
            blues = new byte[colorCount];
            indexColorModel.getBlues(blues);
            BmpImage.getInfoHeader(bmpimage).bitCount = (short) indexColorModel.getPixelSize();
            BmpImage.getInfoHeader(bmpimage).colorsUsed = colorCount;
        }
    }

    void readPalette(BmpReader reader) {
        try {
            if (colorCount <= 0) {
                return;
            }
            for (int i = 0; i < colorCount; i++) {
                blues[i] = reader.readByte();
                greens[i] = reader.readByte();
                reds[i] = reader.readByte();
                // The fourth, reserved byte of each entry is read and dropped.
                reader.readByte();
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    void writePalette(BmpWriter writer) {
        try {
            if (colorCount <= 0) {
                return;
            }
            for (int i = 0; i < colorCount; i++) {
                writer.writeByte(blues[i]);
                writer.writeByte(greens[i]);
                writer.writeByte(reds[i]);
                writer.writeByte((byte) 0);
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }
}
