/*
 * Checked exception for this program's own errors, created with a fixed default message or a
 * caller-supplied one.
 */
package com.ibm.vatc.tcgr;

/**
 * generic exception class for throwing tc specific exceptions
 */
public class TCException extends Exception
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public TCException()
    {
		super("TeamConnection Exception");
	}

    /**
     * The message is passed unchanged to Exception.
     */
    public TCException(String msg)
    {
		super(msg);
	}
}
