package com.welvonor.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Class that draws a border around a set of components contained in the panel.
 *
 */

public class BorderPanel extends Panel
{
  /**
   * Constructor taking a layout manager as input.
   *
   * @param lm LayoutManager to use for panel.
   */
  public BorderPanel(LayoutManager lm)
  {
    super(lm);
  }

  /**
   * Empty constructor to allow inheritance.
   */
  public BorderPanel()
  {
    super();
  }

  /**
   * Method returning the insets of a BorderPanel. Overridden to make components get placed inside
   * instead of on top of the border.
   *
   * @return Insets valued object.
   */
  public Insets getInsets()
  {
    // The bottom inset is zero because the border draws no visible bottom line. Children get one
    // pixel of space at top, left and right.
    return new Insets(1,1,0,1);
  }

  /**
   * Method that paints the actual border around the components.
   *
   * @param g Graphics object for painting on.
   */
  public void paint(Graphics g)
  {
    Dimension d = getSize();
    g.setColor(Color.darkGray);
    // With height d.height the bottom edge falls one pixel below the panel, so only the top, left
    // and right lines show.
    g.drawRect(0, 0, d.width-1, d.height);
  }
}
