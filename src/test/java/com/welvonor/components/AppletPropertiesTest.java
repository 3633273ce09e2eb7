/*
 * Exercises AppletProperties, which reads settings from a properties file fetched by URL and lets
 * the applet's parameters override them. Each test writes a file into a fresh temporary folder,
 * loads it through its file: URL and reads the settings back. The anonymous applet answers
 * getParameter from htParameters, so a test can change a parameter at any point. The tests also
 * check parsing: numbered keys stop at the first gap, bad numbers fall back to defaults, and
 * unknown names fall back to a default value.
 */
package com.welvonor.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the settings: a properties file loaded by URL, overridden by applet parameters.
 */
public class AppletPropertiesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Read on every lookup, not copied at load: changing it after load still changes what
   * getProperty returns.
   */
  private Hashtable htParameters = new Hashtable();
  private AppletProperties properties;

  /**
   * Makes the settings of an applet whose parameters come from htParameters, as a browser's would.
   */
  @Before
  public void setUp()
  {
    // The applet is never shown; only its overridden getParameter matters to AppletProperties.
    properties = new AppletProperties(new Applet()
    {
      public String getParameter(String sName)
      {
        return (String) htParameters.get(sName);
      }
    });
  }

  /**
   * Writes the lines into a properties file and loads it by its file: URL.
   */
  private void load(String... asLines) throws Exception
  {
    File file = tmp.newFile();
    FileWriter writer = new FileWriter(file);
    for (int i = 0; i < asLines.length; i++)
    {
      writer.write(asLines[i] + "\n");
    }
    writer.close();
    // load takes a URL string, so the file is passed as its file: URL.
    properties.load(file.toURI().toURL().toString());
  }

  /**
   * Keys are upper-cased, a parameter wins over the file unless blank, numbers fall back to defaults.
   */
  @Test
  public void settingsComeFromTheFileAndParametersOverrideThem() throws Exception
  {
    load("title=Shop", "rows=12", "fee=2.5", "bad=abc");
    assertEquals("Shop", properties.getProperty("TITLE"));
    // Keys are stored upper-cased, so the file's lower-case key is not found as written.
    assertFalse(properties.containsKey("title"));

    htParameters.put("TITLE", "Applet shop");
    assertEquals("Applet shop", properties.getProperty("TITLE"));
    // A blank parameter counts as absent, so the file's "Shop" is returned again.
    htParameters.put("TITLE", "  ");
    assertEquals("Shop", properties.getProperty("TITLE"));

    assertEquals(12, properties.getIntProperty("ROWS", 7));
    assertEquals(7, properties.getIntProperty("MISSING", 7));
    // "abc" cannot be parsed, so the default 7 is returned, the same as for a missing key.
    assertEquals(7, properties.getIntProperty("BAD", 7));
    assertEquals(2.5, properties.getDoubleProperty("FEE", 1.0), 0.0);
    assertEquals(1.0, properties.getDoubleProperty("MISSING", 1.0), 0.0);
    assertEquals(1.0, properties.getDoubleProperty("BAD", 1.0), 0.0);

    // An address that cannot be opened neither throws nor clears, so the four keys from the
    // earlier load remain.
    properties.load("no url");
    assertEquals(4, properties.size());
  }

  /**
   * Each delimiter name maps to its character, anything else to a comma.
   */
  @Test
  public void delimiterNamesMapToCharacters()
  {
    String[] asNames = {"SEMICOLON", "comma", "QMARK", "DQMARK", "TAB", "PIPE"};
    // "PIPE" has no mapping of its own and falls back to the comma.
    char[] acExpected = {';', ',', '\'', '"', '\t', ','};
    for (int i = 0; i < asNames.length; i++)
    {
      htParameters.put("DATA_FILE_DELIMITER", asNames[i]);
      assertEquals(acExpected[i], properties.getDelimiter());
    }
    // With no parameter and no file loaded, the delimiter is the comma default.
    htParameters.clear();
    assertEquals(',', properties.getDelimiter());
  }

  /**
   * COLUMN_1, COLUMN_2, ... are read up to the first missing number.
   */
  @Test
  public void columnsAreReadUpToTheFirstMissingNumber() throws Exception
  {
    // The value after the first '=' holds ';'-separated fields. COLUMN_7 is missing, so COLUMN_8
    // is never read.
    load("COLUMN_1=NAME=Product;TYPE=other;WIDTH=120",
         "COLUMN_2=NAME=Photo;TYPE=IMAGE;BASEURL=images/;TARGET=_blank;ALIAS=show;WIDTH=wide",
         "COLUMN_3=TYPE=URL", "COLUMN_4=TYPE=number", "COLUMN_5=TYPE=CATEGORY", "COLUMN_6=TYPE=PRICE",
         "COLUMN_8=NAME=Lost");
    Vector vColumns = properties.getColumns();
    assertEquals(6, vColumns.size());

    Column col = (Column) vColumns.elementAt(0);
    assertEquals("Product", col.sHeader);
    assertEquals(Column.TYPE_STRING, col.iType);
    assertEquals(120, col.iWidth);
    // WIDTH=120 gives a fixed width; WIDTH=wide below cannot be parsed and gives width 0 with auto
    // width on.
    assertFalse(col.bAutoWidth);

    col = (Column) vColumns.elementAt(1);
    assertEquals(Column.TYPE_IMAGE, col.iType);
    assertEquals("images/", col.sBaseUrl);
    assertEquals("_blank", col.sTarget);
    assertEquals("show", col.sAlias);
    assertTrue(col.hasAlias);
    assertEquals(0, col.iWidth);
    assertTrue(col.bAutoWidth);

    int[] aiTypes = {Column.TYPE_URL, Column.TYPE_NUMBER, Column.TYPE_CATEGORY, Column.TYPE_PRICE};
    for (int i = 0; i < aiTypes.length; i++)
    {
      // The type names are matched regardless of case: "number" still gives TYPE_NUMBER.
      assertEquals(aiTypes[i], ((Column) vColumns.elementAt(i + 2)).iType);
    }
  }

  /**
   * ORDER_TEXT_1...n are joined with newlines.
   */
  @Test
  public void orderTextJoinsItsLines() throws Exception
  {
    load("ORDER_TEXT_1=Thank you.", "ORDER_TEXT_2=Pay within 30 days.", "ORDER_TEXT_4=Lost");
    assertEquals("Thank you.\nPay within 30 days.\n", properties.getOrderText());
  }

  /**
   * PAYMENT_1...n give the payment methods with their name, type and fee.
   */
  @Test
  public void paymentMethodsAreRead() throws Exception
  {
    load("PAYMENT_1=NAME=Card;TYPE=CREDITCARD;FEE=2.5", "PAYMENT_2=NAME=Cash;TYPE=MONEYORDER;FEE=free");
    Vector vMethods = properties.getPaymentMethods();
    assertEquals(2, vMethods.size());
    PaymentMethod p = (PaymentMethod) vMethods.elementAt(0);
    assertEquals("Card", p.name);
    assertEquals(PaymentMethod.CREDITCARD, p.type);
    assertEquals(2.5, p.fee, 0.0);
    p = (PaymentMethod) vMethods.elementAt(1);
    assertEquals(PaymentMethod.MONEYORDER, p.type);
    // The fee "free" cannot be parsed and becomes 0.0.
    assertEquals(0.0, p.fee, 0.0);

    String[] asTypes = {"CREDITCARD", "BANK", "CHECK", "MONEYORDER", "ACCOUNT", "other"};
    for (int i = 0; i < asTypes.length; i++)
    {
      p.setType(asTypes[i]);
      // setType maps these names to the codes 0 to 5 in this order.
      assertEquals(i, p.type);
    }
    p.setType("BITCOIN");
    assertEquals(PaymentMethod.OTHER, p.type);
  }
}
