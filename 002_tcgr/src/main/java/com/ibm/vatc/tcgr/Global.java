/*
 * Holds one shared instance that carries the locale, a lazily loaded message bundle, a table of
 * named properties, an optional applet and the tracing settings. getProperty looks in the property
 * table first, then in the applet's parameters when the applet flag is on and an applet is set,
 * and last in the messages, which return the key itself when they have no entry. The two-argument
 * form turns that echoed key into a default. getGlobal makes an instance with no message file
 * name, and until setMessageFileName or init supplies one, every message lookup returns the err1
 * text. Changing the locale or the file name marks the bundle for reload on the next lookup. The
 * trace methods pass straight through to the Trace class.
 */
package com.ibm.vatc.tcgr;

import com.ibm.hursley.devtools.Assert;
import com.ibm.hursley.devtools.Trace;

import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class Global {

    private static final String copyright_notice = "Licensed Materials - Property "
        +"of IBM <c> Copyright IBM Corp. 1998     "
        +"All Rights Reserved. US Government Users Restricted Rights - "
        +"Use, duplication or disclosure restricted by GSA ADP "
        +"Schedule Contract with IBM Corp.";

    /**
     * Base name of the bundle; an empty value makes getMessage report err1 instead of looking
     * anything up.
     */
    private String messageFileName;
    /**
     * Cleared by setLocale and setMessageFileName and stays false after a failed load, so each
     * later getMessage tries the load again.
     */
    private boolean isFileLoaded;

    private static final String err1 = "Programming error: message requested before setting messages file name";

    /**
     * init replaces this instance, and objects that stored an earlier getGlobal result keep using
     * the old one.
     */
    private static Global self = null;
    private Locale currentLocale;
    private java.util.ResourceBundle messages;
    private com.ibm.hursley.devtools.Assert assert_;

    private String traceFileName;
    private java.io.PrintWriter outFile;
    private java.io.FileOutputStream fos;
    /**
     * Limits the missing-bundle report to one print; only setLocale re-enables it, a new file name
     * does not.
     */
    private boolean alreadyPrintedFileNotFoundMessage = false;
    private helpManager helpMgr;
    private Hashtable properties;
    java.applet.Applet applet;

    /**
     * Starts in en_US with tracing off and an empty property table.
     */
    public Global() {
        isFileLoaded = false;
        messageFileName = "";
        currentLocale = new Locale ("en", "US");    // the default // _$NON-NLS_
        assert_ = new Assert();
        turnTracingOff();
        traceFileName = "";
        Assert.displayOnScreen (true);
        properties = new Hashtable();
    }

    public Global (String messageFileName) {
        this();
        setMessageFileName (messageFileName);
    }

    public com.ibm.hursley.devtools.Assert getAssert()
        { return assert_; }

    // This method is a classic singleton pattern.
    public static Global getGlobal() {
        if (self == null)
            self = new Global();
        return self;
    }

    /**
     * Prints each font name the default toolkit reports, one per line.
     */
    public static void dumpFonts() {
        String[] stringFontList = Toolkit.getDefaultToolkit().getFontList();
       
        for (int i=0; i< stringFontList.length; i++)
            System.out.println (stringFontList[i]);
    }

    /** Replace the singleton with one using the given messages file
     */
    public static Global init (String messageFileName) { 
        // Any property, trace or applet state kept by the previous instance is not carried over.
        self = new Global (messageFileName); 
        return self;
    }

    /** 
     * Return the help manager, creating it on first use
     */
    public helpManager getHelpManager () {
        // Made once on first request and shared after that.
        if (helpMgr == null)
            helpMgr = new helpManager ();
        return helpMgr;
    }

    /**
     * Save a piece of data globally
     */
    public void setProperty (Object key, Object data)
        { properties.put (key, data); }
    
    /**
     * Search for key in props,
     *    if applet, look in params,
     *    else return the message for the key
     */
    public Object getProperty (Object key) {
        // A key stored in the table wins even when its stored value is null.
        if (containsProperty (key))
            return properties.get (key);
        if (isApplet() && applet != null) {
            // Keys that reach this point are cast to String, so a non-String key missing from the
            // table throws ClassCastException.
            String appletParam = applet.getParameter ((String) key);
            // An empty parameter is treated as absent and falls through to the messages.
            if (appletParam != null && ! appletParam.equals (""))
                return appletParam;
        }
        // getMessage returns the key itself if there is no message
        String msg = getMessage ((String) key);
        return msg;
    }

    /** 
     * Like getProperty(key), but returns defaultVal when the
     * message found is the key itself
     */
    public Object getProperty (Object key, Object defaultVal) {
        // Lookup order is the same as the one-argument form; only the message step differs.
        if (containsProperty (key))
            return properties.get (key);
        if (isApplet() && applet != null) {
            String appletParam = applet.getParameter ((String) key);
            if (appletParam != null && ! appletParam.equals (""))
                return appletParam;
        }
        String msg = getMessage ((String) key);
        // Only an echoed key maps to defaultVal, so before a file name is set this returns the
        // err1 text, and after an unexpected load error it returns "", not defaultVal.
        if (msg.equals (key))    // Had to have a default ..
            return defaultVal;
        else 
            return msg;
    }

    /**
     * Is the key stored in the property table ?
     */
    public boolean containsProperty (Object key)
        { return  (properties.containsKey (key)); }

    /**
     * return the currently configured Locale
     */
    public Locale getLocale()
        { return currentLocale; }

    /**
     * return a string from the message bundle from
     *       our text file associated with the locale
     */
    public String getMessage (String key) {
        // The bundle is named com.ibm.vatc.tcgr.<messageFileName> and chosen for currentLocale.
        String text = ""; 
        if (messageFileName.equals ("")) {
            System.err.println ("   " + err1);
            return err1; // _$NON-NLS_
        }

        if (! isFileLoaded) { 
            try {
                // Note: file is "com/ibm/vatc/tcgr/"+messageFileName
                messages =  
                    java.util.ResourceBundle.getBundle ("com.ibm.vatc.tcgr."+messageFileName, currentLocale); // _$NON-NLS_
            } catch (java.util.MissingResourceException e) {
                // On a missing bundle the key is returned and isFileLoaded stays false.
                if (! alreadyPrintedFileNotFoundMessage) {  // Don't blather, once is enough
                    System.err.println ("Cannot locate the messages properties file '"
                        +messageFileName+".properties'."); 
                    System.err.println ("  ClassName='" + e.getClassName() + "'");  // _$NON-NLS_
                    alreadyPrintedFileNotFoundMessage = true;
                }
                // just return the key it went looking for on failure
                return key; 
            }
            // There still could be a problem
            catch (Exception e) {
                System.err.println ("Exception in Global.getMessage ResourceBundle.getBundle");
                System.err.println (e.toString());
                return new String ("");
            }
            isFileLoaded = true;
        }

        // This is the real check:
        try {
            // A bundle that loads but lacks this key also yields the key itself, and callers rely
            // on that to detect a miss.
            text = messages.getString (key);
        } catch (java.util.MissingResourceException e) {
            return key;
        }
        return text;
    }

    public java.lang.String getMessage(String key, String defaultText) {
        String s = getMessage(key);
        // Example: getMessage("Foo", "bar") gives "bar" when the bundle has no Foo entry.
        if (s.equals(key))          // a missing key comes back as itself
            s = defaultText;
        return s;
    }

    public String getMessageFileName()
        { return messageFileName; }

    /********************************///_$NON-NLS_-START_$

    /**
     * Format the message for key with the given arguments.
     */
    public String msgFormat (String key, Object param1) {
        Object args[] = new Object[1];
        args[0] = param1;
        // The message text is a MessageFormat pattern, so "Found {0} of {1}" with 3 and 7 gives
        // "Found 3 of 7"; when the key has no message, the key itself is used as the pattern.
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2) {
        Object args[] = new Object[2];
        args[0] = param1;
        args[1] = param2;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3) {
        Object args[] = new Object[3];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4) {
        Object args[] = new Object[4];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4, Object param5) {
        Object args[] = new Object[5];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        args[4] = param5;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) {
        Object args[] = new Object[6];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        args[4] = param5;
        args[5] = param6;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) {
        Object args[] = new Object[7];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        args[4] = param5;
        args[5] = param6;
        args[6] = param7;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) {
        Object args[] = new Object[8];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        args[4] = param5;
        args[5] = param6;
        args[6] = param7;
        args[7] = param8;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    public String msgFormat (String key, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) {
        Object args[] = new Object[9];
        args[0] = param1;
        args[1] = param2;
        args[2] = param3;
        args[3] = param4;
        args[4] = param5;
        args[5] = param6;
        args[6] = param7;
        args[7] = param8;
        args[8] = param9;
        return java.text.MessageFormat.format (getMessage (key), args);
    }

    //_$NON-NLS_-END_$
    /********************************/

    public void setLocale (String language, String country)
        { setLocale (new Locale (language, country)); }

    /**
     * Allows runtime changing of messages, collation, etc.
     */
    public void setLocale (Locale currentLocale) {
        this.currentLocale = currentLocale; 
        // The next getMessage loads the bundle for the new locale.
        isFileLoaded = false;        // reload the messages for the new locale
        // Lets a missing bundle be reported again for the new locale.
        alreadyPrintedFileNotFoundMessage = false;
    }

    public void setMessageFileName (String messageFileName)  {
        this.messageFileName = messageFileName;
        // The next getMessage loads the new bundle for the current locale.
        isFileLoaded = false;         // got a new file
    }

    public void setTraceFile (String fileName)  {
        // Can reset any time
        traceFileName = new String (fileName);
        // Closes any earlier file writer before opening the next, so only one trace file stays
        // open.
        if (outFile != null)
            outFile.close ();
        outFile = null;
        try {           // open for appending
            // The file is appended to, never truncated.
            fos = new FileOutputStream (fileName, true);
            outFile = new PrintWriter (fos);
        } catch (java.io.IOException io) {
            System.err.println ("IOException error creating trace file '" + fileName + "' in Global.setTraceFile()");
            // When opening fails, outFile stays null and that null is still handed to Trace below.
            com.ibm.hursley.devtools.Assert.assert_ (false); 
        }
        Trace.setTraceStream (outFile);
    }

    public void setTraceStream (PrintStream os) {
        // A non-empty name keeps turnTracingOn from switching the output back to System.err.
        traceFileName = "Stream";                     // _$NON-NLS_
        Trace.setTraceStream (new PrintWriter (os));
    }

    public void setTraceLevel (int tracelevel) {
        Trace.setTraceLevel (tracelevel);
        // Levels above 3 use Trace format 15, lower levels use format 9.
        if (tracelevel > 3)
           Trace.setFormat (15);
        else
           Trace.setFormat (9);
    }
    public void trace (int traceLevel,  Object thisObject, String text)
        { Trace.trace (traceLevel, thisObject, text); }

    public void trace (Object thisObject, String text)
        { Trace.trace (thisObject, text); }

    public void entry (String thisClassName, String methodName)
        { Trace.entry (thisClassName, methodName); }

    public void exit (String thisClassName, String methodName)
        { Trace.exit (thisClassName, methodName); }

    public void turnTracingOff()
         { Trace.turnTracingOff(); }

    public void turnTracingOn() {
        // Only when no trace file or stream has been set is the output pointed at standard error.
        if (traceFileName.equals (""))    // Configure for the screen
            setTraceStream (System.err);
        Trace.turnTracingOn();
    }

    // an Applet if applet included as param
    public java.applet.Applet getApplet() { return applet; }

    public void setApplet (java.applet.Applet applet) { this.applet = applet; }

    private boolean isApplet = false;

    public boolean isApplet() { return isApplet; }

    /**
     * Setter for the flag that lets getProperty consult applet parameters; setApplet must also
     * supply a non-null applet.
     */
    public void isApplet (boolean isIt) { isApplet = isIt; }


    /**
     * Write the state of this object and its properties
     */
    public void dump (PrintWriter os) {
        os.println (" - - - - Dump of Global object - - - - ");
        os.println ("isFileLoaded = '" + isFileLoaded +"'");  // _$NON-NLS_
        if (messageFileName == null)
            os.println ("messageFileName is null");       // _$NON-NLS_
        else if (messageFileName.equals (""))
            os.println ("messageFileName = '\"\"'");      // _$NON-NLS_
        else
            os.println ("messageFileName = '" + messageFileName +"'");   // _$NON-NLS_
        os.println ("currentLocale = '" + currentLocale.toString() +"'");    // _$NON-NLS_

        // Trace details are printed only while tracing is on.
        if (Trace.isOn()) {
            os.print ("Trace is on level ");       // _$NON-NLS_
            os.println (Trace.getTraceLevel());   // _$NON-NLS_
            if (traceFileName == null)
                os.println ("traceFileName is null");       // _$NON-NLS_
            else if (traceFileName.equals (""))
                os.println ("traceFileName = '\"\"'");      // _$NON-NLS_
            else
                os.println ("traceFileName = '" + traceFileName +"'");       // _$NON-NLS_
        }

        if (isApplet())
            os.println ("Executing in applet");
        else
            os.println ("Not in applet");

        os.println (" - Properties -");        // _$NON-NLS_
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            // Keys are cast to String, so a non-String key in the table throws ClassCastException
            // here.
            String key = (String) keys.nextElement();
            os.print (key + " ");        // _$NON-NLS_
            // Each key is in the table, so getProperty returns its stored value.
            os.println (getProperty (key));
        }
    }
}
