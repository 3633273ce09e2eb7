package com.welvonor.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Test helper showing components in a frame and reading back the pixels they paint.
 */
final class Screen
{
  /**
   * Shows the component in the centre of a new frame of the given size.
   *
   * @param comp Component to show.
   * @param iWidth Width of the frame.
   * @param iHeight Height of the frame.
   * @return The shown frame.
   */
  static Frame show(Component comp, int iWidth, int iHeight) throws Exception
  {
    Frame frame = new Frame();
    frame.add(comp, BorderLayout.CENTER);
    frame.setSize(iWidth, iHeight);
    frame.setVisible(true);
    settle();
    // Paints once on the event thread and drops the image, so the component has been painted
    // before the test reads it.
    snapshot(comp);
    return frame;
  }

  /**
   * Waits until the events already sent to the window system and the event queue are handled.
   */
  static void settle() throws Exception
  {
    // Robot needs a display and throws in a headless environment. waitForIdle must not be called
    // on the event thread.
    new Robot().waitForIdle();
  }

  /**
   * Paints the component on the event thread into an off-screen image of its size.
   *
   * @param comp Component to paint.
   * @return Image holding what the component painted.
   */
  static BufferedImage snapshot(final Component comp) throws Exception
  {
    // A component of zero width or height makes this constructor throw, so it must be laid out
    // first.
    final BufferedImage image = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
    // invokeAndWait keeps the painting on the event thread and returns only once it is done.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        Graphics g = image.getGraphics();
        comp.paint(g);
        g.dispose();
      }
    });
    return image;
  }

  /**
   * Tells whether a pixel of the image has the given colour.
   *
   * @param image Image to read.
   * @param x Column of the pixel.
   * @param y Row of the pixel.
   * @param color Colour expected.
   * @return true if the pixel has that colour.
   */
  static boolean isColor(BufferedImage image, int x, int y, Color color)
  {
    // Only the RGB bits are compared; the alpha byte is masked off.
    return (image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff);
  }

  /**
   * Writes a PNG file of one colour.
   *
   * @param file File to write.
   * @param iWidth Width of the image.
   * @param iHeight Height of the image.
   * @param color Colour of every pixel.
   * @return The file written.
   */
  static File png(File file, int iWidth, int iHeight, Color color) throws Exception
  {
    // TYPE_INT_RGB has no alpha, so every pixel is opaque.
    BufferedImage image = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, iWidth, iHeight);
    g.dispose();
    ImageIO.write(image, "png", file);
    return file;
  }
}
