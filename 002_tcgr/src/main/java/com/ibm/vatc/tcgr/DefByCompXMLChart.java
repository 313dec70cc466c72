/*
 * Builds a stacked bar chart of open-defect counts per component and severity. init creates the
 * XMLModel for the DefByCompXML servlet class and the XMLView that edits it, and
 * buildURLforServlet turns the model's login, data URL and query into a servlet request. buildData
 * turns rawData into a DataAdaptor with one row per severity and one column per component, then
 * creates the Chart or refreshes it. init must run before the other methods, which read the model
 * it creates.
 */
package com.ibm.vatc.tcgr;

import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;
import com.roguewave.chart.jfc.standard.v2_2.Chart;
import com.roguewave.chart.jfc.standard.v2_2.StackedBarChart;

import java.awt.Color;
import java.awt.Font;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JComponent;

public class DefByCompXMLChart extends AbstractChart {

/**
 * Four rows, for severities 1 to 4, by one column per component; a new one is built on each
 * buildData call.
 */
private DataAdaptor dataModel;
private XMLModel model;
private XMLView view;
private Chart chart;
private static final String copyright_notice =
  "Licensed Materials - Property of Acme Software <c> Copyright Acme Software 1998" +
  "     All Rights Reserved. US Government Users Restricted Rights - " +
  "Use, duplication or disclosure restricted by GSA ADP Schedule " +
  "Contract with Acme Software.";

public DefByCompXMLChart() {
  global.entry(this.getClass().getName(), "constructor");
}

/**
 * When the URL doesn't end with '/', the v301Context property, if it is set, is appended to it
 * before the model is created.
 */
public void init (String prop) {
  setName (prop);
  String url = getURL();
  if (url.charAt(url.length() -1) != '/') {
          if (global.getProperty("v301Context",null) != null)
              url = url + (String)global.getProperty("v301Context");
  }
  model = new XMLModel("DefByCompXML",url);
  // is there a default model query?

  String default_query = (String)global.getProperty(prop+ "Where"); 
  // The query is set only when the lookup returns something other than the key text itself.
  if ( !default_query.equals(prop+ "Where") )
    model.setQuery( default_query );
  view = new XMLView (model);
}
public PropertyView getPropertyEditor() {
  return view;
}

public JComponent getChart () {
  return chart;
}

/**
 * Adds c and locale, then userid and password if non-empty, then URL, then query if non-empty. The
 * userid, password and query are URL-encoded; the data URL is not.
 */
public String buildURLforServlet() {
  String servlet = "http://" + global.getProperty("ServletServer");
  servlet += global.getProperty("ServletPath") + 
             "?";

  servlet +=("c="+
             model.getServletClass());

  servlet += ("&locale="+
               global.getLocale().toString());

  if (model.getTCUserLogin() != null &&
      !model.getTCUserLogin().equals("")) {
    servlet += ("&userid="+
        URLEncoder.encode(model.getTCUserLogin())); 
  }
  // These offsets mark where the password parameter sits, so the traced copy can replace it. They
  // stay -1 when no password is sent.
  int passwordStart = -1;
  int passwordEnd = -1;
  if (model.getTCUserPassword() != null &&
      !model.getTCUserPassword().equals("")) {
    passwordStart = servlet.length();
    servlet += ("&password="+
        URLEncoder.encode(model.getTCUserPassword()));
    passwordEnd = servlet.length();
  }

  servlet += ("&URL="+
              model.getDataURL());

  if (model.getQuery() != null && !model.getQuery().equals("")) {
    servlet += ("&query="+
                URLEncoder.encode(model.getQuery()));
  }

  // the password is masked in the trace output
  String traced = servlet;
  if (passwordStart >= 0) {
    traced = servlet.substring(0, passwordStart) + "&password=****" +
             servlet.substring(passwordEnd);
  }
  global.trace(3,this.getClass().getName(),
      "buildURLforServlet returning '"+traced+"'");
  return servlet;
}

public void buildData() {
  global.entry(this.getClass().getName(), "buildData");

  Vector dataV;

  if (rawData == null || rawData.size() == 0) {
      System.err.println("Nothing returned from TeamConnection");
      return;
  }

  dataModel = new DataAdaptor(4,
      rawData.size());
  dataModel.setName( 
    (String)global.getProperty( getName() + "Title" ));

  dataModel.setRowLabel(global.getMessage("Sev1"), 0);
  dataModel.setRowLabel(global.getMessage("Sev2"), 1);
  dataModel.setRowLabel(global.getMessage("Sev3"), 2);
  dataModel.setRowLabel(global.getMessage("Sev4"), 3);

  int col=0;
  double doubleValue;
  Enumeration components = rawData.elements();
  // Each element of rawData is a Vector of strings: the component name, then the counts for
  // severities 1 to 4. Element k goes to row k-1, so ["compA","5","10","10","2"] fills that
  // component's column with 5, 10, 10 and 2.
  while (components.hasMoreElements()) {
    dataV = (Vector)components.nextElement();
    // first element is column label
    String c = (String)dataV.elementAt(0);
    dataModel.setColumnLabel(c,col);
    for (int row=1;
         row<5;
         row++) {
      String dataString = (String) dataV.elementAt(row);
      doubleValue = 0;
      try {
        doubleValue = (new Double(dataString)).doubleValue();
      } catch (NumberFormatException e) {
        System.err.println("NumberFormatException trying to convert ");
        System.err.println("severity "+row+" ("+dataString+")");
        System.err.println("for component "+c);
        // A count that isn't a number ends buildData here, before the chart is created or updated.
        return;
      }
      dataModel.setValue(doubleValue,row-1,col);
    }
    col++;
  }

  // The chart is created only once; later calls just give it the new data.
  if (chart == null) {
    StackedBarChart s = new StackedBarChart();
    chart = new Chart(s, 0, dataModel);
    chart.setAutoScaling (true); 
  }
  chart.setData (dataModel);

  chart.setRowColor(0,Color.black);
  chart.setRowColor(1,Color.red);
  chart.setRowColor(2,Color.blue);
  chart.setRowColor(3,Color.green);

  // The tick step comes from the highest value: for example, 35 falls in the under-50 band, so
  // ticks are every 10.
  double val = chart.getDataRangeHigh();
  if (val < 20) chart.setScaleIncrement(2.0);
  else if (val < 50) chart.setScaleIncrement(10.0);
  else if (val < 200) chart.setScaleIncrement(20.0);
  else if (val < 1000) chart.setScaleIncrement(100.0);
  else chart.setScaleIncrement(500.0);
  // The height grows with the number of components: 21 columns give 21/2.1 = 10.0.
  chart.setChartHeight(dataModel.getColumnCount()/2.1);

  // Past eight components the column labels are staggered.
  if (dataModel.getColumnCount() > 8)
    chart.setStaggerDistance(1);
  chart.setScale2DFont(new Font (global.getMessage("LabelFont"), Font.PLAIN, 10));
  
  repaint();
  global.exit(this.getClass().getName(), "buildData");
}

public void update (Observable ob, Object o) {
}

}
