package com.ibm.vatc.tcgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLEncoder;

/**
 *  DefByCompXML retrieves summarized information from TeamConnection.
 *  The information is a matrix of the component names and the severity
 *  of the open defects in that component.  Each defect in the database
 *  was assigned to a component and is assigned a severity (between 1 and 4).
 * <br> <br>
 * Here is the SQL query used to gather this information:
 * <br>select compname,severity,count(severity) from defectview
 *         where state not in ('closed','canceled')
 *         group by compname,severity
 *         order by compname,severity
 * <br> <br>
 * This produces a resultSet XML tag with entries for each combination
 * of component and severity, eg.
 * <br> --------------------------------------------
 * <br> component_A  1  5
 * <br> component_A  2  10
 * <br> component_A  3  10
 * <br> component_A  4  2
 * <br> component_B  1  3
 * <br> component_B  2  9
 * <br> component_B  3  0
 * <br> component_B  4  6
 * <br> ...
 * <br> --------------------------------------------
 * <br> <br>
 * This class will parse the results from TeamConnection and produce
 * a Vector that contains CompSevs objects.  These objects will have
 * the component name and the severity counts for each component.
 * @see com.ibm.vatc.tcgr.CompSevs
 * @see com.ibm.vatc.tcgr.AbstractConnector
 *
 *
 */
public class DefByCompXML extends AbstractConnector implements Connector {

 private static final String copyright_notice =
   "Licensed Materials - Property of Acme Software <c> Copyright Acme Software 1998,1999" +
   "     All Rights Reserved. US Government Users Restricted Rights - " +
   "Use, duplication or disclosure restricted by GSA ADP Schedule " +
   "Contract with Acme Software.";

/**
 * Additional condition that is appended with "and" to the where clause
 * of the SQL query.
 */
  private String query;
/**
 * Used to determine the TeamConnection data cell markup tag
 * to look for.  This value is determined from the TeamConnection XML.
 */
  private String rowToken;

/**
 * The constructor just writes a debug trace entry.
 */
  public DefByCompXML() {
    global.trace(1, this.getClass().getName(), "constructor");
  }
/**
 * The constructor allows the TeamConnection URL to be set.
 * @param theURLin  the TeamConnection URL string
 */
  public DefByCompXML(String theURLin)  throws MalformedURLException {
    this();
    theURL = new TCurl(theURLin);
  }
/**
 * The constructor allows the TeamConnection URL and UserID to be set.
 * @param theURLin  the TeamConnection URL string
 * @param userid  the valid TeamConnection user id for the given URL
 */
  public DefByCompXML(String theURLin, String userid) throws MalformedURLException {
    this(theURLin);
    this.setUserid(userid);
  }
/**
 * The constructor allows the TeamConnection URL, UserID, and Password
 * to be set.
 * @param theURLin  the TeamConnection URL string
 * @param userid  the valid TeamConnection user id for the given URL
 * @param password  the TeamConnection user password
 */
  public DefByCompXML(String theURLin, String userid, String password) throws MalformedURLException {
    this(theURLin);
    this.setUserid(userid);
    this.setPassword(password);
  }
/**
 * The method that actually retrieves the data from TeamConnection.
 * This method performs the following:
 * <br> - assembles the SQL query (including the given user query)
 * <br> - establishes the connection to the URL
 * <br> - parses the result stream and inserts data into the CompSevs Vector
 * @see com.ibm.vatc.tcgr.CompSevs
 * @throws IOException  this could either be from the URL connection
 * or from reading the InputStream.
 * @throws TCException  thrown if there are no resultSet rows returned
 * from TeamConnection. This is dependent on whether the right
 * information was passed to this object, specifically the SQL query.
 */
  public void execute() throws IOException, TCException {
    global.entry(this.getClass().getName(),
      "execute");

    InputStreamReader in = null;
    String line;
    String prevcomp = "";
    CompSevs DefsByComp;
    int[] sevHolder = new int[4];

    String sql = "?sql=select+compname,severity,COUNT(severity)+as+count+from+defectview+where+state+not+in+('closed','canceled')";
    int rowCount = 0;

    // Add the user query to the TeamConnection URL
    if (this.query != null && !this.query.equals("")) {
      sql = sql + "+and+" + URLEncoder.encode(this.query);
    }

    // Add the GroupBy and OrderBy clauses to the TeamConnection URL
    sql = sql + "+group+by+compname,severity+order+by+compname,severity";

    ((TCurl)theURL).setURL( this.getURL() + sql );
    global.trace(3,this.getClass().getName()+".execute",this.getURL());

    // the following try/catch handles the initial connection to TeamConnection
    try {
      in = new InputStreamReader( ((TCurl)theURL).openStream() );
    } catch (IllegalArgumentException iae) {
      System.err.println(
        "Exception Connecting to TeamConnection server - Check http://host:port#"
      );
      throw new TCException(
        "\nError Connecting to the TeamConnection Server. " +
        "\n  - Verify the specified 'http://Host:Port#' address is correct."
      );
    } catch (IOException ioe) {
      System.err.println(
        ioe.toString()+
        "IOException Connecting to TeamConnection server - Check http://host:port#"
      );
    throw new IOException(
      ioe.toString()+
      "\nError Connecting to the TeamConnection Server. " +
      "\n  " +
      "- Verify the specified 'http://Host:Port#' address is correct."
    );
    }

    checkHTMLfromTC(in);
    BufferedReader inLine = new BufferedReader(in);
    String[] fieldValues = null;

    line = inLine.readLine();

    // --------------------------------------------
    // this keeps us in the buffer until we encounter
    // the section of the serviceData that contains
    // the resultSet element
    // --------------------------------------------
    while (line != null && line.indexOf("resultSet") < 0) {
      line = inLine.readLine();
    }
    // now check to verify that the resultSet wasn't empty
    if (line != null) {
      line = inLine.readLine();
      if (line != null) {
        this.rowToken = line.trim().substring(1,2);
        if (this.rowToken.compareTo("/") == 0) {
          line = null;
        }
      }
    }

    // this.rowToken now holds the prefix of the row markup tag;
    // lines are consumed until one starts a row, which is then read

    while (line != null) {
      if ((line.indexOf("<"+this.rowToken+":row")> -1) || (rowCount==0)) {
        rowCount++;
        fieldValues = readRow(inLine,this.rowToken);
        String comp = fieldValues[0];
        int severity = 0;
        try {
          severity = Integer.parseInt(fieldValues[1]);
        } catch (NumberFormatException nfe) {
          System.err.println("NumberFormatException parsing severity in DefByCompXML.execute()");
          System.err.println("attempted to parse '"+fieldValues[1]+
            "' for component '"+comp+"'");
        }
        int count = 0;
        try {
          count = Integer.parseInt(fieldValues[2]);
        } catch (NumberFormatException nfe) {
          System.err.println("NumberFormatException parsing count in DefByCompXML.execute()");
          System.err.println("attempted to parse '"+fieldValues[2]+
            "' for component '"+comp+"'");
        }
        // a new component starts: store the counts of the previous one
        if (!comp.equals(prevcomp)) {
          if (!prevcomp.equals("")) {
            DefsByComp = new CompSevs(prevcomp,
              Integer.toString(sevHolder[0]),
              Integer.toString(sevHolder[1]),
              Integer.toString(sevHolder[2]),
              Integer.toString(sevHolder[3]));
            data.addElement(DefsByComp);
          }
          for (int i = 0; i < sevHolder.length; i++) {
            sevHolder[i] = 0;
          }
          prevcomp = comp;
        }
        sevHolder[severity-1] = count;
      }
      line = inLine.readLine();
    } /* END while(line != null) */
    inLine.close();

    if (rowCount == 0) {
      throw new TCException(
        "\nNo data was returned from TeamConnection."+
        "\n  - Verify the SQL query is valid."
      );
    }

    // now add the final accumulated chart info to the data vector
    DefsByComp = new CompSevs(prevcomp,
      Integer.toString(sevHolder[0]),
      Integer.toString(sevHolder[1]),
      Integer.toString(sevHolder[2]),
      Integer.toString(sevHolder[3]));
    data. addElement(DefsByComp);

    global.exit(this.getClass().getName(),
      "execute");
  }
/**
 * Gets the specified property.
 * @param label  String value for requested property.
 * @return String  property value
 */
  public String getAttribute(String label) {
    if (label.equalsIgnoreCase("password"))
      return ((TCurl)theURL).getPassword();
    if (label.equalsIgnoreCase("userid"))
      return ((TCurl)theURL).getUserid();
    if (label.equalsIgnoreCase("query"))
      return query;
    return null;
  }
/**
 * Gets the HTML header.
 * The header is usually the column labels on the resulting HTML webpage.
 * This method returns the appropriate labels based on the application's
 * current locale.
 * @return String  HTML table definition for header row
 */
  public String getHTMLHeader() {
    return "<tr>" +
    "<th>" + global.getMessage("Component") + "<th>" +
    global.getMessage("Sev1") + "<th>" +
    global.getMessage("Sev2") + "<th>" +
    global.getMessage("Sev3") + "<th>" +
    global.getMessage("Sev4");
  }
/**
 * Sets the specified property listed with the given value.
 * @param label  the name of the property to set
 * @param value  the value of the specified property
 */
  public void setAttribute(String label, String value) {
    if (label.equalsIgnoreCase("password"))
      setPassword(value);
    else if (label.equalsIgnoreCase("userid"))
      setUserid(value);
    else if (label.equalsIgnoreCase("query"))
      query = value;
    return;
  }
/**
 * Sets this object's password used in login to TeamConnection.
 * @param password  the password used for authentication when connecting to TeamConnection
 */
  public void setPassword(String password) {
    ((TCurl)theURL).setPassword(password);
  }
/**
 * Sets this object's URL used in connecting to TeamConnection.
 * @param URL  the authentication URL in the form "http://name.of.server:port"
 */
  public void setURL(String URL) throws MalformedURLException {
    if (theURL != null)
      ((TCurl)theURL).setURL(URL);
    else
      theURL = new TCurl(URL);
  }
/**
 * Sets this object's user id used in connecting to TeamConnection.
 * @param userid  the user id used for authentication when connecting to TeamConnection
 */
  public void setUserid(String userid) {
    ((TCurl)theURL).setUserid(userid);
  }
// --------------------------------------------------------------------
// ************* testing main method - not to be used by classes *******
// --------------------------------------------------------------------
/**
 * Main processing method for DefByCompXML.
 * This is not required by the invoking classes.
 */
  public static void main(String[]args) {
    DefByCompXML chart = null;
    Global global = Global.init("TCGraphMsg");
    global.setTraceStream(System.err);
    global.setTraceLevel(4);
    global.turnTracingOn();

    CompSevs compSevs;

  global.setProperty("ServletServer", "localhost");

  if(args.length<3) {
      System.out.println("Usage:");
      System.out.println("java com.ibm.vatc.tcgr.DefByCompXML <URItoTeamConnection> <userid> <password>");
      System.out.println("<URItoTeamConnection> looks like 'http://your.server.name:port'");
      System.out.println("<userid> is your TeamConnection login");
      System.out.println("<password> is your TeamConnection password");
      System.exit(4);
  } else {
      try {
      chart= new DefByCompXML(args[0],args[1],args[2]);
      } catch (Exception e) {
      System.out.println(e);
      System.exit(4);
    }
  }

    chart.setAttribute("query", "compname like '%help%'");

  try {
    chart.execute();
  } catch (Exception e) {
    System.out.println("Exception: "+e.toString());
  }

  while(chart.hasMoreElements()) {
    compSevs = (CompSevs)chart.nextElement();
    System.out.println(compSevs);
  }

    System.exit(0);
  }
}
