/*
 * Holds a data URL string for a named PropertyModel; every write through setDataURL, including the
 * one in the constructor, marks the model changed and notifies observers.
 */
package com.ibm.vatc.tcgr;

/**
 * this class contains info about a URL from which data can be read
 */
public class RawModel extends PropertyModel
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String dataURL;

    public RawModel()
    {
		// Defaults: empty name and URL.
		this("","");
	}

    public RawModel(String name)
    {
		this(name,"");
	}

    public RawModel(String name,String dataURL)
    {
		super(name);
		setDataURL(dataURL);
	}

    /**
     * Being final, this setter called from the constructor cannot be overridden by subclasses.
     */
    public final void setDataURL(String dataURL)
    {
		setChanged();
		this.dataURL = dataURL;
	    notifyObservers();
	}

    public final String getDataURL()
    {
		return dataURL;
	}
}
