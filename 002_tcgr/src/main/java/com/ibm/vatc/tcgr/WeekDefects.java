package com.ibm.vatc.tcgr;

/**
 * A week's worth of defect counts by state.
 *
 **/

public class WeekDefects 
    extends Week 
{
    /*==================================================================*
     * C O N S T A N T S                                                *
     *==================================================================*/
    private final static String copyright_notice = 
"Licensed Materials - Property of IBM " +
"<c> Copyright IBM Corp. 1998     " +
"All Rights Reserved. US Government Users Restricted Rights - Use, " +
"duplication or disclosure restricted by GSA ADP Schedule Contract " +
"with IBM Corp.";


    /*==================================================================*
     * I N S T A N C E V A R I A B L E S                                *
     *==================================================================*/
    private int open;
    /**
     * Counts start at 0 and only ever increase through the add methods.
     */
    private int working;
    private int verify;
    private int returned;


    public WeekDefects(String start)
    {
        super(start);
    }

    public WeekDefects()
    {
        super();
    }

    public String asHTML()
    {
        // One table row with cells for date, open, working, verify and returned, in that order; no
        // closing tags are emitted.
        return "<tr><td>" + startDate +
            "<td>" + open + "<td>" + working + "<td>" + verify +
            "<td>" + returned;
    }

    public void addOpen()
    {
        open++;
    }

    public void addWorking()
    {
        working++;
    }

    public void addVerify()
    {
        verify++;
    }

    public void addReturned()
    {
        returned++;
    }

    /**
     * Give string representation "neatly formatted" for debugging.
     *
     * @return String containing:
     *
     *   date #open #working #verify #returned
     **/
    public String toString()
    {
        return (startDate + " " + open + " " + 
                working + " " + verify + " " + returned);
    }
}
