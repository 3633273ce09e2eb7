package com.welvonor.components;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class the extends Properties with an invisible argument that is checked BEFORE the values of the
 * properties table is checked. If the applet argument is found the applet argument value is 
 * returned, if the applet argument is not found the value stored in the properties table is returned.
 *
 * This is usefull since an applet argument can then override any values stored in the properties file.
 *
 */

public class AppletProperties extends Properties
{
  // Applet we are looking for arguments in
  private Applet applet = null;

  /**
   * Method overridden to enable the override of properties by applet parameters.
   *
   * @param key The key to look for in both the applet arguments and the properties table.
   * @return Property value if found either in applet arguments or properties table.
   */
  public String getProperty(String key)
  {
    // getProperty calls the applet on every lookup, so the applet must be non-null. Table keys are
    // stored uppercased by put, so the key must be uppercase to match the table.
    String appletProperty = applet.getParameter(key);

    // A blank or whitespace-only applet parameter counts as absent. An applet therefore cannot
    // override a table value with an empty string. A non-blank value is returned untrimmed.
    if(appletProperty == null || appletProperty.trim().length() == 0)
      return super.getProperty(key);
    else
      return appletProperty;
  }

  /**
   * Constructor setting the applet to look for applet arguments in.
   *
   * @param theApplet Applet to look for applet arguments in.
   */
  public AppletProperties(Applet theApplet)
  {
    applet = theApplet;
  }

  /**
   * Method to get a property from the properties table and parse it into an integer. If the integer
   * fails to be recognized or if the argument is not found, the default argument is returned.
   * The method is not override but used internally to get integer arguments.
   *
   * @param key String containing a key to look for in the arguments or properties table.
   * @param iDefault Default integer to return if key was not found, or the number could not be parsed.
   * @return Value found in either applet arguments or properties table.
   */
  public int getIntProperty(String key, int iDefault)
  {
    String sTemp  = null;
    int iReturn   = iDefault;

    // A null key returns the default without any lookup.
    if (key == null)
      return iReturn;

    if ((sTemp = getProperty(key)) == null)
      return iReturn;

    try
    {
      // parseInt does not trim, so " 12" or "12.5" give the default, while "12" gives 12.
      iReturn = Integer.parseInt(sTemp);
    }
    catch (NumberFormatException nfEe)
    {
      iReturn = iDefault;
    }

    return iReturn;
  }

  /**
   * Method to get a property from the properties table and parse it into an Double. If the Double
   * fails to be recognized or if the argument is not found, the default argument is returned.
   * The method is not override but used internally to get Double arguments.
   *
   * @param key String containing a key to look for in the arguments or properties table.
   * @param dDefault Default Double to return if key was not found, or the number could not be parsed.
   * @return Value found in either applet arguments or properties table.
   */
  public double getDoubleProperty(String key, double dDefault)
  {
    String sTemp  = null;
    double dReturn   = dDefault;

    if (key == null)
      return dReturn;

    if ((sTemp = getProperty(key)) == null)
      return dReturn;

    try
    {
      // Double.valueOf ignores surrounding whitespace, so " 2.5 " gives 2.5 and "1e3" gives
      // 1000.0. Text such as "2,5" gives the default.
      dReturn = Double.valueOf(sTemp).doubleValue();
    }
    catch (NumberFormatException nfEe)
    {
      dReturn = dDefault;
    }

    return dReturn;
  }

  /**
   * Method loading properties from the given URL into the properties table. This method is not
   * override and returns no value. On failure, an error is printed to System.err.
   *
   * @param sFilename URL of properties file to load values from. Properties already set will be
   *                  overwritten by this load.
   */
  public void load(String sFilename)
  {
    URL url = null;
    InputStream in = null;
    try
    {
      // sFilename must be an absolute URL; a bare file name throws MalformedURLException. Values
      // already in the table stay unless a loaded key replaces them.
      url = new URL(sFilename);
      in = url.openStream();
      // This resolves to Properties.load(InputStream). Failures are only printed, so callers
      // cannot tell whether anything was loaded.
      load(in);
    }
    catch (MalformedURLException mURLEe)
    {
      mURLEe.printStackTrace();
    }
    catch (IOException iIOe)
    {
      iIOe.printStackTrace();
    }
    finally
    {
      // The stream is closed on every path, including after a failed load.
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException iIOe)
        {
          iIOe.printStackTrace();
        }
      }
    }
  }

  /**
   * Method checking the DATA_FILE_DELIMITER property for a delimiter character in text format. This
   * method is not override and uses getProperty(String key) to access both the applet arguments and
   * the properties table. The method returns a character having found the DATA_FILE_DELIMITER
   * property and used it to formulate the delimiter character.
   *
   * @return char Delimiter found in applet arguments or properties table.
   */
  public char getDelimiter()
  {
    // A missing key gives COMMA. Matching ignores case and surrounding spaces, and any
    // unrecognised name also falls back to a comma.
    String sTemp = getProperty("DATA_FILE_DELIMITER","COMMA").trim();

    if (sTemp.equalsIgnoreCase("SEMICOLON"))
    {
      return ';';
    }
    else if (sTemp.equalsIgnoreCase("COMMA"))
    {
      return ',';
    }
    else if (sTemp.equalsIgnoreCase("QMARK"))
    {
      return '\'';
    }
    else if (sTemp.equalsIgnoreCase("DQMARK"))
    {
      return '"';
    }
    else if (sTemp.equalsIgnoreCase("TAB"))
    {
      return '\t';
    }

    return ',';
  }

  /**
   * Method loops trough all properties matching COLUMN_x until no more entries are found. This method
   * is not override and uses getProperty(String key) to access both the applet arguments and the
   * properties stored in the properties table. For each entry found in either location it fills a new
   * {@link Column} and returns a vector with these columns.
   *
   * @return Vector containing filled Column objects.
   */
  public Vector getColumns()
  {
    String sLine;
    Column col;
    StringTokenizer st;
    Vector vColumns = new Vector();
    int i = 1;

    // Numbering starts at 1 and stops at the first missing index: with COLUMN_1, COLUMN_2 and
    // COLUMN_4 only two columns are returned.
    sLine = getProperty("COLUMN_" + i);
    while (sLine != null)
    {
      col = new Column();
      // Attributes are separated by ';', so no value can contain a semicolon. An empty entry still
      // adds a Column with default values.
      st = new StringTokenizer(sLine, ";");
      while (st.hasMoreTokens())
      {
        col.setAttribute(st.nextToken());
      }

      vColumns.addElement(col);
      i++;

      sLine = getProperty("COLUMN_" + i);
    }

    return vColumns;
  }

  /**
   * Method that loops through all properties matching ORDER_TEXT_x until no more entries are found.
   * This method is not override and uses the getProperty(String key) to access both the applet
   * arguments and the properties stored in the properties table. The method returns a String representing
   * the text found through all ORDER_TEXT_x properties, even if more than one properties file is used.
   *
   * @return String containing the order text.
   */
  public String getOrderText()
  {
    int i = 1;
    StringBuffer sbResult = new StringBuffer("");
    String sLine = getProperty("ORDER_TEXT_" + i);

    while (sLine != null)
    {
      // Every line, including the last, ends with a newline: lines "a" and "b" give "a\nb\n".
      // Without ORDER_TEXT_1 the result is an empty string.
      sbResult.append(sLine).append("\n");
      i++;
      sLine = getProperty("ORDER_TEXT_" + i);
    }

    return sbResult.toString();
  }

  /**
   * Method loops trough all properties matching PAYMENT_x until no more entries are found. This method is
   * not override and uses getProperty(String key) to access both the applet arguments and the properties
   * stored in the properties table. For each entry found in either location it fills a new
   * {@link PaymentMethod} and returns a vector with these payment methods.
   *
   * @return Vector containing filled PaymentMethod objects.
   */
  public Vector getPaymentMethods()
  {
    String sLine;
    PaymentMethod p;
    StringTokenizer st;
    Vector vMethods = new Vector();
    int i = 1;

    // Same numbering as getColumns: it starts at 1 and stops at the first gap.
    sLine = getProperty("PAYMENT_" + i);
    while (sLine != null)
    {
      p = new PaymentMethod();
      st = new StringTokenizer(sLine, ";");
      while (st.hasMoreTokens())
      {
        p.setAttribute(st.nextToken()); //NAME, TYPE, FEE
      }

      vMethods.addElement(p);
      i++;

      sLine = getProperty("PAYMENT_" + i);
    }

    return(vMethods);
  }

  /**
   * Method overridden to uppercase all property keys before adding them.
   *
   * @param oKey Property key to insert uppercased into the properties table.
   * @param oValue Property value to isnert into the properties table.
	 * @return Returns the previous value of the property, or null.
   */
  public Object put(Object oKey,Object oValue)
  {
    // Keys are stored uppercased, so table lookups match only uppercase keys. A key that is not a
    // String throws ClassCastException.
    return super.put(((String)oKey).toUpperCase(),oValue);
  }
}
