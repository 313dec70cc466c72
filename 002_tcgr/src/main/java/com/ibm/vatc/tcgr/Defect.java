/*
 * Holds one defect's state, severity and lifecycle dates, all as strings. Each constructor fills a
 * longer leading run of fields in the order state, severity, open, accept, verify, close. Fields
 * that are not passed stay null.
 */
package com.ibm.vatc.tcgr;

public class Defect {

 private static final String copyright_notice =
   "Licensed Materials - Property of Acme Software <c> Copyright Acme Software 1998" +
   "     All Rights Reserved. US Government Users Restricted Rights - " +
   "Use, duplication or disclosure restricted by GSA ADP Schedule " +
   "Contract with Acme Software.";

    /**
     * No format is checked on input; dates and severity are stored exactly as given.
     */
    private String state;
    private String severity;
    private String openDate;
    private String acceptDate;
    private String verifyDate;
    private String closeDate;
    private String returnDate;

    public Defect ( String s , String sev ) {
         state = s;
	 severity = sev;
    }

    public Defect ( String s , String sev, String od ) {
         state = s;
	 severity = sev;
	 openDate = od;
    }

    public Defect ( String s , String sev, String od, String ad ) {
         state = s;
	 severity = sev;
	 openDate = od;
	 acceptDate = ad;
    }

    public Defect ( String s , String sev, String od, String ad, String vd ) {
         state = s;
	 severity = sev;
	 openDate = od;
	 acceptDate = ad;
	 verifyDate = vd;
    }

    public Defect ( String s , String sev, String od, String ad, String vd, String cd ) {
         state = s;
	 severity = sev;
	 openDate = od;
	 acceptDate = ad;
	 verifyDate = vd;
	 closeDate = cd;
    }

    public String getState () { return state; }
    public String getSeverity () { return severity; }
    /**
     * The severity is parsed again on each call, so "3" gives 3, and a null or non-integer
     * severity throws NumberFormatException.
     */
    public int getSeverityAsInt () { return Integer.parseInt(severity); }
    public String getOpenDate () { return openDate; }
    public String getAcceptDate () { return acceptDate; }
    public String getVerifyDate () { return verifyDate; }
    public String getCloseDate () { return closeDate; }
}
