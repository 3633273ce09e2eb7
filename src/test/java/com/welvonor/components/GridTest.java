package com.welvonor.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the grid shown in a frame, driven by mouse presses and keys as a user would.
 */
public class GridTest implements GridListener
{
  private static final int ROWS = 20;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Grid grid;
  private Frame frame;
  private Vector vEvents = new Vector();

  /**
   * Records the events of the grid.
   *
   * @param event Event fired by the grid.
   */
  public void gridChanged(GridEvent event)
  {
    vEvents.addElement(event);
  }

  /**
   * Shows a grid with a Name, a NUMBER Price and a CATEGORY column, and ROWS rows in mixed order:
   * prices 1 to ROWS, names "P" and the price, Fruit for even prices and Veg for odd ones.
   */
  private void showGrid(boolean bEditName, Image check, Image unCheck, Image checkHead) throws Exception
  {
    grid = new Grid(check, unCheck, checkHead, new AppletProperties(new Applet()));
    grid.addColumn(new Column("Name", 0, Column.TYPE_STRING, "", "", true, bEditName, ""));
    grid.addColumn(new Column("Price", 0, Column.TYPE_NUMBER, "", "", true, false, ""));
    grid.addColumn(new Column("Category", 0, Column.TYPE_CATEGORY, "", "", true, false, ""));
    for (int i = 0; i < ROWS; i++)
    {
      // 7 and 20 share no factor, so i*7 % 20 meets each of 0..19 once. Prices 1..20 then each
      // appear once, in the order 1, 8, 15, 2, 9, ...
      int iPrice = i * 7 % ROWS + 1;
      grid.addRow(new String[] {"P" + iPrice, String.valueOf(iPrice), iPrice % 2 == 0 ? "Fruit" : "Veg"});
    }
    grid.addGridListener(this);
    frame = Screen.show(grid, 500, 200);
  }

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
   * @return The x coordinate of the middle of a column.
   */
  private int columnX(int iCol)
  {
    // Assumes every column before iCol is shown, as all are in showGrid.
    int x = grid.iRowHeadWidth + grid.iRowCheckedWidth;
    for (int i = 0; i < iCol; i++)
    {
      x += ((Column) grid.vColumns.elementAt(i)).iWidth;
    }
    return x + ((Column) grid.vColumns.elementAt(iCol)).iWidth / 2;
  }

  /**
   * @return The y coordinate of the middle of a shown row, -1 being the header.
   */
  private int rowY(int iRow)
  {
    // The header takes the first iRowHeight. With a row height of 20, row 2 gives 3*20 + 10 = 70
    // and the header (-1) gives 10.
    return (iRow + 1) * grid.iRowHeight + grid.iRowHeight / 2;
  }

  private void mouse(int iId, int x, int y)
  {
    // Every press has click count 1; DBLCLICK comes from the grid itself on a second press of the
    // same cell.
    grid.dispatchEvent(new MouseEvent(grid, iId, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private void press(int x, int y)
  {
    mouse(MouseEvent.MOUSE_PRESSED, x, y);
  }

  private void key(int iKey, int iModifiers)
  {
    // Only the key code matters; no character is given.
    grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), iModifiers, iKey, KeyEvent.CHAR_UNDEFINED));
  }

  private GridEvent lastEvent()
  {
    return (GridEvent) vEvents.lastElement();
  }

  private Vector ids()
  {
    Vector vIds = new Vector();
    for (int i = 0; i < vEvents.size(); i++)
    {
      vIds.addElement(((GridEvent) vEvents.elementAt(i)).getId());
    }
    return vIds;
  }

  /**
   * addColumn and addRow fill the grid, getCell, setCell, getRow and setRows read and replace it.
   */
  @Test
  public void holdsReplacesAndMeasuresItsData() throws Exception
  {
    showGrid(false, null, null, null);
    Column name = (Column) grid.vColumns.elementAt(0);
    Column fixed = (Column) grid.vColumns.elementAt(1);
    // A width set explicitly stays fixed when longer content is added.
    fixed.setWidth("30");
    String sLong = "A product with a much longer name";
    grid.addRow(new String[] {sLong, "1234567890.1234567890", "Veg"});
    // The Name column, given width 0, grows to the longest name in 12 pt Helvetica plus
    // COLUMN_SPACE_WIDTH.
    assertEquals(Toolkit.getDefaultToolkit().getFontMetrics(new Font("Helvetica", Font.PLAIN, 12)).stringWidth(sLong)
                 + Grid.COLUMN_SPACE_WIDTH, name.iWidth);
    assertEquals(30, fixed.iWidth);

    assertEquals(sLong, grid.getCell(0, ROWS));
    // Cells and rows out of range give "" and null instead of throwing.
    assertEquals("", grid.getCell(3, 0));
    assertEquals("", grid.getCell(0, ROWS + 1));
    grid.setCell(1, 0, "99");
    assertEquals("99", grid.getRow(0).sRow[1]);
    assertNull(grid.getRow(ROWS + 1));

    Vector vRows = new Vector();
    vRows.addElement(new Row(new String[] {"Pear", "4", "Fruit"}));
    grid.setRows(vRows);
    assertEquals("Pear", grid.getCell(0, 0));
    assertNull(grid.getRow(1));
    // A copied column keeps the fixed width of the original.
    Column copy = new Column(fixed);
    grid.addColumn(copy);
    grid.addRow(new String[] {sLong, "1", "Veg", sLong});
    assertEquals(30, copy.iWidth);
  }

  /**
   * A press on a header sorts the rows by that column: a NUMBER column by value, text alphabetically.
   */
  @Test
  public void headerPressSortsByThatColumn() throws Exception
  {
    showGrid(false, null, null, null);
    // A press at x = 2 falls in the row head; P1, the first row added, must stay on top.
    press(2, rowY(-1));
    assertEquals("P1", grid.getCell(0, 0));
    // Price sorts by value, 1, 2, ..., 20, not 1, 10, 11 as text would.
    press(columnX(1), rowY(-1));
    for (int i = 0; i < ROWS; i++)
    {
      assertEquals(String.valueOf(i + 1), grid.getCell(1, i));
      assertEquals("P" + (i + 1), grid.getCell(0, i));
    }
    press(columnX(0), rowY(-1));
    HashSet hsNames = new HashSet();
    for (int i = 0; i < ROWS; i++)
    {
      hsNames.add(grid.getCell(0, i));
      // Names sort as text (P1, P10, P11, ...) and strictly increase; the set check shows none is
      // lost.
      assertTrue(i == 0 || grid.getCell(0, i - 1).compareTo(grid.getCell(0, i)) < 0);
    }
    assertEquals(ROWS, hsNames.size());
  }

  /**
   * searchSlow keeps the rows holding every word in any cell, ignoring case, and reports its steps.
   */
  @Test
  public void searchKeepsRowsHoldingEveryWord() throws Exception
  {
    showGrid(false, null, null, null);
    // Words match regardless of case and all must occur. "p1" and "VEG" leave the odd prices whose
    // names start with P1.
    grid.searchSlow("p1 VEG");
    HashSet hsFound = new HashSet();
    for (int i = 0; grid.getRow(i) != null; i++)
    {
      hsFound.add(grid.getCell(0, i));
    }
    assertEquals(new HashSet(Arrays.asList("P1", "P11", "P13", "P15", "P17", "P19")), hsFound);

    Vector vExpected = new Vector();
    vExpected.addElement(GridEvent.SEARCH_START);
    for (int i = 0; i < ROWS; i++)
    {
      vExpected.addElement(GridEvent.SEARCH_STEP);
    }
    // One SEARCH_STEP per row, then CHANGED before SEARCH_DONE.
    vExpected.addElement(GridEvent.CHANGED);
    vExpected.addElement(GridEvent.SEARCH_DONE);
    assertEquals(vExpected, ids());

    // An empty search shows every row again.
    grid.searchSlow("");
    assertEquals(ROWS, grid.vCurrentData.size());
  }

  /**
   * The values of the CATEGORY column are the categories; showing one keeps only its rows.
   */
  @Test
  public void categoriesFilterTheRows() throws Exception
  {
    showGrid(false, null, null, null);
    assertEquals(new HashSet(Arrays.asList("Fruit", "Veg")), new HashSet(grid.getCategories()));
    grid.showCategories("Fruit");
    assertEquals(ROWS / 2, grid.vCurrentData.size());
    for (int i = 0; i < ROWS / 2; i++)
    {
      assertEquals("Fruit", grid.getCell(2, i));
    }
    // An unknown category leaves the shown rows as they were.
    grid.showCategories("Meat");
    assertEquals(ROWS / 2, grid.vCurrentData.size());
    grid.showAll();
    assertEquals(ROWS, grid.vCurrentData.size());
  }

  /**
   * The check column shows the unchecked image from the start; presses in it fill and empty the basket.
   */
  @Test
  public void checkColumnFillsTheBasket() throws Exception
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    showGrid(false, toolkit.createImage(Screen.png(tmp.newFile("check.png"), 12, 12, Color.red).getPath()),
             toolkit.createImage(Screen.png(tmp.newFile("uncheck.png"), 12, 12, Color.blue).getPath()),
             toolkit.createImage(Screen.png(tmp.newFile("head.png"), 12, 12, Color.green).getPath()));
    // 8 px into the check cell of the first row, below the header.
    int x = grid.iRowHeadWidth + 8;
    int y = grid.iRowHeight + 8;
    // Before any press, the unchecked image is painted.
    assertTrue(Screen.isColor(Screen.snapshot(grid), x, y, Color.blue));

    press(x, y);
    // ROW_SELECT is the first event of the press; more may follow.
    assertEquals(GridEvent.ROW_SELECT, ((GridEvent) vEvents.firstElement()).getId());
    assertEquals(1, grid.getCheckedRows().size());
    assertEquals(grid.getRow(0), grid.getCheckedRows().firstElement());
    assertTrue(Screen.isColor(Screen.snapshot(grid), x, y, Color.red));

    vEvents.clear();
    press(x, y);
    assertEquals(GridEvent.ROW_DESELECT, ((GridEvent) vEvents.firstElement()).getId());
    assertEquals(0, grid.getCheckedRows().size());
  }

  /**
   * Keys, the move methods, presses and the scrollbar move the current cell and stop at the ends.
   */
  @Test
  public void keysPressesAndScrollbarMoveTheCurrentCell() throws Exception
  {
    showGrid(false, null, null, null);
    key(KeyEvent.VK_DOWN, 0);
    assertEquals(1, grid.iCurrentRow);
    assertEquals(GridEvent.CHANGED, lastEvent().getId());
    assertEquals(1, lastEvent().getRow());
    key(KeyEvent.VK_UP, 0);
    int iEvents = vEvents.size();
    // A move past the top changes nothing and fires no event.
    key(KeyEvent.VK_UP, 0);
    assertEquals(0, grid.iCurrentRow);
    assertEquals(iEvents, vEvents.size());

    key(KeyEvent.VK_END, 0);
    assertEquals(ROWS - 1, grid.iCurrentRow);
    // END scrolls so the last row is in view.
    assertTrue(grid.iFirstRow > 0);
    key(KeyEvent.VK_DOWN, 0);
    assertEquals(ROWS - 1, grid.iCurrentRow);
    key(KeyEvent.VK_HOME, 0);
    assertEquals(0, grid.iFirstRow);
    key(KeyEvent.VK_PAGE_DOWN, 0);
    // A page is the rows that fit below the header: a 160 px grid with 20 px rows gives 7.
    int iPage = grid.iGridHeight / grid.iRowHeight - 1;
    assertEquals(iPage, grid.iCurrentRow);
    // ENTER moves down one row.
    key(KeyEvent.VK_ENTER, 0);
    assertEquals(iPage + 1, grid.iCurrentRow);

    key(KeyEvent.VK_TAB, 0);
    assertEquals(1, grid.iCurrentColumn);
    key(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
    assertEquals(0, grid.iCurrentColumn);

    grid.moveLast();
    grid.moveNext();
    assertEquals(ROWS - 1, grid.iCurrentRow);
    grid.movePrevious();
    assertEquals(ROWS - 2, grid.iCurrentRow);
    grid.moveFirst();
    grid.movePrevious();
    assertEquals(0, grid.iCurrentRow);
    grid.moveNext();
    assertEquals(1, grid.iCurrentRow);

    press(columnX(1), rowY(2));
    assertEquals(2, grid.iCurrentRow);
    assertEquals(1, grid.iCurrentColumn);
    assertEquals(GridEvent.CLICK, lastEvent().getId());
    assertEquals(2, lastEvent().getRow());
    assertEquals(1, lastEvent().getCol());
    vEvents.clear();
    press(columnX(1), rowY(2));
    assertEquals(GridEvent.DBLCLICK, ((GridEvent) vEvents.firstElement()).getId());

    // setValue alone fires no event; the dispatched AdjustmentEvent is what makes the grid scroll.
    grid.sbVert.setValue(5);
    grid.sbVert.dispatchEvent(new AdjustmentEvent(grid.sbVert, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 5));
    assertEquals(5, grid.iFirstRow);
  }

  /**
   * Presses and keys skip hidden columns, stop at the last shown one and scroll past a hidden first column.
   */
  @Test(timeout = 20000)
  public void hiddenColumnsAreSkipped() throws Exception
  {
    // The timeout ends the test if skipping hidden columns never stops.
    grid = new Grid(null, null, null, new AppletProperties(new Applet()));
    for (int i = 0; i < 6; i++)
    {
      // Only columns 1, 3 and 4 are shown. 4 is the last, so RIGHT there stays put.
      grid.addColumn(new Column("C" + i, 100, Column.TYPE_STRING, "", "", i == 1 || i == 3 || i == 4, false, ""));
    }
    grid.addRow(new String[] {"0", "1", "2", "3", "4", "5"});
    frame = Screen.show(grid, 300, 150);
    press(grid.iRowHeadWidth + 210, rowY(0));
    assertEquals(4, grid.iCurrentColumn);
    key(KeyEvent.VK_RIGHT, 0);
    assertEquals(4, grid.iCurrentColumn);
    grid.setColumnWidth(1, 300);
    assertEquals(300, grid.iX);
    // LEFT from 4 skips hidden column 2 to reach 3, then 1.
    key(KeyEvent.VK_LEFT, 0);
    key(KeyEvent.VK_LEFT, 0);
    assertEquals(1, grid.iCurrentColumn);
  }

  /**
   * Text put into the edit field of an editable column changes the cell; a header border drags wider.
   */
  @Test
  public void editFieldAndHeaderBorderChangeTheGrid() throws Exception
  {
    showGrid(true, null, null, null);
    TextField txtEdit = null;
    Component[] aComponents = grid.getComponents();
    for (int i = 0; i < aComponents.length; i++)
    {
      if (aComponents[i] instanceof TextField)
        txtEdit = (TextField) aComponents[i];
    }
    // The trailing blank is dropped from the cell. The text change is handled through the event
    // queue, hence settle.
    txtEdit.setText("Plum ");
    Screen.settle();
    assertEquals("Plum", grid.getCell(0, 0));
    assertEquals(GridEvent.VALUE_CHANGED, lastEvent().getId());
    // ENTER in the edit field moves to the next row.
    txtEdit.dispatchEvent(new ActionEvent(txtEdit, ActionEvent.ACTION_PERFORMED, ""));
    assertEquals(1, grid.iCurrentRow);

    Column name = (Column) grid.vColumns.elementAt(0);
    int iWidth = name.iWidth;
    int x = grid.iRowHeadWidth + grid.iRowCheckedWidth + iWidth;
    // Moving onto the right border of the Name header picks it up; a drag of 20 px widens the
    // column by 20.
    mouse(MouseEvent.MOUSE_MOVED, x, rowY(-1));
    mouse(MouseEvent.MOUSE_DRAGGED, x + 20, rowY(-1));
    assertEquals(iWidth + 20, name.iWidth);

    // Calls with the absent column 3, widths -1 and 10001, and column -1 must not throw, and a
    // later width of 80 still applies.
    grid.setColumnWidth(3, 80);
    grid.setColumnWidth(1, -1);
    grid.setColumnWidth(1, 10001);
    grid.setColumnType(-1, Column.TYPE_STRING);
    // Setting PRICE leaves the column as NUMBER.
    grid.setColumnType(1, Column.TYPE_PRICE);
    Column price = (Column) grid.vColumns.elementAt(1);
    assertEquals(Column.TYPE_NUMBER, price.iType);
    grid.setColumnWidth(1, 80);
    assertEquals(80, price.iWidth);
  }
}
