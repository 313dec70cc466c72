/*
 * Loads dated defect counts and draws them as a stacked area chart, one colored band for each of
 * four categories. init builds the data model and its property view from global properties, and
 * buildURLforServlet turns that model into the request URL, with start date, query, locale and
 * login. buildData then reads rawData, a list of rows each holding a date and four counts, into a
 * four-row DataAdaptor and restyles the single Chart it keeps. The chart's scale step, height and
 * label stagger all follow from the data it has just read.
 */
package com.ibm.vatc.tcgr;

import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;
import com.roguewave.chart.jfc.standard.v2_2.Chart;
import com.roguewave.chart.jfc.standard.v2_2.StackedAreaChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Stacked area chart of defect counts (open, working, verify, returned) per date.
 */
public class DefectClosureChart extends AbstractChart {

    private static final String copyright_notice = "Licensed Materials - Property of IBM "
        +"<c> Copyright IBM Corp. 1998     "
        +"All Rights Reserved. US Government Users Restricted Rights - "
        +"Use, duplication or disclosure restricted by GSA ADP "
        +"Schedule Contract with IBM Corp.";

    /**
     * Created on the first buildData that reaches the end of parsing, then reused, so later calls
     * only hand it a new data model; getChart returns null until then.
     */
    private Chart chart;
    /**
     * Replaced on every buildData call: four rows, one per category, and one column per raw date
     * row.
     */
    private com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor dataModel;

    /**
     * Set only by init, so buildURLforServlet and getPropertyEditor need init to have run first.
     */
    private XMLDateModel model;
    private XMLDateView  view;

    public DefectClosureChart() {
        global.entry (getClass().getName(), "constructor");
    }

    public void init (String name) {
        setName (name);
        String url = getURL();
        // Appends the v301Context property only when the base URL does not already end in '/' and
        // that property resolves to a real value rather than null.
        if (url.charAt (url.length()-1) != '/' &&
            ((String) global.getProperty ("v301Context", null)) != null)
            url += (String) global.getProperty ("v301Context");
        model = new XMLDateModel (
            "DefectClosure",
            url,
            (String) global.getProperty (name + "StartDate", null));
        String q = (String) global.getProperty (name + "Where", null);
        // The table or an applet parameter can hand back the key text itself, so that value is
        // treated as unset as well.
        if (q != null && ! q.equals (""))
            if (! q.equals (name + "Where"))    // if not set to default value
                model.setQuery (q);
        view = new XMLDateView (model);
    }
        
    public PropertyView getPropertyEditor() {
        return view;
    }   
    
    public JComponent getChart() {
        return chart;
    }

    public String buildURLforServlet() {
        String server = (String) global.getProperty ("ServletServer");
        String url = "http://" + server + global.getProperty ("ServletPath") + "?";
        url += "c=" + model.getServletClass();
        url += "&URL=" + model.getDataURL();
        if (model.getQuery() != null && ! model.getQuery().equals (""))
            url += "&query=" + URLEncoder.encode (model.getQuery());
        url += "&locale=" + global.getLocale().toString();
        url += "&startDate=" + (model.getStartDate() == null ? "" : model.getStartDate());
        url += "&userid=" + (model.getTCUserLogin() == null ? "" : URLEncoder.encode(model.getTCUserLogin()));
        url += "&password=" + (model.getTCUserPassword() == null ? "" : URLEncoder.encode(model.getTCUserPassword()));
        return url;
    }

    /**
     * Each element of rawData must be a Vector whose element 0 is a date string and whose elements
     * 1 to 4 are numeric strings; extra elements are ignored.
     */
    public void buildData() {
        global.entry (getClass().getName(), "buildData");
        if (rawData == null) {
            System.err.println (
                "++ error ++ rawData = null in DefectClosurChart.buildData()");
            return;
        }

        double largestTotal = 0.0;
        dataModel = new com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor
                        (4, rawData.size());  // 4 rows 
        dataModel.setName ((String) global.getProperty (getName() + "Title"));
        dataModel.setRowLabel (global.getMessage ("Open"), 0);
        dataModel.setRowLabel (global.getMessage ("Working"), 1);
        dataModel.setRowLabel (global.getMessage ("Verify"), 2);
        dataModel.setRowLabel (global.getMessage ("Returned"), 3);

        int week = 0;
        Enumeration dates = rawData.elements();
        while (dates.hasMoreElements()) {
            Vector weekData = (Vector) dates.nextElement();
            // A short row stops the whole build before the chart is touched, so the chart keeps
            // showing its earlier data.
            if (weekData.size() < 5) {         // date + 4 values
                System.err.println ("Error parsing returned html"
                        + getClass().getName() + ".buildData()");
                return;
            }
            String date = (String) weekData.elementAt (0);
            date = TCDateUtil.formattedDate (date); 
            dataModel.setColumnLabel (date, week);
            double rowTotal = 0.0, value = 0.0;
            // Columns 1 to 4 of a raw row go to model rows 0 to 3 (Open, Working, Verify,
            // Returned).
            for (int severity=1; severity < 5; severity++) {  
                String dataPoint = (String) weekData.elementAt (severity);
                try {
                    value = Double.valueOf (dataPoint).doubleValue();
                    rowTotal += value;
                    dataModel.setValue (value, severity-1, week);
                } catch (NumberFormatException e) {
                    System.err.println ("NumberFormatException trying to convert " );
                    System.err.println ("severity " + severity + " (" + dataPoint + ")");
                    System.err.println ("for date " + date );
                    return;
                }
            }
            // The largest stacked column total picks the scale step below: under 50 gives 10,
            // under 200 gives 20, under 1000 gives 100, otherwise 500; for example, counts 3, 5, 2
            // and 1 total 11, so the step is 10.
            if (rowTotal > largestTotal)
                largestTotal = rowTotal;
            week++;
        }

        if (chart == null) {
            StackedAreaChart areaChart = new StackedAreaChart ();
            chart = new Chart (areaChart, 0, dataModel);
        }
        chart.setData (dataModel);

        // foreground colors
        chart.setRowColor (0, Color.black);
        chart.setRowColor (1, Color.red);
        chart.setRowColor (2, Color.blue);
        chart.setRowColor (3, Color.green);

        // scale step depends on the largest stacked total
        if (largestTotal < 50)
            chart.setScaleIncrement (10);
        else if (largestTotal < 200)
            chart.setScaleIncrement (20);
        else if (largestTotal < 1000)
            chart.setScaleIncrement (100);
        else 
            chart.setScaleIncrement (500);

        // Integer division, so 9 columns give a height of 4 and a single column gives 0.
        chart.setChartHeight (dataModel.getColumnCount() / 2);
        
        // Date labels are staggered only once there are nine or more columns.
        if (dataModel.getColumnCount() > 8)
            chart.setStaggerDistance (0.3);

        chart.setScale2DFont (new Font (global.getMessage("LabelFont"),
            Font.PLAIN, 10));

        chart.repaint();
        global.exit (getClass().getName(), "buildData");
    }

}
