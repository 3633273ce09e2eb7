/*
 * Draws a horizontal bar whose red fill and centred label show Count out of Max as a whole
 * percentage. It renders into an off-screen image created at the first paint and copies that image
 * to the screen. updateProgress advances one step and repaints only when the percentage rises,
 * reset sets the count to zero, and finished jumps it to Max. update is overridden so the buffer
 * is drawn without clearing the canvas first.
 */
package com.welvonor.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Demo progress bar, very simple but looks fine :)
 */

public final class ProgressBar extends Canvas
{
  private int Count,Max;
  private static final int FrameBottom = 12 + 12; // Font height + bottom
  private Graphics gImage;
  private Image iImage;
  private FontMetrics fMetrics;
  private String sTitle            = "";
  private boolean bFinished       = false;
  private Dimension     d;
  private Font          fFont;
  private int           currPercentComplete;

  /**
   * Method increasing the step by one
   */

  public void updateProgress()
  {
    // Past Max the count wraps to 0, so the bar cycles; with Max 100, step 101 shows 0 %.
    Count++;
    if(Count > Max)
    {
      Count = 0;
      currPercentComplete = 0;
    }

    int newpercentComplete = Count*100/Max;
    // Repaint only when the whole percent grows: with Max 200, steps 1 and 2 give 0 and 1, so only
    // step 2 repaints.
    if( newpercentComplete > currPercentComplete )
    {
      currPercentComplete = newpercentComplete;
      repaint();
    }
  }

  public void reset()
  {
    Count = 0;
    repaint();
  }

  public void finished()
  {
    bFinished = true;
    Count = Max;
    repaint();
  }

  public ProgressBar(String pTitle,int maxSteps,Dimension pDimension)
  {
    d                 = pDimension;
    Count             = 0;
    currPercentComplete = 0;
    Max               = maxSteps;
    fFont             = new Font("Dialog",Font.PLAIN,12);
    sTitle            = pTitle;
    setSize(d);
  }

  public void paint(Graphics g)
  {
    int w = getSize().width;
    int h = getSize().height;

    if( g == null )
    {
      return;
    }

    if ((w > 0) && (h > 0))
    {
      //If no buffer exist, create a new one
      if (iImage == null)
      {
        // The buffer takes its size from the first paint with a positive size and is not rebuilt
        // after later resizes.
        iImage = createImage(w, h);
        gImage = iImage.getGraphics();

        if (fMetrics == null)
          fMetrics = gImage.getFontMetrics();
      }

      gImage.setFont(fFont);

      double curdone = Count*100.0/Max;
      // Fill width in pixels: a width of 200 with Count 25 of 100 gives 50.
      int insize     = w * Count / Max;

      //Background
      gImage.setColor(Color.lightGray);
      gImage.fillRect(0, 0, w, h);

      //Render progress
      gImage.setColor(Color.red);
      gImage.fillRect(0, 0,  insize, h);

      String s = sTitle + String.valueOf((int) curdone) + " %";
      gImage.setColor(Color.black);

      int sw = fMetrics.stringWidth(s);
      gImage.drawString(s, (w - sw) / 2, h / 2 + 5);

      //Bounding rectangle
      gImage.drawRect(0, 0, w-1, h-1);

      g.drawImage(iImage, 0, 0, this);
    }
  }

  /**
   * Skips the default background clear, since paint covers the whole area from the buffer.
   */
  public void update(Graphics g)
  {
    paint(g);
    g.setColor(Color.black);
  }

  public Dimension getPreferredSize()
  {
    return d;
  }
}
