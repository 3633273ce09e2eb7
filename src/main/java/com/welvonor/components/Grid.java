/*
 * Displays rows of string cells in an AWT panel under a header of columns, with a row-number strip
 * and an optional check column at the left. The user can move a current cell, edit it in place,
 * sort by clicking a header, resize columns by dragging header borders, filter rows by search text
 * or category, and tick rows. updateGrid draws everything into an off-screen image, and paint
 * copies that image to the screen. vMainData holds every added Row, while vCurrentData is the view
 * on show (vMainData itself, a search result or an htIndex list), and row indexes such as
 * iCurrentRow refer to that view. Scrolling is kept in iX and iY pixels and mirrored onto the two
 * scrollbars; changes reach GridListener objects through fireEvent.
 */
package com.welvonor.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The panel listens to its own in-place TextField for Enter (actionPerformed), text changes
 * (textValueChanged) and arrow keys (keyPressed), while keys pressed with the grid itself focused
 * go to GridKeyListener.
 */
public final class Grid extends Panel implements ActionListener, KeyListener, TextListener {
    /**
     * Column Space Width is used to calculate column max width.
     */
    public static final int COLUMN_SPACE_WIDTH = 6;

    /**
     * Row space height is used to calculate the column height.
     */
    public static final int ROW_SPACE_HEIGHT = 4;

    /**
     * Tooltip width and height.
     */
    public final static int TOOLTIP_WIDTH = 280;

    /**
     * Also used as the box's distance from the top, so the box spans y 40 to 80.
     */
    public final static int TOOLTIP_HEIGHT = 40;

    /** Fonts and images */
    private Font fFont = null;

    private Font fToolTipFont = null;

    private FontMetrics fMetrics = null;

    private FontMetrics fToolTipMetrics = null;

    /**
     * Graphics of iImage; it stays null until paint first creates the image, and updateGrid does
     * nothing while it is null.
     */
    private Graphics gImage = null;

    /**
     * setBounds sets this to null so the next paint builds an image of the new size.
     */
    private Image iImage = null;

    /**
     * Drawn in the check column for checked rows; imageUnCheck is drawn for the other rows, and
     * imageCheckHead in the header cell.
     */
    private Image imageCheck = null;

    private Image imageUnCheck = null;

    private Image imageCheckHead = null;

    /** Size */
    int iGridWidth = 0;

    /**
     * Width of the drawing area left of the vertical scrollbar as set by setBounds; addRow can
     * raise it to the visible columns' total width.
     */
    int iGridVisibleWidth = 0;

    /**
     * Height of the drawing area above the horizontal scrollbar, including the header row.
     */
    int iGridHeight = 0;

    /**
     * Width of the row-number strip, sized to the widest row number plus padding.
     */
    int iRowHeadWidth = 0;

    /**
     * 22 when all three check images are given, otherwise 0, so the check column takes no space.
     */
    int iRowCheckedWidth = 0;

    /**
     * Height of every row, header included; adjustScroll and mousePressed return early when it is
     * 0.
     */
    int iRowHeight = 0;

    private int iRowVisibleCount = 0;

    private int iGridInitialWidth = 0;

    /** Indexes */
    int iFirstRow = 0;

    /**
     * Horizontal scroll offset in pixels, equal to the total width of the visible columns scrolled
     * off to the left.
     */
    int iX = 0;

    /**
     * Vertical scroll offset in pixels; each place that sets it uses 0 or a multiple of
     * iRowHeight.
     */
    int iY = 0;

    /** Data containers */
    public Vector vMainData;

    /**
     * The rows on show: the same Vector as vMainData, a search result or one of the htIndex lists,
     * so sorting it reorders that list in place.
     */
    public Vector vCurrentData;

    /**
     * Column objects in display order; a column's index here is also its index into each Row's
     * sRow array.
     */
    public Vector vColumns;

    /**
     * Maps each value found in a category-type column to the Vector of rows holding it; addRow
     * fills it, and showCategories and getCategories read it.
     */
    private Hashtable htIndex;

    private Vector listeners = new Vector();

    /** Scrollbars */
    Scrollbar sbHoriz;

    /**
     * Its value is the first shown row, and its maximum is the row count plus one.
     */
    Scrollbar sbVert;

    /** Columns Dragging */
    int iXDrag;

    int iColDrag;

    /** Checking */
    boolean bOverBasketColumn = false;

    int iOverBasketRow = -1;

    /** Selection */
    int iCurrentRow = 0;

    /**
     * Index into vColumns; moves made by select and mousePressed step over hidden columns.
     */
    int iCurrentColumn = 0;

    /** Colors */
    private MediaTracker tracker = null;

    /**
     * Fill for the current row's cells outside the current column; the current cell gets
     * colorCurrentCell.
     */
    private Color colorCurrentRow = null;

    private Color colorCurrentColumn = null;

    private Color colorCurrentCell = null;

    private Color colorBackGround = null;

    private Color colorGridLines = null;

    private Color colorFont = null;

    private Color colorToolTipBg = null;

    /** Control */
    long longLastClick = 0;

    /**
     * In-place editor; each updateGrid moves it off screen and back over the current cell only
     * when that column is editable and the grid is not scrolled sideways.
     */
    private TextField txtEdit = null;

    /** Tool Tip */
    private String toolTip = "";

    /**
     * False when any check image is missing; the check column is then neither drawn nor given
     * width.
     */
    private boolean bCheckColumn = true;

    /** Localization */
    AppletProperties properties = null;

    public void removeGridListener(GridListener al) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.removeElement(al);
    }

    public void fireEvent(GridEvent ge) {
        // Loops over a copy, so a listener may add or remove listeners during its callback without
        // upsetting the loop.
        Vector listenersTemp = (Vector) listeners.clone();
        for (int i = 0; i < listenersTemp.size(); i++)
            ((GridListener) listenersTemp.elementAt(i)).gridChanged(ge);
    }

    /**
     * Handles keys typed in the editor. Up and down always move the selection; left and right move
     * it only when the caret is at the start or the end of the text, and otherwise leave the caret
     * moving inside the cell.
     */
    public void keyPressed( KeyEvent evt ) {
        int keyCode = evt.getKeyCode();
        switch ( keyCode ) {
        case KeyEvent.VK_UP:
            // Focus returns to the grid before the move, so GridKeyListener handles later keys if
            // the new cell is not editable.
            requestFocus();
            select( this.iCurrentRow - 1, this.iCurrentColumn );
            break;
        case KeyEvent.VK_DOWN:
            requestFocus();
            select( this.iCurrentRow + 1, this.iCurrentColumn );
            break;
        case KeyEvent.VK_LEFT:
            if ( this.txtEdit.getCaretPosition() == 0 ) {
                requestFocus();
                select( this.iCurrentRow, this.iCurrentColumn - 1 );
            }
            break;
        case KeyEvent.VK_RIGHT:
            // Compared with the stored cell text: for a 5-character value, caret position 5 moves
            // right and position 3 does not.
            if ( this.getCell( this.iCurrentColumn, this.iCurrentRow ).length() <= this.txtEdit.getCaretPosition() ) {
                requestFocus();
                select( this.iCurrentRow, this.iCurrentColumn + 1 );
            }
            break;
        default:
            break;
        }
    }

    /**
     * Moves the current cell to row and col, clamping both into range, then scrolls vertically so
     * the row shows, syncs the scrollbars and redraws. CHANGED fires only when the row actually
     * changes.
     */
    void select( int row, int col ) {
        int iOldRow = this.iCurrentRow;
        // On an empty view the clamp gives -1, because size() - 1 is then -1.
        if ( row < 0 ) {
            this.iCurrentRow = 0;
        } else if ( row >= this.vCurrentData.size() ) {
            this.iCurrentRow = this.vCurrentData.size() - 1;
        } else {
            this.iCurrentRow = row;
        }

        if ( col < 0 ) {
            col = 0;
        } else if ( col >= this.vColumns.size() ) {
            col = this.vColumns.size() - 1;
        }
        // Steps one index at a time from the current column toward col and settles only on visible
        // columns. For example, current 0 and target 3 with column 2 hidden: selCol goes to 1
        // (current becomes 1), then 2 (skipped), then 3 (current becomes 3).
        int selCol = this.iCurrentColumn;
        while ( col > this.iCurrentColumn && ( selCol < this.vColumns.size() - 1 ) ) {
            selCol++;
            if ( ( (Column) this.vColumns.elementAt( selCol ) ).bVisible ) {
                this.iCurrentColumn = selCol;
            }
        }
        while ( col < this.iCurrentColumn && ( selCol > 0 ) ) {
            selCol--;
            if ( ( (Column) this.vColumns.elementAt( selCol ) ).bVisible ) {
                this.iCurrentColumn = selCol;
            }
        }

        // Scrolls up one row at a time until the current row is the first shown, keeping iY in
        // step with iFirstRow.
        while ( this.iCurrentRow < this.iFirstRow && ( this.iFirstRow > 0 ) ) {
            this.iFirstRow--;
            this.iY -= iRowHeight;
        }
        // iGridHeight / iRowHeight counts rows including the header. With a 200-pixel area and
        // 20-pixel rows that count is 10, so rows up to iFirstRow + 8 stay put and row iFirstRow +
        // 9 scrolls the view down by one.
        while ( this.iCurrentRow > this.iFirstRow - 2 + this.iGridHeight / this.iRowHeight &&
                ( this.iFirstRow < this.vCurrentData.size() - 1 ) ) {
            this.iFirstRow++;
            this.iY += iRowHeight;
        }
        // adjustScroll also recomputes iX so that the current column's left edge lies within the
        // view.
        adjustScroll();
        updateGrid();
        if ( iOldRow != this.iCurrentRow ) {
            fireEvent( new GridEvent( this, this.iCurrentColumn, this.iCurrentRow, GridEvent.CHANGED ) );
        }
    }

    /**
     * Wraps the strings in a Row, appends it to vMainData and resets the view to all rows.
     * Auto-width columns grow to fit the new value, or to fit the alias or the word image for
     * those columns. Category columns index the row in htIndex under its value. Strings beyond the
     * column count are not measured or indexed.
     */
    public void addRow(String astrTemp[]) {
        int iMaxCols;
        int iGridTabWidth = 0;
        Row row = new Row( astrTemp );
        // iMaxCols is the smaller of the two counts, so astrTemp[j] stays in range.
        if (astrTemp.length <= vColumns.size()) {
            iMaxCols = astrTemp.length;
        } else {
            iMaxCols = vColumns.size();
        }
        for (int j=0; j<iMaxCols; j++) {
            if (((Column) vColumns.elementAt(j)).bAutoWidth) {
                if (((Column) vColumns.elementAt(j)).hasAlias) {
                    ((Column) vColumns.elementAt(j)).iWidth =
                        Math.max(((Column) vColumns.elementAt(j)).iWidth, fMetrics.stringWidth(((Column)vColumns.elementAt(j)).sAlias) + COLUMN_SPACE_WIDTH);
                } else if (((Column) vColumns.elementAt(j)).iType == Column.TYPE_IMAGE) {
                    ((Column) vColumns.elementAt(j)).iWidth =
                        Math.max(((Column) vColumns.elementAt(j)).iWidth, fMetrics.stringWidth("image") + COLUMN_SPACE_WIDTH);
                } else {
                    ((Column) vColumns.elementAt(j)).iWidth =
                        Math.max(((Column) vColumns.elementAt(j)).iWidth, fMetrics.stringWidth(astrTemp[j]) + COLUMN_SPACE_WIDTH);
                }
            }
            // Sums only the visible columns; the total can raise iGridVisibleWidth below.
            if (((Column) vColumns.elementAt(j)).bVisible)
                iGridTabWidth += ((Column) vColumns.elementAt(j)).iWidth;
            // A new value starts a one-row list, and a known value adds the row to its existing
            // list.
            if (((Column) vColumns.elementAt(j)).iType == Column.TYPE_CATEGORY) {
                if (htIndex.containsKey( astrTemp[j] )) {
                    Vector vTemp = (Vector) htIndex.get( astrTemp[j] );
                    if (vTemp.indexOf(astrTemp) == -1)
                        vTemp.addElement(row);
                } else {
                    Vector vTemp = new Vector();
                    vTemp.addElement(row);
                    htIndex.put(astrTemp[j], vTemp);
                }
            }
        }
        vMainData.addElement(row);
        // Adding a row returns to the full view and drops any search or category filter.
        vCurrentData = vMainData;
        // Widens the number strip to the digits of the new row count: 99 rows need two digits and
        // the 100th row needs three.
        iRowHeadWidth = Math.max(iRowHeadWidth, fMetrics.stringWidth(String.valueOf(vMainData.size())) + COLUMN_SPACE_WIDTH);
        iGridVisibleWidth = Math.max(iGridVisibleWidth, iGridTabWidth);
        // The visible amount is the number of rows that fit, and the maximum is the row count plus
        // one.
        sbVert.setValues(0, iGridHeight/iRowHeight, 0, vCurrentData.size()+1);
        adjustScroll();
    }

    public void update(Graphics g) {
        // Skips the default background clear, so the finished off-screen image is copied straight
        // over the old one.
        paint(g);
    }

    public void actionPerformed(ActionEvent evt) {
        // Enter in the editor stores nothing itself, since textValueChanged has already copied the
        // text; it moves one row down.
        requestFocus();
        select( this.iCurrentRow + 1, this.iCurrentColumn );
    }

    /**
     * Function for painting grid on screen.
     * All grid is painted in image, and then image is displayed
     * on screen.
     */
    public void updateGrid() {
        // Nothing can be drawn before paint creates the off-screen image, so calls made until then
        // do nothing; paint calls this again right after creating it.
        if (gImage == null)
            return;
        gImage.setFont(fFont);
        // Parks the editor off screen; the cell loop puts it back only over an editable current
        // cell.
        txtEdit.setBounds( -1000, -1000, 0, 0 );
        gImage.setColor( colorBackGround );
        gImage.fillRect( 0, 0, iGridVisibleWidth, iGridHeight );
        gImage.setColor( Color.lightGray );
        gImage.fillRect( 0, 0, iGridVisibleWidth, iRowHeight );
        int iColLeft, iColWidth, j;
        // Columns start after the number strip and the check column and are shifted left by the
        // scroll offset iX.
        iColLeft = -iX + iRowHeadWidth + iRowCheckedWidth;
        for (j = 0; j < vColumns.size(); j++)
            if (((Column) vColumns.elementAt(j)).bVisible) {
                iColWidth = ((Column) vColumns.elementAt(j)).iWidth;
                gImage.setColor( Color.lightGray );
                // Header cells are inset one pixel on each side, leaving room for the dark and
                // white border lines drawn next.
                gImage.fillRect( iColLeft + 1, 0, iColWidth - 2, iRowHeight );
                gImage.setColor( Color.black );
                gImage.drawString(((Column) vColumns.elementAt(j)).sHeader, iColLeft + 2, iRowHeight - 3);
    
                gImage.setColor( Color.darkGray );
                gImage.drawLine( iColLeft + iColWidth - 1, 0, iColLeft + iColWidth - 1, iRowHeight - 1 );
                gImage.setColor( Color.white );
                gImage.drawLine( iColLeft + iColWidth, 0, iColLeft + iColWidth, iRowHeight - 1 );
                iColLeft += iColWidth;
            }
        // Filling the check header after the column headers hides any header text scrolled left
        // beneath it; the number strip is covered later at full height.
        if (bCheckColumn) {
            gImage.setColor( Color.lightGray );
            gImage.fillRect( iRowHeadWidth, 0, iRowCheckedWidth, iRowHeight );
            gImage.drawImage(imageCheckHead, iRowHeadWidth, 0, this);
        }
    
        //	Draw table content
        int iCellLeft;
        iCellLeft = -iX + iRowHeadWidth + iRowCheckedWidth;
        int iCurrentCellLeft = 0;
        int iCurrentCellTop = 0;
        int iCurrentCellWidth = 0;
        // The first shown row comes from the pixel offset, so iY 60 with 20-pixel rows starts at
        // row 3.
        int iTempFirstRow = iY / iRowHeight;
        iFirstRow = iTempFirstRow;
        // Draws column by column, each column filling its rows from the top until the area height
        // is reached.
        for (j = 0; j < vColumns.size(); j++) {
            if (((Column) vColumns.elementAt(j)).bVisible) {
                iColWidth = ((Column) vColumns.elementAt(j)).iWidth;
                gImage.setColor( colorBackGround );
                gImage.fillRect( iCellLeft, iRowHeight + 1, iColWidth - 1, iGridHeight );
                iTempFirstRow = iFirstRow;
                gImage.setColor( colorFont );
                int y = iRowHeight + 1;
                while (y < iGridHeight) {
                    if (iTempFirstRow < vCurrentData.size()) {
                        // The current row's cells in other columns get colorCurrentRow. The
                        // current cell's position is only recorded here and filled after the loop,
                        // so its highlight can extend beyond its column.
                        if (iCurrentRow == iTempFirstRow) {
                            iCurrentCellTop = y;
                            if (iCurrentColumn == j) {
                                iCurrentCellLeft = iCellLeft;
                                iCurrentCellWidth = iColWidth;
                            } else {
                                gImage.setColor( colorCurrentRow );
                                gImage.fillRect( iCellLeft, y, iColWidth - 1, iRowHeight );
                                gImage.setColor( colorFont );
                            }
                        }
                        // A column with an alias shows the alias in blue in place of any non-empty
                        // value; an empty value shows nothing.
                        if (((Column) vColumns.elementAt(j)).hasAlias && (getCell(j, iTempFirstRow).length() > 0)) {
                            gImage.setColor( Color.blue );
                            gImage.drawString(((Column) vColumns.elementAt(j)).sAlias, iCellLeft + 2, y + iRowHeight - 5);
                            gImage.setColor( colorFont );
                        } else {
                        	gImage.drawString(getCell(j, iTempFirstRow), iCellLeft + 2, y + iRowHeight - 5);
                        }
                        // The editor appears only when the grid is not scrolled sideways and the
                        // current column is editable; requestFocus sends typing into it.
                        if ((iX == 0) && (iCurrentColumn == j) && (iCurrentRow == iTempFirstRow) && ((Column) vColumns.elementAt(j)).bEdit) {
                            txtEdit.setBounds( iCellLeft, y, ((Column) vColumns.elementAt(j)).iWidth, iRowHeight );
                            txtEdit.setText( getCell( j, iTempFirstRow ) );
                            txtEdit.requestFocus();
                        }
                    }
                    y += iRowHeight;
                    iTempFirstRow++;
                }
                gImage.setColor( Color.black );
                gImage.drawLine( iCellLeft + iColWidth - 1, iRowHeight + 1, iCellLeft + iColWidth - 1, iGridHeight );
                iCellLeft = iCellLeft + iColWidth;
            }
        }

        String strCurrentText = "";
        // iCurrentCellTop stays 0 when the current row is not on screen, and then no highlight is
        // drawn.
        if (iCurrentCellTop > 0) {
            strCurrentText = getCell( iCurrentColumn, iCurrentRow );
            // The highlight widens to fit long text, so a 60-pixel column holding 90-pixel text
            // gets a 96-pixel box that runs over the next column.
            int iCurrCellTabWidth = Math.max( 
			            iCurrentCellWidth, 
			            fMetrics.stringWidth(strCurrentText) + COLUMN_SPACE_WIDTH
			        );
            gImage.setColor( colorCurrentCell );
            gImage.fillRect( iCurrentCellLeft, iCurrentCellTop, iCurrCellTabWidth - 1, iRowHeight );
            gImage.setColor( colorFont );
            gImage.drawString(strCurrentText, iCurrentCellLeft + 2, iCurrentCellTop + iRowHeight - 5);
        }

        // The number strip is filled after the cells, which hides any cell content scrolled under
        // it.
        gImage.setColor( Color.lightGray );
        gImage.fillRect( 0, 0, iRowHeadWidth, iGridHeight );
        gImage.setColor( colorBackGround );
        gImage.fillRect( iRowHeadWidth, iRowHeight + 1, iRowCheckedWidth, iGridHeight );
        iTempFirstRow = iFirstRow;
        int y = iRowHeight + 1;
        int ydown = y + iRowHeight;
        while (y < iGridHeight) {
            if (iTempFirstRow < vCurrentData.size()) {
                gImage.setColor( colorFont );
                // Row numbers are 1-based positions in the current view, not in vMainData.
                gImage.drawString(String.valueOf(iTempFirstRow+1), 2, y + iRowHeight - 5);
                if (bCheckColumn) {
                    if (((Row) vCurrentData.elementAt(iTempFirstRow)).bChecked) {
                        gImage.drawImage(imageCheck, iRowHeadWidth + 5, y + 4, this);
                    } else {
                        gImage.drawImage(imageUnCheck, iRowHeadWidth + 5, y + 4, this);
                    }
                }
            }
            gImage.setColor( Color.darkGray );
            // Row separators are dark across the number strip and light across the data.
            gImage.drawLine( 0, ydown - 1, iRowHeadWidth, ydown - 1 );
            gImage.setColor( Color.lightGray );
            gImage.drawLine( iRowHeadWidth, ydown - 1, iGridVisibleWidth, ydown - 1 );
            iTempFirstRow++;
            y += iRowHeight;
            ydown += iRowHeight;
        }
        gImage.setColor( Color.darkGray );
        gImage.drawLine( iRowHeadWidth - 1, 0, iRowHeadWidth - 1, iGridHeight );
        gImage.drawLine( iRowHeadWidth + iRowCheckedWidth - 1, 0, iRowHeadWidth + iRowCheckedWidth - 1, iGridHeight );
        gImage.drawLine( 0, iRowHeight, iGridVisibleWidth, iRowHeight );
        gImage.setColor( Color.darkGray );
        gImage.drawLine( 0, 0, iGridVisibleWidth, 0 );

        gImage.setColor( Color.lightGray );
        gImage.fillRect( iGridVisibleWidth, iGridHeight, sbVert.getPreferredSize().width, sbHoriz.getPreferredSize().height );
        gImage.setColor( Color.darkGray );
        gImage.drawRect(
        	0, 0,
        	iGridVisibleWidth + sbVert.getPreferredSize().width, iGridHeight + sbHoriz.getPreferredSize().height
        );
        // Asks AWT to call update, which copies the finished image through paint.
        repaint();

    }

    /**
     * If iType == Column.TYPE_NUMBER then it will try make numeric comparison otherwise alphabetical.
     */
    private boolean compare(String s1, String s2, int col ) {
        // Number columns test strictly less and text columns test less-or-equal, so two equal
        // numbers give false and two equal texts give true. Text order is case-sensitive
        // character-code order, so "B" comes before "a". If either value fails to parse, as with
        // "abc" against "2", the result is false.
        if (((Column) vColumns.elementAt(col)).iType == Column.TYPE_NUMBER) {
            try {
                Double v1, v2;
                v1 = Double.valueOf(s1);
                v2 = Double.valueOf(s2);
                if (v1.doubleValue() < v2.doubleValue())
                    return true;
                else
                    return false;
            } catch (NumberFormatException unused) {
                return false;
            }
        } else {
            if (s1.compareTo(s2) <= 0)
                return true;
            else
                return false;
        }
    }

    /**
     * Keeps only the rows that contain every word (up to 10) of the search text
     * in any of their cells, ignoring case.
     */
    public void searchSlow(String strSearch) {
        StringTokenizer st = new StringTokenizer(strSearch, " ");
        // Words after the tenth are dropped by the loop below.
        String[] astrWords = new String[10];
        Vector vFound = new Vector();
        int iWords = 0;
        // Listeners get SEARCH_START, then one SEARCH_STEP per row of vMainData carrying the row
        // index, then CHANGED and SEARCH_DONE.
        fireEvent(new GridEvent(this, 0, 0, GridEvent.SEARCH_START));
        for (; st.hasMoreElements() && iWords < 10; iWords++) {
            astrWords[iWords] = (String) st.nextElement();
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Searches all rows rather than the current view, so a search replaces a category filter
        // instead of narrowing it.
        for (int i = 0; i < vMainData.size(); i++) {
            Row row = (Row) vMainData.elementAt(i);
            boolean bAllFound = true;
            for (int w = 0; w < iWords; w++) {
                boolean bFound = false;
                for (int c = 0; c < row.sRow.length; c++) {
                    // Substring match on upper-cased text, so "ann" matches "JOANNE". Empty search
                    // text reads no words and so matches every row.
                    if (row.sRow[c].toUpperCase().indexOf(astrWords[w].toUpperCase()) > -1) {
                        bFound = true;
                        break;
                    }
                }
                if (!bFound) {
                    bAllFound = false;
                    break;
                }
            }
            if (bAllFound) {
                vFound.addElement(row);
            }
            fireEvent(new GridEvent(this, 0, i, GridEvent.SEARCH_STEP));
        }
        // The result is a new Vector, so sorting it leaves vMainData in the order rows were added.
        vCurrentData = vFound;
        iCurrentRow = 0;
        iFirstRow = 0;
        iY = 0;
        iCurrentColumn = 0;
        sbVert.setMaximum(vCurrentData.size() + 1);
        // Clears the check marks of the rows now shown; rows filtered out keep theirs.
        resetSelectedRow();
        updateGrid();
        fireEvent(new GridEvent(this, 0, 0, GridEvent.CHANGED));
        fireEvent(new GridEvent(this, 0, 0, GridEvent.SEARCH_DONE));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void moveFirst() {
        select( 0, this.iCurrentColumn );
    }

    /**
     * Heap sift for sort over indexes start to n, where n is the last index rather than a count.
     * It first moves the hole at k down, each time taking the child that sorts later. It then
     * walks back up, moving down each parent that sorts at or before the saved key c1, and drops
     * the saved row into the final hole. c1 is read before any move because slot k is overwritten.
     */
    private void siftup( int k, int n, int col ) {
        Object cur = vCurrentData.elementAt( k );
        String c1 = this.getCell( col, k );
        int start = k;
        int j;
        // j starts at the left child 2k + 1. When a right child exists (j < n) and compare puts
        // the left child first, j moves to the right child; the chosen child then moves up into
        // the hole.
        for ( j = k + k + 1; j < n; j = j + j + 1 ) {
            if ( compare( this.getCell( col, j ), this.getCell( col, j + 1 ), col ) ) {
                j++;
            }
            vCurrentData.setElementAt( vCurrentData.elementAt( j ), k );
            k = j;
        }

        // A left child at exactly index n has no sibling, so it moves up without a comparison.
        if ( j == n ) {
            vCurrentData.setElementAt( vCurrentData.elementAt( j ), k );
            k = j;
        }
        int p;
        // k - 1 >> 1 parses as (k - 1) >> 1, the parent of k; for example, the parent of 6 is 2.
        for ( p = k - 1 >> 1; p >= start; p = p - 1 >> 1 ) {
            if ( !( compare( this.getCell( col, p ), c1, col ) ) ) {
                break;
            }
            vCurrentData.setElementAt( vCurrentData.elementAt( p ), k );
            k = p;
        }
        vCurrentData.setElementAt( cur, k );
    }

    /**
     * Places the two scrollbars along the bottom and right edges at their preferred thickness and
     * gives the drawing area the rest. Dropping iImage makes the next paint create and draw an
     * image of the new size.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        iGridHeight = height - sbHoriz.getPreferredSize().height;
        iGridVisibleWidth  = width - sbVert.getPreferredSize().width;
        sbHoriz.setBounds(0, iGridHeight, iGridVisibleWidth, sbHoriz.getPreferredSize().height);
        sbVert.setBounds(iGridVisibleWidth, 0, sbVert.getPreferredSize().width, iGridHeight);      

        adjustScroll();
        iImage = null;
        updateGrid();
    }

	public Vector getColumns() {
		// Returns the grid's own Vector, so changes made to it act on the grid directly.
		return vColumns;
	}

	/**
	 * Copies the trimmed editor text into the current cell of the current view each time the text
	 * changes, firing VALUE_CHANGED only when the value differs. The setText call in updateGrid
	 * also lands here; a stored value without leading or trailing spaces then compares equal and
	 * nothing fires.
	 */
	public void textValueChanged( TextEvent evt ) {
	    if ( !this.txtEdit.getText().trim().equals( 
	            ( (Row) this.vCurrentData.elementAt( this.iCurrentRow ) ).sRow[this.iCurrentColumn]
	        ) ) {
	        ( (Row) this.vCurrentData.elementAt( this.iCurrentRow ) ).sRow[this.iCurrentColumn] =
	                this.txtEdit.getText().trim();
	        fireEvent( new GridEvent( this, this.iCurrentColumn, this.iCurrentRow, GridEvent.VALUE_CHANGED ) );
	    }
	}

    /**
     * Replaces all columns at once. The horizontal scrollbar maximum becomes the visible column
     * count, so 5 columns with 1 hidden give 4. Column widths are used as given and not measured.
     */
    public void setColumns(Vector vNewColumns) {
		vColumns = vNewColumns;
		int iVisibleCol = 0;
		for (int i=0; i < vColumns.size(); i++) {
		    if (((Column) vColumns.elementAt(i)).bVisible) {
				iVisibleCol++;
		    }
		}
		sbHoriz.setValues(0, 1, 0, iVisibleCol);
		adjustScroll();
		updateGrid();
    }

	/**
	 * Set Tool Tip to display.
	 * @param toolTipText The tooltip text
	 */
	public void setToolTip(String toolTipText) {
	    // With tooltips disabled the text is dropped; otherwise the next paint shows it once.
	    if (bShowToolTip) {
			toolTip=toolTipText;
			repaint();
	    }
    }

    /** Enable tool tip text display. */
    public void enableToolTip(boolean enableValue) {
        bShowToolTip = enableValue;
    }

    /**
     * Starts true, so tooltips show until enableToolTip(false) is called.
     */
    private boolean bShowToolTip = true;

    /** Rows */
    private void resetSelectedRow() {
		// Clears bChecked only on the rows of the current view; getCheckedRows reads vMainData, so
		// rows outside the view keep their marks.
		for (int i=0; i < vCurrentData.size(); i++) {
		    ((Row) vCurrentData.elementAt(i)).bChecked = false;
		}
	}

    /**
     * Grid Constructor. If any of the images is null,
     * the check column is disabled.
     */
    public Grid(Image check, Image unCheck, Image checkHead, AppletProperties props) {
        properties = props;

        vMainData = new Vector();
        vCurrentData = new Vector();
        vColumns = new Vector();

        htIndex = new Hashtable();

        fFont = new Font("Helvetica", Font.PLAIN, 12);
        // Metrics come from the toolkit, which works before the panel is displayed.
        fMetrics = getToolkit().getFontMetrics(fFont);

        fToolTipFont = new Font("Helvetica", Font.BOLD, 12);
        fToolTipMetrics = getToolkit().getFontMetrics(fToolTipFont);

        // The row height is fixed for the grid's lifetime; a 15-pixel font height gives 19-pixel
        // rows.
        iRowHeight = fMetrics.getHeight() + ROW_SPACE_HEIGHT;

        if ( (check == null) || ( unCheck == null) || (checkHead == null)) {
			bCheckColumn = false;
			iRowCheckedWidth = 0;
        } else {
			imageCheck = check;
			imageUnCheck = unCheck;
			imageCheckHead = checkHead;
			tracker = new MediaTracker(this);
			tracker.addImage(check, 0);
			tracker.addImage(unCheck, 0);
			tracker.addImage(checkHead, 0);
			try {
				// Blocks until the three images have loaded, so the first paint can draw them; an
				// interrupt just ends the wait.
				tracker.waitForAll();
			} catch (InterruptedException unused) {
			}
			iRowCheckedWidth = 22;
        }

	iRowVisibleCount = 20;
        iGridInitialWidth = 400;

	colorCurrentRow = new Color( 192, 255, 255 );
        colorCurrentColumn = Color.lightGray;
        colorCurrentCell = new Color(0, 192, 192);
        colorToolTipBg = new Color(255, 255, 128);
        colorFont = Color.black;
        colorGridLines = Color.black;
        colorBackGround = Color.white;

        iCurrentRow = 0;
        iCurrentColumn = 0;

        // With no layout manager, setBounds places the scrollbars and updateGrid places the editor
        // by hand.
        this.setLayout(null);
        this.sbHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
        this.add(sbHoriz);
        this.sbVert = new Scrollbar(Scrollbar.VERTICAL);
        this.add(sbVert);

        sbHoriz.setValues(0, 1, 0, vColumns.size());
        // iGridHeight is still 0 here, so the visible amount starts at 0 until addRow or setRows
        // sets it.
        sbVert.setValues(0, iGridHeight/iRowHeight, 0, vCurrentData.size() + 1);

        // One object serves clicks, pointer motion and both scrollbars; its bDrag flag links
        // mouseMoved, mousePressed and mouseDragged.
        GridMouseListener mouseListener = new GridMouseListener(this);
        GridKeyListener kl = new GridKeyListener(this);

        this.addMouseListener(mouseListener);
        this.addMouseMotionListener(mouseListener);

        sbHoriz.addAdjustmentListener(mouseListener);
        sbVert.addAdjustmentListener(mouseListener);

        this.addKeyListener(kl);
        // Turning off focus traversal lets Tab and Shift-Tab reach GridKeyListener, which uses
        // them to move between columns.
        this.setFocusTraversalKeysEnabled(false);

        // Seeds the click timer that mousePressed uses to detect double clicks.
        this.longLastClick = System.currentTimeMillis();

        this.txtEdit = new TextField();
        this.add(this.txtEdit);
        this.txtEdit.setVisible( true );
        this.txtEdit.addActionListener( this );
        // The grid receives the editor's Enter, text changes and key presses through its own
        // methods.
        this.txtEdit.addTextListener( this );
        this.txtEdit.addKeyListener( this );
    }

    public void keyReleased( KeyEvent evt ) {
    }

    /**
     * Copies the off-screen image to the screen, creating it on first use or after setBounds, then
     * draws any pending tooltip over it and clears the text. Nothing is drawn until the area has a
     * positive size.
     */
    public void paint(Graphics g) {
        if (g == null)
            return;

        if ((iGridVisibleWidth  > 0) && (iGridHeight > 0)) {
            if (iImage == null) {
                iImage = createImage(iGridVisibleWidth, iGridHeight);
                gImage = iImage.getGraphics();
                updateGrid();
            }
            g.drawImage(iImage, 0, 0, this);
            if (toolTip.length() > 0) {
				int left = Math.max(0, iGridVisibleWidth - TOOLTIP_WIDTH);
				g.setFont(fToolTipFont);
				g.setColor(colorToolTipBg);
				// left / 2 centres the box: with a 500-pixel area, left is 220 and the box spans x
				// 110 to 390.
				g.fillRect(left/2, TOOLTIP_HEIGHT , TOOLTIP_WIDTH, TOOLTIP_HEIGHT);
				g.setColor(Color.black);
				// The baseline is the box top plus half of the box height plus the font height;
				// with a 15-pixel font that is 40 + 27 = 67.
				g.drawString (toolTip, (iGridVisibleWidth - fToolTipMetrics.stringWidth(toolTip))/2, TOOLTIP_HEIGHT + (TOOLTIP_HEIGHT + fToolTipMetrics.getHeight())/2);
				g.drawRect(left/2, TOOLTIP_HEIGHT , TOOLTIP_WIDTH, TOOLTIP_HEIGHT);
				toolTip="";
			}
        }
    }

    /**
     * Collects checked rows from all rows, in the order they were added, whatever the current
     * view.
     */
    public Vector getCheckedRows() {
        Vector v = new Vector();
        for (int i=0; i < vMainData.size(); i++) {
            Row r = (Row) vMainData.elementAt(i);
            if (r.bChecked) {
                v.addElement(r);
            }
        }            
        return v;
    }

    public void keyTyped( KeyEvent evt ) {
    }

    /**
     * Sorts the current view in place by column col with a heapsort built on siftup and compare,
     * then redraws. Because vCurrentData may be vMainData or an htIndex list, that list is
     * reordered too. The first loop returns early if neighbouring rows already pass compare, as
     * with 1, 2, 2 in a text column.
     */
    void sort( int col ) {
        int n = vCurrentData.size();

        int i;
        for ( i = 1; ( i < n ) && compare( this.getCell( col, i - 1 ), this.getCell( col, i ), col ); i++ ) {
        }
        if ( i == n )
            return;

        // Builds the heap from the last parent down; with n = 8, i runs 3, 2, 1.
        for ( i = ( n >> 1 ) - 1; i > 0; i-- ) {
            siftup( i, n - 1, col );
        }

        // Each pass sifts indexes 0 to i, then swaps the row at the top into slot i, filling the
        // tail from the end.
        for ( i = n - 1; i > 0; i-- ) {
            siftup( 0, i, col );
            Row r = (Row) vCurrentData.elementAt( 0 );
            vCurrentData.setElementAt( vCurrentData.elementAt( i ), 0 );
            vCurrentData.setElementAt( r, i );
        }
        updateGrid();
    }

    /**
     * Ignores an out-of-range column index and any type code below 0 or above Column.TYPE_IMAGE.
     */
    public void setColumnType( int iCol, int iType ) {
        if ( ( iCol < 0 ) || ( iCol >= vColumns.size() ) || ( iType < 0 ) || ( iType > Column.TYPE_IMAGE ) ) {
            return;
        }
        ( (Column) vColumns.elementAt( iCol ) ).iType = iType;
        updateGrid();
    }

    public void addGridListener( GridListener gridListener ) {
        // Adding the same listener twice makes it receive each event twice.
        listeners.addElement( gridListener );
    }

    /**
     * Recomputes the horizontal scroll so the current column's left edge lies in view and syncs
     * both scrollbars. iX is reset to 0, then advanced by whole visible columns from the left
     * until the width of the visible columns before the current one, less iX, fits in
     * iGridVisibleWidth; sbHoriz gets the number of columns skipped.
     */
    void adjustScroll() {
        if ( this.iRowHeight == 0 ) {
            return;
        }
        int iTabWidth = 0;
        int iTabVisibleWidth = 0;
        this.iX = 0;
        int iHorizValue = 0;
        for ( int colPos = 0; colPos < this.vColumns.size(); colPos++ ) {
            if ( ( (Column) this.vColumns.elementAt( colPos ) ).bVisible ) {
                iTabWidth += ( (Column) this.vColumns.elementAt( colPos ) ).iWidth;
                if ( colPos < this.iCurrentColumn ) {
                    iTabVisibleWidth = iTabWidth;
                    iHorizValue++;
                }
            }
        }

        this.iGridWidth = iTabWidth;
        int i = 0;
        // Example: four 100-pixel columns, a 250-pixel view and current column 3. The width before
        // it is 300, so column 0 is skipped, giving iX = 100; 300 - 100 then fits, and sbHoriz
        // becomes 1.
        for ( int colPos = 0; iTabVisibleWidth - this.iX > this.iGridVisibleWidth; colPos++ ) {
            if ( ( (Column) this.vColumns.elementAt( colPos ) ).bVisible ) {
                this.iX += ( (Column) this.vColumns.elementAt( colPos ) ).iWidth;
                i++;
            }

        }
        this.sbHoriz.setValue( i );
        // The vertical scroll itself is not changed here, only copied onto sbVert.
        int iVertValue = this.iY / this.iRowHeight;
        this.sbVert.setValue( iVertValue );
    }

    public Vector getCategories() {
        Vector temp = new Vector();
        // Values come in Hashtable enumeration order, which is not the order they were added.
        for (Enumeration e = htIndex.keys() ; e.hasMoreElements() ;) {
            temp.addElement(e.nextElement());
        }
        return temp;
    }

    /**
     * A width of 0 means the header text width plus padding. Only a visible column widens
     * iGridWidth and adds one to the horizontal scrollbar maximum; rows already added are not
     * measured again.
     */
    public void addColumn(Column col) {
        int iW = 0;
        if (col.iWidth == 0) {
            iW = fMetrics.stringWidth(col.sHeader) + COLUMN_SPACE_WIDTH;
            col.iWidth = iW;
        } else {
            iW = col.iWidth;
        } 
        vColumns.addElement(col);
        if (col.bVisible) {
            iGridWidth += iW;
            sbHoriz.setValues(0, 1, 0, sbHoriz.getMaximum()+1);
        }
    }

    /**
     * Shows only the rows stored under category in htIndex and moves to the top-left cell; an
     * unknown category leaves the view as it was. Check marks on the shown rows are cleared.
     */
    public void showCategories(String category) {
        if (!htIndex.containsKey( category )) {
            return;
        }
        vCurrentData = (Vector) htIndex.get(category);
        iCurrentRow = 0;
        iFirstRow = 0;
        iY = 0;
        iCurrentColumn = 0;
        sbVert.setMaximum(vCurrentData.size() + 1);
        resetSelectedRow();
        updateGrid(); 
        fireEvent(new GridEvent(this, 0,0, GridEvent.CHANGED));
    }

    public void moveLast() {
        select( this.vCurrentData.size() - 1, this.iCurrentColumn );
    }

    public void setColumnWidth(int iCol, int iNewWidth) {
        // A bad index or a width outside 0 to 10000 is ignored.
        if (((iCol >= 0) && (iCol < vColumns.size()) && (iNewWidth >=0) && (iNewWidth <= 10000))) {
            ((Column) vColumns.elementAt(iCol)).iWidth = iNewWidth;
            adjustScroll();
            updateGrid();
        }            
    }

    /**
     * Sets column iCol to its widest value in the current view, at least 10 pixels and at least
     * its present width, plus padding; width 30 with a widest value of 50 gives 56. It also
     * rebuilds iRowHeadWidth from the row indexes 0 to size - 1.
     */
    private void calcAutoWidth(int iCol) {
        int minSize=10;
        int iAutoWidth;
        iRowHeadWidth = 0;
        iAutoWidth = Math.max(minSize, ((Column) vColumns.elementAt(iCol)).iWidth);
        for (int i=0; i < vCurrentData.size(); i++) {
            String astr[] = ((Row) vCurrentData.elementAt(i)).sRow;
            iAutoWidth = Math.max(iAutoWidth, fMetrics.stringWidth(astr[iCol]));
            iRowHeadWidth = Math.max(iRowHeadWidth, fMetrics.stringWidth(String.valueOf(i)) + COLUMN_SPACE_WIDTH);
        }
        ((Column) vColumns.elementAt(iCol)).iWidth = iAutoWidth + COLUMN_SPACE_WIDTH;
    }

    public void moveNext() {
        select( this.iCurrentRow + 1, this.iCurrentColumn );
    }

    /**
     * Returns to every added row at the top-left cell; updateGrid recomputes iFirstRow from the
     * reset iY. Unlike search and category views, this leaves check marks alone.
     */
    public void showAll() {
        vCurrentData = vMainData;
        iCurrentRow = 0;
        iCurrentColumn = 0;
        iY = 0;
        sbVert.setMaximum(vCurrentData.size() + 1);
        adjustScroll();
        updateGrid();
    }

    public void movePrevious() {
        select( this.iCurrentRow - 1, this.iCurrentColumn );
    }

    public String getCell( int iColumn, int iRow ) {
        // Returns an empty string for a bad column or row index instead of throwing.
        if ( ( iColumn < 0 ) || ( iColumn >= this.vColumns.size() ) ) {
            return "";
        } else if ( ( iRow < 0 ) || ( iRow > this.vCurrentData.size() - 1 ) ) {
            return "";
        }
        return ( (Row) this.vCurrentData.elementAt( iRow ) ).sRow[iColumn];
    }

    public String getCell() {
        // No range check: on an empty view, or with iCurrentRow at -1, elementAt throws
        // ArrayIndexOutOfBoundsException.
        return ( (Row) this.vCurrentData.elementAt( this.iCurrentRow ) ).sRow[iCurrentColumn];
    }

    /**
     * Bad indexes are ignored. The value is written into the Row object itself, so every view
     * holding that row shows the change.
     */
    public void setCell( int iColumn, int iRow, String strValue ) {
        if ( ( iColumn < 0 ) || ( iColumn >= this.vColumns.size() ) ) {
            return;
        } else if ( ( iRow < 0 ) || ( iRow > this.vCurrentData.size() - 1 ) ) {
            return;
        }
        ( (Row) this.vCurrentData.elementAt( iRow ) ).sRow[iColumn] = strValue;
        updateGrid();
    }

    public Row getRow( int iRow ) {
        // Returns null for a bad index instead of throwing.
        if ( ( iRow < 0 ) || ( iRow >= this.vCurrentData.size() ) ) {
            return null;
        } else {
            return (Row) this.vCurrentData.elementAt( iRow );
        }
    }

    public Row getRow() {
        return (Row) this.vCurrentData.elementAt( this.iCurrentRow );
    }

    /**
     * vData becomes both vMainData and the current view. htIndex and the column widths are not
     * rebuilt; only the number strip is resized for the new row count.
     */
    public void setRows(Vector vData) {
        vMainData.removeAllElements();
        vMainData = vData;
        vCurrentData = vMainData;
        sbVert.setValues(0, iGridHeight/iRowHeight, 0, vCurrentData.size()+1);
        iRowHeadWidth = fMetrics.stringWidth(String.valueOf(vMainData.size())) + COLUMN_SPACE_WIDTH; 
        updateGrid();    
    }
    

    public Column getColumn() {
        // No range check on iCurrentColumn.
        return (Column) vColumns.elementAt(iCurrentColumn);
    }

    /**
     * Handles keys while the grid itself has focus. Arrows, Tab, Shift-Tab, Home, End, Page Up and
     * Page Down move the current cell through select, and Enter moves down. Keys do nothing unless
     * the current row lies inside the view.
     */
    public static class GridKeyListener extends KeyAdapter implements KeyListener {
        final Grid grid;

        public GridKeyListener ( Grid grid ) {
          this.grid = grid;
        }

        public void keyPressed(KeyEvent evt) {
            int keyCode = evt.getKeyCode();
            int row = grid.iCurrentRow;
            int j = grid.iCurrentColumn;
            if ((row >= 0) && row < grid.vCurrentData.size()) {
                switch (keyCode) {
                    case KeyEvent.VK_LEFT :
                        j--;
                        grid.select( row, j );
                        break;
                    case KeyEvent.VK_RIGHT :
                        j++;
                        grid.select( row, j );
                        break;
                    case KeyEvent.VK_ENTER :
                    case KeyEvent.VK_DOWN :
                        grid.select( row + 1, j );
                        break;
                    case KeyEvent.VK_UP :
                        grid.select( row - 1, j );
                        break;
                    case KeyEvent.VK_HOME :
                        grid.select( 0, j );
                        break;
                    case KeyEvent.VK_END :
                        grid.select( grid.vCurrentData.size() - 1, j );
                        break;
                    case KeyEvent.VK_PAGE_UP :
                        // A page is the number of rows that fit minus one; with 10 rows including
                        // the header it moves 9.
                        grid.select( row - ( ( grid.iGridHeight / grid.iRowHeight ) - 1 ), j );
                        break;
                    case KeyEvent.VK_PAGE_DOWN :
                        grid.select( row + ( ( grid.iGridHeight / grid.iRowHeight ) - 1 ), j );
                        break;
                    case KeyEvent.VK_TAB :
                        if ( ( evt.getModifiers() & KeyEvent.SHIFT_MASK ) != 0) {
                          j--;
                        } else {
                          j++;
                        }
                        grid.select( row, j );
                        break;
                    case KeyEvent.VK_ESCAPE :
                        // Setting the row to -1 makes select see a row change and fire CHANGED
                        // while it returns to the same row.
                        grid.iCurrentRow = -1;
                        grid.select( row, j );
                        grid.updateGrid();
                        break;
                }
            }
        }

    }


    /**
     * Scrollbar moves are turned into iX and iY, header presses sort, dragging a header border
     * resizes a column, body presses select a cell or toggle a row's check, and hovering over the
     * check column shows a tooltip.
     */
    private static final class GridMouseListener extends MouseAdapter implements AdjustmentListener, MouseListener, MouseMotionListener {
        /**
         * Set by mouseMoved when the pointer is within 7 pixels of a header border; it turns a
         * header press into the start of a resize instead of a sort.
         */
        boolean bDrag;

        final Grid grid;

        GridMouseListener(Grid gr) {
            grid = gr;
            bDrag = false;
        }

        /**
         * Returns number of column.
         */
        private int getCol( int x ) {
          // Returns -2 for the number strip, -1 for the check column and otherwise the index of
          // the visible column under x; an x past the last column gives 0.
          if (( x >= 0 ) && ( x <= grid.iRowHeadWidth ) ) {
            return -2;
          } else if (( x > grid.iRowHeadWidth ) && ( x < ( grid.iRowHeadWidth + grid.iRowCheckedWidth ) )) {
            return -1;
          }

          // Position relative to the left edge of the current column.
          int posColHelper = x + ( grid.iX - grid.iRowHeadWidth - grid.iRowCheckedWidth );
          // With no scroll, strips 30 and 22 pixels wide and column widths 80 and 60, x 150 gives
          // 98, which is past 80; subtracting 80 leaves 18, which falls inside column 1.
          for ( int i = 0; i < grid.vColumns.size(); i++ ) {
            if ( ( (Column) grid.vColumns.elementAt( i ) ).bVisible ) {
              int width = ( (Column) grid.vColumns.elementAt( i ) ).iWidth;
              if ( posColHelper >= 0 && posColHelper <= width ) {
                return i;
              }
              posColHelper -= width;
            }
          }
          return 0;
        }

        /**
         * Turns the scrollbar values back into pixel offsets: iX is the total width of the first
         * sbHoriz.getValue() visible columns, and iY is sbVert's value times the row height.
         */
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            switch (evt.getAdjustmentType()) {
            case AdjustmentEvent.UNIT_INCREMENT:
            case AdjustmentEvent.UNIT_DECREMENT:
            case AdjustmentEvent.BLOCK_INCREMENT:
            case AdjustmentEvent.BLOCK_DECREMENT:
            case AdjustmentEvent.TRACK:
                    int iX = 0;
                    int i = 0;
                    int colCounter = 0;
                    // With value 2, widths 50, 70 and 40 and column 1 hidden, columns 0 and 2 are
                    // counted, so iX = 90.
                    while ( colCounter < grid.sbHoriz.getValue() && ( colCounter < grid.vColumns.size() ) ) {
                        if (((Column) grid.vColumns.elementAt(i)).bVisible) {
                            iX += ( (Column) grid.vColumns.elementAt(i)).iWidth;
                            colCounter++;
                        }
                        i++;
                    }
                    grid.iX = iX;
                    grid.iY = grid.iRowHeight * grid.sbVert.getValue();
                    grid.updateGrid();
                    break;
            }
        }
        
        /**
         * A body press picks the row from y, where view row iFirstRow sits just below the header,
         * and the column from getCol. A header press sorts unless a resize is armed.
         */
        public void mousePressed(MouseEvent evt) {
            int selCol;
            int x = evt.getX();
            int y = evt.getY();
            // Presses on the scrollbars or outside the drawing area are ignored; the iRowHeight
            // test also guards the division below.
            if ((grid.iRowHeight == 0) || (x > grid.iGridVisibleWidth) || (y > grid.iGridHeight))
                return;
            int iCol = getCol(x);
            if (y > grid.iRowHeight) {
                // With 20-pixel rows, iFirstRow 5 and y 65, the row is 65 / 20 - 1 + 5 = 7.
                int iRow = y / grid.iRowHeight - 1 + grid.iFirstRow;
                if (iRow >= grid.vCurrentData.size())
                    iRow = grid.vCurrentData.size() - 1;
                if (iRow < 0)
                    iRow = 0;
                // A press in the check column flips that row's check and fires ROW_SELECT or
                // ROW_DESELECT, then goes on to select the row like any other press.
                if (iCol == -1 && grid.vCurrentData.size() > 0) {
                    if (((Row) grid.vCurrentData.elementAt(iRow)).bChecked) {
                        ((Row) grid.vCurrentData.elementAt(iRow)).bChecked = false;
                        grid.fireEvent(new GridEvent(this, iCol, iRow, GridEvent.ROW_DESELECT));
                    } else {
                        ((Row) grid.vCurrentData.elementAt(iRow)).bChecked = true;
                        grid.fireEvent(new GridEvent(this, iCol, iRow, GridEvent.ROW_SELECT));
                    }
                }
                // A press in either left strip targets the first column position.
                if (iCol < 0)
                    iCol = 0;
                int iOldRow = grid.iCurrentRow;
                int iOldCol = grid.iCurrentColumn;
                selCol = grid.iCurrentColumn;
                grid.iCurrentRow = iRow;
                // Steps toward the pressed column over visible columns only, as select does.
                while ((iCol > grid.iCurrentColumn) && (selCol < grid.vColumns.size() - 1)) {
                    selCol++;
                    if (((Column) grid.vColumns.elementAt(selCol)).bVisible) {
                        grid.iCurrentColumn = selCol;
                    }
                }
                while ((iCol < grid.iCurrentColumn) && (selCol > 0)) {
                    selCol--;
                    if (((Column) grid.vColumns.elementAt(selCol)).bVisible) {
                        grid.iCurrentColumn = selCol;
                    }
                }
                // A second press on the same cell within 1000 ms of the previous press fires
                // DBLCLICK, while a press that moves the selection fires CHANGED; CLICK follows in
                // both cases.
                if ((iRow == iOldRow) && (iCol == iOldCol)) {
                    if ( ( System.currentTimeMillis() - grid.longLastClick ) < 1000 ) {
                        grid.fireEvent(new GridEvent(this, iCol, iRow, GridEvent.DBLCLICK));
                    }
                } else {
                    grid.fireEvent( new GridEvent(this, iCol, iRow, GridEvent.CHANGED));
                }
                grid.fireEvent(new GridEvent(this, iCol, iRow, GridEvent.CLICK));
                grid.updateGrid();
            } else {
                // With bDrag set, the press starts a resize that mouseDragged continues; presses
                // on the left strips never sort.
                if (!bDrag && iCol >= 0) {
                    grid.sort(iCol);
                }
            }
            // Every press, in the header or the body, restarts the double-click timer.
            grid.longLastClick = System.currentTimeMillis();
        }

        /**
         * While a resize is armed, sets the column's width to the pointer's distance from its left
         * edge, never below 0, then rescrolls and redraws. Drags past the drawing area's right
         * edge are ignored.
         */
        public void mouseDragged(MouseEvent evt) {
            int x = evt.getX(), y = evt.getY();
            if (bDrag && (x < grid.iGridVisibleWidth)) {
                int iWidth = x - grid.iXDrag;
                if (iWidth < 0)
                    iWidth = 0;
                ((Column) grid.vColumns.elementAt(grid.iColDrag)).iWidth = iWidth;
                grid.adjustScroll();
                grid.updateGrid();
            }
        }

        /**
         * Picks the cursor: a resize cursor near a header border, a hand over image or URL columns
         * in the body, and the default cursor otherwise. It also drives the check-column tooltip.
         */
        public void mouseMoved(MouseEvent evt) {
            int x = evt.getX();
            int y = evt.getY();
            boolean bCursorSet = false;
            int iCol = getCol(x);
            int iRow = grid.iFirstRow + (y / grid.iRowHeight) - 1;
            bDrag = false;
            if (y <= grid.iRowHeight) {
                // iTempX starts as the pointer's offset from the right end of all visible columns.
                // Adding widths from the last column backwards moves the reference to each earlier
                // border, stopping once it is within 7 pixels. For example, a pointer 3 pixels
                // left of the end gives -3, so i stays at the last column.
                int iTempX = x - grid.iRowHeadWidth - grid.iRowCheckedWidth + grid.iX - grid.iGridWidth;
                int i = grid.vColumns.size() - 1;
                while ((i >= 0) && ((iTempX <= -7) || (iTempX >= 7))) {
                    if (((Column) grid.vColumns.elementAt(i)).bVisible) {
                        iTempX += ((Column) grid.vColumns.elementAt(i)).iWidth;
                    }
                    i--;
                }
                if (i >= 0) {
                    grid.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                    bDrag = true;
                    // The column's left edge in screen x, so mouseDragged can turn the pointer x
                    // straight into a width.
                    grid.iXDrag = x - ((Column) grid.vColumns.elementAt(i)).iWidth;
                    grid.iColDrag = i;
                    bCursorSet = true;
                }
            } else {
                // iCol can be -2 for the number strip, and the test excludes it here.
                if ((iCol > -1) && ( ((Column) grid.vColumns.elementAt(iCol)).iType == Column.TYPE_IMAGE ||
                                     ((Column) grid.vColumns.elementAt(iCol)).iType == Column.TYPE_URL )) {
                    grid.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    bCursorSet = true;
                }
            }
            // The tooltip is set only on entering a new data row of the check column, using the
            // remove text for a checked row and the add text otherwise. Leaving the column or the
            // data rows clears it once.
            if ( ( iCol == -1 ) && ( grid.iOverBasketRow != iRow ) && ( iRow >= 0 ) && ( iRow < grid.vCurrentData.size() ) ) {
              grid.bOverBasketColumn = true;
              grid.iOverBasketRow = iRow;
              if (((Row) grid.vCurrentData.elementAt(iRow) ).bChecked) {
                grid.setToolTip( grid.properties.getProperty( "ALIAS_REMOVE_ITEM_FROM_BASKER", "Remove item from basket" ) );
              } else {
                grid.setToolTip( grid.properties.getProperty( "ALIAS_ADD_ITEM_TO_BASKET", "Add item to basket" ) );
              }
            } else if ( ( grid.bOverBasketColumn ) && ( ( iCol != -1 ) || ( iRow < 0 ) || ( iRow >= grid.vCurrentData.size() ) ) ) {
            	grid.iOverBasketRow = -1;
            	grid.bOverBasketColumn = false;
            	grid.setToolTip( "" );
            }
            if (bCursorSet == false) {
                grid.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * Leaving the panel cancels an armed resize and restores the default cursor.
         */
        public void mouseExited(MouseEvent evt) {
            this.grid.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            bDrag = false;
        }
    }
}
