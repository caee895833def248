// Stands in for the old JDK JPEG codec's decoder interface (com.sun.image.codec.jpeg),
// gone from the JDK. Only the member the applet calls.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder
{
    BufferedImage decodeAsBufferedImage() throws IOException;
}
