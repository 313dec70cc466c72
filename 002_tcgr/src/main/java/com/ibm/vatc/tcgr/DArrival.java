/*
 * Queries a defect server over HTTP for the severity and add date of each defect added after a
 * start date, and sorts the results into weekly severity counts. Attributes are set first through
 * setAttribute; setting the start date builds the DefectCalendar. execute builds an SQL URL and
 * opens it through TCurl. It then skips to the resultSet record, reads each row with readRow and
 * hands each one to the calendar as a Defect. Finally it replaces the inherited data vector with
 * the calendar's weeks. main shows the required call order: setURL, then the attributes, then
 * execute, then dump.
 */
package com.ibm.vatc.tcgr;

import com.ibm.hursley.devtools.Trace;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * Connector that reads defect severities and add dates from TC
 * and sorts them into weeks.
 */
public class DArrival
	extends AbstractConnector
	implements Connector
{
	private static final String copyright_notice =
		"Licensed Materials - Property of Acme "+
	    "<c> Copyright Acme Inc. 1998     All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication "+
		"or disclosure restricted by GSA ADP Schedule Contract "+
		"with Acme Inc.";

	private String startDate;
	private String userid;
	private String password;
	private String query; // eg minimal example:  adddate < '1998/01/01'
	private boolean setup=false;
	private DefectCalendar defectCalendar;
	private String rowToken;
	
	public DArrival()
	{
		global.trace(1,getClass().getName(),"constructor()");
	}
	
	/**
	* id is the name of one of the attributes listed above.
	**/
	public String getAttribute(String id)
	{
		// Ids are matched case-insensitively against four names; any other id returns null.
		if(id.equalsIgnoreCase("startdate"))
			return(startDate);
		if(id.equalsIgnoreCase("userid"))
			return(userid);
		if(id.equalsIgnoreCase("password"))
			return(password);
		if(id.equalsIgnoreCase("query"))
			return(query);
		return(null);
	}
	
	public void setAttribute(String id, String value)
	{
		if(id.equalsIgnoreCase("startdate"))
		{
			startDate = value;
			// Each start date builds a new calendar, so counts added to an earlier calendar are
			// dropped; the setup flag stops execute from replacing it with a default one.
			defectCalendar = new DefectCalendar(startDate,"com.ibm.vatc.tcgr.WeekSevs");
			setup=true;
			return;
		}
		if(id.equalsIgnoreCase("userid"))
		{
			userid = value;
			return;
		}
		if(id.equalsIgnoreCase("password"))
		{
			password = value;
			return;
		}
		if(id.equalsIgnoreCase("query"))
		{
			query = value;
			return;
		}
	}

	public int getRows()
	{
		// After execute this is the number of week entries from the calendar, not the number of
		// defect rows read.
		return data.size();
	}
	
	public String getHTMLHeader()
	{
		return(new StringBuffer("<tr><th>")
			.append(global.getMessage("BeginDate"))
			.append("<th>")
			.append(global.getMessage("Sev1"))
			.append("<th>")
			.append(global.getMessage("Sev2"))
			.append("<th>")
			.append(global.getMessage("Sev3"))
			.append("<th>")
			.append(global.getMessage("Sev4")).toString() );
	}

	/**
	 * Walks data from index 0 to the first week whose before(adddate) is true and adds one at
	 * index sev-1, so severity 1 to 4 maps to slots 0 to 3. If no week matches, the defect is not
	 * counted. Data must hold at least one element, or elementAt(0) throws.
	 */
	private void plugIntoVector(String adddate, int sev)
	{
		int i = 0;
		WeekSevs currentWeek = (WeekSevs)data.elementAt(i);
		while(!currentWeek.before(adddate))
		{
			i++;
			if(i==data.size())
				return; // date too old for us
			currentWeek = (WeekSevs)data.elementAt(i);
		}
		currentWeek.add(sev-1);
		return;
	}
	
	/**
	 * Gets data from TC and puts it in 'data' table in form
	 * specified by getHTMLHeader()
	 */
	public void execute()
		throws FileNotFoundException, IOException, TCException
	{
		global.entry(getClass().getName(),"execute");
		int rows =0;
		// setup is true only after setAttribute("startdate") has run.
		if(!setup)
		{
			// no start date was given, so use the calendar's default
			defectCalendar = new DefectCalendar(null,"com.ibm.vatc.tcgr.WeekSevs");
			startDate = defectCalendar.getStartDate();
		}
		String url = getURL();
		StringBuffer sb = new StringBuffer(String.valueOf(url))
				.append("?sql=select+severity,adddate+from+defectview+where+");
		// %3e and %27 are the URL escapes for > and a single quote, so a start date of 1998/01/01
		// adds adddate+%3e+%271998/01/01%27 to the query.
		sb.append("adddate+%3e+%27");
		sb.append(startDate);
		sb.append("%27");
		// An extra condition is URL-encoded and joined with AND; a null or empty query adds
		// nothing.
		if(query!= null && !query.equals(""))
			sb.append("+and+").append(URLEncoder.encode(query));
	    sb.append("+order+by+adddate");
		url = sb.toString();
											
		TCurl tcUrl=null;
		try 
		{
			// The password is passed only together with a userid; with no userid, the URL is
			// opened without credentials.
			if(userid!=null && password!=null)
				tcUrl = new TCurl(url,getAttribute("userid"), getAttribute("password"));
			else
				if(userid!=null)
					tcUrl = new TCurl(url,getAttribute("userid"));
				else
					tcUrl = new TCurl(url);
			
		} catch (MalformedURLException me)
		{
			String m = new StringBuffer(
				"MalformedURLException creating '").append(url)
				.append("' in DArrival.execute()").toString();
			System.err.println(m);
			me.printStackTrace(System.err);
			throw new TCException(m);
		}
		
		// Here 'i' will be the Input Stream...
		
		InputStreamReader i=null;
		try 
		{
			i = new InputStreamReader(tcUrl.openStream());
		}
		catch(IllegalArgumentException iae)
		{
			System.err.println(
			"Exception Connecting to TeamConnection server - Check http://host:port#" );
			throw new TCException ( 
					          "\nError Connecting to the TeamConnection Server. \n"
					          + "  - Verify the specified 'http://Host:Port#' address is correct.");
		}
		catch(IOException ioe) // catches FileNotFoundException and others
		{
			System.err.println(
			ioe.toString()+"IOException Connecting to TeamConnection server - Check http://host:port#" );
			throw new IOException(ioe.toString()+ "\nError Connecting to the TeamConnection Server. \n"
					+ "  - Verify the specified 'http://Host:Port#' address is correct.");
		}
		
		// The reader is given to checkHTMLfromTC before any line is consumed here.
		checkHTMLfromTC(i);
		
		BufferedReader in = new BufferedReader(i);
		
		String line=null;
		
		String severity=null, adddate=null;
		line = in.readLine();
				
		// Every line before the first one containing resultSet is discarded; if none is found,
		// line ends as null and no rows are read.
		while (line!=null && line.indexOf("resultSet")<0)
			line = in.readLine();	
	
		// this should get the next line in record (with real row).			
		if(line != null )
		{
			line = in.readLine();
			if(line != null)
			{
				line = line.trim();
				// pick off the row token, which could be ':s' or ':v'
				rowToken = line.substring(1,2);
				if(rowToken.compareTo("/")==0) // we hit end of resultSet record
				  line = null;
				
			}	
		}
		while(line!=null)
		{
			// read a row at each row separator; the first row is always read
			if((line.indexOf ( new StringBuffer("<").append(rowToken).append(":row").toString() )) > -1
				|| rows==0)
			{
					String[] row = readRow(in,rowToken);
				
					rows++;
					
					severity = row[0]; // integer
					// Only the first ten characters are kept, so 1998/03/15 10:22:01 becomes
					// 1998/03/15; a shorter value would throw.
					adddate = row[1].substring(0,10); // yyyy/mm/dd 
									
					Defect defect = new Defect("open",severity,adddate);
					defectCalendar.addDefectSeverity(defect);
						   		
			}
			line = in.readLine();
			
		}	
		in.close();
		
		// data is replaced even when no rows were read, so the exception below leaves the
		// calendar's weeks in place.
		data = defectCalendar.getData();
		
		if(rows==0)
		{
		 throw new TCException(
		 "\nNo data was returned from TeamConnection.\n  - Verify the SQL query is valid.");
		}
		global.exit(getClass().getName(),"execute");
	}
	
	public void dump()
	{
		// Each element is cast to Week and printed through its toString.
		Enumeration e = data.elements();
		while (e.hasMoreElements())
		{
			Week w = (Week)e.nextElement();
			System.out.println(w);
		}
	}
	
	/**
	 * Simple driver method
	 */
	public static void main(String args[])
	{
		// All four arguments are required; usage errors, a bad URL and any failure in execute all
		// exit with status 4.
		if (args.length < 4)
		{
			System.out.println("Usage:");
			System.out.println(
				"java com.ibm.vatc.tcgr.DArrival <URIToTeamConnection> <addDate> <userid> <password>");
			System.out.println("URIToTeamConnection is like 'http://your.TeamConnection.server:port'");
			System.out.println("<adddate> is the beginning date for the report in TC format: yyyy/mm/dd");
			System.out.println("<userid> is your TeamConnection login");
			System.out.println("<password> is your TeamConnectoin password");
			System.exit(4);
		}
		
		Global.init("TCGraphMsg");
		PrintWriter pw = new PrintWriter(System.err);
		
		Trace.setTraceStream(pw);
		Trace.setTraceLevel(3);
		Trace.turnTracingOn();
		
		DArrival c = new DArrival();
		try
		{
			c.setURL( args[0] );
		}
		catch (MalformedURLException mue)
		{
			System.err.println(new StringBuffer("MalformedURLException: ").append(mue).toString());
			System.exit(4);
		}
		// StartDate matches the startdate attribute because attribute ids ignore case.
		c.setAttribute("StartDate",args[1]);
		c.setAttribute("userid", args[2]);
		c.setAttribute("password", args[3]);
		try
		{
			c.execute();
		}
		catch(Exception e)
		{
			System.err.println(new StringBuffer("Exception: ").append(e).toString());
			System.exit(4);
		}
		c.dump();

		System.exit(0);
	}
	
}
