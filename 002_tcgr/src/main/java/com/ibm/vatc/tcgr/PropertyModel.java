package com.ibm.vatc.tcgr;

import java.util.Observable;

/**
 *  Observable model holding the servlet class name.
 */
public class PropertyModel extends Observable {
    private static final String copyright_notice = "Licensed Materials - Property "
        +"of IBM <c> Copyright IBM Corp. 1998     "
        +"All Rights Reserved. US Government Users Restricted Rights - "
        +"Use, duplication or disclosure restricted by GSA ADP "
        +"Schedule Contract with IBM Corp.";

    protected Global global = Global.getGlobal();

    private String servletClass;

    public PropertyModel()
    { super();
    }

    /**
     * Constructor with servlet class name
     */
    public PropertyModel (String servletClass) {
        this();
        this.servletClass = servletClass;
    }


    /**
     * Sets the servlet class name, and then notifies
     * observers that it has changed.
     */
    public void setServletClass (String servletClass) {
        setChanged();
        this.servletClass = servletClass;
        notifyObservers();
    }

    public String getServletClass() 
        { return servletClass; }

}
