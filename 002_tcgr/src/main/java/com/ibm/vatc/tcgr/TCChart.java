/*
 * Contract for a chart tab: its component, servlet URL, data building, display, property editor
 * and tab texts.
 */
package com.ibm.vatc.tcgr;

import javax.swing.JComponent;

public interface TCChart
{
	public JComponent getChart();

	public String buildURLforServlet();

	public void buildData();

	public void showMe();

	public PropertyView getPropertyEditor();

	public String getTabTitle();

	public String getTabToolHelp();
}
