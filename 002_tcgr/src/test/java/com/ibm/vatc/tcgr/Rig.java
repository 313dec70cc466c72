package com.ibm.vatc.tcgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

import tcserver.TCServer;

/**
 * Test rig: the TC server stand-in on a free port, loaded with defects the rig writes, and tcgrServlet in
 * an embedded Jetty on a free port at its usual path, with the help folder at /. Dates are days before today.
 */
class Rig
{
	static final String PATH = "/servlet/com.ibm.vatc.tcgr.tcgrServlet";
	TCServer tc;
	Server jetty;

	static String day(int daysAgo)
	{
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** Open comp_a sev 1, 2, 2 (open, working, verify); comp_b sev 4 returned, and sev 3 closed two weeks ago. */
	Rig(File dir) throws Exception
	{
		deleteCaches();
		File sql = new File(dir, "data.sql");
		FileWriter w = new FileWriter(sql);
		w.write("create table users(name varchar(20), password varchar(20));\n"
			+ "insert into users values ('tester', 'secret&1');\n"
			+ "create table defectview(name varchar(20), compname varchar(40), severity int, state varchar(10),"
			+ " adddate varchar(19), lastUpdate varchar(19));\n"
			+ "insert into defectview values ('1', 'comp_a', 1, 'open', '" + day(10) + "', '" + day(10) + "'),"
			+ " ('2', 'comp_a', 2, 'working', '" + day(20) + "', '" + day(15) + "'),"
			+ " ('3', 'comp_a', 2, 'verify', '" + day(30) + "', '" + day(5) + "'),"
			+ " ('4', 'comp_b', 4, 'returned', '" + day(12) + "', '" + day(8) + "'),"
			+ " ('5', 'comp_b', 3, 'closed', '" + day(40) + "', '" + day(14) + "');\n"
			+ "create table historyview(defectName varchar(20), action varchar(10), adddate varchar(19));\n"
			+ "insert into historyview values ('1', 'open', '" + day(10) + "'),"
			+ " ('2', 'open', '" + day(20) + "'), ('2', 'accept', '" + day(15) + "'),"
			+ " ('3', 'open', '" + day(30) + "'), ('3', 'accept', '" + day(25) + "'), ('3', 'verify', '" + day(5) + "'),"
			+ " ('4', 'open', '" + day(12) + "'), ('4', 'return', '" + day(8) + "'),"
			+ " ('5', 'open', '" + day(40) + "'), ('5', 'accept', '" + day(35) + "'), ('5', 'verify', '" + day(25) + "'),"
			+ " ('5', 'close', '" + day(14) + "');\n");
		w.close();
		tc = new TCServer(0, sql.getPath());
		tc.start();
		jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.setResourceBase("src/main/webapp");
		context.addServlet(DefaultServlet.class, "/");
		// Started with Jetty, as on a server, before any TCGraph in this JVM takes over Global.
		context.addServlet(tcgrServlet.class, PATH).setInitOrder(0);
		jetty.setHandler(context);
		jetty.start();
	}

	String tcURL()
	{
		return "http://localhost:" + tc.getPort();
	}

	String servletServer()
	{
		return "localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	/** The servlet's whole answer to a query string. */
	String get(String query) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(
			new URL("http://" + servletServer() + PATH + (query == null ? "" : "?" + query)).openStream()));
		StringBuffer b = new StringBuffer();
		for (String l = in.readLine(); l != null; l = in.readLine())
			b.append(l).append('\n');
		in.close();
		return b.toString();
	}

	void stop() throws Exception
	{
		jetty.stop();
		tc.stop();
		deleteCaches();
	}

	/** The servlet writes its cache files into the working folder. */
	static void deleteCaches()
	{
		File[] files = new File(".").listFiles();
		for (int i = 0; i < files.length; i++)
			if (files[i].getName().endsWith(".cache"))
				files[i].delete();
	}
}
