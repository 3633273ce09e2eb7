package com.welvonor.components;

/**
 * Class to define a column of the grid.
 *
 */

public class Column
{
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_STRING       = 0;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_NUMBER       = 1;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_DATE         = 3;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_URL          = 4;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_IMAGE        = 5;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_PRICE        = 6;
  /** Constant matching the datatype definition on the COLUMN_x string */
  public final static int TYPE_CATEGORY     = 7;

  /** Constant matching the datatype definition on the special ID type */
  public final static int TYPE_ID           = 8;

  /** Variable containing the width of the column in an absolute manner as pixel count */
  public int iWidth               = 0;
  /** Variable containing the contant matching the datatype of this column */
  public int iType                = TYPE_STRING;
  /** Variable containing the baseurl (imagedirectories) */
  public String sBaseUrl          = "";
  /** Variable containing the header for this column */
  public String sHeader           = "";
  /** Variable containing the target for links in this column */
  public String sTarget           = "";
  /** Variable containing the alias used during header mouseclick events */
  public String sAlias            = "";
  /** Variable set to true if column is visible, false if hidden */
  public boolean bVisible         = true;
  /** Variable set to true if the column should be editable through applet methods */
  public boolean bEdit            = false;
  /** Variable set to true if column should resize automatically as new data is loaded
      false if the column should stay fixed when new data is loaded */
  public boolean bAutoWidth       = true;
  /** Variable set to true if the column has an alias, false if header shall be used */
  public boolean hasAlias         = false;

  /**
   * Method setting one of the attributes of the column. The input is expected to be the attribute
   * name, an equal sign, and the value. The method also trims the values and compares the attributename
   * to know where to put the values. This method is not override.
   *
   * @param attribute String containing an attribute to set on the column.
   */
  public void setAttribute(String attribute)
  {
    String sKey = "";
    String sValue = "";

    // The second test is always true once '=' is found, so "NAME=" sets an empty header. Text
    // without '=' is ignored, and a null attribute throws NullPointerException.
    if (attribute.indexOf("=") != -1 && attribute.length() > attribute.indexOf("="))
    {
      // The split is at the first '=' only: "BASEURL=a=b" gives key BASEURL and value "a=b".
      sKey = attribute.substring(0,attribute.indexOf("=")).trim();
      sValue = attribute.substring(attribute.indexOf("=") + 1).trim();

      // Key names ignore case; unknown keys are ignored.
      if (sKey.equalsIgnoreCase("name"))        //NAME=...
      {
        sHeader = sValue.trim();
      }
      else if (sKey.equalsIgnoreCase("type"))   //TYPE=...
      {
        setType(sValue);
      }
      else if (sKey.equalsIgnoreCase("baseurl"))  //BASEURL=...
      {
        sBaseUrl = sValue.trim();
      }
      else if (sKey.equalsIgnoreCase("target"))
      {
        sTarget = sValue.trim();
      }
      else if (sKey.equalsIgnoreCase("width"))
      {
        setWidth(sValue);
      }
      else if (sKey.equalsIgnoreCase("alias"))
      {
        setAlias(sValue);
      }
    }

    // This runs on every call, even for ignored tokens. Visibility and edit state therefore cannot
    // be set through attributes and always end as true and false.
    bVisible = true;
    bEdit = false;
  }

  /**
   * Method creating a new empty Column. This is usefull for inheritance.
   */
  public Column()
  {
  }

  /**
   * Method creating a new column by copying the contents of an old column. The constructor does not
   * copy the static values.
   *
   * @param c Column to copy the contents from into this Column.
   */
  public Column(Column c)
  {
    // This is a field-by-field copy; a field added to the class must also be added here.
    sHeader   = c.sHeader;
    iWidth    = c.iWidth;
    iType     = c.iType;
    sBaseUrl  = c.sBaseUrl;
    sTarget   = c.sTarget;
    bVisible  = c.bVisible;
    bEdit     = c.bEdit;
    bAutoWidth = c.bAutoWidth;
		sAlias    = c.sAlias;
		hasAlias  = c.hasAlias;
  }

  /**
   * Method creating a Column with initial values.
   *
   * @param newHeader String containing the header of the column.
   * @param newWidth int containing the width of the column in pixels.
   * @param newType int containing one of the static types decleared in the column.
   * @param newBaseUrl String containing the BaseURL to prepend to fields.
   * @param newTarget String containing the target that the browser window shall open links in.
   * @param newVisible boolean, true if the column shall be visible, false if it shall be hidden.
   * @param newEdit boolean, true if the column shall be editable, false if it shall be read only.
   * @param newAlias String containing the alias for the column.
   */
  public Column(String newHeader, int newWidth, int newType, String newBaseUrl, String newTarget, boolean newVisible, boolean newEdit, String newAlias)
  {
    sHeader     = newHeader;
    iWidth      = newWidth;
    iType       = newType;
    sBaseUrl    = newBaseUrl;
    sTarget     = newTarget;
    bVisible    = newVisible;
    bEdit       = newEdit;
    // bAutoWidth keeps its default true even though a width is given; only setWidth turns it off.
    // A null or empty alias leaves hasAlias false.
    setAlias(newAlias);
  }

  /**
   * Method to set the alias for the column. This method is not override. The alias is only set if the
   * string is neither null nor empty.
   *
   * @param s String containing the new alias for the column.
   */
  public void setAlias(String s)
  {
    // A null or empty string keeps the previous alias. hasAlias never returns to false once it is
    // set.
    if (s != null && s.length()>0)
    {
      sAlias = s;
      hasAlias = true;
    }
  }

  /**
   * Method to set the datatype of the column. Accepts the strings URL, IMAGE, NUMBER, CATEGORY
   * and PRICE. Any other string will be set to STRING. The method is not override.
   * @param s String containing one of the column types.
   */
  public void setType(String s)
  {
    // A null string throws NullPointerException. Nothing is trimmed here, and DATE is not
    // recognised. Any unmatched name resets the type to STRING, unlike PaymentMethod.setType.
    if (s.equalsIgnoreCase("URL"))          //TYPE=URL
    {
      iType = TYPE_URL;
    }
    else if (s.equalsIgnoreCase("IMAGE"))   //TYPE=IMAGE
    {
      iType = TYPE_IMAGE;
    }
    else if (s.equalsIgnoreCase("NUMBER"))   //TYPE=NUMBER
    {
      iType = TYPE_NUMBER;
    }
    else if (s.equalsIgnoreCase("CATEGORY"))  //TYPE=CATEGORY
    {
      iType = TYPE_CATEGORY;
    }
    else if (s.equalsIgnoreCase("PRICE"))     //TYPE=PRICE
    {
      iType = TYPE_PRICE;
    }
    else
    {
      iType = TYPE_STRING;
    }
  }

  /**
   * Method setting the width of the column. If the input is a number the width is set and the automatic
   * width is disabled. Any other value is ignored. The method is not override.
   *
   * @param s String containing the width to set.
   */
  public void setWidth(String s)
  {
    try
    {
      // "120" sets 120 and turns auto width off. "120px" or an empty string leaves both unchanged.
      // Negative numbers are accepted as given.
      iWidth = Integer.parseInt(s);
      bAutoWidth = false;
    }
    catch (NumberFormatException nfEe)
    {
      //Ignore, continue using previous value
    }
  }
}
