package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.files.EntryFormatter;
import com.elrorio.httpapplet.image.bmp.BmpImage;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

/**
 * Panel that shows a preview of the selected file.
 */
class ImagePreviewPanel extends JPanel {

    /** the image label */
    private JLabel label;

    /** the image to display */
    private BufferedImage displayImage = null;

    /** the image as read from the file */
    private BufferedImage sourceImage = null;

    /** the file being displayed */
    private File file;

    /**
     * Constructs an ImagePreviewPanel.
     *
     * @param label image label
     */
    public ImagePreviewPanel(JLabel label) {
        this.label = label;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (displayImage == null) {
            return;
        }

        // ...then center it...
        int x = (getContentWidth() - displayImage.getWidth()) / 2;
        int y = (getContentHeight() - displayImage.getHeight()) / 2;

        // ...and draw it
        g.drawImage(displayImage, x, y, this);
    }

    /**
     * Returns the content width of this component.
     *
     * @return the content width
     */
    public int getContentWidth() {
        Insets insets = getInsets();
        return getWidth() - insets.left - insets.right;
    }

    /**
     * Returns the content height of this component.
     *
     * @return the content height
     */
    public int getContentHeight() {
        Insets insets = getInsets();
        return getHeight() - insets.top - insets.bottom;
    }

    /**
     * Clears the preview area.
     */
    public void clear() {
        sourceImage = null;
        displayImage = null;
        file = null;

        Graphics graphics = getGraphics();
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.dispose();
        label.setText(""); //$NON-NLS-1$
        System.gc();
    }

    /**
     * Retrieve the current image being displayed.
     * @return Image
     */
    public BufferedImage getDisplayImage() {
        return displayImage;
    }

    /**
     * Displays a file.
     *
     * @param f file to display
     */
    public void showFile(File f) {
        final String[] values = values();
        if (f == null) {
            return;
        }
        if (f.equals(file)) {
            return; // path is already displayed
        }

        file = f;

        label.setText(f.getName() + values[0] + EntryFormatter.describe(f));

        FileLoaderThread thread = new FileLoaderThread(this, f);
        thread.start();
    }

    /**
     * Reads a file into a BufferedImage instance.
     *
     * @param file file to read (must be an image)
     * @return a BufferedImage instance of the file
     * @throws java.io.FileNotFoundException if the file was not found
     * @throws java.io.IOException if an I/O error occurs
     */
    private BufferedImage readImage(File file)
            throws FileNotFoundException, IOException {
        final String[] values = values();
        FileInputStream istream = new FileInputStream(file);
        BufferedImage image = null;
        String extension = EntryFormatter.getExtension(file.getName());
        if (
                extension.equals(values[3]) ||
                extension.equals(values[2])) {
            BufferedImage bufferedImage = ImageIO.read(istream);
            if (bufferedImage != null) {
                image = new BufferedImage(bufferedImage.getWidth(null),
                        bufferedImage.getHeight(null),
                        AppSettings.imageType);
                Graphics2D g2d = image.createGraphics();

                g2d.drawImage(bufferedImage, 0, 0, null);
            }
        } else if (extension.equals(values[5])) {

            Image bmpImage = new BmpImage(file).getImage();
            if (bmpImage != null) {
                image = new BufferedImage(bmpImage.getWidth(null), bmpImage.getHeight(null), AppSettings.imageType);
                Graphics2D g2d = image.createGraphics();
                g2d.drawImage(bmpImage, 0, 0, null);
            }
        } else if (extension.equals(values[1])) {
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(istream);
            BufferedImage decoded = decoder.decodeAsBufferedImage();
            istream.close();
            return decoded;
        } else if (extension.equals(values[4])) {
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(istream);
            BufferedImage decoded = decoder.decodeAsBufferedImage();
            istream.close();
            return decoded;
        } else {
            // use a system icon
            FileSystemView systemView = FileSystemView.getFileSystemView();
            Icon icon = systemView.getSystemIcon(file);
            image = new BufferedImage(
                    icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_BGR);
            icon.paintIcon(this, image.createGraphics(), 0, 0);

            int width = icon.getIconWidth() * 2;
            int height = icon.getIconHeight() * 2;
            Image scaledI = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            image = new BufferedImage(width, height,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = image.createGraphics();
            g2d.drawImage(scaledI, 0, 0, null);
        }
        istream.close();

        return image;
    }

    /**
     * Scales the source image to fit the panel.
     */
    public void scaleImage() {
        if (sourceImage == null) {
            return;
        }

        Dimension dimension = computeScaledSize();
        int width = (int) dimension.getWidth();
        int height = (int) dimension.getHeight();
        Image scaledI = sourceImage.getScaledInstance(width, height, AppSettings.imageType);

        displayImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = displayImage.createGraphics();
        g2d.drawImage(scaledI, 0, 0, null);

        revalidate();
        repaint();
    }

    /**
     * Computes the size an image to be scaled to.
     *
     * @return the image Dimension
     */
    private Dimension computeScaledSize() {
        if (sourceImage == null) {
            return new java.awt.Dimension(1,1);
        }
        double scaleWidth =
                ((double) getContentWidth()) / sourceImage.getWidth();
        double scaleHeight =
                ((double) getContentHeight()) / sourceImage.getHeight();

        // don't scale up, just down
        double scale = Math.min(scaleWidth, scaleHeight);
        if (scale > 1.0) {
            scale = 1.0;
        }

        int width = Math.max(1, (int) (sourceImage.getWidth() * scale));
        int height = Math.max(1, (int) (sourceImage.getHeight() * scale));

        return new Dimension(width, height);
    }

    /**
     * Sets the source image of a panel.
     *
     * @param panel the panel to update
     * @param sourceImage the image as read from the file
     * @return the image that was set
     */
    static BufferedImage setSourceImage(ImagePreviewPanel panel, BufferedImage sourceImage) {
        panel.sourceImage = sourceImage;
        return panel.sourceImage;
    }

    /**
     * Reads a file into an image using the given panel.
     *
     * @param panel the panel that reads the file
     * @param file file to read
     * @return the image read from the file
     * @throws FileNotFoundException if the file was not found
     * @throws IOException if an I/O error occurs
     */
    static BufferedImage readImageFrom(ImagePreviewPanel panel, File file)
    throws FileNotFoundException, IOException {
        return panel.readImage(file);
    }

    private static String[] strings;
    private static String[] values() {
        return strings;
    }
    static {
        strings = new String[]{
                ("").intern(), ("").intern(), ("").intern(), ("").intern(), ("").intern(), ("").intern()
        };
    }

}
