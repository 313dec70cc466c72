package com.ibm.vatc.tcgr;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The base class for other classes that are able to connect to the server.
 * Subclasses read the data in their execute() method.
 */
public abstract class AbstractConnector
  implements Connector
  {
  private static final String copyright_notice=
  "Licensed Materials - Property of Example <c> Copyright Example Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * The Object representing the URL, which can be a java.net.URL or a TCurl
   */
  protected Object theURL;
  // Rows read by the connector
  protected Vector data = new Vector(100, 100);
  // Captive, for access to properties
  protected Global global = Global.getGlobal();
  /**
   * Shared by elements(), hasMoreElements() and nextElement(); each call to elements() restarts
   * it.
   */
  private Enumeration enumerator;

  /**
   * Counts the number of rows of data returned.
   * 
   * @return int count
   */
  public int getRows()
    {
    return data.size();
    }

  /**
   * Pass an attribute to the connector.
   * 
   * @param key
   *          The attribute name
   * @param obj
   *          The attribute value
   */
  public abstract void setAttribute(String key, String obj);

  /**
   * Provide the header returned in the HTML from the server. It is up to the
   * subclass to parse this header for specific data.
   * 
   * @return String
   */
  public abstract String getHTMLHeader();

  /**
   * Access an attribute of the connector.
   * 
   * @return String
   */
  public abstract String getAttribute(String key);

  /**
   * Set the URL managed by this file connector.
   * 
   * @param location
   *          The new URL (a String)
   */
  public void setURL(String location)
    throws MalformedURLException
    {
    setURL(new URL(location));
    }

  /**
   * Set the URL managed by this connector.
   * 
   * @param location
   *          The new URL (java.net.URL)
   */
  public void setURL(URL location)
    {
    theURL = location;
    }

  /**
   * Emulate the behavior of java.net.URL so outside classes can read the current
   * URL.
   * 
   * @return String
   */
  public String getURL()
    {
    if (theURL instanceof URL)
      return ((URL) theURL).toString();
    // Anything that is not a java.net.URL is cast to TCurl, including null, which then fails.
    return ((TCurl) theURL).toString();
    }

  /**
   * Invoke java.net.URL openStream() or TCurl openStream() as appropriate.
   * 
   * @return InputStream from current URL
   */
  public InputStream openStream()
    throws IOException
    {
    InputStream iStream;
    if (theURL instanceof URL)
      {
      iStream = ((URL) theURL).openStream();
      }
    else
      {
      iStream = ((TCurl) theURL).openStream();
      }
    return iStream;
    }

  /**
   * Read the HTTP status line. Any status code other than 207 is an error: the
   * ":Message" values in the rest of the response are printed and a
   * TCException is thrown. Otherwise the line break after the status line is
   * consumed.
   * 
   * @param fromTCnet
   *          The input reader
   */
  protected void checkHTMLfromTC(InputStreamReader fromTCnet)
    throws TCException, IOException
    {
    char ch = (char) fromTCnet.read();
    // The buffer is never cleared, so every line checked holds all the text read so far and the
    // code is always taken from the first line.
    StringBuffer line = new StringBuffer(100);
    while (ch != (char) -1)
      {
      if (ch == '\n')
        {
        // End of line, pick the status code out of the line
        String sLine = line.toString();
        // The code lies between the first two spaces: "HTTP/1.1 207 Multi-Status" gives "207". A
        // line with fewer than two spaces throws StringIndexOutOfBoundsException.
        String code = sLine.substring(sLine.indexOf(' ') + 1, sLine.indexOf(' ', sLine.indexOf(' ') + 1));
        if (!code.equals("207"))
          {
          // Some other code was returned, read error message from stream
          System.err.println(sLine);
          BufferedReader otherReader = new BufferedReader(fromTCnet);
          String xline = otherReader.readLine();
          while (xline != null)
            {
            if (xline.indexOf(":Message") > -1)
              {
              // For a line such as <x:Message>Not found</x:Message> this takes the text between
              // the first '>' and the next '<'. The last such message becomes part of the
              // exception.
              int s = xline.indexOf('>') + 1;
              if (s > -1)
                {
                int e = xline.indexOf('<', s);
                if (e > -1)
                  {
                  sLine = xline.substring(s, e);
                  System.err.println(sLine);
                  }
                }
              }
            xline = otherReader.readLine();
            }
          otherReader.close();
          throw new TCException(global.getMessage("HTTP_Return_of_") + code + " (" + sLine + ")");
          }
        // With code 207, reading goes on line by line and returns only when a line break is
        // directly followed by another, that is after the first empty line. End of stream returns
        // without one.
        ch = (char) fromTCnet.read();
        if (ch == '\r')
          {
          fromTCnet.read();
          return;
          }
        if (ch == '\n')
          return;
        }
      line.append(ch);
      ch = (char) fromTCnet.read();
      }
    }

  /**
   * Break up a row of raw data into its cells. This routine is similar to the
   * StringTokenizer in java.util, except that missing table cells are also
   * reported by it.
   * 
   * @param row
   *          A String containing a row of data with <I>nn</I> fields separated
   *          by <tt>'|'</tt> delimiters.
   * @return array A String[] pointing to the parsed columns within
   *         <code>row</code>
   */
  protected String[] parseRaw(String row)
    {
    // At most 50 cells; unused slots stay null. A row must have fewer than 50 cells so the final
    // store stays in range.
    String[] columns = new String[50];
    int oIndex, sIndex;
    int index = 1;

    // First table cell goes into index=0
    sIndex = row.indexOf('|');
    // A row without any '|' makes sIndex -1, and this substring throws.
    columns[0] = row.substring(0, sIndex);
    oIndex = sIndex;

    // Inner table cells are delimited by vertical bars
    int eIndex;
    // Example: "a|b||c" gives "a", "b", "" and then "|c", because the last cell keeps its leading
    // bar.
    while (((sIndex = row.indexOf('|', oIndex)) > -1) && (index < columns.length))
      {
      eIndex = row.indexOf('|', sIndex + 1);
      if (eIndex == -1)
        break;
      if (sIndex == eIndex)
        {
        // the cell is missing, mark it with null string
        columns[index++] = "";
        }
      else
        {
        columns[index++] = row.substring(sIndex + 1, eIndex);
        }
      oIndex = eIndex;
      }

    // The last cell is delimited from earlier ones by either a vertical bar
    // or the end of row. Assume vertical bar here.
    sIndex = oIndex;
    columns[index] = row.substring(sIndex);

    return columns;
    }

  /**
   * Reads the columns of the next row delimited by the given tag.
   * 
   * @param fromTCnet
   *          A BufferedReader between this class and the servlet
   * @param tagName
   *          The XML tag to scan data rows for.
   * @return String[] A string array of data found in the next valid row.
   */
  protected String[] readRow(BufferedReader fromTCnet, String tagName)
    throws IOException
    {
    // At most five cells per row; unused slots stay null.
    String[] columns = new String[5];
    int i = 0;

    String line = fromTCnet.readLine();
    // Stops at the closing row tag or at end of stream. A cell on one line such as
    // <t:name>x</t:name> yields "x"; a cell whose closing tag is on a later line joins its lines.
    while ((line != null) && (line.indexOf("</" + tagName + ":row") == -1))
      {
      // Collect data for columns delimited by tags
      if (line.indexOf("<" + tagName + ":") > -1)
        {
        int s = line.indexOf(">") + 1;
        int e = line.indexOf("</" + tagName + ":");
        if (e > -1)
          {
          columns[i++] = line.substring(s, e);
          }
        else
          {
          columns[i] = line.substring(s);
          }
        }
      else if (line.indexOf("</" + tagName + ":") > -1)
        {
        columns[i] = (columns[i] + line.substring(0, line.indexOf("</")));
        i++;
        }
      else
        {
        columns[i] = (columns[i] + line);
        }
      line = fromTCnet.readLine();
      }
    return columns;
    }

  /**
   * Open up an enumeration of all the elements that this Connector contains.
   */
  public Enumeration elements()
    {
    enumerator = data.elements();
    return enumerator;
    }

  /**
   * Fulfills the hasMoreElements requirement of the Enumeration interface.
   */
  public boolean hasMoreElements()
    {
    // Created on first use so the Enumeration methods work without a prior elements() call.
    if (enumerator == null)
      enumerator = data.elements();
    return enumerator.hasMoreElements();
    }

  /**
   * Fulfills the nextElement requirement of the Enumeration interface.
   */
  public Object nextElement()
    {
    if (enumerator == null)
      enumerator = data.elements();
    return enumerator.nextElement();
    }

  /**
   * Execute this object.
   */
  public abstract void execute()
    throws IOException, FileNotFoundException, TCException;
  }
