/*
 * Carries what happened in a grid (one of the constants below) and the column and row it concerns;
 * all three values are set once in the constructor and never checked against any range.
 */
package com.welvonor.components;

import java.util.EventObject;

public class GridEvent extends EventObject
{
	private int id,iCol,iRow;
	public  final static int CHANGED= 0;
	public  final static int CLICK  = 1;
	public  final static int DBLCLICK  = 2;
  public final static int SEARCH_START = 3;
  public final static int SEARCH_STEP  = 4;
  public final static int SEARCH_DONE  = 5;
  public final static int ROW_SELECT   = 6;
  public final static int ROW_DESELECT = 7;
  public final static int VALUE_CHANGED = 8;

	public int getId()
	{
		return(id);
	}

	public int getCol()
	{
		return(iCol);
	}

	/**
	 * Arguments come column first, then row, then the event kind, so swapping pCol and pRow still
	 * compiles.
	 */
	public GridEvent(Object source, int pCol, int pRow, int pId)
	{
		super(source);
		id   = pId;
		iCol = pCol;
		iRow = pRow;
	}

	public int getRow()
	{
		return(iRow);
	}
}
