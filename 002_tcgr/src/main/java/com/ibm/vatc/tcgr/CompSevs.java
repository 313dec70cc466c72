package com.ibm.vatc.tcgr;

/**
 * A data holder for a component and its four severity counts
 */
public class CompSevs
  implements DataElement
  {
  private static final String copyright_notice=
  "Licensed Materials - Property of Example <c> Copyright Example Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private String compName, sev1, sev2, sev3, sev4;

  /**
   * Set up new instance of component record, with only the name specified
   */
  public CompSevs(String recordName)
    {
    // A record built from a name alone reports zero in all four severities.
    this(recordName, "0", "0", "0", "0");
    }

  public CompSevs(String recordName, String st1, String st2, String st3, String st4)
    {
    super();
    compName = recordName;
    sev1 = st1;
    sev2 = st2;
    sev3 = st3;
    sev4 = st4;
    }

  /**
   * A row as represented in an HTML pane:
   * <tr><td><i>name</i><td><i>sev1</i><td><i>sev2</i>
   * <td><i>sev3</i><td><i>sev4</i>
   */
  public String asHTML()
    {
    // The caller supplies the surrounding table; the row ends after the fourth count without
    // closing tags.
    StringBuffer outRow = new StringBuffer("<tr><td>");
    outRow.append(compName).append("<td>");
    outRow.append(sev1).append("<td>");
    outRow.append(sev2).append("<td>");
    outRow.append(sev3).append("<td>");
    outRow.append(sev4);
    return outRow.toString();
    }

  /**
   * Build a displayable summary of a component record
   */
  public String toString()
    {
    // String.valueOf and StringBuffer.append both print null as "null", so a missing name or count
    // never throws here.
    StringBuffer sb = new StringBuffer(String.valueOf(compName)).append(": ");
    sb.append(sev1).append(" ").append(sev2).append(" ").append(sev3).append(" ").append(sev4);
    return sb.toString();
    }
  }
