package com.ibm.vatc.tcgr;

import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;
import com.roguewave.chart.jfc.standard.v2_2.Chart;
import com.roguewave.chart.jfc.standard.v2_2.StackedBarChart;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Primary widget for TC interface for defects by component.
 **/
public class DefByCompChart extends AbstractChart 
{
	private Chart chart;
	private DataAdaptor dataModel;
	private RawModel model;
	private RawView view;
	private static final String copyright_notice =
		"Licensed Materials - Property of Acme "+
	    "<c> Copyright Acme Inc. 1998     All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication "+
		"or disclosure restricted by GSA ADP Schedule Contract "+
		"with Acme Inc.";

	public DefByCompChart() 
	{		
		global.entry(getClass().getName(),"constructor");
	}
			
	public void init(String name)
	{
		setName(name);
		// First setup data model, which is responsible for building
		// the HTTP request.....<c=..&URL=..&asf=..>
		String url = getURL();
		if(url.equals(name + "URL") )
			url = "http://localhost/d/java/tcgr/dbyc.data";
	
		model = new RawModel("DefByComp",url);
		// then setup the property editor, which uses the model...

		view = new RawView(model);						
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
	 * and the model's data URL.
	 */
	public String buildURLforServlet()
	{
		StringBuffer b = new StringBuffer("http://");
		b.append((String)global.getProperty("ServletServer"));
		b.append(global.getProperty("ServletPath"));
		b.append("?");
		b.append("c=").append(model.getServletClass());
		b.append("&URL=").append(model.getDataURL());
		b.append("&locale=").append(global.getLocale().toString());
		String s = b.toString();
		global.trace(3,getClass().getName(),
			new StringBuffer("buildURLforServlet returning '")
				.append(s).append("'").toString());
		return(s);
	} 

	/**
	 * Used rawData and convert it into the dataModel
	 * which we hand off to the chart.
	 */
	public void buildData()
	{
		global.entry(getClass().getName(),"buildData");
		Vector row; // row = [component] [s1] [s2] [s3] [s4]
		if(rawData == null)
		{
			System.err.println("++ error ++ rawData = null in DefByCompChart.buildData()");
			return;
		}
		dataModel = new DataAdaptor(4,rawData.size() );
		dataModel.setName((String)global.getProperty(
			getName() + "Title"));
		dataModel.setRowLabel(global.getMessage("Sev1"), 0);
		dataModel.setRowLabel(global.getMessage("Sev2"), 1);
		dataModel.setRowLabel(global.getMessage("Sev3"), 2);
		dataModel.setRowLabel(global.getMessage("Sev4"), 3);
		int col = 0;
/*
		In the rawData data structure, each row is actually
		a column in the stacked bar chart.
*/
		Enumeration e = rawData.elements();
		while (e.hasMoreElements())
		{
			row = (Vector)e.nextElement(); // now each row must have same # items...
			if(row.size() < 5)
			{
				System.out.println("Internal error in raw report data in "+
				                   getClass().getName() );
				return;
			}
			String component = (String)row.elementAt(0);
			dataModel.setColumnLabel(component, col);
			for(int i=1;i<5;i++)
			{
				double num = 0;
				String sev =((String)row.elementAt(i));
				try
				{
					num = Double.valueOf(sev).doubleValue(); 
				}
				catch(NumberFormatException nfe)
				{
					System.out.println("NumberFormatException trying to convert ");
					System.out.println(new StringBuffer("severity ").append(i).append(" (").append(sev).append(")").toString());
					System.out.println(new StringBuffer("for component ").append(component).toString());
					return;
				}
				dataModel.setValue(num,i-1,col);
			}
			col++;
		}
		if(chart == null)
		{
			StackedBarChart sa = new StackedBarChart();
			chart = new Chart(sa,0,dataModel); 
		}
		
		chart.setData(dataModel);
		
		chart.setRowColor(0,Color.black);
		chart.setRowColor(1,Color.red);
		chart.setRowColor(2,Color.blue);
		chart.setRowColor(3,Color.green);
			
		chart.setScaleIncrement(20);
        chart.setChartHeight(dataModel.getColumnCount()/2);
       if (dataModel.getColumnCount() > 8) {
       	
            chart.setStaggerDistance(0.30);
        }
		
		
		chart.setScale2DFont(new Font(global.getMessage("LabelFont"), Font.PLAIN, 10));
		
		chart.repaint();
		global.exit(getClass().getName(),"buildData");
	}
	
	public void update(Observable obs, Object o)
	{
	
	}
}
