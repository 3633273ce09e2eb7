package com.welvonor.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the dialogs and of what the small components paint.
 */
public class ComponentsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Frame frame;

  /**
   * Disposes the frame of the test.
   */
  @After
  public void tearDown()
  {
    if (frame != null)
      frame.dispose();
  }

  /**
   * @return The first progress bar inside the container, or null.
   */
  private ProgressBar findProgressBar(Container container)
  {
    // Depth-first in component order; the first bar found wins.
    Component[] aComponents = container.getComponents();
    for (int i = 0; i < aComponents.length; i++)
    {
      ProgressBar bar = null;
      if (aComponents[i] instanceof ProgressBar)
        bar = (ProgressBar) aComponents[i];
      else if (aComponents[i] instanceof Container)
        bar = findProgressBar((Container) aComponents[i]);
      if (bar != null)
        return bar;
    }
    return null;
  }

  private boolean isFinished(ProgressBar bar) throws Exception
  {
    // The bar counts as full when the pixel 3 left of its right edge and 2 from the top is red.
    return Screen.isColor(Screen.snapshot(bar), bar.getWidth() - 3, 2, Color.red);
  }

  private void close(Frame dialog, Button btnClose)
  {
    // dispatchEvent runs the button's listeners at once, so the dialog is already disposed when
    // isDisplayable is checked.
    btnClose.dispatchEvent(new ActionEvent(btnClose, ActionEvent.ACTION_PERFORMED, "Close"));
    assertFalse(dialog.isDisplayable());
  }

  /**
   * The image dialog loads its image, finishes its progress bar and grows its canvas to the image.
   */
  @Test
  public void imageDialogLoadsAndShowsTheImage() throws Exception
  {
    File png = Screen.png(tmp.newFile("pear.png"), 200, 180, Color.orange);
    ImageDialog dialog = new ImageDialog("Pear", png.toURI().toURL().toString(), "Pear\n4.50");
    ProgressBar bar = findProgressBar(dialog);
    // The image loads in the background. Poll for up to 10 seconds until the bar is full and the
    // canvas has the image's 200 px width.
    long lDeadline = System.currentTimeMillis() + 10000;
    while (!(isFinished(bar) && dialog.imageCanvas.getPreferredSize().width == 200) && System.currentTimeMillis() < lDeadline)
    {
      Screen.settle();
    }
    assertTrue(isFinished(bar));
    assertEquals(new Dimension(200, 180), dialog.imageCanvas.getPreferredSize());
    close(dialog, dialog.btnClose);

    // A missing image file must not make the constructor throw.
    dialog = new ImageDialog("None", new File(tmp.getRoot(), "none.png").toURI().toURL().toString(), "");
    dialog.dispose();
  }

  /**
   * The text dialog shows the given text and closes with its button.
   */
  @Test
  public void textDialogShowsTheText()
  {
    TextDialog dialog = new TextDialog("Order", "Thank you.\nCard 2.5\n");
    assertEquals("Thank you.\nCard 2.5\n", dialog.txtArea.getText());
    close(dialog, dialog.btnClose);

    StringBuffer sbText = new StringBuffer();
    // 500 lines are taller than most screens, yet the dialog must lie fully inside the screen
    // height.
    for (int i = 0; i < 500; i++)
    {
      sbText.append("Line ").append(i).append("\n");
    }
    dialog = new TextDialog("Order", sbText.toString());
    assertTrue(dialog.getY() >= 0);
    assertTrue(dialog.getY() + dialog.getHeight() <= Toolkit.getDefaultToolkit().getScreenSize().height);
    close(dialog, dialog.btnClose);
  }

  /**
   * The image button centres its image in at least the size it was given, and grows to a bigger image.
   */
  @Test
  public void imageButtonCentresItsImage() throws Exception
  {
    // A new BufferedImage's Graphics paints white by default, so this fills the image white.
    BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    image.getGraphics().fillRect(0, 0, 10, 10);
    Panel panel = new Panel();
    ImageButton button = new ImageButton(image, panel, 40, 30);
    // A 60x50 image is larger than the 40x30 given, so the button grows to the image.
    ImageButton big = new ImageButton(new BufferedImage(60, 50, BufferedImage.TYPE_INT_RGB), panel, 40, 30);
    panel.add(button);
    panel.add(big);
    frame = Screen.show(panel, 200, 100);
    Screen.settle();
    assertEquals(new Dimension(60, 50), big.getSize());
    BufferedImage painted = Screen.snapshot(button);
    // Centring 10x10 in 40x30 puts it at (40-10)/2 = 15 and (30-10)/2 = 10. White then spans x
    // 15..24 and y 10..19, and pixels 14 and 25 lie outside.
    assertTrue(Screen.isColor(painted, 15, 10, Color.white));
    assertTrue(Screen.isColor(painted, 24, 19, Color.white));
    assertFalse(Screen.isColor(painted, 14, 10, Color.white));
    assertFalse(Screen.isColor(painted, 25, 19, Color.white));
  }

  /**
   * The border panel paints a dark grey border and leaves its inside.
   */
  @Test
  public void borderPanelPaintsItsBorder() throws Exception
  {
    BorderPanel panel = new BorderPanel();
    frame = Screen.show(panel, 200, 100);
    BufferedImage painted = Screen.snapshot(panel);
    int y = panel.getHeight() / 2;
    // These are the outermost pixel columns on both sides; the middle shows the panel's inside.
    assertTrue(Screen.isColor(painted, 0, y, Color.darkGray));
    assertTrue(Screen.isColor(painted, panel.getWidth() - 1, y, Color.darkGray));
    assertFalse(Screen.isColor(painted, panel.getWidth() / 2, y, Color.darkGray));
  }

  /**
   * The progress bar paints its share of the width red as it steps, finishes and resets.
   */
  @Test
  public void progressBarPaintsItsShare() throws Exception
  {
    ProgressBar bar = new ProgressBar("Loading ", 10, new Dimension(200, 20));
    frame = Screen.show(bar, 200, 100);
    int iHalf = bar.getWidth() / 2;
    // 5 of 10 steps fill half. The checks sit 2 px either side of the middle to keep off the edge
    // pixel.
    for (int i = 0; i < 5; i++)
    {
      bar.updateProgress();
    }
    BufferedImage painted = Screen.snapshot(bar);
    assertTrue(Screen.isColor(painted, iHalf - 2, 2, Color.red));
    assertTrue(Screen.isColor(painted, iHalf + 2, 2, Color.lightGray));
    bar.finished();
    assertTrue(isFinished(bar));
    // reset empties the bar back to light grey.
    bar.reset();
    assertTrue(Screen.isColor(Screen.snapshot(bar), 2, 2, Color.lightGray));
  }
}
