/*
 * Loads BMP data from a file or URL into an AWT Image, and saves an AWT Image as BMP. Loading
 * reads the file header, info header and palette in that order, validates the header, and skips to
 * the pixel data. It reads all pixel bytes into one array and converts the padded bottom-up rows
 * into a top-down MemoryImageSource image. Saving grabs the pixels with PixelGrabber, builds a
 * palette from the colour model, fills both headers, and writes headers, palette and pixel rows in
 * file order. Failures in either direction go to ExceptionHandler instead of being thrown to the
 * caller.
 */
package com.elrorio.httpapplet.image.bmp;

import com.elrorio.httpapplet.ExceptionHandler;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;

public class BmpImage {

    private Image image;
    private BmpFileHeader fileHeader;
    private BmpInfoHeader infoHeader;
    private BmpPalette palette;
    private int width;
    private int height;

    /**
     * The headers must exist before readBitmap, which fills them in place. If the reader cannot be
     * opened, readBitmap never runs and image stays null.
     */
    public BmpImage(File file) {
        fileHeader = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);
        try {
            readBitmap(new BmpReader(file));
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    public BmpImage(URL url) {
        fileHeader = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);
        try {
            readBitmap(new BmpReader(url));
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * The image should already be loaded, since Image.getWidth and getHeight return -1 while the
     * size is still unknown.
     */
    public BmpImage(Image image) {
        fileHeader = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);
        this.image = image;
        width = image.getWidth(null);
        height = image.getHeight(null);
        infoHeader.width = (short) width;
        infoHeader.height = (short) height;
        // These start at 24 bits and no palette. When the image turns out to use an indexed colour
        // model, BmpPalette overwrites bitCount and colorsUsed during writeBitmap.
        infoHeader.bitCount = 24;
        infoHeader.colorsUsed = 0;
    }

    public Image getImage() {
        return image;
    }

    public void save(File file) {
        try {
            writeBitmap(new BmpWriter(file));
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    public void save(URL url) {
        try {
            writeBitmap(new BmpWriter(url));
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    void writeBitmap(BmpWriter writer) {
        try {
            int pixels[] = new int[width * height];
            PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
            // For an indexed model, the palette constructor sets bitCount and colorsUsed on the
            // info header. It must therefore run before dataOffset is computed from the table
            // size.
            palette = new BmpPalette(this, pixelGrabber.getColorModel());
            try {
                pixelGrabber.grabPixels();
            } catch (InterruptedException e) {
                ExceptionHandler.handle(e);
            }
            ColorModel colorModel = pixelGrabber.getColorModel();
            byte bytes[] = null;
            int row = 0;
            int bytesRow = 0;
            // of a longer header that was read, the first 40 bytes are written
            if (infoHeader.headerSize > 40) {
                infoHeader.headerSize = 40;
            }
            // Pixel data starts right after both headers and the 4-byte palette entries. For
            // example, 14 + 40 + 256 * 4 gives 1078 for a 256-colour image, and 14 + 40 gives 54
            // with no palette.
            fileHeader.dataOffset = fileHeader.getHeaderSize()
                    + infoHeader.getHeaderSize()
                    + palette.getTableSize();
            int align = 0;
            boolean isIndexed = false;
            // For example, width 5 gives 15 bytes per row, which is padded to 16.
            int w = width * 3;
            int h = height - 1;
            // rows of 24-bit pixels are padded to a multiple of four bytes
            align = w % 4;
            if (align != 0) {
                w += 4 - w % 4;
            }
            // Indexed pixels take one byte each with no row padding. Output row i takes source row
            // h - i, so the bottom source row comes first in the file.
            isIndexed = colorModel instanceof IndexColorModel;
            if (isIndexed) {
                bytes = new byte[width * infoHeader.height];
                for (int i = h; i >= 0; i--) {
                    row = (h - i) * width;
                    bytesRow = i * width;
                    for (int j = 0; j < width; j++) {
                        bytes[bytesRow++] = (byte) pixels[row + j];
                    }
                }
                fileHeader.fileSize = fileHeader.dataOffset + width * infoHeader.height;
            } else {
                infoHeader.bitCount = 24;
                infoHeader.compression = 0;
                infoHeader.colorsUsed = 0;
                infoHeader.imageSize = w * infoHeader.height;
                bytes = new byte[w * infoHeader.height];
                // BMP stores rows bottom-up, so file row i takes source row h - i. Each pixel is
                // written as blue, green, red, and padding bytes stay zero from the array
                // allocation.
                for (int i = 0; i < height; i++) {
                    row = (h - i) * width;
                    bytesRow = i * w;
                    for (int j = 0; j < width; j++) {
                        bytes[bytesRow++] = (byte) (colorModel.getBlue(pixels[row + j]) & 0xFF);
                        bytes[bytesRow++] = (byte) (colorModel.getGreen(pixels[row + j]) & 0xFF);
                        bytes[bytesRow++] = (byte) (colorModel.getRed(pixels[row + j]) & 0xFF);
                    }
                }
            }
            pixels = null;
            fileHeader.fileSize = fileHeader.dataOffset + w * infoHeader.height;
            // The write order follows the file layout: file header, info header, palette, then
            // pixels. finish then flushes and closes the destination.
            fileHeader.writeHeader(writer);
            infoHeader.writeInfoHeader(writer);
            palette.writePalette(writer);
            writer.writeBytes(bytes);
            bytes = null;
            writer.finish();
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
    }

    void readBitmap(BmpReader reader) {
        int colorCount = 0;
        int w = 0;
        byte bytes[] = null;
        try {
            fileHeader.readHeader(reader);
            infoHeader.readInfoHeader(reader);
            checkInfoHeader();
            // The palette length is colorsUsed when set, otherwise 2^bitCount for depths under 16
            // (8 bits gives 256 entries), otherwise zero.
            if (infoHeader.colorsUsed != 0) {
                colorCount = infoHeader.colorsUsed;
            } else if (infoHeader.bitCount < 16) {
                colorCount = 1 << infoHeader.bitCount;
            }
            palette = new BmpPalette(this, colorCount);
            palette.readPalette(reader);
            // Any gap between the end of the palette and dataOffset is skipped, so reading resumes
            // at the first pixel byte. For example, dataOffset 1078 after 14 + 40 + 1024 bytes
            // leaves a gap of 0.
            long diff = fileHeader.dataOffset - (fileHeader.getHeaderSize()
                    + infoHeader.getHeaderSize()
                    + palette.getTableSize());
            if (diff > 0) {
                reader.skipBytes(diff);
            }
            // bytes per row, padded to a multiple of four
            w = ((infoHeader.width * infoHeader.bitCount + 31) / 32) * 4;
            // For example, width 5 at 24 bits gives (120 + 31) / 32 * 4 = 16 bytes per row, so a 5
            // by 3 image needs 48 bytes.
            int dataSize = w * infoHeader.height;
            // A non-zero imageSize smaller than the computed size caps the read, so readFully asks
            // for no more bytes than the header declares.
            bytes = new byte[(infoHeader.imageSize != 0) ? Math.min(infoHeader.imageSize, dataSize) : dataSize];
            reader.readFully(bytes);
            reader.close();
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }
        // The dimensions are copied even after a failed read. A picture is built only if the byte
        // array was allocated.
        width = infoHeader.width;
        height = infoHeader.height;
        if (bytes != null) {
            if (infoHeader.bitCount > 8) {
                image = createRgbImage(bytes, w);
            } else {
                image = createIndexedImage(bytes, w);
            }
        }
        bytes = null;
    }

    /**
     * Rejects negative dimensions or counts and bit depths outside 1 to 32. It also rejects sizes
     * whose products overflow int in readBitmap; width and height of 70000 each already exceed
     * Integer.MAX_VALUE pixels.
     */
    private void checkInfoHeader() throws IOException {
        if (infoHeader.width < 0 || infoHeader.height < 0 || infoHeader.bitCount <= 0
                || infoHeader.bitCount > 32 || infoHeader.imageSize < 0 || infoHeader.colorsUsed < 0) {
            throw new IOException("Invalid bitmap header");
        }
        long rowBytes = (((long) infoHeader.width * infoHeader.bitCount + 31) / 32) * 4;
        if (rowBytes * infoHeader.height > Integer.MAX_VALUE
                || (long) infoHeader.width * infoHeader.height > Integer.MAX_VALUE) {
            throw new IOException("Invalid bitmap size");
        }
        // At 8 bits or fewer, at most 2^bitCount entries are allowed (256 for 8 bits). Above that,
        // the 4-byte entries must fit between the end of the headers and dataOffset.
        if (infoHeader.bitCount <= 8) {
            if (infoHeader.colorsUsed > (1 << infoHeader.bitCount)) {
                throw new IOException("Invalid bitmap palette");
            }
        } else if ((long) infoHeader.colorsUsed * 4 > (long) fileHeader.dataOffset
                - fileHeader.getHeaderSize() - infoHeader.getHeaderSize()) {
            throw new IOException("Invalid bitmap palette");
        }
    }

    /**
     * row is the padded byte length of one file row. File row i fills image row height - 1 - i,
     * because the file starts with the bottom row. Each pixel is read as blue, green, red and
     * given full alpha.
     */
    Image createRgbImage(byte bytes[], int row) {
        int smallPixels[] = null;
        int offset = 0;
        int pixel = 0;
        Image image = null;
        smallPixels = new int[infoHeader.width * infoHeader.height];
        try {
            for (int i = 0; i < infoHeader.height; i++) {
                offset = (infoHeader.height - 1 - i) * infoHeader.width;
                pixel = i * row;
                for (int j = 0; j < infoHeader.width; j++) {
                    if (infoHeader.bitCount == 16) {
                        // five bits each of red, green and blue, scaled to eight
                        int v = (bytes[pixel++] & 0xFF) | (bytes[pixel++] & 0xFF) << 8;
                        smallPixels[j + offset] = 0xFF << 24 | ((v >> 10 & 0x1F) * 255 + 15) / 31 << 16
                                | ((v >> 5 & 0x1F) * 255 + 15) / 31 << 8 | ((v & 0x1F) * 255 + 15) / 31;
                    } else {
                        smallPixels[j + offset] = (0xFF << 24 | (bytes[pixel++] & 0xFF) | (bytes[pixel++] & 0xFF) << 8 | (bytes[pixel++] & 0xFF) << 16);
                        // a 32-bit pixel's fourth byte is unused
                        pixel += infoHeader.bitCount / 8 - 3;
                    }
                }
            }
        } catch (Exception e) {
        }
        // The int array backs a MemoryImageSource with the default ARGB model and a scan width
        // equal to the image width.
        image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(infoHeader.width,
                infoHeader.height, ColorModel.getRGBdefault(), smallPixels, 0, infoHeader.width));
        smallPixels = null;
        return image;
    }

    /**
     * Expands palette indices into one byte per pixel, top row first. It uses the same bottom-up
     * row mapping as createRgbImage.
     */
    Image createIndexedImage(byte bytes[], int row) {
        byte smallPixels[] = null;
        int offset = 0;
        int pixel = 0;
        Image image = null;
        smallPixels = new byte[infoHeader.width * infoHeader.height];
        try {
            if (infoHeader.bitCount == 1) {
                for (int i1 = 0; i1 < infoHeader.height; i1++) {
                    offset = (infoHeader.height - 1 - i1) * infoHeader.width;
                    pixel = i1 * row;
                    int j1;
                    // The most significant bit is the leftmost pixel. Whole bytes are unpacked
                    // while more than 8 pixels remain, and the loop below handles the last 1 to 8.
                    for (j1 = 0; (j1 < (infoHeader.width - 8)); j1 += 8) {
                        smallPixels[offset + j1 + 7] = (byte) (bytes[pixel] & 0x01);
                        smallPixels[offset + j1 + 6] = (byte) (bytes[pixel] >>> 1 & 0x01);
                        smallPixels[offset + j1 + 5] = (byte) (bytes[pixel] >>> 2 & 0x01);
                        smallPixels[offset + j1 + 4] = (byte) (bytes[pixel] >>> 3 & 0x01);
                        smallPixels[offset + j1 + 3] = (byte) (bytes[pixel] >>> 4 & 0x01);
                        smallPixels[offset + j1 + 2] = (byte) (bytes[pixel] >>> 5 & 0x01);
                        smallPixels[offset + j1 + 1] = (byte) (bytes[pixel] >>> 6 & 0x01);
                        smallPixels[offset + j1] = (byte) (bytes[pixel++] >>> 7 & 0x01);
                    }
                    // remaining pixels of the row
                    for (int j3 = 7; j3 >= 0; j3--) {
                        // Tail pixel j1 + j3 takes bit 7 - j3 of the next byte. For example, width
                        // 10 leaves pixels 8 and 9, taken from bits 7 and 6.
                        if ((j1 + j3) < infoHeader.width) {
                            smallPixels[offset + j1 + j3] = (byte) (bytes[pixel] >>> (7 - j3) & 0x01);
                        }
                    }
                }
            } else if (infoHeader.bitCount == 4) {
                for (int i1 = 0; i1 < infoHeader.height; i1++) {
                    offset = (infoHeader.height - 1 - i1) * infoHeader.width;
                    pixel = i1 * row;
                    int j1;
                    // The high nibble is the left pixel and the low nibble the right. For example,
                    // width 5 unpacks pixels 0 to 3 here and takes pixel 4 from a high nibble in
                    // the tail.
                    for (j1 = 0; (j1 < (infoHeader.width - 2)); j1 += 2) {
                        smallPixels[offset + j1] = (byte) (bytes[pixel] >> 4 & 0x0F);
                        smallPixels[offset + j1 + 1] = (byte) (bytes[pixel++] & 0x0F);
                    }
                    // remaining pixels of the row
                    for (int j3 = 1; j3 >= 0; j3--) {
                        if ((j1 + j3) < infoHeader.width) {
                            smallPixels[offset + j1 + j3] = (byte) (bytes[pixel] >>> ((1 - j3) << 2) & 0x0F);
                        }
                    }
                }
            } else {
                for (int i1 = 0; i1 < infoHeader.height; i1++) {
                    offset = (infoHeader.height - 1 - i1) * infoHeader.width;
                    pixel = i1 * row;
                    for (int j1 = 0; j1 < infoHeader.width; j1++) {
                        smallPixels[j1 + offset] = (byte) (bytes[pixel++] & 0xFF);
                    }
                }
            }
        } catch (Exception e) {
        }
        // bitCount serves as the bits per index, and the palette's colorCount entries fill the
        // colour table.
        IndexColorModel colorModel = new IndexColorModel(infoHeader.bitCount,
                palette.colorCount, palette.reds, palette.greens, palette.blues);
        image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(infoHeader.width,
                infoHeader.height, colorModel, smallPixels, 0, infoHeader.width));
        smallPixels = null;
        colorModel = null;
        return image;
    }

    /**
     * This static accessor lets BmpPalette's colour-model constructor set bitCount and colorsUsed
     * on its owner's info header.
     */
    static BmpInfoHeader getInfoHeader(BmpImage image) {
        return image.infoHeader;
    }
}
