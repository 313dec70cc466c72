/*
 * Builds a list of weekly buckets, oldest first, running from the week that holds a start date up
 * to the current week, and then tallies defects into them. The constructor fills the list through
 * setupCalendar, creating each bucket by reflection from a class name, so one calendar holds
 * either WeekDefects or WeekSevs objects, which are the casts its counting methods use.
 * addDefectState turns a defect's open, accept, verify and close dates into bucket indexes with
 * getWeek and counts the defect in each week of each stage through markDefects. addDefectSeverity
 * counts one severity in the opening week. The buckets are read back through the Enumeration
 * methods, getData or dump.
 */
package com.ibm.vatc.tcgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class DefectCalendar implements Enumeration {
   private static final String copyright_notice = 
      "Licensed Materials - Property of Acme <c> Copyright Acme Ltd. 1998 " +
      "    All Rights Reserved. US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Ltd.";

   private Vector data;
   private String beginDate;

   public DefectCalendar(String startDate, String calendarBuilder)   {
      beginDate = startDate;
      // Capacity and increment are 25 weeks each; setupCalendar fills the list, so a reflection
      // failure can leave it empty or partly filled.
      data = new Vector(25,25);
      // Field initializers run before the constructor body, so global is already set when
      // setupCalendar logs through it, even though it is declared further down.
      setupCalendar(startDate, calendarBuilder);
   }

   //Instance variables
   private Global global = Global.getGlobal();
   /**
    * Stage codes passed to markDefects; each one selects a single WeekDefects counter.
    */
   private static final int OPEN = 0;
   private static final int WORKING = 1;
   private static final int VERIFY = 2;
   private static final int RETURNED = 3;
   /**
    * Shared cursor for hasMoreElements and nextElement. It is created on first use and replaced by
    * each elements() call, so that call restarts iteration and the returned Enumeration advances
    * together with this object's own.
    */
   private Enumeration enumeration;

   //
   //Enumeration methods
   //
   public Enumeration elements() {
      enumeration = data.elements();
      return enumeration;
   }
   public boolean hasMoreElements() {
      if (enumeration==null) { enumeration=data.elements(); }
      return enumeration.hasMoreElements();
   }
   public Object nextElement() {
      if (enumeration==null) { enumeration=data.elements(); }
      return enumeration.nextElement();
   }


   /**
    * Fills data with one Week per Sunday-started week, oldest first. Example: with start date
    * 1998/09/17 and today Sunday 1998/10/04, the buckets are 09/13, 09/20, 09/27 and 10/04. The
    * loop stops at 09/13 because it is before the start, and that week is still added so the start
    * date falls inside the first bucket.
    */
   protected void setupCalendar(String startDate, String builderName)   {
      global.entry(getClass().getName(),"setupCalendar("+
                   startDate+","+builderName+")");
      TimeZone timezone = TimeZone.getDefault();
      Calendar c = new GregorianCalendar(timezone);
      Date today = new Date();
      c.setTime(today);
      // DAY_OF_WEEK counts Sunday as 1, so adding 1 minus it moves back to Sunday. A Wednesday (4)
      // moves back 3 days, and a Sunday stays put.
      c.add(Calendar.DAY_OF_MONTH,-c.get(Calendar.DAY_OF_WEEK) + 1);
      String weekDate = TCDateUtil.makeTCDate(c);  //rolls back to Sunday
      // A null or empty start date falls back to the date computed below, which getStartDate then
      // reports.
      if (startDate != null  &&  ! startDate.equals(""))   {
         beginDate = startDate;
      }
      else   {
         Calendar c3 = new GregorianCalendar(timezone);
         c3.setTime(today);
         c3.add(Calendar.MONTH, -3);
         startDate = TCDateUtil.makeTCDate(c3);   //set beginDate to 3 months prior
         beginDate = startDate;
      }
      Week week = null;
      try   {
         // builderName must name a Week subclass with a public no-argument constructor. If even
         // the first bucket cannot be made, the method returns with data empty.
         week = (Week)Class.forName(builderName).newInstance();
         week.setStartDate(weekDate);
      }
      catch (Exception e)   {
         System.out.println("Exception creating "+builderName);
         System.out.println(e);
         return;
      }
      data.addElement(week);
      try   {
         while (true)   {
            c.add(Calendar.DAY_OF_MONTH,-7);
            weekDate = TCDateUtil.makeTCDate(c);
            // String.compareTo orders by characters, so this matches date order only for
            // fixed-width, year-first strings such as yyyy/mm/dd.
            if (weekDate.compareTo(startDate) < 0)   {
               break;
            }
            week = (Week)Class.forName(builderName).newInstance();
            week.setStartDate(weekDate);
            // Inserting at index 0 keeps the list oldest first while the loop walks backwards in
            // time.
            data.insertElementAt(week,0);
         }
         // The week just before the start date is added after the loop so that the start date
         // itself lands in the first bucket.
         week = (Week)Class.forName(builderName).newInstance();
         week.setStartDate(weekDate);
         data.insertElementAt(week,0);
      }
      catch (Exception e)   {
         System.err.println("Exception instantiating: "+
               week.getClass().getName());
         e.printStackTrace(System.err);
      }
   }

   /**
    * Counts the defect in the week it was opened, with severity 1 going to slot 0. This needs a
    * calendar built with WeekSevs buckets. A getWeek result of -1 leaves the defect uncounted.
    */
   public void addDefectSeverity(Defect defect) {
      int wk = getWeek(defect.getOpenDate());
      if (wk > -1)   {
         WeekSevs week = (WeekSevs)data.elementAt(wk);
         if (week != null)   {
            week.add(defect.getSeverityAsInt()-1);
         }
      }
   }

   /**
    * Counts the defect in every week of each stage using half-open ranges [from, to), so a stage
    * ends the week before the next one starts, and an unfinished stage runs to the last week.
    * Example: a working defect opened in week 1 and accepted in week 3 of 6 is OPEN in weeks 1-2
    * and WORKING in weeks 3-5. Needs WeekDefects buckets. A missing date gives -1, which
    * markDefects clamps to week 0.
    */
   public void addDefectState(Defect defect)   {
      String state = defect.getState();
      int openedWeek = getWeek(defect.getOpenDate());
      if (state.equals("open")) {
         markDefects(openedWeek,data.size(), OPEN);
      }
      else if (state.equals("working")) {
         int workingWeek = getWeek(defect.getAcceptDate());
         markDefects(workingWeek, data.size(), WORKING);
         if (openedWeek != workingWeek)   {
            markDefects(openedWeek, workingWeek, OPEN);
         }
      }
      else if (state.equals("verify")) {
         int workingWeek = getWeek(defect.getAcceptDate());
         int verifyWeek = getWeek(defect.getVerifyDate());
         markDefects(verifyWeek, data.size(), VERIFY);
         if (verifyWeek != workingWeek)   {
            markDefects(workingWeek, verifyWeek, WORKING);
         }
         if (openedWeek != workingWeek)   {
            markDefects(openedWeek, workingWeek, OPEN);
         }
      }
      else if (state.equals("closed")) {
         int workingWeek = getWeek(defect.getAcceptDate());
         int verifyWeek = getWeek(defect.getVerifyDate());
         int closeWeek = getWeek(defect.getCloseDate());
         // For a closed defect the verify range includes the close week (closeWeek+1). If verify
         // and close fall in the same week, the defect is never counted as VERIFY. No week after
         // the close week is counted.
         if (closeWeek != verifyWeek)   {
            markDefects(verifyWeek, closeWeek+1, VERIFY);
         }
         if (verifyWeek != workingWeek)   {
            markDefects(workingWeek, verifyWeek, WORKING);
         }
         if (openedWeek != workingWeek)   {
            markDefects(openedWeek, workingWeek, OPEN);
         }
      }
      else if (state.equals("returned")) {
         // A returned defect carries its return date in the accept-date slot, since DefectClosure
         // passes returnDate there. It is therefore OPEN until that week and RETURNED from then to
         // the last week.
         int workingWeek = getWeek(defect.getAcceptDate());  //weird I know
         if (openedWeek != workingWeek)   {
            markDefects(openedWeek, workingWeek, OPEN);
         }
         markDefects(workingWeek, data.size(), RETURNED);
      }
      return;
   }

   public String getStartDate()   {
      return beginDate;
   }

   /**
    * Scans from the first week until Week.before(date) is true, and returns the index one below
    * where the scan stopped. If no week answers true, the scan reaches size and the last index is
    * returned. If the very first week answers true, the result is -1.
    */
   private int getWeek(String date)   {
      if (date == null || data.size() == 0)   {
         return -1;   // no date set, or no weeks
      }
      int i = 0;
      Week week = (Week)data.elementAt(i);
      while (!week.before(date) && ++i < data.size())   {
         week = (Week)data.elementAt(i);
      }
      return i-1;
   }

   /**
    * Clamps both bounds into 0..size, so a -1 start begins at week 0 and an end past the list
    * stops at the last week; an empty or reversed range marks nothing. Every bucket must be a
    * WeekDefects, and an unknown stateID changes no counter.
    */
   private void markDefects(int from, int to, int stateID)   {
      if (from < 0)   {
         from = 0;
      }
      if (from > data.size())   {
         from = data.size();
      }
      if (to < 0)   {
         to = 0;
      }
      if (to > data.size())   {
         to = data.size();
      }
      int week = from;
      for ( ; week < data.size() && week<to; week++)   {
         WeekDefects defects = (WeekDefects)data.elementAt(week);
         switch(stateID)   {
            case OPEN:
               defects.addOpen();
               break;
            case WORKING:
               defects.addWorking();
               break;
            case VERIFY:
               defects.addVerify();
               break;
            case RETURNED:
               defects.addReturned();
               break;
         }  //end switch
      }
   }

   /**
    * Returns the live list itself, so callers see, and can change, the calendar's buckets.
    */
   public Vector getData() {
      return data;
   }

   public void dump() {
     // Uses its own Enumeration, leaving the shared cursor untouched.
     for (Enumeration e = data.elements() ; e.hasMoreElements() ;) {
         Week week = (Week)e.nextElement();
         System.out.println(week);
     }
   }

   /**
    * Demonstration run: builds a WeekDefects calendar from a fixed start date, feeds it defects in
    * every state through the Defect constructors taking 3 to 6 arguments, and prints the weeks.
    * The weeks still run up to today, so the output depends on the day it runs.
    */
   public static void main(String[] args) {
      DefectCalendar chart = null;
      chart = new DefectCalendar("1998/09/17","com.ibm.vatc.tcgr.WeekDefects");

      Defect df = null;
      df = new Defect("open","3","1998/09/15");
      System.out.println("open "+df.getOpenDate());
      chart.addDefectState(df);

      df = new Defect("open","3","1998/09/26");
      System.out.println("open "+df.getOpenDate());
      chart.addDefectState(df);

      df = new Defect("open","3","1998/09/27");
      System.out.println("open "+df.getOpenDate());
      chart.addDefectState(df);

      df = new Defect("open","3","1998/08/27");
      System.out.println("open "+df.getOpenDate());
      chart.addDefectState(df);

        df = new Defect("working","3","1998/09/27","1998/09/28");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate());
        chart.addDefectState(df);

        df = new Defect("working","3","1998/09/17","1998/09/23");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate());
        chart.addDefectState(df);

        df = new Defect("verify","3","1998/09/17","1998/09/23","1998/09/28");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate());
        chart.addDefectState(df);

        df = new Defect("verify","3","1998/09/17","1998/09/18","1998/09/21");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate());
        chart.addDefectState(df);

        df = new Defect("verify","3","1998/09/17","1998/09/21","1998/09/21");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate());
        chart.addDefectState(df);

        df = new Defect("verify","3","1998/09/17","1998/09/17","1998/09/17");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate());
        chart.addDefectState(df);

        df = new Defect("closed","3","1998/09/17","1998/09/17","1998/09/17","1998/10/01");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate() + " closed "+df.getCloseDate() );
        chart.addDefectState(df);

        df = new Defect("closed","3","1998/09/17","1998/09/21","1998/09/21","1998/09/21");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate() + " closed "+df.getCloseDate() );
        chart.addDefectState(df);

        df = new Defect("closed","3","1998/09/17","1998/09/21","1998/10/01","1998/10/02");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate() + " closed "+df.getCloseDate() );
        chart.addDefectState(df);

        df = new Defect("closed","3","1998/09/26","1998/09/27","1998/10/05","1998/10/05");
        System.out.println("open "+df.getOpenDate() + " accept "+df.getAcceptDate() +
                           " verify "+df.getVerifyDate() + " closed "+df.getCloseDate() );
        chart.addDefectState(df);

        df = new Defect("returned","3","1998/09/17","1998/09/23");
        System.out.println("open "+df.getOpenDate() + " return "+df.getAcceptDate());
        chart.addDefectState(df);

        df = new Defect("returned","3","1998/09/07","1998/09/07");
        System.out.println("open "+df.getOpenDate() + " return "+df.getAcceptDate());
        chart.addDefectState(df);

        chart.dump();
    }
}
