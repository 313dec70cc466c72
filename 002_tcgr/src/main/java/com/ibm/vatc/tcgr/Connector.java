package com.ibm.vatc.tcgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Readers can be implemented using any protocol; the rows they read are
 * enumerated through this interface.
 */
public interface Connector
  extends Enumeration
  {

  /**
   * Read the data that this class is managing.
   * 
   * @exception IOException
   *              Unspecified exception
   * @exception FileNotFoundException
   *              If a local URL is not found
   */
  public abstract void execute()
    throws IOException, FileNotFoundException, TCException;

  /**
   * Pass an attribute to the implementation. What is passed is up to each
   * implementation.
   * 
   * @param option
   *          The attribute name
   * @param value
   *          The attribute value
   */
  public abstract void setAttribute(String option, String value);

  /**
   * Read the attribute stored under the indicated name.
   * 
   * @return String the attribute value
   */
  public abstract String getAttribute(String key);

  /**
   * Counts the number of rows of data returned.
   * 
   * @return int count
   */
  public abstract int getRows();

  /**
   * Provide the header returned in the HTML from the server. It is up to the
   * implementation to parse this header for specific data.
   * 
   * @return String
   */
  public abstract String getHTMLHeader();

  }
