/*
 * Adds a start date string to RawModel's URL data; the setter notifies observers, but the
 * constructor stores the date silently.
 */
package com.ibm.vatc.tcgr;

/**
 * this class extends RawModel to add handling of
 * a start date as a String
 */
public class RawDateModel extends RawModel
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String startDate;

	public RawDateModel(String name,String dataURL,String startDate)
	{
		super(name,dataURL);
		this.startDate = startDate;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		// Observable's notifyObservers only reaches observers when the changed flag is set, so
		// setChanged must come first.
		setChanged();
    	this.startDate = startDate;
		notifyObservers();
	}
}
