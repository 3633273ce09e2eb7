package com.welvonor.components;

/**
 * Class used to store a row of the grid with or without being marked.
 *
 */

public class Row
{
  /** Variable containing the content of the row */
  public String[] sRow = null;
  /** Variable containing true if the row is marked */
  public boolean bChecked = false;

  /** 
	 * Constructor that sets the content to sr, and bChecked to false.
   */

  public Row(String[] sr)
  {
    // The array is stored as passed, not copied, so later changes to sr show in the row.
    this.sRow = sr;
    this.bChecked = false;
  }
}
