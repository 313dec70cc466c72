package com.ibm.vatc.tcgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Represents a simple chart or table that the user views by clicking on the tab
 * with this name. This class is the basis for all charts and tables. Each
 * subclass must provide the specific chart data and the Component containing
 * the actual chart.
 */
public abstract class AbstractChart
  extends JPanel
  implements Observer, ActionListener, TCChart
  {
  private static final String copyright_notice=
  "Licensed Materials - Property of Example <c> Copyright Example Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected Global global = Global.getGlobal();
  protected Vector rawData;
  protected JScrollPane chartPane;
  protected JPanel buttonsPane;
  protected JLabel timeStamp;
  private JButton propertyButton, refreshButton, helpButton;

  // Layout of the chart inside the scroll pane
  private GridBagLayout chartLayout;
  private GridBagConstraints chartConst;
  // Blocks user input while the chart data is being read
  private JComponent glassPane;
  private GetFromServlet getDataThread;

  /**
   * Create a chart named after its class.
   */
  public AbstractChart()
    {
    // The name is also the prefix of the property keys read by getTabTitle, getTabToolHelp and
    // getURL, so a chart built this way looks them up under its full class name.
    setName(this.getClass().getName());
    init();
    }

  /**
   * Create a chart with the given name.
   */
  public AbstractChart(String name)
    {
    super();
    setName(name);
    init();
    }

  /**
   * Lay out the chart pane above a row holding the timestamp labels and the
   * buttons.
   */
  private void init()
    {
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagConstraints mainConst = new GridBagConstraints();
    mainConst.fill = GridBagConstraints.BOTH;
    mainConst.gridwidth = GridBagConstraints.REMAINDER;
    // Weights of 9 here and 1 for the buttons row give the chart nine tenths of any extra height.
    mainConst.weighty = 9.0;
    mainConst.weightx = 5.0;
    mainConst.gridheight = GridBagConstraints.RELATIVE;
    setLayout(mainLayout);

    // Layout for the chart inside the scroll pane
    chartLayout = new GridBagLayout();
    chartConst = new GridBagConstraints();
    chartConst.fill = GridBagConstraints.BOTH;
    chartConst.gridwidth = GridBagConstraints.REMAINDER;
    chartConst.weighty = 8.0;
    chartConst.weightx = 10.0;

    // The pane itself, and the buttons in a flow layout control
    chartPane = new TCGRScrollPane(this);
    // Buttons are right-aligned, with 12 pixels between them and 10 above and below.
    FlowLayout bLayout = new FlowLayout(FlowLayout.RIGHT, 12, 10);
    buttonsPane = new JPanel(bLayout, false);

    // GridBagLayout keeps a copy of the constraints, so changing mainConst for the buttons row
    // below leaves the chart pane's constraints as they are.
    mainLayout.setConstraints(chartPane, mainConst);
    add(chartPane);
    mainConst.weighty = 1.0;
    mainConst.anchor = GridBagConstraints.EAST;
    mainLayout.setConstraints(buttonsPane, mainConst);
    add(buttonsPane);

    helpButton = new JButton(global.getMessage("Help"));
    helpButton.setToolTipText(global.getMessage("HelpToolTip"));

    // A missing "Refresh" property counts as true. Both tests of prefs must agree: when it is
    // false the settings and refresh buttons stay null and are never added.
    Boolean prefs = (global.getProperty("Refresh") instanceof Boolean) ? (Boolean) global.getProperty("Refresh") : null;

    if ((prefs == null) || prefs.booleanValue())
      {
      propertyButton = new JButton(global.getMessage("Settings"));
      propertyButton.setToolTipText(global.getMessage("SettingsToolTip"));
      propertyButton.setMnemonic(global.getMessage("SettingsMnemonic").charAt(0));

      refreshButton = new JButton(global.getMessage("Refresh"));
      refreshButton.setToolTipText(global.getMessage("RefreshToolTip"));
      refreshButton.setMnemonic(global.getMessage("RefreshMnemonic").charAt(0));
      }

    JLabel timeLabel = new JLabel(global.getMessage("TimeLabel"));

    // Blank text gives the label a width before any data has been read.
    timeStamp = new JLabel("                     ");

    buttonsPane.add(timeLabel);
    buttonsPane.add(timeStamp);

    if ((prefs == null) || prefs.booleanValue())
      {
      propertyButton.addActionListener(this);
      buttonsPane.add(propertyButton);

      buttonsPane.add(refreshButton);
      refreshButton.addActionListener(this);
      }

    buttonsPane.add(helpButton);
    helpButton.addActionListener(this);
    }

  /**
   * Add the actual chart component provided by <a
   * href="#getChart">getChart()</a> to the main viewing JScrollPane, chartPane.
   */
  protected void addChart(JComponent newchart)
    {
    chartLayout.setConstraints(newchart, chartConst);
    chartPane.setViewportView(newchart);
    }

  /**
   * Provide the data structures that the chart wants to use for display.
   */
  public abstract void buildData();

  /**
   * Subclasses provide their actual chart GUI here. Only one component is
   * returned.
   */
  public abstract JComponent getChart();

  /**
   * Subclasses provide the specific property editor they want to use.
   */
  public abstract PropertyView getPropertyEditor();

  /**
   * Subclasses provide their own values for setting up the connection to the
   * servlet.
   */
  public abstract void init(String name);

  /**
   * Subclasses build their own URL for the servlet that handles their specific
   * request.
   */
  public abstract String buildURLforServlet();

  /**
   * Handle the settings, refresh and help buttons.
   */
  public void actionPerformed(ActionEvent e)
    {

    global.entry(getClass().getName(), "actionPerformed(ActionEvent)");

    if (e.getSource() == propertyButton)
      {
      // A null editor means the chart has no settings, and the click does nothing.
      PropertyView editor = getPropertyEditor();
      if (editor != null)
        {
        // Registered before edit() so this chart is notified of the properties the editor
        // produces.
        editor.addObserver(this);
        editor.edit();
        }
      }

    else if (e.getSource() == refreshButton)
      {
      URL refreshURL = null;
      try
        {
        // buildURLforServlet must return a URL that already has a query string, since further
        // parameters are appended with '&'.
        refreshURL = new URL(buildURLforServlet() + "&name=" + getName() + "&refresh=true");
        }
      catch (Exception ee)
        {
        System.err.println("Exception caught creating URL." + ee);
        System.err.println("  " + buildURLforServlet());
        ErrMsg errorMsg = new ErrMsg(null, "text/plain");
        String errMessage = global.getMessage("ErrorGettingData") + "-\n" + ee;
        // If the error dialog itself fails, the message still reaches standard error.
        try
          {
          errorMsg.showMsg(global.getMessage("Error"), new StringReader(errMessage));
          }
        catch (Exception eee)
          {
          System.err.println("Can't display error message: " + errMessage);
          }
        // Returning here keeps readHTML from being called with a null URL.
        return;
        }

      readHTML(refreshURL);
      }

    else if (e.getSource() == helpButton)
      {
      global.getHelpManager().showHelp(helpURL());
      }
    }

  /**
   * Build a chart in the current viewing space
   */
  public void showMe()
    {
    global.entry(this.getClass().getName(), "showMe");

    // If we've got the chart object, it means the data arrived. Leave it alone
    if (getChart() != null)
      return;

    // No chart yet, so request its data
    URL myURL;
    try
      {
      // Unlike the refresh button's request, this one carries no refresh parameter.
      myURL = new URL(buildURLforServlet() + "&name=" + getName());
      }
    catch (MalformedURLException e)
      {
      System.err.println("Bad URL in " + this.getClass().getName());
      return;
      }
    readHTML(myURL);
    }

  /**
   * Subclass receiving the Properties from the property editor.
   */
  public void update(Observable o, Object arg)
    {
    }

  /**
   * Find this property in the default properties.
   */
  public String getTabTitle()
    {
    return (String) global.getProperty(getName() + "Tab");
    }

  /**
   * Find this property in the default properties
   */
  public String getTabToolHelp()
    {
    return (String) global.getProperty(getName() + "ToolHelp");
    }

  /**
   * Look up the help location stored under "#" and the short class name.
   */
  public String helpURL()
    {
    // For a class a.b.PieChart the key is "#PieChart"; a class with no package keeps its whole
    // name.
    String shortName = this.getClass().getName();
    if (shortName.indexOf('.') > -1)
      {
      shortName = shortName.substring(shortName.lastIndexOf('.') + 1);
      }

    return (String) global.getProperty("#" + shortName);
    }

  /**
   * Find the URL for the servlet that handles this chart's data
   */
  public String getURL()
    {
    String url = (String) global.getProperty(getName() + "URL");
    // A value equal to its own key is treated like a missing one, and the shared "tcServer" entry
    // is used instead.
    if ((url == null) || url.equals(getName() + "URL"))
      {
      url = (String) global.getProperty("tcServer");
      }
    return url;
    }

  /**
   * Start reading the chart data from the servlet. While the data is read the
   * display is busy. That is handled by two objects:
   * <ul>
   * <li>glassPane, a transparent component shown with a wait cursor
   * <li>getDataThread, a GetFromServlet that reads the data
   * </ul>
   */
  protected void readHTML(URL chartData)
    {
    global.entry(this.getClass().getName(), "readHTML(" + chartData.toString() + ")");

    // A new glass pane and reader are made on every call; dataThreadComplete uses the ones from
    // the latest call.
    glassPane = new MyGlassPane(this);

    getDataThread = new GetFromServlet(this, chartData);

    // Transparent glass pane with wait cursor on display;
    // stays there until data arrives in the dataThreadComplete() handler.
    glassPane.setOpaque(false);

    // The glass pane and the disabling are applied only when the applet is a JApplet; otherwise
    // the pane is made visible without being installed in any root pane.
    if (global.getApplet() instanceof JApplet)
      {
      JApplet japp = (JApplet) global.getApplet();
      japp.getRootPane().setGlassPane(glassPane);
      busyGUI(japp, true);
      }

    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    glassPane.setVisible(true);
    getDataThread.start();
    }

  /**
   * Called from the servlet's thread (GetFromServlet) when it finishes its
   * work. Stores its data in "rawData", lets the subclass build the chart and
   * makes the display usable again.
   */
  public void dataThreadComplete()
    {
    global.entry(this.getClass().getName(), "dataThreadComplete()");

    // Receive data from the job thread
    rawData = (Vector) getDataThread.get();

    // Cause child classes to build data structures for their chart: the job
    // thread has filled Vector 'rawData', but not processed it
    buildData();

    // Checked after buildData so the chart reflects the rawData just received; a null chart leaves
    // the previous viewport view in place.
    if (getChart() != null)
      addChart(getChart());

    // Show when the data was read
    setTimestamp(getDataThread.getDateString());

    // Revalidate so the layout takes in the new viewport view and the timestamp text.
    revalidate();

    // Stop displaying the GUI-hourglass
    glassPane.setVisible(false);
    // Enables every component under the applet again and restores the default cursor; only a
    // JApplet was disabled by readHTML.
    if (global.getApplet() instanceof JApplet)
      busyGUI((JApplet) global.getApplet(), false);

    global.exit(this.getClass().getName(), "dataThreadComplete()");
    }

  /**
   * The user interface is unavailable while the data is read. This transparent
   * component swallows mouse events meanwhile.
   */
  static class MyGlassPane
    extends JComponent
    {
    private AbstractChart owner;

    public MyGlassPane(AbstractChart abstractChart)
      {
      this.owner = abstractChart;

      // A component with a mouse listener receives mouse events itself, so clicks over the visible
      // glass pane do not reach the components beneath it.
      this.addMouseListener(new MouseAdapter()
        {
        });
      }
    }

  /**
   * Enable or disable every component in the container and its children,
   * showing the wait cursor while busy.
   */
  private void busyGUI(Container appGUI, boolean busy)
    {
    int nChildren = appGUI.getComponentCount();
    Component[] gKids = appGUI.getComponents();
    for (int ii = 0; ii < nChildren; ii++)
      {
      Component child = gKids[ii];
      // Children are handled before their container, depth first.
      if (child instanceof Container)
        busyGUI((Container) child, busy);
      if (busy)
        {
        child.setEnabled(false);
        child.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
      else
        {
        child.setEnabled(true);
        child.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }

  /**
   * Signal the time that the chart's data was read.
   */
  protected void setTimestamp(String newDate)
    {
    timeStamp.setText(newDate);
    }

  static class TCGRScrollPane
    extends JScrollPane
    {
    private AbstractChart owner;

    TCGRScrollPane(AbstractChart abstractChart)
      {
      super();
      this.owner = abstractChart;
      }

    public Dimension getMinimumSize()
      {
      // GridBagLayout falls back to minimum sizes when the panel is smaller than its preferred
      // size; this keeps the chart area at least 200 by 200 pixels.
      return new Dimension(200, 200);
      }
    }
  }
