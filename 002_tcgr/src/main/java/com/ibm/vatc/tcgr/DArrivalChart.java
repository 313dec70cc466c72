/*
 * Chart widget that shows weekly defect arrivals by severity as a stacked area chart. init must
 * run first. It builds an XMLDateModel from global properties keyed by the chart name, plus an
 * XMLDateView that edits that model. buildURLforServlet reads the model to form the servlet
 * request. buildData turns the inherited rawData rows, each holding a date and four severity
 * counts, into a four-row data model and a chart that is reused on later calls.
 */
package com.ibm.vatc.tcgr;

import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;
import com.roguewave.chart.jfc.standard.v2_2.Chart;
import com.roguewave.chart.jfc.standard.v2_2.StackedAreaChart;

import java.awt.Color;
import java.awt.Font;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Primary widget for TC interface for defect arrival rates by week.
 **/
public class DArrivalChart extends AbstractChart 
{
	private static final String copyright_notice =
		"Licensed Materials - Property of Acme "+
	    "<c> Copyright Acme Inc. 1998     All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication "+
		"or disclosure restricted by GSA ADP Schedule Contract "+
		"with Acme Inc.";

	private Chart chart;
	private DataAdaptor dataModel;
	private XMLDateModel model;
	private XMLDateView view;

	public DArrivalChart() 
	{		
		global.entry(getClass().getName(),"constructor");
	}
			
	public void init(String name)
	{
		setName(name);
		// First setup data model, which is responsible for building
		// the HTTP request.....<c=..&URL=..&asf=..>

		String url = getURL();
		// The v301Context property is appended only when it is set and the URL does not already
		// end in a slash.
		if ( (url.charAt(url.length()-1 ) != '/') 
		  && (global.getProperty("v301Context",null) != null ) )
		{
		 url = url + (String)global.getProperty("v301Context");
		}
	
		model = new XMLDateModel("DArrival",
								 url,
		 						 (String)global.getProperty(name + "StartDate",null));	 						 		
		String where = (String)global.getProperty(name + "Where");
		// A value that equals its own key, for example chart1Where for a chart named chart1, is
		// treated as unset, just like null or empty.
		if((where != null) && (!where.equals(""))
			&& (!where.equals(name + "Where")))
			model.setQuery(where);
		String startDate = (String)global.getProperty(name + "StartDate",null);
		if((startDate != null) && (!startDate.equals(""))
			&& (!startDate.equals(name + "StartDate")))
			model.setStartDate(startDate);
 
		// then setup the property editor, which uses the model...

		view = new XMLDateView(model);						
	}
	
	public PropertyView getPropertyEditor()
	{
		return(view);
	}

	public JComponent getChart()
	{
		return(chart);
	}
	

	/** 
	 * Builds the servlet request URL from the servlet settings
	 * and the model's data URL, query, start date and login.
	 */
	public String buildURLforServlet()
	{
		StringBuffer dataPassedAsBuffer = new StringBuffer("http://");
		dataPassedAsBuffer.append((String)global.getProperty("ServletServer"));
		dataPassedAsBuffer.append(global.getProperty("ServletPath"));
		dataPassedAsBuffer.append("?");
		dataPassedAsBuffer.append("c=").append(model.getServletClass());
		dataPassedAsBuffer.append("&URL=").append(model.getDataURL());
		dataPassedAsBuffer.append("&locale=").append(global.getLocale().toString());
		if(model.getQuery() != null && !model.getQuery().equals(""))
			dataPassedAsBuffer.append("&query=").append(URLEncoder.encode(model.getQuery()));
		dataPassedAsBuffer.append("&startDate=").append(model.getStartDate() == null ? "" : model.getStartDate());
		dataPassedAsBuffer.append("&userid=").append(model.getTCUserLogin() == null ? "" : URLEncoder.encode(model.getTCUserLogin()));
		// The length before &password= is saved so that the trace can be cut there and show a
		// masked value instead.
		int passwordAt = dataPassedAsBuffer.length();
		dataPassedAsBuffer.append("&password=").append(model.getTCUserPassword() == null ? "" : URLEncoder.encode(model.getTCUserPassword()));
	
		String dataPassedAsString = dataPassedAsBuffer.toString();
		// the password is masked in the trace output
		global.trace(3,getClass().getName(),
			new StringBuffer("buildURLforServlet returning '")
				.append(dataPassedAsString.substring(0, passwordAt))
				.append("&password=****").append("'").toString());
		return(dataPassedAsString);
	} 

	/**
	 * Used rawData and convert it into the dataModel
	 * which we hand off to the chart.
	 */
	public void buildData()
	{
		global.entry(getClass().getName(),"buildData");
		Vector row; // row = [date] [s1] [s2] [s3] [s4]
		if(rawData == null)
		{
			System.err.println("No data returned");
			return;
		}
		// Four data rows, one per severity, and one column per rawData row, meaning one per week.
		dataModel = new DataAdaptor(4,rawData.size() );
		int column = 0;
		Enumeration e = rawData.elements();
		while (e.hasMoreElements())
		{
			row = (Vector)e.nextElement();
			// A short row stops the build: earlier columns stay filled, and the chart is neither
			// created nor updated.
			if(row.size() < 5)
			{
				System.err.println(
					new StringBuffer("Error parsing returned html")
						.append(getClass().getName())
						.append(".buildData()").toString() 
					);
				return;
			}
			String date = (String)row.elementAt(0);
			String formattedDate = TCDateUtil.formattedDate(date);
			dataModel.setColumnLabel( formattedDate, column );
			// Row elements 1 to 4 fill data rows 0 to 3, so the Sev3 count in element 3 lands in
			// row 2, which is drawn in blue below.
			for(int i=1;i<5;i++)
			{
				double num = 0;
				String sev =((String)row.elementAt(i));
				try
				{
					// Counts are parsed as doubles; one unparsable value aborts the whole build.
					num = Double.valueOf(sev).doubleValue(); 
				}
				catch(NumberFormatException nfe)
				{
					System.err.println("NumberFormatException trying to convert ");
					System.err.println(new StringBuffer("severity ").append(i).append(" (").append(sev).append(")").toString());
					System.err.println(new StringBuffer("for component ").append(formattedDate).toString());
					return;
				}
				dataModel.setValue(num,i-1,column);
			}
			column++;
		}
		// The chart is created once; later calls only give it the new data model.
		if(chart == null)
		{
			StackedAreaChart sa = new StackedAreaChart();
			chart = new Chart(sa,0,dataModel); 
		}
		dataModel.setName((String)global.getProperty(
			getName() + "Title" ) );
		chart.setData(dataModel);
		
		dataModel.setRowLabel(global.getMessage("Sev1"), 0);
		dataModel.setRowLabel(global.getMessage("Sev2"), 1);
		dataModel.setRowLabel(global.getMessage("Sev3"), 2);
		dataModel.setRowLabel(global.getMessage("Sev4"), 3);
		chart.setRowColor(0,Color.black);
		chart.setRowColor(1,Color.red);
		chart.setRowColor(2,Color.blue);
		chart.setRowColor(3,Color.green);
			
		chart.setScaleIncrement(20);
        // Integer division sets the height to half the column count, for example 5 for 10 weeks
        // and 4 for 9.
        chart.setChartHeight(dataModel.getColumnCount()/2);
        // A stagger distance of 0.30 is set only when there are more than eight columns.
        if (dataModel.getColumnCount() > 8) {
            chart.setStaggerDistance(0.30);
        }
		chart.setScale2DFont(new Font(global.getMessage("LabelFont"), Font.PLAIN, 10));
		
		repaint();
		global.exit(getClass().getName(),"buildData");
	}
}
