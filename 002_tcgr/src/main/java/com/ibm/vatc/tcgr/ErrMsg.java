/*
 * Shows an error text in a modal dialog, inside a scroll pane whose scroll bars are always
 * visible. The Reader form reads the text line by line, rewrites each line with massageMsg, joins
 * the lines with newlines and passes the result to the String form, which fills the pane and opens
 * the dialog. The pane and scroll pane are made once per instance and reused on each call.
 */
package com.ibm.vatc.tcgr;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/***********************************************************************
 *  ErrMsg class
 * Shows an error message as plain text in a scrolling dialog.
 */
public class ErrMsg {

    private static final String copyright_notice = "Licensed Materials - Property "
        +"of IBM <c> Copyright IBM Corp. 1998     "
        +"All Rights Reserved. US Government Users Restricted Rights - "
        +"Use, duplication or disclosure restricted by GSA ADP "
        +"Schedule Contract with IBM Corp.";

    /**
     * Read-only pane that holds the message; the dialog shows it through viewPort.
     */
    private JEditorPane htmlPane;
    private JScrollPane viewPort;
    private String msgType;
    /**
     * Owner of the dialog; when null, JOptionPane falls back to its default frame.
     */
    private Component parentComp;


    public ErrMsg (String msgType) 
        { this (null, msgType); }

    public ErrMsg (Component parentComp)
        { this (parentComp, "text/plain"); }

    public ErrMsg ()
        { this (null, "text/plain"); }

    /**
     * Both panes start at 300x200; showMsg widens the scroll pane to 400x200 just before each
     * display.
     */
    public ErrMsg (Component parentComp, String msgType) {
        this.parentComp = parentComp;
        htmlPane = new JEditorPane ();
        htmlPane.setPreferredSize (new java.awt.Dimension (300, 200));
        viewPort = new JScrollPane (htmlPane,
                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        viewPort.setPreferredSize (new java.awt.Dimension (300, 200));
        setType (msgType);
    }

    /**
     * Record the message type, e.g. "text/html" or "text/plain".
     */
    public void setType (String msgType)
        { this.msgType = msgType; }

    /**
     *  Read the message line by line, clean up each line and show it.
     */
    public void showMsg (String title, java.io.Reader reader) throws java.io.IOException {
        // A reader with no lines produces an empty message, and the dialog still opens.
        String msg = new String ("");
        java.io.BufferedReader br = new java.io.BufferedReader (reader);
        String line = br.readLine();
        while (line != null) {
            String massagedStr = massageMsg (line);
            msg = msg + massagedStr + "\n";
            line = br.readLine();
        } 
        showMsg (title, msg);
    }

    /**
     * Display the actual message as a JOptionPane.showMessageDialog
     */
    public void showMsg (String title, String msg) {
        // The pane is shown as plain text and is reset to that type and those colors on every
        // call.
        htmlPane.setContentType ("text/plain");
        htmlPane.setText (msg); 
        htmlPane.setBackground (Color.green);
        htmlPane.setForeground (Color.black);
        htmlPane.setEditable (false);
        viewPort.setPreferredSize (new java.awt.Dimension (400, 200));
        // Blocks the calling thread until the user dismisses the dialog.
        JOptionPane.showMessageDialog (parentComp, viewPort, 
                title, JOptionPane.ERROR_MESSAGE);
    }

   /** Replace encoded line feeds with new lines and break the line
    *   after a "401" error code.
    */
    public String massageMsg (String msg) {
        
        // Replace each "&#xa;" with four spaces and a new line
        int idx = msg.toString().indexOf ("&#xa;");
        String S = msg.toString(); 
        // Each five-character "&#xa;" is overwritten in place with four spaces and a newline, so
        // the length never changes; for example "a&#xa;b" becomes "a    \nb". Every pass removes
        // one occurrence, so the search from the start ends.
        while (idx > -1) {
            char [] C = S.toCharArray();
            C[idx] = ' ';
            C[idx+1] = ' ';
            C[idx+2] = ' ';
            C[idx+3] = ' ';
            C[idx+4] = '\n';
            S = new String (C);
            idx = S.indexOf ("&#xa;");
        }
        
        // Fix up the error code begin & end parens
        int oldIndex = S.indexOf ("401 (");
        idx = oldIndex;
        // Only the first "401 (" is handled: its '(' (idx+4) becomes a newline and the last ')'
        // anywhere in the string becomes a space, so "Error 401 (Denied)" becomes "Error 401
        // \nDenied ".
        if (idx > -1) {
            char [] C = S.toCharArray();
            C[idx+4] = '\n';
            oldIndex = S.lastIndexOf (')');
            if (oldIndex > -1)
                C[oldIndex] = ' ';
            S = new String (C);
        }
        return S;
   }


    /**
     * Manual check: opens a frame that renders HTML, then an error dialog owned by it, then a
     * second dialog with no owner.
     */
    public static void main (String args[]) throws java.lang.Exception{
        // test this thing,
        String msg = "<body><h1>Error</h1>This is text.</body></html>";

        javax.swing.JFrame jf = new javax.swing.JFrame ("howdy");
        jf.setSize (200, 300);
        javax.swing.JEditorPane jep = new javax.swing.JEditorPane () {
            public java.awt.Dimension getPreferredSize() {
                return new java.awt.Dimension (250, 300);
            }
        };
        jep.setContentType ("text/html");
        jep.read (new java.io.StringReader (msg), "text/html");
        jf.getContentPane().add (jep);
        jf.show();

        ErrMsg em = new ErrMsg (jf);
        em.showMsg ("thetitle", new java.io.StringReader (msg));

        System.out.println ("Creating plain ol' message");
        em = new ErrMsg ("text/plain");
        System.out.println ("Created");
        em.showMsg ("plain", new java.io.StringReader ("Can't do it."));
        System.out.println ("Showed it");
    }

}
