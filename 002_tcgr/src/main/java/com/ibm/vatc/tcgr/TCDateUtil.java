/*
 * Converts between Calendar values and the slash-separated year/month/day strings used here, and
 * reformats such strings as locale-specific short-to-full dates.
 */
package com.ibm.vatc.tcgr;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * handy functions for manipulating dates as required by tc
 */
public class TCDateUtil
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static String makeTCDate(Calendar c)
	{
		String date = String.valueOf(c.get(Calendar.YEAR)); //YYYY
		// Calendar.MONTH counts from 0, so add 1, then pad to two digits; the year is left
		// unpadded.
		String mon = String.valueOf(c.get(Calendar.MONTH)+1);  //mm
		if (mon.length() < 2) mon = "0" + mon;
		date += "/" + mon;
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if (day.length() < 2) day = "0" + day;
		date += "/" + day;

		return date;
	}

	public static String formattedDate(String tcDate)
	{
		return formattedDate(tcDate,DateFormat.SHORT);
	}

	public static String formattedDate(String tcDate,int format)
	{
		//fmt refers to: SHORT, MEDIUM, LONG, FULL.  Default is SHORT
		DateFormat df = null;
		Locale locale = Global.getGlobal().getLocale();

		// Built for the current moment; set below changes only year, month and day, so the time of
		// day stays.
		Calendar c = new GregorianCalendar(locale);

		try {
			StringTokenizer st = new StringTokenizer(tcDate,"/");
			// Month is made 0-based again; tokens after the third are ignored.
			c.set(Integer.parseInt(st.nextToken()),Integer.parseInt(st.nextToken())-1,
			    	Integer.parseInt(st.nextToken()));

			Date date = c.getTime();
	    	// The calendar and the format follow the Global locale.
	    	df = DateFormat.getDateInstance(format, locale);
			df.setCalendar(c);

	    	return df.format(date);
		}
		catch (Exception e)
		{
			// Null input, fewer than three tokens, non-numeric tokens or a bad style all end here,
			// without the original cause.
			throw new IllegalArgumentException("TCDateUtil.formattedDate(" + tcDate
			    + "," + format + ")");
		}
	}
}
