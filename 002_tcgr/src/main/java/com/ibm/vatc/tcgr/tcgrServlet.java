/*
 * Answers GET and POST requests with an HTML table produced by a connector class named in the
 * request, and caches the output in one file per name. performTask picks an optional locale and
 * answers a ping. It then either replays the cache file, or instantiates the connector, passes it
 * the URL and the request parameters, runs it, and writes each element as HTML to the response and
 * to a fresh cache file. performTask is synchronized, so requests run one at a time and cache
 * reads and writes never overlap. Global, set up in init, supplies messages, locale and tracing.
 */
package com.ibm.vatc.tcgr;

import java.beans.Beans;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class tcgrServlet extends HttpServlet implements Serializable
{
/**
 * Set by init; performTask uses it for messages and tracing, so init must have run before any
 * request.
 */
private Global global;
/**
 * Requests can be either GET or POST.
 */
public void doGet(HttpServletRequest req,HttpServletResponse resp)
{
	performTask(req,resp);
}

public void doPost(HttpServletRequest req,HttpServletResponse resp)
{
	performTask(req,resp);
}
public String getServletInfo()
{
	return("Servlet for interfacing to TeamConnection Graphical Reporting");
}
private File cacheFileFor(String name) throws IOException
{
	// The name comes from the request, so the resolved path is checked against the canonical
	// working directory. For example, a name of "../x" resolves outside it and raises an
	// IOException, which callers treat as a missing cache or an unopenable output file.
	File base = new File("").getCanonicalFile();
	File f = new File(base, name + ".cache").getCanonicalFile();
	// A separator is appended unless already present, so a directory such as /srvx does not pass
	// the prefix test for a base of /srv.
	String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
	if (!f.getPath().startsWith(prefix))
		throw new IOException("cache file outside working directory: " + name);
	return f;
}
/**
 * Request text written into the HTML answer is escaped, so that it shows as text.
 */
private static String html(String s)
{
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
}
public void handleError(HttpServletRequest req, HttpServletResponse resp,Object o)
{
	// print to the console
	if (o instanceof Throwable)
	((Throwable)o).printStackTrace();
	else System.out.println(o);
}
public void init(ServletConfig config) throws ServletException 
{
	super.init(config);
	global = Global.init("TCGraphMsg");
	global.setTraceStream(System.err);
	global.setTraceLevel(3);
	global.trace(1,getClass().getName(),"init");
	
}

  public synchronized void performTask(HttpServletRequest request, HttpServletResponse response)
  {
	global.entry(getClass().getName(),"performTask");

	PrintWriter out=null;
	PrintWriter cache=null;
	response.setContentType("text/html");
	try
	{
		// If the output stream cannot be opened nothing can be written, so the method returns at
		// once, without the exit trace.
		out = new PrintWriter(response.getOutputStream());	
	}
	catch(IOException e) {System.err.println("IOException in tcgrServlet.performTask()"); return;}
	// check for locale 
		String[]locString = request.getParameterValues("locale");
		// Only the first value is used. Example: "fr_CA_x" gives language fr, country CA and
		// variant x; "fr_CA" gives fr and CA; "fr" gives language fr with an empty country.
		if (locString!=null && !locString[0].equals(""))
		{	Locale l=null;
			if (locString[0].indexOf('_')>-1)
			{	// parse locale
			String lang = locString[0].substring(0,locString[0].indexOf('_'));
			String cv = locString[0].substring(locString[0].indexOf('_')+1);
			if (locString[0].indexOf('_')!=locString[0].lastIndexOf('_'))
			{
				String country = cv.substring(0,cv.indexOf('_'));
				String variant = cv.substring(cv.indexOf('_')+1);
				l = new Locale(lang,country,variant);
			}
			else l = new Locale(lang,cv);
			}
			else l = new Locale(locString[0],"");
		global.setLocale(l);
		global.trace(3,getClass().getName(),"setting locale to " + l);
		}
	
	try
	{
		String qString = request.getQueryString();
		global.trace(3,getClass().getName()," Request=" + qString);
		
		// Only the URL query string is tested here, so a POST whose parameters are only in the
		// body gets this help text.
		if (qString == null || qString.equals(""))
		{
			global.trace(2, getClass().getName(),global.getMessage("RequestStringError"));
			out.println(global.getMessage("Error"));
			out.println(global.getMessage("ParmsMissing"));
			out.print(global.getMessage("Parameter="));
			out.print(global.getMessage("Value=c"));
			out.println(global.getMessage("ConnectorClassNameError"));
			out.println(global.getMessage("URLmissing"));
			out.println("</BODY></HTML>");
			out.flush();
			out.close();
			global.exit(getClass().getName(),"performTask");
			return;
		}
		// ping is accepted, in any letter case, either as the whole query string or as any
		// parameter name, and is answered before any connector is loaded.
		if (qString.equalsIgnoreCase("ping")) {out.println("tcgrServlet is alive"); out.flush();out.close();return;}
		Enumeration params = request.getParameterNames();
		while (params.hasMoreElements())
			if (((String)params.nextElement()).equalsIgnoreCase("ping")) {out.println("tcgrServlet is alive"); out.flush();out.close();return;}
		String[]concString = request.getParameterValues("c");
		if (concString==null || concString[0].equals(""))
		{
		global.trace(2, getClass().getName(),global.getMessage("Invalid_Request'") + qString + "'");
		global.trace(2, getClass().getName(),global.msgFormat("ParmIsMissing","c"));
		if (concString!=null)
		  global.trace(2, getClass().getName(),"  " + concString[0]);
		out.print(global.getMessage("Error"));
		out.println(global.msgFormat("ParmIsMissing","c"));
		out.println(global.getMessage("InvalidParmC"));
		out.println("</BODY></HTML>");
		out.flush();
		out.close();
		global.exit(getClass().getName(),"performTask");
		return;
		}
		// At instantiation the class name is prefixed with this package name, so only classes in
		// this package can be loaded.
		String className = concString[0];
		// figure out the file name.
		
		// if no file name is specified, just use the class name
		String[]nameString = request.getParameterValues("name");
		// The name selects the cache file; without it the class name is used, so requests for the
		// same connector share one cache unless they are named.
		if (nameString==null || nameString[0].equals(""))
		{
			nameString = new String[1];
			nameString[0] = className;
		}
		
		String[]URLString = request.getParameterValues("URL");
		String[]refreshString = request.getParameterValues("refresh");
		AbstractConnector c=null;
		
		// check the cache first, unless a refresh is requested.
		if (refreshString==null || refreshString[0].equals(""))
			try
			{
				BufferedReader cacheFile = new BufferedReader(new FileReader(cacheFileFor(nameString[0])));
				String cacheData = cacheFile.readLine();
				while (cacheData != null)
				{
					out.println(cacheData);
					cacheData = cacheFile.readLine();
				}
				cacheFile.close();
				global.trace(3,getClass().getName(),"used cached data");
				out.println("</BODY></HTML>");  // cached data has no closing tags
				out.flush();
				out.close();
				return;
			}
			catch(Exception e)
			{global.trace(3,getClass().getName(),"unable to read cache file");}
		
		try
			{
				global.trace(3,getClass().getName(),"about to instantiate "  + className);
				// The result must be an AbstractConnector, or the cast throws and the Throwable
				// handler below reports it as a class that cannot be instantiated.
				c = (AbstractConnector) Beans.instantiate(getClass().getClassLoader(),"com.ibm.vatc.tcgr." + className);
				global.trace(3,getClass().getName(),"instantiation successful!");
				
				if (URLString != null && !URLString[0].equals(""))
				{
					// blanks in the URL become '+'
					URLString[0]=URLString[0].replace(' ','+');
				
				
					try
					{
						global.trace(3,getClass().getName(),"Setting URL '" + URLString[0] + "'");
						c.setURL(URLString[0]);
						// pass every request parameter on as a connector attribute
					Enumeration e = request.getParameterNames();
					while (e.hasMoreElements())
					{
						String attrName = (String)e.nextElement();
						String[]vals = request.getParameterValues(attrName);
						// Only the first value of each parameter is passed and empty ones are
						// skipped; c, name, URL, refresh and locale are passed like any other
						// parameter.
						if (vals[0]!=null && !vals[0].equals(""))
						c.setAttribute(attrName,vals[0]);
					}

					global.trace(3,getClass().getName(),"using real data");
					c.execute();
					
					global.trace(3,getClass().getName(),"execute is complete");
				
				// A cache file is opened only when the connector returned rows, so an empty result
				// leaves any existing cache in place. If opening fails, cache stays null and only
				// the response is written.
				if (c.getRows()>0)
				try
				{
                     cache = new PrintWriter(new BufferedWriter (new FileWriter (cacheFileFor(nameString[0]))));
				}
				catch(Exception ee)
				 {System.out.println("Can't open output file!");System.out.println(ee);cache=null;}
				
			
				Enumeration selection = c.elements();
				String dt;
				// Calendar months are zero-based, hence the +1; the parts are not zero-padded, so
				// month index 2 is written as 3.
				Calendar d = Calendar.getInstance();
				dt = Integer.toString(d.get(Calendar.YEAR)) + "/";
				dt = dt + Integer.toString(d.get(Calendar.MONTH)+1) + "/";
				dt = dt + Integer.toString(d.get(Calendar.DAY_OF_MONTH));

				// The cache copy starts at the row-count comment, without these HEAD and BODY
				// lines.
				out.println("\n<HEAD><TITLE>");
				out.println(global.getMessage("TeamConnection_Servlet"));
				out.println("</TITLE></HEAD><BODY>");
				// Row count and date go into HTML comments, so they do not render in a browser.
				out.println("<!-- " + new Integer(c.getRows()) + " -->");
				out.println("<!-- DATE: " + dt + "-->");
				out.println("<table border>");
				out.println(c.getHTMLHeader());
				if (cache!=null)
				{
					cache.println("<!-- " + new Integer(c.getRows()) + " -->");
					cache.println("<!-- DATE: " + dt + "-->");
					cache.println("<table border>");
					cache.println(c.getHTMLHeader());
				}
				while (selection.hasMoreElements())
				{
					// Each element must be a DataElement, or the cast fails and the generic
					// Exception handler below reports it.
					DataElement data = (DataElement)selection.nextElement();
					out.println(data.asHTML());
					if (cache!=null) cache.println(data.asHTML());
				}
				out.println("</table>");
				if(cache!=null) cache.println("</table>");
				if (cache!=null)
				{
				cache.flush();
				cache.close();
				}
				}
				catch (MalformedURLException u)
				{
					System.err.println("MalformedURLException");
					out.println(global.getMessage("Error"));
					out.println("'" + html(URLString[0]) + global.getMessage("BadURLFormat"));
				}
				catch (FileNotFoundException h)
				{
					System.err.println("FileNotFoundException");
					out.println(global.getMessage("Error"));
					out.println(global.getMessage("FileNotFound") + html(URLString[0]) + "'");
				}
				catch (IOException i)
				{
					System.err.println("IOException");
					out.println(global.getMessage("Error\n"));
					out.println(global.msgFormat("IOExceptionFrom",html(URLString[0])));
					out.println(html(i.toString()));
				}
				catch (TCException t)
				{
					System.err.println("TCException" + t);
					out.println(global.getMessage("Error"));
					out.println("TCException: " + t.toString());
				}
				catch (Exception ex) {out.println(global.getMessage("Error")); out.println(global.getMessage("MiscException")); out.println(html(ex.toString())); ex.printStackTrace(out);}
			}
			else
			{
			// Without a URL the connector is instantiated but never executed, and no cache file is
			// opened.
			out.println(global.getMessage("Error"));
			out.println(global.getMessage("MissingURL"));
			}

		
		}
		catch (ClassNotFoundException e)
		{
			// Beans.instantiate raises this when no class of that name exists in this package.
			global.trace(3,getClass().getName(),global.getMessage("CantMakeClass") + concString[0] + "'");
			out.println(global.getMessage("Error"));
			out.println(global.getMessage("Cannot_instantiate_class__") + html(concString[0]) + "'");
			out.print(global.getMessage("Make_sure_the_spelling_of_"));
			out.println(global.getMessage("_including_upper_and_lower"));
			out.println(global.getMessage("<p>If_you_are_sure_you_hav"));
			out.println(global.getMessage("your_server_administrator,"));
			out.println(global.getMessage("the_installation."));
			out.println(html(e.toString()));
		
		}
		catch (Throwable d)
		{
			System.err.println("Unknown exception instantiating " + concString[0]);
			System.err.println("Exception: " + d);
			out.println(global.getMessage("Error"));
			out.println(global.getMessage("Cannot_instantiate_class__") + html(concString[0]) + "'");
			out.println(html(d.toString()));
		}
	
	out.println("</BODY></HTML>");
	out.flush();
	out.close();
	// After a connector run that threw once the cache file was open, the cache writer is still
	// open and is closed here; a normal run has already closed it after the table.
	if (cache != null)
	{
	cache.println("</BODY></HTML>");
	cache.flush();
	cache.close();
	}
	}
	catch(Exception e)
	{ handleError(request,response,e); }	
	// An exception that escapes the main body is only passed to handleError, which prints it to
	// the console.
	global.exit(getClass().getName(),"performTask");
}	

}
