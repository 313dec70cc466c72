package com.ibm.vatc.tcgr;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.Beans;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * VATC Graphs Application.
 *
 **/
public class TCGraph extends JApplet
implements ChangeListener
  {
    /*==================================================================*
     * C O N S T A N T S                                                *
     *==================================================================*/
    private final static String copyright_notice = 
"Licensed Materials - Property of IBM " +
"<c> Copyright IBM Corp. 1998     " +
"All Rights Reserved. US Government Users Restricted Rights - Use, " +
"duplication or disclosure restricted by GSA ADP Schedule Contract " +
"with IBM Corp.";


    /*==================================================================*
     * I N S T A N C E V A R I A B L E S                                *
     *==================================================================*/
    private JComponent               mainPane;        // Single panel, or tabs, 
                                                      // depending on arguments
    private Global global;                            // Shared Global instance
    /**
     * Holds only the charts that got a tab, in tab order, so a tab's selected index is also its
     * index here.
     */
    private Vector panelList = new Vector(10);        // List of panels in each
                                                      // tab, for determining
                                                      // what object to send
                                                      // changeEvent's to.
    private GridBagLayout         layout = new GridBagLayout();
    private GridBagConstraints    constraints = new GridBagConstraints();


    /**
     * Reads settings into Global first (applet parameters, or properties set by main), then builds
     * one chart panel or a tab per class in "ChartClasses".
     */
    public void init()
      {
        global.entry(this.getClass().getName(), "init");
        if (global.isApplet())
          {
            // Determine tracing level:
            String traceLevel = getParameter("tracelevel");
            if (traceLevel != null && traceLevel.length() > 0)
                setTraceLevel(traceLevel);

            // Get the server name from the code base:
            String hostName = getCodeBase().toString();
            if (hostName.indexOf("file:") < 0)
            {
                // Take the host part between "//" and the next '/':
                int startIndex = hostName.indexOf("//") + 2;
                int stopIndex = hostName.indexOf('/', startIndex + 1);
                String serverName = hostName.substring(startIndex, 
                                                       stopIndex);
                global.trace(3, this.getClass().getName(),
                             "Servername = '" + serverName + "'");
                global.setProperty("ServletServer", serverName);
            }
            else
            {
                global.setProperty("ServletServer", "localhost");
                global.trace(3, this.getClass().getName(),
                             "ServerName = 'localhost'");
            }

            // See if locale is given and set or use default:
            String locstr = getParameter("locale");
            // Only strings longer than 4 characters reach setLocale, which reads language from 0-1
            // and country from index 3, as in "en_US". setLocale also sets the help base URL,
            // which is overwritten further down.
            if (locstr != null && !locstr.equals("") && locstr.length() > 4)
                setLocale(locstr);
            else
                global.setLocale(getLocale());

            // see if ServletPath is given or set default.
            String servletpath = getParameter("ServletPath");
            if (servletpath != null && !servletpath.equals(""))
                global.setProperty("ServletPath", servletpath);
            else
            {
                String v = global.getMessage("ServletPath");
                // A message equal to its own key counts as absent, and the built-in servlet path
                // is used.
                if (!v.equals("ServletPath"))
                    global.setProperty("ServletPath", v);
                else
                    global.setProperty("ServletPath",
                                       "/servlet/com.ibm.vatc.tcgr.tcgrServlet");
            }

            // See if HelpURL is given or set default
            String helpurl = getParameter("helpurl");
            // Help URL source order: applet parameter, Global property "HelpURL", message
            // "HelpURL", then "/help".
            if (helpurl == null || helpurl.equals(""))
            {
                helpurl = (String)global.getProperty("HelpURL",
                                                     null);
                if (helpurl == null)
                {
                    helpurl = global.getMessage("HelpURL");
                    if (helpurl == null || 
                        helpurl.equals("") || 
                        helpurl.equals("HelpURL"))
                        helpurl = "/help";
                }
            }
            
            // Get document base and trim name
            String docbase = getDocumentBase().toString();
            docbase = docbase.substring(0, 
                                        docbase.lastIndexOf('/'));
            if (helpurl.charAt(0) == '/')
                helpurl = docbase + helpurl;
            else
                helpurl = docbase + "/" + helpurl;
            global.getHelpManager().setBaseURL(helpurl);

            // Get look and feel we are to use:
            String laf = getParameter("laf");
            if (laf != null && laf.length() > 0)
                setLAF(laf);

            // Get Refresh:
            String refresh = getParameter("refresh");
            // Only "yes", in any case, turns refresh on; anything else, or no parameter, stores
            // false.
            if (refresh != null && refresh.equalsIgnoreCase("yes"))
              global.setProperty("Refresh", new Boolean(true));
            else
              global.setProperty("Refresh", new Boolean(false));

            // Get classes to display, if any:
            String classes = getParameter("classes");
            if (classes != null && classes.length() > 0)
                setClasses(classes);
            else
                setClasses("SplashScreen,DefByCompChart,DefByCompXMLChart,DArrivalChart,DefectClosureChart");

            // Get context path to V301 data:
            String context = getParameter("v301Context");
            if(context != null && context.length() > 0)
            {
              // The context is stored with a leading '/'.
              global.setProperty("v301Context","/"+context);
            }

            // Get Login name:
            String login = getParameter("login");
            if(login != null && login.length() > 0)
            {
              global.setProperty("login",login);
            }

            // Get Login password
            String password = getParameter("password");
            if(password != null && password.length() > 0)
            {
              global.setProperty("password",password);
            }
          }
        else  // Application only:
          {
            String t = null;

            // Get traceLevel from Global
            if ((t = (String)
                 global.getProperty("tracelevel")) != null)
                setTraceLevel(t);

            // Get look and feel:
            if ((t = (String)
                 global.getProperty("laf")) != null)
                setLAF(t);
            if ((t = (String) global.getProperty("HelpURL", null)) != null)
                global.getHelpManager().setBaseURL(t);
          }


        // Setup default GridBagConstraints for the charts:
        constraints.fill = GridBagConstraints.BOTH;
        // REMAINDER gives each chart a full row; the equal non-zero weights let it grow with the
        // container in both directions.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weighty = 5.0;
        constraints.weightx = 5.0;

        // Create a single chart panel or tabs, depending on how many
        // classes the user asks us to instantiate:
        String s = (String)global.getProperty("ChartClasses");
        int p = s.indexOf(",");
        // A comma anywhere in the list means tabs, even when only one name is left, as in "A,".
        if (p >= 0)    // Multiple charts, make tabs:
          {
            mainPane = new JTabbedPane();
            int last = 0;
            int pos = p;
            while (pos > -1)
              {
                // Walks the list by index. "A,B,C" yields A (0-1), B (2-3), C (4-5). A trailing
                // comma ends the loop without an extra entry.
                String className = s.substring(last, pos);
                String tabName;

                // Trim off the name after the underscore; they are used ->
                // only-> internally to distinguish different instances of the
                // same class.
                if (className.indexOf('_') > -1)
                  {
                    // "DefectsByComp_2" loads class DefectsByComp but keeps "DefectsByComp_2" as
                    // tab name, title and tooltip key, and component name.
                    tabName = className;
                    className = className.substring(0, 
                                                    className.indexOf('_'));
                  }
                else
                    tabName = className;

                JComponent chart = instantiateChart(className, tabName);

                // A class that fails to load gets neither a tab nor a list entry, which keeps
                // panelList aligned with the tab indexes.
                if (chart != null)
                  {
                    ((JTabbedPane)mainPane).addTab(getTabTitle(tabName), null,
                                               chart,
                                               getTabToolHelp(tabName));
                    panelList.addElement(chart);
                  }

                // Advance to next element:
                last = pos + 1;
                if (last >= s.length())
                    pos = -1;
                else
                  {
                    pos = s.indexOf(",", last + 1);
                    if (pos == -1)
                        pos = s.length();
                  }
              }
              
            // Now that we've got the tabs build, we're ready for changeEvents:
            ((JTabbedPane)mainPane).addChangeListener(this);
            getContentPane().add(mainPane);

            // Only the first tab is shown at start; the others are shown when stateChanged selects
            // them.
            if(panelList.size() > 0 && panelList.elementAt(0) instanceof AbstractChart)
              {
                ((AbstractChart)panelList.elementAt(0)).showMe();
              }
          }
        else                 // Single chart, make detail:
          {
            mainPane = new JPanel();
            // In single mode the class must be an AbstractChart, or the cast fails. A class that
            // fails to load leaves the pane empty.
            AbstractChart jb = 
              (AbstractChart)instantiateChart(s, s);
            mainPane.setLayout(layout);
            if (jb != null)
              {
                layout.setConstraints(jb, constraints);
                mainPane.add(jb);
              }
            getContentPane().add(mainPane);
            // Let the new chart do what it wants to do:
            if (jb != null)
                jb.showMe();
          }
        global.exit(this.getClass().getName(), "init");
      }

    /**
     * Title lookup order: applet parameter "<name>Tab", then message "<name>Tab", then the name
     * itself.
     */
    private String getTabTitle(String s)
      {
        String tabTitle = null;

        if (global.isApplet())
          tabTitle = getParameter(s + "Tab");

        if (tabTitle == null)
            tabTitle = global.getMessage(s + "Tab");

        if (tabTitle == null)
            tabTitle = s;

        return tabTitle;
      }

    /**
     * Same lookup order as getTabTitle, using the suffix "ToolHelp".
     */
    private String getTabToolHelp(String s)
      {
        String toolTip = null;

        if (global.isApplet())
            toolTip = getParameter(s + "ToolHelp");

        if (toolTip == null)
            toolTip = global.getMessage(s + "ToolHelp");

        if (toolTip == null)
            toolTip = s;
        
        return toolTip;
      }


    /**
     * Loads "com.ibm.vatc.tcgr." + s through this class's loader. Only ClassNotFoundException and
     * IOException are reported; both return null. The result must be a JComponent.
     */
    private JComponent instantiateChart(String s, String tabName)
      {
        JComponent jb = null;
        try
          {
            jb = (JComponent)Beans.instantiate(this.getClass().getClassLoader(),
                                      "com.ibm.vatc.tcgr." + s);

            jb.setName(tabName);

            // AbstractChart beans are initialised with their tab name before anything shows them.
            if (jb instanceof AbstractChart)
                ((AbstractChart)jb).init(tabName);
                              

            Container chartP = new JPanel(true);
            chartP.setLayout(layout);
            layout.setConstraints(jb, constraints);
            chartP.add(jb);

            global.trace(3, this.getClass().getName(),
                         "Successfully instantiated '" + s + "'");
          }
        catch (ClassNotFoundException fnf)
          {
            System.err.println("Cannot instantiate '" + s + "'");
          }
        catch (IOException io)
          {
            System.err.println("IOError instantiating '" + s + "'");
          }

        return jb;
      }

    private void setClasses(String s)
      {
        // Only stored here; init reads "ChartClasses" when it builds the panes.
        global.setProperty("ChartClasses", s);
      }


    /**
     * Set tracing to the level given in <i>str</i>, writing trace output
     * to System.out.
     *
     * @param str Trace level as a decimal number.  An error is printed
     * if it cannot be converted.
     *
     */
    private void setTraceLevel(String str)
      {
        System.out.println("setting tracelevel to '" + str + "'");
        int level = -1;

        try
          {
            level = Integer.parseInt(str);
            // The stream and level are set before tracing is switched on. A bad number leaves
            // tracing as it was.
            global.setTraceStream(System.out);
            global.setTraceLevel(level);
            global.turnTracingOn();
          }
        catch (NumberFormatException ne)
          {
            System.err.println("Error interpreting trace level:");
            System.err.println("Cannot convert '" + 
                               str + "' to a number.");
          }
      }


    /**
     * Set the locale for this graph.
     *
     * @param s String containing a locale in the form language_COUNTRY,
     * e.g. en_US.
     *
     */
    public void setLocale(String s)
      {
        // Needs at least 3 characters: a two-letter language, one separator at index 2, and the
        // country from index 3.
        String lang = s.substring(0,2);
        String country = s.substring(3);
        Locale loc = new Locale(lang, country);
        global.setLocale(loc);
        
        // The help title and base URL are read again after the locale is set on Global.
        global.getHelpManager().setHelpWindowTitle(
                global.getMessage("HelpTitle"));

        global.getHelpManager().setBaseURL(
                global.getMessage("HelpURL"));

        global.trace(3, this.getClass().getName(),
                     "Locale='" + s + "'");
      }


    /**
     * Set look and feel this user wants on graph.
     *
     * @param s String containing fully qualified classname to use for LAF.
     *
     * Will also dump installed LAFs to stderr if unable to set one to
     * use.
     *
     */
    private void setLAF(String s)
      {
        try
          {
            // A failure is printed together with the installed look-and-feel class names, and the
            // current look and feel stays.
            UIManager.setLookAndFeel(s);
          }
        catch (Exception exc)
          {
            System.err.println("Cannot set look and feel to '" + s + "'.");
            System.err.println(exc.toString());
            System.err.println("Installed LAFs:");
            UIManager.LookAndFeelInfo[] lfis = UIManager.getInstalledLookAndFeels();
            for (int i = 0; i < lfis.length; i++)
                System.err.println("  " + lfis[i].getClassName());
          }
      }


  /**
   * The application starts here.
   *
   * @param args String[] array of command line parameters.<BR>
   *  Parameters are:<BR>
   *<BR>
   *   -? | -help<BR>
   *   Display help<BR>
   *   <BR>
   *   -locale 'locale_type'<BR>
   *   Set the locale to locale_type, in the form language_COUNTRY.<BR>
   *<BR>
   *   -servletpath 'servletpath'<BR>
   *   Use as ServletPath.  It refers to the part of the servlet<BR>
   *   path defined after the servlet gateway on the servletServer.<BR>
   *   It is most likely something like:<BR>
   *   /servlet/com.ibm.vatc.tcgr.tcgrServlet<BR>
   *<BR>
   *   -helpurl 'helpURL'<BR>
   *   HelpFiles are stored here.<BR>
   *<BR>
   *   -servername 'servername'<BR>
   *   This applet will connect to the given server.<BR>
   *<BR>
   *   -tracelevel 'level'<BR>
   *   Trace level to use.<BR>
   *<BR>
   *   -laf 'FQClassName'<BR>
   *   Look and feel class; set look and feel to look like whichever<BR>
   *   look and feel class is supplied.<BR>
   *   <BR>
   *   -classes 'classes_to_chart'<BR>
   *   Comma-separated list of classes to chart.
   **/
    public static void main(String[] args)
    {
        JFrame f = new JFrame();
        // Built before Global.getGlobal() is called, because this constructor runs Global.init.
        TCGraph appl = new TCGraph(false);
        Global global = Global.getGlobal();

        int i=0;
        while (i < args.length)
        {
            // The first character of each option is skipped, so any single-character prefix works.
            // Options that take a value use two entries.
            if ((args[i].charAt(1) == '?') || 
                (args[i].substring(1).equalsIgnoreCase("help")))
            {
                System.out.println(global.getMessage("UsageStatement"));
                // Usage is printed and the process exits with status 4.
                System.exit(4);
            }
            else if (args[i].substring(1).equalsIgnoreCase("laf"))
            {
                global.setProperty("laf",
                                   args[i+1]);
                i += 2;
            }
            else if (args[i].substring(1).equalsIgnoreCase("tracelevel"))
            {
                global.setProperty("tracelevel",
                                   args[i+1]);
                i += 2;
            }
            else if (args[i].substring(1).equalsIgnoreCase("Servletpath"))
            {
                global.setProperty("ServletPath",
                                   args[i+1]);
                i += 2;
            }
            else if (args[i].substring(1).equalsIgnoreCase("helpURL"))
            {
                global.setProperty("HelpURL",
                                   args[i+1]);
                i += 2;
            }
            else if (args[i].substring(1).equalsIgnoreCase("servername"))
            {
                global.setProperty("ServletServer",
                                   args[i+1]);
                i += 2;
                }
            else if (args[i].substring(1).equalsIgnoreCase("locale"))
            {
                // The locale is applied at once, not stored as a property.
                appl.setLocale(args[i+1]);
                i+= 2;
            }
            else if (args[i].substring(1).equalsIgnoreCase("classes"))
            {
                global.setProperty("ChartClasses",
                                   args[i+1]);
                i += 2;
            }
            else    // an option it does not know: usage, as for -help
            {
                System.out.println(global.getMessage("UsageStatement"));
                System.exit(4);
            }
        } // End of while:

        // init reads the properties set above, so it must run after the argument loop. The applet
        // is started before it is added to the frame.
        f.setTitle(global.getMessage("ApplicationTitle"));
        // Applet setups are done first:
        appl.init();
        appl.start();
        // Then frame setups:
        f.getContentPane().add("Center", appl);

        // Window height and width; closing the window ends the application:
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(800, 600);
        f.setVisible(true);
    }

    public TCGraph()
      {
        // Loads messages from "TCGraphMsg" and defaults to applet mode, which is the mode the
        // no-argument constructor used by a browser gets.
        global = Global.init("TCGraphMsg");
        global.isApplet(true);
        global.setApplet(this);
        global.getHelpManager().setHelpWindowTitle(
                global.getMessage("HelpTitle"));
        global.getHelpManager().setBaseURL(
                global.getMessage("HelpURL"));
      }

    public TCGraph(boolean bisApplet)
      {
        this();  // Do other default setup in "this(...)":
        // Runs after this(), so it overrides the applet flag set there.
        global.isApplet(bisApplet);
      }

    public void stateChanged(ChangeEvent ce)
      {
        JTabbedPane sourceTabbedPane = (JTabbedPane)ce.getSource();
        global.trace(4, "",
                     "Changed to page " + 
                     panelList.elementAt(sourceTabbedPane.getSelectedIndex()).
                     getClass().getName());
        if (sourceTabbedPane.getSelectedIndex() > -1)
          {
            // The selected tab index is used directly as an index into panelList. Anything that is
            // not an AbstractChart is taken to be a SplashScreen.
            Object jBean = (panelList.elementAt(sourceTabbedPane.getSelectedIndex()));
            if(jBean instanceof AbstractChart)
              {
                ((AbstractChart)jBean).showMe();
              }
            else
              {
                ((SplashScreen)jBean).showMe();
              }
          }
      }
  }
