/*
 * Builds BMP files byte by byte at 1, 4, 8, 16, 24 and 32 bits per pixel, reads each through
 * BmpImage and checks every pixel. It then saves each one and reads it back with ImageIO to check
 * that the copy is 24-bit with the same colours. A second test saves a BufferedImage to a file and
 * sends it to a local HttpServer, and the body received must equal the file byte for byte. A third
 * test feeds a text file and expects an IOException on System.err and a null image.
 */
package com.elrorio.httpapplet.image.bmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BmpImageTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsEachBitDepthAndSavesItAs24Bits() throws Exception
    {
        // { bits, width, colorsUsed, gap, header }: width 10 leaves 2 pixels in the last byte of a 1-bit row,
        // width 3 half a byte of a 4-bit row; the 8-bit file lists only 3 colours after a 124-byte header;
        // the 24-bit file's pixels start past the reader's first buffer
        int[][] cases = { { 1, 10, 0, 0, 40 }, { 4, 3, 0, 0, 40 }, { 8, 3, 3, 0, 124 }, { 16, 3, 0, 0, 40 },
            { 24, 3, 0, 9000, 40 }, { 32, 3, 0, 0, 40 } };
        // A fixed seed gives the same palettes and pixels on every run, so a failure can be
        // reproduced.
        Random rnd = new Random(7);
        for (int[] c : cases)
        {
            int bits = c[0], width = c[1], height = 2;
            // Palette size is colorsUsed when set, else 2 to the power of bits, and none above 8
            // bits: 4 bits gives 16 entries, the 8-bit case with c[2] = 3 gives 3.
            int colors = (bits > 8) ? 0 : (c[2] != 0) ? c[2] : 1 << bits;
            int[] palette = new int[colors];
            for (int i = 0; i < colors; i++)
                palette[i] = rnd.nextInt(0x1000000);
            int[] values = new int[width * height];
            int[] expected = new int[values.length];
            for (int i = 0; i < values.length; i++)
            {
                // Direct colours are capped at 24 bits, so a 32-bit pixel's top byte stays 0;
                // palette indices follow (i*5 + row*7) % colors, e.g. 1-bit, width 10, i = 10
                // gives (50 + 7) % 2 = 1.
                values[i] = (colors == 0) ? rnd.nextInt(1 << Math.min(bits, 24)) : (i * 5 + i / width * 7) % colors;
                // The expected values carry alpha FF because grabbed and getRGB pixels come back
                // opaque.
                expected[i] = 0xFF000000 | ((colors == 0) ? values[i] : palette[values[i]]);
            }
            File file = tmp.newFile(bits + ".bmp");
            Files.write(file.toPath(), bmp(bits, width, height, c[2], palette, values, c[3], c[4]));
            // A 16-bit value with no compression is packed 5-5-5, so its colour is not the raw
            // number; ImageIO's reading of the same file supplies the reference.
            if (bits == 16)
                expected = ImageIO.read(file).getRGB(0, 0, width, height, null, 0, width);
            BmpImage image = new BmpImage(file);
            assertArrayEquals(bits + " bits", expected, grab(image.getImage(), width, height));
            File saved = tmp.newFile(bits + "-saved.bmp");
            image.save(saved);
            BufferedImage again = ImageIO.read(saved);
            // Pixel size 24 shows that save writes 24 bits per pixel whatever depth it read.
            assertEquals(24, again.getColorModel().getPixelSize());
            assertArrayEquals(bits + " bits saved", expected, again.getRGB(0, 0, width, height, null, 0, width));
        }
    }

    @Test
    public void savesImageAs24BitBitmapToAFileAndToAnAddress() throws Exception
    {
        BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        int[] rgb = { 0xFF0000, 0x00FF00, 0x0000FF, 0x123456, 0xFEDCBA, 0x808080 };
        source.setRGB(0, 0, 3, 2, rgb, 0, 3);
        File file = tmp.newFile("saved.bmp");
        new BmpImage(source).save(file);
        // Read back through getRGB so the expected ints already include alpha FF.
        int[] expected = source.getRGB(0, 0, 3, 2, null, 0, 3);
        assertArrayEquals(expected, grab(new BmpImage(file).getImage(), 3, 2));
        BufferedImage read = ImageIO.read(file);
        assertEquals(24, read.getColorModel().getPixelSize());
        assertArrayEquals(expected, read.getRGB(0, 0, 3, 2, null, 0, 3));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Collects the whole request body, then answers 200 with no body (length -1).
        server.createContext("/", exchange -> {
            byte[] buf = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buf)) > 0; )
                body.write(buf, 0, n);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try
        {
            new BmpImage(source).save(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/any"));
        }
        finally
        {
            server.stop(0);
        }
        // Saving to an address must send exactly the bytes that saving to a file writes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), body.toByteArray());
    }

    @Test
    public void reportsFileThatIsNoBitmap() throws Exception
    {
        File file = tmp.newFile("note.bmp");
        Files.write(file.toPath(), "just some text, no bitmap".getBytes("US-ASCII"));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // The constructor reports the bad file by printing, not by throwing, so stderr is captured
        // to see it.
        System.setErr(new PrintStream(err, true));
        BmpImage image;
        try
        {
            image = new BmpImage(file);
        }
        finally
        {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("java.io.IOException"));
        // A file that could not be read leaves no image behind.
        assertNull(image.getImage());
    }

    // info header, palette, rows bottom-up; unused bits of each row are set to catch stray reads
    private static byte[] bmp(int bits, int width, int height, int colorsUsed, int[] palette, int[] values, int gap, int header)
    {
        // Rows are padded to a multiple of 4 bytes: width 10 at 1 bit gives (10 + 31) / 32 * 4 = 4
        // bytes, width 3 at 24 bits gives (72 + 31) / 32 * 4 = 12.
        int rowSize = (width * bits + 31) / 32 * 4;
        // 14-byte file header, then the info header, 4 bytes per palette entry and the gap; the
        // 8-bit case gives 14 + 124 + 12 = 150.
        int offset = 14 + header + palette.length * 4 + gap;
        ByteBuffer buf = ByteBuffer.allocate(offset + rowSize * height).order(ByteOrder.LITTLE_ENDIAN);
        // File header: "BM", total size, a reserved zero, then the offset of the pixel data.
        buf.put((byte) 'B').put((byte) 'M').putInt(buf.capacity()).putInt(0).putInt(offset);
        // Header size, width, a positive height that makes rows run bottom-up, one plane and the
        // bit depth.
        buf.putInt(header).putInt(width).putInt(height).putShort((short) 1).putShort((short) bits);
        // No compression, the pixel data size, zero resolutions, the colours used and zero
        // important colours; a 124-byte header's remaining bytes stay zero from allocate.
        buf.putInt(0).putInt(rowSize * height).putInt(0).putInt(0).putInt(colorsUsed).putInt(0);
        buf.position(14 + header);
        for (int color : palette)
            buf.putInt(color);
        // Skips the gap, so the reader must follow the offset rather than assume the pixels follow
        // the palette.
        buf.position(offset);
        for (int y = height - 1; y >= 0; y--)
        {
            byte[] row = new byte[rowSize];
            for (int x = 0; x < width; x++)
            {
                int v = values[y * width + x];
                if (bits > 8)
                {
                    // Writes the value's low bytes first: 2 bytes at 16 bits, 3 at 24, 4 at 32.
                    for (int b = 0; b < bits / 8; b++)
                        row[x * bits / 8 + b] = (byte) (v >> 8 * b);
                }
                else
                {
                    // Packs pixels from the high bit down: at 1 bit, x = 9 goes to byte 1 with
                    // shift 8 - 1 - 1 = 6, i.e. 0x40.
                    row[x * bits / 8] |= v << (8 - bits - x * bits % 8);
                }
            }
            // With width 10 at 1 bit, bits 10 to 31 of each 4-byte row are set.
            for (int p = width * bits; p < rowSize * 8; p++)
                row[p / 8] |= 0x80 >>> (p % 8);
            buf.put(row);
        }
        return buf.array();
    }

    private static int[] grab(Image image, int width, int height) throws InterruptedException
    {
        int[] pixels = new int[width * height];
        // grabPixels gives true only when every pixel was delivered, as default-model ARGB ints.
        assertTrue(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels());
        return pixels;
    }
}
