/*
 * Fetches a servlet response on a worker and turns its table rows into a Vector of row Vectors of
 * strings. construct reads the stream. If the first line contains the localized servlet-error
 * text, the lines up to one starting with "</BOD" are shown in an ErrMsg dialog instead of being
 * parsed. Otherwise, lines starting with "<!-- DATE:" set dateString and lines starting with
 * "<tr>" become rows. finished tells the owning chart that loading is done, and the chart can then
 * take the rows from get and the date from getDateString.
 */
package com.ibm.vatc.tcgr;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

/** 
* Reads the table rows returned by the servlet at the given URL
* into a Vector of row Vectors.
*   -- It is a SwingWorker.
*/
public class GetFromServlet extends SwingWorker  {

    /**
     * Captured when the object is built, so a later Global.init does not affect this instance.
     */
    private Global global = Global.getGlobal();
    private URL data;
    /**
     * Stays null when the servlet reports an error or the stream fails to open; a failure during
     * reading leaves the rows read so far.
     */
    private Vector rawData;          // intermediate raw readable data
    /**
     * Must be set, by the two-argument constructor or setMainWindow, before finished runs, because
     * finished calls it without a null check.
     */
    private AbstractChart mainWindow;
    private String dateString;       // date from the DATE comment of the response

    private static final String copyright_notice = "Licensed Materials"
        +" - Property of IBM <c> Copyright IBM Corp. 1998     "
        +"All Rights Reserved. US Government Users Restricted Rights - "
        +"Use, duplication or disclosure restricted by GSA ADP "
        +"Schedule Contract with IBM Corp.";

    public GetFromServlet (URL data) {
        this.data = data;
    }

    public GetFromServlet (AbstractChart mainWindow, URL data) {
        this (data);
        setMainWindow (mainWindow);
    }

    public void setMainWindow (AbstractChart mainWindow) {
        this.mainWindow = mainWindow;
    }

    /**
     * Returns this after parsing or after a shown stream error, and null after a servlet error or
     * when the error dialog itself cannot be shown.
     */
    public Object construct() {
        global.entry (getClass().getName(), "construct()");
        try {
            String dataPointStr;
            //get an inputStream that points to the output of servlet
            BufferedReader br = new BufferedReader (new InputStreamReader (data.openStream()));
            if (br == null) {
                System.err.println ("br = null" );
                return null;
            }
            // Make sure we're getting something okay from the servlet
            String str = br.readLine();
            // An empty response makes str null here, and the exception that follows is handled by
            // the catch below as a data error.
            if (str.indexOf (global.getMessage ("ServletError")) > -1) {
                System.err.println (getClass().getName() + " Servlet Error");
                String err = "";        // really, its the report msg error
                // Collected error lines are also echoed to standard error between ->' and '<-
                // markers.
                while (str != null && ! str.startsWith ("</BOD")) {
                    System.err.println ("->'" + str + "'<-");
                    err += str + "\n";
                    str = br.readLine();
                }
                ErrMsg em = new ErrMsg (mainWindow);
                em.showMsg (global.getMessage ("ServletError"), new StringReader (err));
                br.close();
                return null;
            }

            rawData = new Vector (30);
            while (str != null)  {
                // dateString is the text between the first ": " and the next '-' after it, passed
                // through TCDateUtil.formattedDate.
                if (str.startsWith ("<!-- DATE:")) {
                    int idx = str.indexOf (": ") + 2;
                    if (idx > -1) {
                        int idx2 = str.indexOf ("-", idx);
                        if (idx2 > -1) {
                            String s = str.substring (idx, idx2);
                            this.dateString = TCDateUtil.formattedDate (s);
                        } 
                    }
                }
                else if (str.startsWith ("<tr>"))  {
                    int index = str.indexOf ("<td>") + 4;
                    // indexOf returns -1 when there is no "<td>", which makes index 3, so index >
                    // 3 means a cell marker was found.
                    if (index > 3) {
                        Vector row = new Vector (5);  // Date + 4 bug categories
                        int index2 = str.indexOf ("<td>", index);
                        // A row with only one "<td>" is dropped.
                        if (index2 > -1) {
                            dataPointStr = str.substring (index, index2);
                            row.addElement (dataPointStr);
                            // Each cell is the text between two "<td>" markers, and the last one
                            // runs to the end of the line, so "<tr><td>d<td>3<td>5<td>2<td>1"
                            // gives [d, 3, 5, 2, 1]. Text after a marker, such as a closing tag,
                            // stays in the cell.
                            while (index2 > -1) {
                                index = index2 + 4;
                                index2 = str.indexOf ("<td>", index);
                                if (index > -1 && index2 > -1) {
                                    dataPointStr = str.substring (index, index2);
                                    row.addElement (dataPointStr);
                                }                            
                            }
                            dataPointStr = str.substring (index, str.length());
                            row.addElement (dataPointStr);
                            rawData.addElement (row);
                        }
                    }
                }
                str = br.readLine();
            }  // end while more lines
            br.close();
            global.trace (4, getClass().getName(), "finished reading html");
        }
        catch (Exception e)  {
            // After the dialog the method still returns this, so finished runs and the caller gets
            // whatever rawData holds.
            System.err.println ("Exception caught opening stream:" + e);
            ErrMsg em = new ErrMsg (mainWindow, "text/plain");
            String msg = global.getMessage ("ErrorGettingData") + "\n" + e;
            try {
                em.showMsg (global.getMessage ("Error"), new StringReader (msg));
            } catch (Exception e2)  {
                System.err.println ("Can't display error message: " + msg);
                return null;            // have to bail
            }
        }
        return this;
    }


    /**
     * Runs for every outcome of construct, including a servlet error.
     */
    public void finished() {
        mainWindow.dataThreadComplete();
    }


    // Return the raw data read from the servlet
    public Object get()
        { super.get();
          // Returns the parsed rows, not the value construct returned, so callers get a Vector or
          // null.
          return rawData;
        }

    // Return the date string read from the response
    public String getDateString()
        { return dateString;
        }

}
