/*
 * Collects TeamConnection defects through SQL queries sent as URLs and charts them week by week in
 * a DefectCalendar. Attributes set the start date, an extra query condition and the credentials.
 * Setting a start date builds the calendar at once; otherwise execute builds one with its default
 * start. execute fetches the names and states of matching defects, records the row tag prefix, and
 * hands them to process5Defects in groups of five. That method queries their history, and
 * processDefect rebuilds each defect's dates and adds it to the calendar, whose weeks finally
 * become the connector's data.
 */
package com.ibm.vatc.tcgr;

import com.ibm.hursley.devtools.Trace;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

public class DefectClosure
   extends AbstractConnector
   implements Connector
{
   private static final String copyright_notice = 
      "Licensed Materials - Property of Acme <c> Copyright Acme Ltd. 1998 " +
      "    All Rights Reserved. US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Ltd.";

   //Instance variables
   private String startDate;
   private String query;
   private String userid;
   private String password;
   private String select;
   /**
    * True once a non-empty start date has built defectCalendar, so execute keeps that calendar
    * instead of making a default one.
    */
   private boolean setup = false;
   private DefectCalendar defectCalendar;
   /**
    * Row tag prefix read from the server's response in execute and reused by processDefect, so
    * execute must set it before any history is parsed.
    */
   private String rowToken;

   /**
    * Gets the value of a named variable
    *
    * @param   name  String containing the Name of the variable
    * @return  String containing the value of the variable
    */
   public String getAttribute(String name) {
      // Names match without regard to case, and unknown names give null.
      if (name.equalsIgnoreCase("startdate"))   {
         return startDate;
      }
      else if (name.equalsIgnoreCase("query"))   {
         return query;
      }
      else if (name.equalsIgnoreCase("userid"))   {
         return userid;
      }
      else if (name.equalsIgnoreCase("password"))   {
         return password;
      }
      else if (name.equalsIgnoreCase("select"))   {
         return select;
      }
      return null;
   }

   /**
    * Sets the value of a named variable
    *
    * @param  name   String containing the name of the variable
    * @param  value  String containing the value of the variable to be set
    */
   public void setAttribute(String name, String value) {
      // This test is separate from the chain below, so a start date never reaches the other
      // branches. An empty start date is ignored and keeps any earlier calendar. Each non-empty
      // one replaces the calendar, dropping counts already added.
      if (name.equalsIgnoreCase("startdate") && ! value.equals(""))   {
         startDate = value;
         defectCalendar = new DefectCalendar(startDate,
                                             "com.ibm.vatc.tcgr.WeekDefects");
         setup = true;
      }
      if (name.equalsIgnoreCase("query"))   {
         query = value;
      }
      else if (name.equalsIgnoreCase("userid"))   {
         userid = value;
      }
      else if (name.equalsIgnoreCase("password"))   {
         password = value;
      }
      else if (name.equalsIgnoreCase("select"))   {
         select = value;
      }
   }

   /**
    * Return the HTML Header text for the graph
    *
    * @return   String containing the HTML Header
    */
   public String getHTMLHeader() {
      // One header cell for the begin date, then one per WeekDefects counter, each label looked up
      // through global message keys.
      return new StringBuffer("<tr>")
                                 .append("<th>")
                                 .append(global.getMessage("BeginDate"))
                                 .append("<th>")
                                 .append(global.getMessage("Open"))
                                 .append("<th>")
                                 .append(global.getMessage("Working"))
                                 .append("<th>")
                                 .append(global.getMessage("Verify"))
                                 .append("<th>")
                                 .append(global.getMessage("Returned"))
                                 .toString();
   }

   /**
    * Retrieve data from TeamConnection
    */
   public void execute()
         throws FileNotFoundException, IOException, TCException
   {
      global.entry(getClass().getName(), "execute");

      // Create a DefectCalendar object, which keeps track of dates
      if (! setup )   {
         // No start date was set, so the calendar picks its own, and execute reads that date back
         // for the closed-defect filter below.
         defectCalendar = new DefectCalendar(null,
                                             "com.ibm.vatc.tcgr.WeekDefects");
         startDate = defectCalendar.getStartDate();
      }

      // Get list of defect names from defectView
      String defectsURLstr = "where+(state+in+('open','verify','working','returned')";
      // Takes every defect in the four unfinished states, plus closed ones updated after the start
      // date. Quotes in the date are doubled so it stays inside its SQL literal.
      defectsURLstr += "+or+(state='closed'+and+lastUpdate>'"+quoteSqlLiteral(startDate)+"'))";
      if (query != null  &&  ! query.equals("")) {
         // The caller's condition is URL-encoded and ANDed with the whole state test, because the
         // parentheses above close around both alternatives.
         defectsURLstr += "+and+"+URLEncoder.encode(query);
      }
      defectsURLstr = getURL() + "?sql=select+name,state+from+defectview+"
                     + defectsURLstr
                     + "+order+by+name";

      try  {
         theURL = new TCurl( defectsURLstr, getAttribute("userid"),
                         getAttribute("password") );
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException1 creating '"+defectsURLstr+"'");
         System.err.println(e);
         e.printStackTrace(System.err);
         throw new TCException("MalformedURLException creating '"+defectsURLstr+"'");
      }
      global.trace(4, getClass().getName(), ".execute(), created familyURL");

      InputStreamReader buffer;
      try   {
         // theURL is the inherited connection field. A bad host or port surfaces as
         // IllegalArgumentException or IOException, and both are rethrown with a hint to check the
         // address.
         buffer = new InputStreamReader(((TCurl)theURL).openStream());
      }
      catch (IllegalArgumentException e1)   {
         System.err.println("Exception Connecting to TeamConnection server - Check http://host:port#");
         throw new TCException(
         "\nError Connecting to the TeamConnection Server. \n" +
         "  - Verify the specified 'http://Host:Port#' address is correct.");
      }
      catch (IOException e1)   {
         System.err.println(e1.toString() + "IOException" +
      		" Connecting to TeamConnection server - Check http://host:port#");
         throw new IOException(e1.toString() +
         "\nError Connecting to the TeamConnection Server. \n" +
         "  - Verify the specified 'http://Host:Port#' address is correct.");
      }
      checkHTMLfromTC(buffer);
      BufferedReader in = new BufferedReader(buffer);

      String line = null;
      String name = null;
      String state = null;
      int i = 0;
      Vector v = new Vector(1000);
      line = in.readLine();

      // Skips every line up to the one naming the resultSet; the line after it is the data tag.
      while (line != null && line.indexOf("resultSet")<0 ) {
         line = in.readLine();
      }
      if (line != null)
      {
         line = in.readLine(); // tag, ie wrs:data
         if (line != null)
         {
           // The second character of the trimmed data tag becomes the prefix searched for as '<' +
           // prefix + ':row'. A '/' there means the tag is a closing one, so no rows are read.
           rowToken = line.trim().substring(1,2); // r or w
           if (rowToken.compareTo("/")==0)  // no rows
           {
             line = null;
           }
         }
      }

      // ALL CHECKING DONE, - GO THRU response
      while (line != null) {
         name = null;
         state = null;
         // The i == 0 test makes the first pass read a row even though the current line is still
         // the data tag rather than a row tag.
         if (line.indexOf("<"+rowToken+":row") > -1 || i == 0)   { // got a row
            i++;
            String cols[] = readRow(in, rowToken);
            name  =  cols[0];
            state =  cols[1];
            // Rows missing a name or a state are reported and left out of the list.
            if (name!=null && state!=null)   {
               v.addElement(new String[] {name, state});
            }
            else   {
               System.err.println(
                  "funny things going on in DefectClosure.execute(), " +
                  "got back unexpected results from TeamConnection");
               System.err.println("name = " + name + " state = " + state);
            }
         }
         line = in.readLine();
      }
      in.close();

      // i counts rows read, so an absent resultSet, an empty result or an empty stream all end in
      // this error.
      if (i == 0)   {
         System.err.println("Nothing returned from TeamConnection");
         throw new TCException(
             "\nNo data was returned from TeamConnection.\n" +
             "  - Verify the SQL query is valid.");
      }
      // Retrieve details first 5 Defects at a time
      int j=0;
      // Each group gets a fresh array, so in a short final group the unused slots stay null and
      // process5Defects stops at the first null name. Example: 12 defects give groups of 5, 5 and
      // 2.
      for (Enumeration e = v.elements() ; e.hasMoreElements() ;) {
         String [][] defects = new String[5][2];
         for (int z=0 ; z<5 && e.hasMoreElements() ; z++)   {
            defects[j++] = (String[])e.nextElement();
         }
         process5Defects(defects);
         j = 0;
      }
      // The connector's data becomes the calendar's live week list.
      data = defectCalendar.getData();
   }

   /**
    * Retrieve details of up to 5 defects
    *
    * @param  defects  String[][] containing names & states of the Defects
    */
   private void process5Defects(String[][] defects)
       throws IOException, TCException
   {
      // The history query goes to the same server as the first query, with the optional
      // v301Context property inserted before the query path.
      String serverURL = ((TCurl)theURL).getServer();
      String defectsURLstr = "http://" + serverURL;

      if (global.getProperty("v301Context",null) != null)   {
         defectsURLstr += global.getProperty("v301Context");
      }

      // Rows are ordered by defect and then by date, so each defect's history arrives together and
      // in time order. Modify, note and assign actions are left out.
      defectsURLstr += "/?sql=select+defectName,action,adddate+from+historyview+where+defectname+in+('";
      defectsURLstr += quoteSqlLiteral(defects[0][0]) + "'";
      for (int i=1 ; i<defects.length && defects[i][0] != null ; i++)   {
         defectsURLstr += ",'" + quoteSqlLiteral(defects[i][0]) + "'";
      }
      defectsURLstr += ")" +
         "+and+action+not+in+('modify','note','assign')+order+by+defectName,adddate";
      global.trace(4, "DefectClosure.processDefect()", defectsURLstr);
      TCurl tcurl;
      try {
         tcurl = new TCurl(defectsURLstr, getAttribute("userid"),
                                          getAttribute("password" ));
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException2 creating '"+defectsURLstr+"'");
         System.err.println(e);
         e.printStackTrace(System.err);
         // A malformed URL skips only this group; the other groups and the calendar are
         // unaffected.
         return;
      }
      global.trace(4, getClass().getName(), ".processDefect(), created familyURL");
      processDefect(defects, tcurl.openStream());
   }

   /**
    * Doubles single quotes so the value can stand inside an SQL string literal
    *
    * @param  value  String to be placed between single quotes
    * @return  String with each single quote doubled
    */
   private static String quoteSqlLiteral(String value) {
      // A null value comes back as null. Example: it's becomes it''s.
      if (value == null)   {
         return null;
      }
      StringBuffer sb = new StringBuffer(value.length());
      for (int k=0 ; k<value.length() ; k++)   {
         char ch = value.charAt(k);
         if (ch == '\'')   {
            sb.append('\'');
         }
         sb.append(ch);
      }
      return sb.toString();
   }

   /**
    * Retrieve details of up to 5 defects
    *
    * @param  defects  String[][] containing names & states of the Defects
    * @param  is       InputStream containing the input from the URL connection
    */
   private void processDefect(String[][] defects, InputStream is )
      throws TCException, IOException, FileNotFoundException
   {
      // A null stream adds nothing for this group.
      if (is == null) {
         System.err.println("InputStream is = null");
         return;
      }
      InputStreamReader buffer = new InputStreamReader(is);
      checkHTMLfromTC(buffer);
      int index = 0;
      // index into defects[] to defect currently being processed
      String currDefect = null;
      String openDate = null;
      String acceptDate = null;
      String verifyDate = null;
      String closeDate = null;
      String returnDate = null;
      String date = null;
      String action = "";
      // name of the defect whose history rows are being collected
      String defectName = "";
      String line = null;

      BufferedReader in = new BufferedReader(buffer);
      line = in.readLine();
      // The loop makes one extra pass after the stream ends while a defect is still pending, so
      // the last defect gets written.
      while (line != null || ! defectName.equals("")) {
         if (line == null || line.indexOf("<"+rowToken+":row") > -1)
         {
           // At end of stream a row of three empty strings is used. Its empty name differs from
           // the pending defect, which flushes that defect, and it then sets defectName to empty
           // so the loop stops.
           String cols[] = line == null ? new String[] {"", "", ""} : readRow(in, rowToken);
           currDefect = cols[0];
           action = cols[1];
           date = cols[2];

           // A change of name means every history row of the previous defect has been read, so its
           // dates are complete.
           if (! currDefect.equals(defectName) )
           {
              // write defect to defectCalendar
            if (! defectName.equals(""))   {
               // find correct Defect in defects[]
               while (! defectName.equals(defects[index][0]))   {
                  index++;
               }
               String defectState = defects[index][1];
               Defect defect = null;
               if (defectState.equals("open"))   {
                  defect = new Defect(defectState, "", openDate);
               }
               else if (defectState.equals("working"))   {
                  defect = new Defect(defectState, "", openDate, acceptDate);
               }
               else if (defectState.equals("verify"))   {
                  defect = new Defect(defectState, "", openDate, acceptDate,
                                      verifyDate);
               }
               else if (defectState.equals("closed"))   {
                  defect = new Defect(defectState, "", openDate, acceptDate,
                           verifyDate, closeDate);
              }
              else if (defectState.equals("returned"))   {
                 // The return date goes in the accept-date position, where
                 // DefectCalendar.addDefectState reads it back through getAcceptDate.
                 defect = new Defect(defectState, "", openDate, returnDate);
              }
              defectCalendar.addDefectState(defect);
              // Steps past the defect just written so the next search starts after it.
              index++;
              // reset Dates
              openDate = null;
              acceptDate = null;
              verifyDate = null;
              closeDate = null;
              returnDate = null;
            }
            defectName = currDefect;
           }

           // Only the first ten characters are kept, so a timestamp keeps its yyyy/mm/dd part and
           // drops the time.
           if (date.length() > 10){
              date = date.substring(0,10);
           } // has a time in date, start date use defaults so use just date

           // With rows in date order, a repeated action keeps its latest date. Example: accepts on
           // 1998/09/18 and 1998/09/23 leave acceptDate as 1998/09/23.
           if (action.equals("open"))   {
              openDate = date;
           }
           else if (action.equals("accept"))   {
              acceptDate = date;
           }
           else if (action.equals("verify"))   {
              verifyDate = date;
           }
           else if (action.equals("close"))   {
              closeDate = date;
           }
           else if (action.equals("return"))   {
              returnDate = date;
           }
         }
         line = in.readLine();
      }
      in.close();
   }

   /**
    * Default Constructor.
    */
   public DefectClosure() {
   }

   /**
    * Constructor that allows the Construction of a DefectClosure Object
    *
    * @param   url  String containing the url
    * @throws  MalformedURLException
    */
   public DefectClosure(String url) throws MalformedURLException {
      this();
      setURL(url);
   }

   /**
    * Constructor that allows the Construction of a DefectClosure Object
    *
    * @param   url       String containing the url
    * @param   userid    String containing the userid
    * @param   password  String containing the password
    * @throws  MalformedURLException
    */
   public DefectClosure(String url, String userid, String password)
                     throws MalformedURLException {
      // Credentials go through setAttribute, the same path used when they are set later.
      this(url);
      setAttribute("userid",userid);
      setAttribute("password",password);
   }

   /**
    * Command-line test: needs a URL and a start date, with an optional userid and password (a
    * missing password becomes empty). It fixes the query to one defect name, runs execute and
    * prints each element, exiting with 4 on any failure and 0 on success.
    */
   public static void main(String[] args) {
      DefectClosure test = null;
      Global global = Global.init("TCGraphMsg");
      global.setTraceStream(System.out);
      global.setTraceLevel(3);
      global.turnTracingOn();
      if (args.length < 2) {
         System.err.println("Usage:\n");
         System.err.println(
            "java com.ibm.vatc.tcgr.DefectClosure <URL> <startDate> <userid> <password>\n");
         System.err.println("URL is something like 'http://your.TeamConnection.server:port?sql=select+name,state+from+defectView");
         System.err.println("startDate is in TeamConnection format: yyyy/mm/dd");
         System.exit(4);
      }
      try {
         if (args.length == 2)   {
            test = new DefectClosure(args[0]);
         }
         else if (args.length == 3)   {
            test = new DefectClosure(args[0],args[2],"");
         }
         else   {
            test = new DefectClosure(args[0],args[2],args[3]);
         }
         // Attribute names match ignoring case, so StartDate reaches the startdate branch and
         // builds the calendar.
         test.setAttribute("StartDate",args[1]);
         test.setAttribute("query","name='32708'");

      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException: "+e);
         System.exit(4);
      }
      try  {
         test.execute();
         for (Enumeration e = test.elements() ; e.hasMoreElements() ;) {
            System.out.println(e.nextElement());
         }
         Trace.trace("execution","complete");
      } catch (Exception e) {
         System.err.println("Exception: "+e);
         e.printStackTrace(System.err);
         System.exit(4);
      }
      System.exit(0);
   }
}
