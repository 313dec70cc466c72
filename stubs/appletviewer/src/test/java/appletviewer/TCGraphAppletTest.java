// TCGraph as an applet in the browser stand-in: its page and jars served by Jetty with tcgrServlet, data from the TC stand-in.
package appletviewer;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.vatc.tcgr.tcgrServlet;
import tcserver.TCServer;

public class TCGraphAppletTest
{
    @ClassRule public static TemporaryFolder site = new TemporaryFolder();
    private static TCServer tc;
    private static Server jetty;
    private static String tcURL;
    private static String siteURL;
    private static Vector servletQueries = new Vector();   // query strings tcgrServlet got

    private static final String PAGE_PARAMS =
        "<PARAM NAME=\"servletPath\" VALUE=\"/servlet/com.ibm.vatc.tcgr.tcgrServlet\">\n"
        + "<PARAM NAME=\"helpurl\" VALUE=\"TCGraphHelp.html\">\n"
        + "<PARAM NAME=\"SplashScreenTab\" VALUE=\"Welcome\">\n"
        + "<PARAM NAME=\"SplashScreenToolHelp\" VALUE=\"Graphical Reporting\">\n"
        + "<PARAM NAME=\"DefByCompXMLChartTitle\" VALUE=\"Defects by Components\">\n"
        + "<PARAM NAME=\"DefByCompXMLChartTab\" VALUE=\"Defect Workload\">\n"
        + "<PARAM NAME=\"DefByCompXMLChartToolHelp\" VALUE=\"Defect Assignments by Severities\">\n"
        + "<PARAM NAME=\"DArrivalChartTab\" VALUE=\"Defect Arrival\">\n"
        + "<PARAM NAME=\"DArrivalChartToolHelp\" VALUE=\"Defect Arrival by Severity\">\n"
        + "<PARAM NAME=\"DefectClosureChartTab\" VALUE=\"Defect Removal\">\n"
        + "<PARAM NAME=\"DefectClosureChartToolHelp\" VALUE=\"Defect Removal by State\">\n";
    private static final String CLASSES =
        "<PARAM NAME=\"classes\" VALUE=\"SplashScreen,DefByCompXMLChart,DArrivalChart,DefectClosureChart\">\n";
    private static int pages = 0;

    @BeforeClass
    public static void serve() throws Exception
    {
        String base = System.getProperty("basedir", ".") + "/../../";
        String[] files = { "002_tcgr/target/tcgr.jar", "stubs/chart/target/ChartJFC.jar",
                           "stubs/devtools/target/devtools.jar", "002_tcgr/src/main/webapp/TCGraphHelp.html" };
        for (int i = 0; i < files.length; i++)
        {
            File f = new File(base + files[i]);
            Files.copy(f.toPath(), new File(site.getRoot(), f.getName()).toPath());
        }
        tc = new TCServer(0, base + "stubs/tcserver/sample.sql");
        tc.start();
        tcURL = "http://localhost:" + tc.getPort();

        jetty = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase(site.getRoot().getPath());
        context.addServlet(tcgrServlet.class, "/servlet/com.ibm.vatc.tcgr.tcgrServlet");
        context.addServlet(DefaultServlet.class, "/");
        context.addFilter(new FilterHolder(new Filter()
        {
            public void init(FilterConfig c) {}
            public void destroy() {}
            public void doFilter(ServletRequest rq, ServletResponse rs, FilterChain chain) throws IOException, javax.servlet.ServletException
            {
                servletQueries.addElement(String.valueOf(((HttpServletRequest)rq).getQueryString()));
                chain.doFilter(rq, rs);
            }
        }), "/servlet/*", null);
        jetty.setHandler(context);
        jetty.start();
        siteURL = "http://localhost:" + jetty.getURI().getPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        jetty.stop();
        tc.stop();
    }

    @Before
    public void clear()
    {
        servletQueries.removeAllElements();
        File[] caches = new File(".").listFiles();     // tcgrServlet's cache files, in target (pom)
        for (int i = 0; i < caches.length; i++)
            if (caches[i].getName().endsWith(".cache"))
                caches[i].delete();
    }

    @After
    public void closeWindows()
    {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++)
            w[i].dispose();
    }

    /** Writes a page in the form Installer writes, with the given PARAMs, and opens it in the stand-in. */
    private static Applet open(String params) throws Exception
    {
        String name = "TCGraph" + (++pages) + ".html";
        FileWriter w = new FileWriter(new File(site.getRoot(), name));
        w.write("<HTML><HEAD><TITLE>\nTCGraph\n</TITLE></HEAD>\n<BODY>\n"
                + "<APPLET CODE=\"com.ibm.vatc.tcgr.TCGraph.class\" CODEBASE=\".\"\n"
                + " ARCHIVE=\"tcgr.jar,swingall.jar,ChartJFC.jar,devtools.jar\" width=900 height=580>\n"
                + "<PARAM NAME=\"tcServer\" VALUE=\"" + tcURL + "\">\n"
                + params + "</APPLET>\n</BODY></HTML>\n");
        w.close();
        return new AppletViewer(new URL(siteURL + name)).getApplet();
    }

    private static Component find(Container c, String className, String text)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++)
        {
            Component k = all[i];
            if (k.getClass().getName().equals(className)
                && (text == null || text.equals(((AbstractButton)k).getText())))
                return k;
            if (k instanceof Container && (k = find((Container)k, className, text)) != null)
                return k;
        }
        return null;
    }

    private static JTabbedPane tabs(Applet a)
    {
        return (JTabbedPane)find(a, "javax.swing.JTabbedPane", null);
    }

    /** Waits for the chart in c; gives its highest stacked total. */
    private static double chartIn(Container c) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            Component chart = find(c, "com.roguewave.chart.jfc.standard.v2_2.Chart", null);
            if (chart != null)
                return ((Double)chart.getClass().getMethod("getDataRangeHigh").invoke(chart)).doubleValue();
            Thread.sleep(100);
        }
        fail("no chart in " + c.getName());
        return 0;
    }

    private static double chartOf(final JTabbedPane tabs, final int tab) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tabs.setSelectedIndex(tab); } });
        return chartIn((Container)tabs.getComponentAt(tab));
    }

    @Test
    public void pageOpensItsTabsWithChartsFromTheTCServer() throws Exception
    {
        JTabbedPane tabs = tabs(open(PAGE_PARAMS + CLASSES));
        String[] titles = { "Welcome", "Defect Workload", "Defect Arrival", "Defect Removal" };
        String[] tips = { "Graphical Reporting", "Defect Assignments by Severities", "Defect Arrival by Severity",
                          "Defect Removal by State" };
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++)
        {
            assertEquals(titles[i], tabs.getTitleAt(i));
            assertEquals(tips[i], tabs.getToolTipTextAt(i));
        }
        for (int i = 1; i < 4; i++)
            assertTrue(tabs.getTitleAt(i), chartOf(tabs, i) > 0);
        // ServletServer is the page's host and port: every chart asked this Jetty.
        assertEquals(3, servletQueries.size());
    }

    @Test
    public void loginAndPasswordReachTheTCServerAndTheContextTheConnectorsURL() throws Exception
    {
        open(PAGE_PARAMS + "<PARAM NAME=\"classes\" VALUE=\"DefByCompXMLChart\">\n<param name=login value=tcuser>\n"
             + "<PARAM NAME=\"password\" VALUE=\"wrong\">\n<PARAM NAME=\"v301Context\" VALUE=\"ctx\">\n");
        JEditorPane error = null;
        for (int i = 0; i < 300 && error == null; i++)
        {
            Thread.sleep(100);
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (w[j].isVisible() && !(w[j] instanceof Frame))
                    error = (JEditorPane)find(w[j], "javax.swing.JEditorPane", null);
        }
        assertNotNull("no error dialog", error);
        assertTrue(error.getText(), error.getText().indexOf("401") >= 0);
        assertTrue(servletQueries.toString(),
                   ((String)servletQueries.elementAt(0)).indexOf("userid=tcuser&password=wrong&URL=" + tcURL + "/ctx") >= 0);
    }

    private static int buttons(Container c)
    {
        int n = c.getClass() == JButton.class ? 1 : 0;   // not the scroll bars' arrows
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof Container)
                n += buttons((Container)c.getComponent(i));
        return n;
    }

    @Test
    public void refreshYesShowsSettingsAndRefreshAndItsAbsenceHidesThem() throws Exception
    {
        String chart = "<PARAM NAME=\"classes\" VALUE=\"DefByCompXMLChart\">\n";
        assertEquals(3, buttons(open(PAGE_PARAMS + chart + "<PARAM NAME=\"refresh\" VALUE=\"yes\">\n")));
        assertEquals(1, buttons(open(PAGE_PARAMS + chart)));     // Help only
    }

    @Test
    public void helpOpensTheChartsTopicThroughShowDocument() throws Exception
    {
        final Container applet = open(PAGE_PARAMS + "<PARAM NAME=\"classes\" VALUE=\"DArrivalChart\">\n");
        chartIn(applet);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            ((AbstractButton)find(applet, "javax.swing.JButton", null)).doClick(); } });
        String topic = siteURL + "TCGraphHelp.html#DArrivalChart";
        for (int i = 0; i < 100; i++)
        {
            Frame[] f = Frame.getFrames();
            for (int j = 0; j < f.length; j++)
                if (f[j].isVisible() && topic.equals(f[j].getTitle()))
                {
                    assertEquals(topic, ((JEditorPane)find(f[j], "javax.swing.JEditorPane", null)).getPage().toString());
                    return;
                }
            Thread.sleep(100);
        }
        fail("no window showing " + topic);
    }

    @Test
    public void noClassesParamOpensTheDefaultList() throws Exception
    {
        JTabbedPane tabs = tabs(open(PAGE_PARAMS));
        String[] names = { "SplashScreen", "DefByCompChart", "DefByCompXMLChart", "DArrivalChart", "DefectClosureChart" };
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], tabs.getComponentAt(i).getName());
    }
}
