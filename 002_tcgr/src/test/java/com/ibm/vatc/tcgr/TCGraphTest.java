/*
 * Drives TCGraph's Swing interface as a user would and checks what its charts draw against the
 * five defects Rig writes. open builds the applet into a frame with Global pointed at this test's
 * Rig. The helpers find components by type and by name or button text, and act on the event
 * thread. Other helpers poll until a chart's rawData changes or a dialog appears, and the drawn
 * numbers are read from the chart's private dataModel by reflection.
 */
package com.ibm.vatc.tcgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.hursley.devtools.Trace;
import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;

/** TCGraph as an application (under Xvfb), its charts fed by tcgrServlet in Jetty and the TC server stand-in. */
public class TCGraphTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Rig rig;

	@Before public void start() throws Exception { rig = new Rig(tmp.getRoot()); }

	@After public void stop() throws Exception
	{
		// Every window is disposed, settings and error dialogs too, so a later test's
		// Window.getWindows search sees only its own windows.
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			w[i].dispose();
		rig.stop();
	}

	/** What TCGraph.main does with no options, with the TC server and Jetty on this test's free ports. */
	private JTabbedPane open(String classes)
	{
		// Global is fetched only after the TCGraph is built, since that constructor takes over
		// Global in this JVM. Its properties are set before init and start run, so the charts use
		// this test's ports and help page.
		TCGraph appl = new TCGraph(false);
		Global global = Global.getGlobal();
		global.setProperty("tcServer", rig.tcURL());
		global.setProperty("ServletServer", rig.servletServer());
		global.setProperty("HelpURL", "http://" + rig.servletServer() + "/TCGraphHelp.html");
		if (classes != null)
			global.setProperty("ChartClasses", classes);
		JFrame f = new JFrame(global.getMessage("ApplicationTitle"));
		appl.init();
		appl.start();
		f.getContentPane().add("Center", appl);
		f.setSize(800, 600);
		f.setVisible(true);
		return (JTabbedPane) find(appl, JTabbedPane.class, null);
	}

	/**
	 * Searches depth-first in component order and returns the first match, or null if none. A null
	 * name matches any component of the type; otherwise the name must equal the component's name
	 * or, for a button, its text.
	 */
	private static Component find(Container c, Class type, String name)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			Component k = c.getComponent(i);
			if (type.isInstance(k) && (name == null || name.equals(k.getName())
				|| (k instanceof AbstractButton && name.equals(((AbstractButton) k).getText()))))
				return k;
			if (k instanceof Container && (k = find((Container) k, type, name)) != null)
				return k;
		}
		return null;
	}

	private static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	private static void click(final Container c, final String text) throws Exception
	{
		final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
		// Checks that the button is enabled first, so a disabled button fails here by name instead
		// of as a later timeout.
		assertTrue(text + " enabled", b.isEnabled());
		edt(new Runnable() { public void run() { b.doClick(); } });
	}

	/** Opens the chart's settings window; it fills its fields from the model when it is activated. */
	private static PropertyView settings(AbstractChart chart) throws Exception
	{
		click(chart, "Settings");
		PropertyView view = chart.getPropertyEditor();
		// Polls up to 50 times at 100 ms, about 5 s. The empty invokeAndWait then waits for events
		// already queued, such as those filling the fields on activation, to run.
		for (int i = 0; i < 50 && !view.isActive(); i++)
			Thread.sleep(100);
		edt(new Runnable() { public void run() { } });
		assertTrue(view.isVisible());
		return view;
	}

	private static void type(Container c, String field, final String text) throws Exception
	{
		final JTextField f = (JTextField) find(c, JTextField.class, field);
		edt(new Runnable() { public void run() { f.setText(text); } });
	}

	/** A key released in a field of a settings window. */
	private static void release(final JComponent field, int code) throws Exception
	{
		// The event is handed straight to the field's key listeners on the event thread, not
		// through the focus system, so it reaches the field whether or not the field has focus.
		final KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		edt(new Runnable() { public void run() {
			KeyListener[] l = field.getKeyListeners();
			for (int i = 0; i < l.length; i++)
				l[i].keyReleased(e);
		} });
	}

	/** Waits until the chart has taken in what the servlet answered. */
	private static void settle(AbstractChart chart, Object before) throws Exception
	{
		// rawData is compared by identity for up to 200 × 100 ms = 20 s. With before null, any
		// data already taken in ends the wait at once.
		for (int i = 0; i < 200 && chart.rawData == before; i++)
			Thread.sleep(100);
		edt(new Runnable() { public void run() { } });
	}

	/** Waits for the chart to take in new data from the servlet, and returns what it draws. */
	private static DataAdaptor await(AbstractChart chart, Object before) throws Exception
	{
		settle(chart, before);
		assertNotNull(chart.getChart());
		assertTrue(chart.timeStamp.getText().trim().length() > 0);
		Field f = chart.getClass().getDeclaredField("dataModel");
		f.setAccessible(true);
		return (DataAdaptor) f.get(chart);
	}

	private static AbstractChart select(final JTabbedPane tabs, final int tab) throws Exception
	{
		edt(new Runnable() { public void run() { tabs.setSelectedIndex(tab); } });
		return (AbstractChart) tabs.getComponentAt(tab);
	}

	private static DataAdaptor show(JTabbedPane tabs, int tab) throws Exception
	{
		return await(select(tabs, tab), null);
	}

	/** Text of the error dialog, closed with its OK button. */
	private static String errorDialog() throws Exception
	{
		for (int n = 0; n < 200; n++, Thread.sleep(100))
		{
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
				if (w[i] instanceof JDialog && w[i].isVisible())
				{
					String text = ((JEditorPane) find((JDialog) w[i], JEditorPane.class, null)).getText();
					click((JDialog) w[i], "OK");
					return text;
				}
		}
		throw new AssertionError("no error dialog");
	}

	/**
	 * Sums one row over all columns. In the workload chart, row r is severity r+1 and each column
	 * is a component.
	 */
	private static double rowTotal(DataAdaptor d, int row)
	{
		double t = 0;
		for (int c = 0; c < d.getColumnCount(); c++)
			t += d.getValue(row, c);
		return t;
	}

	@Test public void tabsDrawTheTCData() throws Exception
	{
		JTabbedPane tabs = open(null);
		assertEquals(4, tabs.getTabCount());
		assertEquals("Welcome", tabs.getTitleAt(0));
		assertTrue(tabs.getComponentAt(0) instanceof SplashScreen);

		assertEquals("Defect Workload", tabs.getTitleAt(1));
		DataAdaptor d = show(tabs, 1);
		assertEquals("Defects by Components", d.getName());
		assertEquals(2, d.getColumnCount());
		assertEquals("comp_a", d.getColumnLabel(0));
		// comp_a (column 0) has one severity-1 and two severity-2 open defects. comp_b (column 1)
		// has one of severity 4 in row 3, and its closed defect is not counted.
		assertEquals(1.0, d.getValue(0, 0), 0);
		assertEquals(2.0, d.getValue(1, 0), 0);
		assertEquals(1.0, d.getValue(3, 1), 0);

		assertEquals("Defect Arrival", tabs.getTitleAt(2));
		d = show(tabs, 2);
		assertTrue(d.getColumnCount() >= 13);
		// All five defects count here, the closed one too. Severity 1 has defect 1, severity 2 has
		// defects 2 and 3, severity 3 has defect 5 and severity 4 has defect 4, giving 1, 2, 1, 1.
		double[] arrivals = { 1, 2, 1, 1 };
		for (int r = 0; r < 4; r++)
			assertEquals(arrivals[r], rowTotal(d, r), 0);

		assertEquals("Defect Removal", tabs.getTitleAt(3));
		d = show(tabs, 3);
		assertEquals("Open", d.getRowLabel(0));
		for (int r = 0; r < 4; r++)
			assertEquals(1.0, d.getValue(r, d.getColumnCount() - 1), 0);
	}

	@Test public void settingsThenRefreshAsksAgain() throws Exception
	{
		JTabbedPane tabs = open(null);
		DefByCompXMLChart workload = (DefByCompXMLChart) tabs.getComponentAt(1);
		show(tabs, 1);
		XMLView view = (XMLView) workload.getPropertyEditor();
		XMLModel model = (XMLModel) view.model;

		// Cancel, and then Escape in the Query field, must each close the window without storing
		// what was typed, so the model's query is still null afterwards.
		settings(workload);
		type(view, "Query", "compname = 'comp_b'");
		click(view, "Cancel");
		assertFalse(view.isVisible());
		settings(workload);
		type(view, "Query", "compname = 'comp_b'");
		release((JComponent) find(view, JTextField.class, "Query"), KeyEvent.VK_ESCAPE);
		assertFalse(view.isVisible());
		assertEquals(null, model.getQuery());

		settings(workload);
		JTextField url = (JTextField) find(view, JTextField.class, "URL");
		type(view, "URL", "");
		// The key release makes the window check its fields again. With URL empty the OK button is
		// disabled; typing the URL back and releasing a key enables it, which the later click
		// asserts.
		release(url, KeyEvent.VK_BACK_SPACE);
		assertFalse(view.OKButton.isEnabled());
		type(view, "URL", rig.tcURL());
		release(url, KeyEvent.VK_1);
		// Typing in a field leaves the focus there.
		final JComponent query = (JComponent) find(view, JTextField.class, "Query");
		edt(new Runnable() { public void run() { query.requestFocusInWindow(); } });
		for (int i = 0; i < 50 && !query.isFocusOwner(); i++)
			Thread.sleep(100);
		release(query, KeyEvent.VK_C);
		// Sleeps and then flushes the event queue, so any focus move the key release set off has
		// happened before focus is checked.
		Thread.sleep(300);
		edt(new Runnable() { public void run() { } });
		assertTrue(query.isFocusOwner());
		type(view, "Query", "compname = 'comp_b'");
		click(view, "OK");
		assertEquals("compname = 'comp_b'", model.getQuery());
		// rawData is taken before Refresh so that await waits for the new answer and not the data
		// already shown.
		Object before = workload.rawData;
		click(workload, "Refresh");
		DataAdaptor d = await(workload, before);
		assertEquals(1, d.getColumnCount());
		assertEquals("comp_b", d.getColumnLabel(0));

		// A wrong password shows the servlet's error, and the window stays usable.
		AbstractChart arrival = (AbstractChart) tabs.getComponentAt(2);
		show(tabs, 2);
		before = arrival.rawData;
		PropertyView dateView = settings(arrival);
		// settings returns the chart's single property editor each time, so dateView is the same
		// window whenever it is reopened below.
		type(dateView, "Login", "tester");
		type(dateView, "Password", "wrong");
		click(dateView, "OK");
		click(arrival, "Refresh");
		String error = errorDialog();
		assertTrue(error, error.indexOf("HTTP return of 401") > -1);
		settle(arrival, before);
		settings(arrival);
		type(dateView, "Password", "secret&1");
		// The first ten characters give yyyy/MM/dd. Only defects 1, 2 and 4, added 10, 20 and 12
		// days ago, fall after a start 21 days back. Defects 3 and 5 are 30 and 40 days old, hence
		// a total of 3.
		type(dateView, "XMLDateStart", Rig.day(21).substring(0, 10));
		click(dateView, "OK");
		click(arrival, "Refresh");
		d = await(arrival, null);
		assertEquals(3.0, rowTotal(d, 0) + rowTotal(d, 1) + rowTotal(d, 2) + rowTotal(d, 3), 0);
		assertTrue(d.getColumnCount() <= 5);
	}

	@Test public void helpShowsTheTopic() throws Exception
	{
		JTabbedPane tabs = open(null);
		AbstractChart arrival = (AbstractChart) tabs.getComponentAt(2);
		click(arrival, "Help");
		JEditorPane page = null;
		for (int n = 0; n < 100 && page == null; n++, Thread.sleep(100))
		{
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
				if (w[i].isVisible() && find(w[i], JEditorPane.class, null) != null)
					page = (JEditorPane) find(w[i], JEditorPane.class, null);
		}
		assertEquals("http://" + rig.servletServer() + "/TCGraphHelp.html#DArrivalChart", page.getPage().toString());
		assertTrue(page.getText().indexOf("opened each week") > -1);
		// The page must have scrolled down to the chart's topic. Its top y is kept so the settings
		// window's topic can be checked to lie further down.
		int y = scrolledPast(page, 0);
		// The settings window's Help shows its own topic, further down the same page.
		click(arrival.getPropertyEditor(), "Help");
		scrolledPast(page, y);
	}

	private static int scrolledPast(JEditorPane page, int y) throws Exception
	{
		for (int n = 0; n < 100 && page.getVisibleRect().y <= y; n++)
			Thread.sleep(100);
		assertTrue(page.getVisibleRect().y > y);
		return page.getVisibleRect().y;
	}

	/** A worker whose construct fails still lets get return. */
	@Test(timeout = 10000) public void workerGetReturnsWhenConstructFails() throws Exception
	{
		// SwingWorker here is the class in this package, with construct and get. The timeout fails
		// the test if get blocks once construct has thrown.
		SwingWorker w = new SwingWorker() { public Object construct() { throw new IllegalStateException("test"); } };
		w.start();
		assertEquals(null, w.get());
	}

	@Test public void tcServerDownShowsTheServletError() throws Exception
	{
		// The TC server is stopped before open, so the removal tab's fetch fails and the servlet's
		// refused-connection message appears in the dialog.
		rig.tc.stop();
		AbstractChart removal = select(open(null), 3);
		String error = errorDialog();
		assertTrue(error, error.indexOf("Connection refused") > -1);
		// Settings stays disabled until the failed fetch is over, and up to 10 s is allowed.
		// settings then checks that the window still opens.
		for (int i = 0; i < 100 && !((JButton) find(removal, JButton.class, "Settings")).isEnabled(); i++)
			Thread.sleep(100);
		settings(removal);
	}

	@Test public void rawReportChart() throws Exception
	{
		File report = tmp.newFile("report.txt");
		FileWriter w = new FileWriter(report);
		String[] lines = { "aa1|1", "aa1|1", "aa2|2", "aa2|3", "bb1|4", "bb1|4", "bb2|2" };
		for (int i = 0; i < lines.length; i++)
			w.write("x|" + i + "|" + lines[i].replace("|", "|f3|f4|f5|f6|") + "|f8\n");
		w.close();
		JTabbedPane tabs = open("SplashScreen,DefByCompChart");
		AbstractChart raw = (AbstractChart) tabs.getComponentAt(1);
		assertTrue(settings(raw) instanceof RawView);
		type(raw.getPropertyEditor(), "URL", report.toURI().toString());
		click(raw.getPropertyEditor(), "OK");
		DataAdaptor d = show(tabs, 1);
		assertEquals(2, d.getColumnCount());
		assertEquals("aa1", d.getColumnLabel(0));
		// The expected tally puts aa1 and aa2 together in column 0: two of severity 1 and one each
		// of 2 and 3. bb1 and bb2 go together in column 1: one of severity 2 and two of severity
		// 4.
		double[][] sevs = { { 2, 1, 1, 0 }, { 0, 1, 0, 2 } };
		for (int c = 0; c < 2; c++)
			for (int r = 0; r < 4; r++)
				assertEquals(sevs[c][r], d.getValue(r, c), 0);
	}

	@Test public void optionsOfMain() throws Exception
	{
		TCGraph.main(new String[] { "-classes", "SplashScreen,DArrivalChart", "-servername", "localhost:1",
			"-servletpath", "/tcgr", "-locale", "en_GB", "-tracelevel", "2", "-helpURL", "http://h/help.html",
			"-laf", "javax.swing.plaf.nimbus.NimbusLookAndFeel" });
		try
		{
			Global global = Global.getGlobal();
			JTabbedPane tabs = null;
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length && tabs == null; i++)
				if (w[i].isVisible())
					tabs = (JTabbedPane) find(w[i], JTabbedPane.class, null);
			assertEquals(2, tabs.getTabCount());
			assertEquals("Defect Arrival", tabs.getTitleAt(1));
			assertTrue(((AbstractChart) tabs.getComponentAt(1)).buildURLforServlet().startsWith("http://localhost:1/tcgr?c=DArrival&"));
			assertEquals("en_GB", global.getLocale().toString());
			// With locale en_GB the formatted date puts the day before the month.
			assertEquals("05/03/2026", TCDateUtil.formattedDate("2026/03/05"));
			assertEquals(2, Trace.getTraceLevel());
			assertTrue(Trace.isOn());
			assertEquals("http://h/help.html", global.getHelpManager().getBaseURL());
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		}
		finally
		{
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
				w[i].dispose();
			// Restoring the look and feel and tracing keeps these JVM-wide settings from reaching
			// later tests.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			Trace.turnTracingOff();
		}

		// -help, and an option it does not know, print the usage.
		String[] options = { "-help", "-servrename" };
		for (int i = 0; i < options.length; i++)
		{
			// Each option runs in a child JVM on the same class path, because that path ends the
			// process. Both the help request and the misspelt option must exit with status 4 and
			// print the usage.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.ibm.vatc.tcgr.TCGraph", options[i]).redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			StringBuffer usage = new StringBuffer();
			for (String l = out.readLine(); l != null; l = out.readLine())
				usage.append(l).append('\n');
			assertEquals(4, p.waitFor());
			assertTrue(usage.toString(), usage.indexOf("-servername host:port") > -1);
		}
	}
}
