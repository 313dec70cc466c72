package com.ibm.vatc.tcgr;

/**
 * A week's worth of defect counts by severity.
 *
 **/

public class WeekSevs 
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
    private int sev1;
    private int sev2;
    private int sev3;
    private int sev4;


    /**
     * Severity indexes for add().
     **/
    public final int SEV1 = 0;
    /**
     * Indexes for add(): SEV1 through SEV4 map to 0 through 3.
     */
    public final int SEV2 = 1;
    public final int SEV3 = 2;
    public final int SEV4 = 3;


    public WeekSevs(String start)
    {
        super(start);
    }

    public WeekSevs()
    {
        // Leaves the start date null, as the Week() constructor does.
        startDate = null;
    }


    /**
     * Give string representation "neatly formatted" for debugging.
     *
     * @return String containing:
     *
     *   "ws: " date sev1 sev2 sev3 sev4
     **/
    public String toString()
    {
        return ("ws: " + startDate + " " + sev1 + " " 
                + sev2 + " " + sev3 + " " + sev4);
    }
    

    public void add(int sevIndex)
        throws IllegalArgumentException
    {
        // Indexes outside 0 to SEV4 (3) throw. add(SEV2) increments sev2.
        if (sevIndex < SEV1 || sevIndex > SEV4)
            throw new IllegalArgumentException("Week.add(" + sevIndex + ") must be between " +
                                               SEV1 + " and " + SEV4 + ".");
            
        switch (sevIndex)
        {
        case SEV1:
            sev1++;
            break;

        case SEV2:
            sev2++;
            break;

        case SEV3:
            sev3++;
            break;

        case SEV4:
            sev4++;
            break;
        }
    }

    public String asHTML()
    {
        // One table row with cells for date and the four severity counts, without closing tags.
        return "<tr><td>" + startDate +
            "<td>" + sev1 + "<td>" + sev2 + "<td>" + sev3 +
            "<td>" + sev4;
    }
}
