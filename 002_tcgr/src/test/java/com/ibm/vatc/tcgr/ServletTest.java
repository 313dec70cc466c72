/*
 * Checks tcgrServlet's plain-text answers. A fresh Rig for each test gives new free ports, a newly
 * written defect table and no .cache file left over from an earlier test.
 */
package com.ibm.vatc.tcgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** tcgrServlet on its own, in an embedded Jetty, asking the TC server stand-in. */
public class ServletTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Rig rig;

	@Before public void start() throws Exception { rig = new Rig(tmp.getRoot()); }

	@After public void stop() throws Exception { rig.stop(); }

	@Test public void pingAnswersAlive() throws Exception
	{
		assertEquals("tcgrServlet is alive\n", rig.get("ping"));
		assertEquals("tcgrServlet is alive\n", rig.get("c=DArrival&ping="));
	}

	/** Each error answer starts with a line holding ServletError, which is how GetFromServlet knows it. */
	@Test public void errorAnswers() throws Exception
	{
		String[][] cases = {
			{ null, "The request has no parameters." },
			{ "URL=" + rig.tcURL(), "parameter c is missing." },
			{ "c=DArrival", "Parameter URL (the address of the data) is missing." },
			{ "c=NoSuchConnector&URL=" + rig.tcURL(), "Cannot instantiate class 'NoSuchConnector'" },
			{ "c=%3Cconnector%3E&URL=" + rig.tcURL(), "Cannot instantiate class '&lt;connector&gt;'" },
			{ "c=DArrival&URL=nowhere", "' is not a well-formed URL." },
			{ "c=DArrival&URL=%3Chost%3E:8081", "'&lt;host&gt;:8081' is not a well-formed URL." },
			{ "c=DArrival&URL=" + rig.tcURL() + "&userid=tester&password=wrong", "HTTP return of 401" },
			{ "c=DArrival&URL=" + rig.tcURL() + "&query=nosuchcolumn=1", "HTTP return of 400" } };
		for (int i = 0; i < cases.length; i++)
		{
			String answer = rig.get(cases[i][0]);
			assertTrue(answer, answer.substring(0, answer.indexOf('\n')).indexOf("Error") > -1);
			assertTrue(answer, answer.indexOf(cases[i][1]) > -1);
			assertFalse(answer, answer.indexOf("<tr>") > -1);
		}
		rig.tc.stop();
		String answer = rig.get("c=DefByCompXML&URL=" + rig.tcURL());
		assertTrue(answer, answer.startsWith("Error\n"));
		assertTrue(answer, answer.indexOf("Input/output error reading " + rig.tcURL()) > -1);
	}

	/** A good answer is the table the charts read; it is kept under its name until refresh is asked. */
	@Test public void tableCachedByNameUntilRefresh() throws Exception
	{
		String query = "c=DefByCompXML&URL=" + rig.tcURL() + "&userid=tester&password=secret%261&name=workload";
		String answer = rig.get(query);
		assertTrue(answer, answer.indexOf("<!-- DATE: ") > -1);
		// comp_a has open defects of severity 1, 2 and 2, giving 1, 2, 0, 0. comp_b's returned
		// severity-4 defect gives 0, 0, 0, 1, and its closed defect is not counted.
		assertTrue(answer, answer.indexOf("<tr><td>comp_a<td>1<td>2<td>0<td>0\n<tr><td>comp_b<td>0<td>0<td>0<td>1\n</table>") > -1);
		assertTrue(new File("workload.cache").exists());

		rig.tc.stop();
		String cached = rig.get(query);
		// With the TC server down, this answer can only come from workload.cache. Only the text
		// from the first "<!-- 2" onward is compared, so anything before it may differ.
		assertEquals(answer.substring(answer.indexOf("<!-- 2")), cached.substring(cached.indexOf("<!-- 2")));
		// refresh=true skips the cache, so the request reaches the stopped TC server and fails.
		assertTrue(rig.get(query + "&refresh=true").startsWith("Error"));
	}
}
