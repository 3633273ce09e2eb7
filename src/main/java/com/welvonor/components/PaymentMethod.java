package com.welvonor.components;

/**
 * Class storing a payment option as defined in the properties file and presented to the user
 * in a dialog.
 *
 */

public class PaymentMethod
{
  /** Constant for payment method type */
  public final static int CREDITCARD    = 0;
  /** Constant for payment method type */
  public final static int BANK          = 1;
  /** Constant for payment method type */
  public final static int CHECK         = 2;
  /** Constant for payment method type */
  public final static int MONEYORDER    = 3;
  /** Constant for payment method type */
  public final static int ACCOUNT       = 4;
  /** Constant for payment method type */
  public final static int OTHER         = 5;	

  /** Variable containing the label presented to user */
  public String name = "";
  /** Variable containing the constant matching the type of payment */
  public int type = CREDITCARD; //CREDITCARD,BANK,CHECK,MONEYORDER,ACCOUNT,OTHER
  /** Variable containing the fee for using the payment method */
  public double fee = 0;

  /**
   * Method filling the contents of the class from a string representation of the payment option. The
   * string is expected to be on the format [VARIABLENAME]=[VALUE]. The method uses the attributename
   * to decide where to put the value. This method is not override.
   *
   * @param attribute String used to fill this object with values.
   */
  public void setAttribute(String attribute)
  {
    String sKey = "";
    String sValue = "";

    // Text without '=' is ignored. "FEE=" gives an empty value, which setFee turns into 0. A null
    // attribute throws NullPointerException.
    if (attribute.indexOf("=") != -1 && attribute.length() > attribute.indexOf("="))
    {
      // The split is at the first '=' only. Key names ignore case and unknown keys are ignored.
      sKey = attribute.substring(0,attribute.indexOf("=")).trim();
      sValue = attribute.substring(attribute.indexOf("=") + 1).trim();

      if (sKey.equalsIgnoreCase("name"))        //NAME=...
      {
        name = sValue.trim();
      }
      else if (sKey.equalsIgnoreCase("type"))    //TYPE=...
      {
        setType(sValue);
      }
      else if (sKey.equalsIgnoreCase("fee"))     //FEE=...
      {
        setFee(sValue);
      }
    }
  }

  /**
   * Method creating an object with name, type and fee values.
   *
   * @param newName String containing the label of the payment method.
   * @param newType int containing the finance type of the payment method.
   * @param newFee double containing the handling fee.
   */
  public PaymentMethod(String newName, int newType, double newFee)
  {
    name = newName;
    type = newType;
    fee  = newFee;
  }

  /**
   * Method creating an empty payment method. This method is not override and available for inheritance.
   */
  public PaymentMethod()
  {
  }

  /**
   * Method used to set the fee from a String representation.
   *
   * @param s String with representation of a fees double value.
   */
  public void setFee(String s)
  {
    try
    {
      // Double.valueOf ignores surrounding whitespace, so " 2.5 " gives 2.5. Unparsable text sets
      // the fee to 0 rather than keeping the previous value.
      fee = Double.valueOf(s).doubleValue();
    }
    catch (NumberFormatException nfe)
    {
      fee = 0;
      nfe.printStackTrace();
    }
  }

  /**
   * Method used to set the type of the payment method. The string matching the type is compared case
   * insesitive. Any nonmatching type leaves the current type unchanged. The method is not override.
   *
   * @param s String containing the name of one of the payment methods available.
   */
  public void setType(String s)
  {
    // A null string throws NullPointerException. Unmatched names leave type unchanged, so it stays
    // CREDITCARD by default; Column.setType resets to STRING instead.
    s = s.trim();
    if (s.equalsIgnoreCase("CREDITCARD"))          //TYPE=CREDITCARD
    {
      type = CREDITCARD;
    }
    else if (s.equalsIgnoreCase("CHECK"))   //TYPE=CHECK
    {
      type = CHECK;
    }
    else if (s.equalsIgnoreCase("BANK"))   //TYPE=BANK
    {
      type = BANK;
    }
    else if (s.equalsIgnoreCase("MONEYORDER"))   //TYPE=MONEYORDER
    {
      type = MONEYORDER;
    }
    else if (s.equalsIgnoreCase("ACCOUNT"))  //TYPE=ACCOUNT
    {
      type = ACCOUNT;
    }
    else if (s.equalsIgnoreCase("OTHER"))     //TYPE=OTHER
    {
      type = OTHER;
    }
  }
}
