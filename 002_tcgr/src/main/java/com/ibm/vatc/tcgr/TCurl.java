package com.ibm.vatc.tcgr;

import com.ibm.hursley.devtools.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * Use this class to retrieve a URL from the selected server.
 **/
 public class TCurl 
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
    private URL theURL;
    private String password;
    private String userid;
    /**
     * Replaced on each openStream call.
     */
    private Socket socket;


    public TCurl(String url)
      throws MalformedURLException
      {
        theURL = new URL(url);
      }


    /**
     * Constructor.  Pass user id and allow password to be defaulted.
     *
     * @param url URL of server with password-protected URL.
     *
     * @param userid User id to use for password.
     *
     * @throws MalformedURLException Thrown if <i>url</i> is not a valid
     * URL.
     *
     */
    public TCurl(String url, String userid)
      throws MalformedURLException
      {
        this(new URL(url), userid, null);
      }


    /**
     * Constructor.
     *
     * @param url URL of server with password-protected URL.
     *
     * @param userid User id to use for password.
     *
     * @param password Password to use for user id.
     *
     * @throws MalformedURLException Thrown if <i>url</i> is not a valid
     * URL.
     *
     */
    public TCurl(String url, String userid, String password)
      throws MalformedURLException
      {
        this(new URL(url), userid, password);
      }


    /**
     * Constructor.
     *
     * @param url  URL of server (cgi or servlet).
     *
     */
    public TCurl(URL url)
      {
        // Without a user id, no Authorization line is sent.
        this(url, null, null);
      }


    /**
     * Constructor.
     *
     * @param url URL of server that requires authentication.
     *
     * @param userid User id to use for authentication.
     *
     */
    public TCurl(URL url, String userid)
      {
        this(url, userid, null);
      }


    /**
     * Constructor.
     *
     * @param url URL of server (cgi or servlet).
     *
     * @param userid User id to be passed for authorization.  If null or an
     * empty String, won't be passed.
     *
     * @param password Password to be passed for <i>userid</i> authorization.
     * Won't be passed if null.
     *
     */
    public TCurl(URL url, String userid, String password)
      {
        this.theURL = url;
        this.userid = userid;
        this.password = password;
      }


    public String getPassword()
      {
        return this.password;
      }


    public String getURL()
      {
        return this.theURL.toExternalForm();
      }


    public String getUserid()
      {
        return this.userid;
      }


    /**
     * Opens a socket to the server, sends the query for the URL's file
     * (with basic authorization if a user id is set) and returns the
     * socket's input stream.
     *
     * @return InputStream from the socket, or null if no URL is set.
     *
     * @exception IOException Thrown if URL cannot be opened or read.
     *
     */
    public InputStream openStream()
      throws IOException
      {
        // A URL without an explicit port reports -1, so the scheme's default port is used instead.
        if (theURL == null)
            return null;

        Trace.trace(4, "TCurl",
                    "Creating socket on '" + 
                    theURL.getHost() + 
                    "', on port '" + 
                    theURL.getPort() +
                    "'");
        int port = theURL.getPort();
        if (port < 0)
            port = theURL.getDefaultPort();
        // A raw socket, so the returned stream starts with whatever the server sends first,
        // headers included.
        socket = new Socket(theURL.getHost(), port);
        
        PrintWriter serveroutput = 
        new PrintWriter(
        new BufferedWriter(
        new OutputStreamWriter(socket.getOutputStream())));

        InputStream serverinput = socket.getInputStream();

        // Lines end with "\n". The request line uses the method "query" with the URL's path and
        // query string.
        serveroutput.print("query " + theURL.getFile() + " HTTP/1.1\n");
        Trace.trace(4, this.getClass().getName(),
                    "query " + theURL.getFile() + " HTTP/1.1\n");
        // HTTP/1.1 asks for the Host line; the server closes the connection after its answer,
        // which ends the reading.
        serveroutput.print("Host: " + getServer() + "\n");
        serveroutput.print("Connection: close\n");
        if (userid != null && !userid.equals(""))
          {
            // Builds "userid:password". A null password gives "u:", and an empty user id sends no
            // Authorization line.
            String s = userid;
            s += ':';
            if (password != null)
                // password == "" is OK here, as we're still passing userid.
                s += password;
            
            Trace.trace(5, "TCurl", 
                        "> userid = '" + userid + "'");
            serveroutput.print("Authorization: Basic " +
                               Base64Encoder.encode(s) + "\n");
          }
        serveroutput.print("Content-Type: text/xml\n");
        // The empty line ends the header block. Flushing is needed because the writer is buffered.
        serveroutput.print("\n"); // end of message
        serveroutput.flush();
        
        return serverinput;
      }


    public void setPassword(String password)
      {
        this.password = password;
      }


    public void setURL(String url)
      throws MalformedURLException
      {
        this.theURL = new URL(url);
      }


    public String getServer()
      {
        String server = theURL.getHost();
        int p = theURL.getPort();
        // Adds the port only when the URL names one: "h:8080" or just "h".
        if (p >= 0)
            try
              {
                server = server + ":" + Integer.toString(p);
              }
        catch (NumberFormatException nfe)
          {
          }

        return server;
      }

    public void setUserid(String userid)
      {
        this.userid = userid;
      }


    public String toString()
      {
        return theURL.toString();
      }


    /**
     * Connects to the URL given on the command line, optionally with a
     * user id and password, and prints the returned stream to System.out.
     *
     * @param args URL, and optionally user id and password.
     *
     */
    public static void main(String[] args)
      {
        TCurl url = null;
        if (args.length < 1)
          {
            System.out.println("Usage:");
            System.out.println("TCurl <URI> <userid> <password>");
            System.exit(4);
          }

        try
          {
            // Three arguments add a password, two a user id only; any extra arguments beyond three
            // fall through to the URL-only form.
            if (args.length == 3)
                url = new TCurl(args[0], args[1], args[2]); //url, userid, password
            else if (args.length == 2)
                url = new TCurl(args[0], args[1]);  // url, userid
            else
                url = new TCurl(args[0]);           // url
          }
        catch (MalformedURLException mfe)
          {
            System.err.println("Malformed URL exception with:");
            System.err.println(args[0]);
            System.exit(4);
          }
        
        // Level 4 makes openStream's socket and query traces visible.
        Trace.turnTracingOn(4);

        InputStreamReader isr = null;
        try
          {
            isr = new InputStreamReader(url.openStream());
          }
        catch (IOException io)
          {
            System.err.println("TCurl.main(): IOException creating InputStreamReader");
            io.printStackTrace(System.err);
            System.exit(4);
          }

        
        try
          {
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Prints every line until the server closes the stream.
            line = br.readLine();  // Will wait until there is something to read
            while (line != null)
              {
                System.out.println(line);
                line = br.readLine();
              }
          }
        catch (Exception e)
          {
            System.err.println("Error reading returned XML stream:");
            System.err.println(e);
            e.printStackTrace(System.err);
          }
      }
  }
