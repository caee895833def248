// Stands in for the old JDK JPEG codec (com.sun.image.codec.jpeg), gone from the JDK.
// Only the member the applet calls; the decoding is handed on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGCodec
{
    private JPEGCodec()
    {
    }

    public static JPEGImageDecoder createJPEGDecoder(final InputStream istream)
    {
        return new JPEGImageDecoder()
        {
            public BufferedImage decodeAsBufferedImage() throws IOException
            {
                return ImageIO.read(istream);
            }
        };
    }
}
