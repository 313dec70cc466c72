package com.ibm.vatc.tcgr;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

/**
 * Connector that counts defects by severity for each component.
 */
public class DefByComp
	extends AbstractConnector
	implements Connector
{
	private static final String copyright_notice =
		"Licensed Materials - Property of Acme "+
	    "<c> Copyright Acme Inc. 1998     All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication "+
		"or disclosure restricted by GSA ADP Schedule Contract "+
		"with Acme Inc.";

	public static final int ClippingLevel = 3;	  
	public DefByComp()
	{
	}
	
	public DefByComp(String url) 
		throws MalformedURLException
	{
		setURL(url);
	}
	
	/**
	 * Reads data from the URL.  Should read only the first level, 
	 * that is, should read everything for a given component number.
	 */
	public void execute()
		throws FileNotFoundException, IOException
	{
		global.entry(getClass().getName(),"execute");
		InputStream i = openStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(i));		
		/**
		*	big loop: lineCount (number of lines) clips "Others"
		*		line items
		*		# Sev1
		*		# Sev2
		*		# Sev3
		*		# Sev4
		*		
		*/
		int lineCount = 0;
	  String cid = "   ";
	 	int val1 = 0, val2 = 0, val3 = 0, val4 = 0;
	  
	  CompSevs  compSevs;
	  /**
	  *		 try to parse line and if parse fails just count as # line: xx
	  */
	  String line = in.readLine();
	  while (line!=null && !line.equals(""))
	  {
	   	String[] rs = parseRaw(line);
	   	String c = rs[2]; // component ID
	   	String ss; 
	   	ss = rs[7]; // severity code, like "1"=Sev1, 2=Sev2...
	   	int sev=0; // integer severity code, 1=Sev1, etc
      try { sev = Integer.parseInt(ss);}
	   	catch (NumberFormatException nfe)
	   	{
	   		System.out.println(global.getMessage("Parsing_error_near_line__")
	   	 + lineCount);
	   		System.out.println(global.getMessage("Can't_parse_'")
	   	 + line + "'");
	   	}

	   	if(!c.startsWith(cid.substring(0,2) )) // check first 2 chars of NMTOKEN
	   	{ 
				// state change, unless it's the first component.			   				   		
	   	 if(!cid.equals("   ")) 
	   	 {
	   	 	int total = val1+val2+val3+val4;
	   	 	if(total>=ClippingLevel ) // output if there are "significant" # occurrences
	   	 	{ 	
		  	 compSevs = new CompSevs(cid, String.valueOf(val1), 
				 String.valueOf(val2),
			 	 String.valueOf(val3),
				 String.valueOf(val4));	
				 data.addElement(compSevs); // store in Vector
				}

	   	 } //else first component
	  		// init for counting
	   	 val1=0;val2=0;val3=0;val4=0;
	   	 cid = c; // new component
 		} // last of state change 
	   	
	   	// update severity counters 
	   	
	   	switch(sev)
	   	{
	   		case 1: val1++; break;
	   		case 2: val2++; break;
	   		case 3: val3++; break;
	   		case 4: val4++; break;	
	   	}
	   	line = in.readLine(); // advance
		  lineCount++;
	  }
	  in.close();

		// One last line has to be done to catch last
		// familiy, if it had at least ClippingLevel occurrences...
		int total = val1+val2+val3+val4;
		if(total >= ClippingLevel )
		{
	   	 compSevs = new CompSevs(cid, String.valueOf(val1),
														 String.valueOf(val2),
														 String.valueOf(val3),
														 String.valueOf(val4));															 
			 data.addElement(compSevs); // store in Vector
		}
		global.exit(getClass().getName(),"execute");
	}
	
	/**
	 * connectors may have more than just URL....
	 */
	public String getAttribute(String id)
	{
		return null;
	}
	
	public void setAttribute(String id, String value)
	{
	
	}

	public String getHTMLHeader()
	{  	
		return(new StringBuffer("<tr><th>")
			.append(global.getMessage("Component"))
			.append("<th>")
			.append(global.getMessage("Sev_1"))
			.append("<th>")
			.append(global.getMessage("Sev_2"))
			.append("<th>")
			.append(global.getMessage("Sev_3"))
			.append("<th>")
			.append(global.getMessage("Sev_4")).toString() );
	}

}
