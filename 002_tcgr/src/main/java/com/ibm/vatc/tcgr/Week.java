package com.ibm.vatc.tcgr;

/**
 * A week's worth of data.
 **/

public abstract class Week 
implements DataElement, Cloneable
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
    protected String startDate;


    /**
     * Subclasses compare and equate weeks by this start string.
     */
    public Week(String start)
    {
        startDate = start;
    }

    public Week()
    {
        startDate = null;
    }

    /**
     * Compare this week to another starting date
     *
     * @param compDate Date to compare against.
     *
     * @return true if <i>compDate</i> is before <i>startDate</i>.
     **/
    public boolean before(String compDate)
    {
        boolean ret = false;
        // A null compDate, or a week with no start date yet, always gives false.
        if (compDate != null && startDate != null)
        {
            // Compares strings, so this follows date order only for formats where text order
            // matches date order, such as fixed-width year-month-day.
            if (startDate.compareTo(compDate) > 0)
                ret = true;
        }

        return ret;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public void setStartDate(String start)
    {
        startDate = start;
    }


    /**
      * Two weeks are equal if their start dates are the same.
      **/
    public boolean equals(Object obj)
      {
        boolean ret = false;

        if (!(obj instanceof Week))
            ret = false;
        else
        {
            String otherStart = ((Week)obj).getStartDate();
            // Counts and subclass are ignored, so any two weeks with equal or both-null start
            // dates are equal.
            if (otherStart == null ? getStartDate() == null
                                   : otherStart.equals(getStartDate()))
                ret = true;
        }

        return ret;
    }

    
    public abstract String asHTML();


    /**
     * Provide a string for easy reading.  Derivatives might want
     * to give their own for their own purposes.
     *
     * @return String formatted for easy reading.
     **/
    public String toString()
        {
            return startDate;
        }
}
