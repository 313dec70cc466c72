/*
 * Re-encodes text files in place across a directory tree, reading each one with the source
 * encoding and writing its lines back with the destination encoding. Callers set the directory,
 * the encodings and the binary extensions, then call run. run snapshots the extensions, opens
 * convert.log in the root folder and walks the tree through processDirectory, which hands each
 * non-binary file to convert. convert logs each path it writes without error, and run closes the
 * log at the end. Both encodings start as the system default, so without setters the files are
 * rewritten in the same encoding.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

public class Convert implements Runnable
{
   protected String          myDirectory = ".";
   protected Vector          myBinaryExtensions = new Vector ();
   /**
    * Filled only by run and read by isBinary, so processDirectory and convert need run to have
    * started first.
    */
   String[]                  myBinExts;

   protected String          myFromEncoding = "8859_1";
   protected String          myToEncoding = "8859_1";

   protected File            myLogFile;
   protected FileOutputStream   myLogFos;
   protected OutputStreamWriter myLogOsw;
   protected PrintWriter        myLogPw;

   // Default to no change
   public Convert ()
   {
      // Change setting to new system default
      String sysenc = System.getProperty("file.encoding");
      if (sysenc != null) {
         myToEncoding   = sysenc;
         myFromEncoding = sysenc;
      }
   }

   public void setSourceEncoding (String enc)
   {
      myFromEncoding = enc;
   }

   public void setDestinationEncoding (String enc)
   {
      myToEncoding = enc;
   }

   public void setDirectory (String dir)
   {
      myDirectory = dir;
   }

   public void addBinaryExtension (String s)
   {
      myBinaryExtensions.addElement (s);
   }

   public void run ()
   {
      // Transfer Binary extensions info to a String array for easier retrieval
      myBinExts = new String [myBinaryExtensions.size()];
      // Extensions added after this point are not seen by the current walk.
      myBinaryExtensions.copyInto( myBinExts );

      // Make sure the source directory exists and is a directory.
      File dir = new File (myDirectory);
      // Also false when the path does not exist, so a missing folder ends run before any log is
      // created.
      if (!dir.isDirectory())
      {
         System.out.println ("The source directory is not a directory");
         return;
      }

      // Start a log file
      try {
         myLogFile = new File (dir, "convert.log");
         myLogFos  = new FileOutputStream (myLogFile);
         myLogOsw  = new OutputStreamWriter (myLogFos);
         // The log uses the platform default encoding; if opening fails, myLogPw stays null and
         // conversion runs without a log.
         myLogPw   = new PrintWriter (new BufferedWriter (myLogOsw));
      }
      catch (IOException e) { }


      // Start processing recursively.
      processDirectory (dir);

      if (myLogPw != null)
      {
         myLogPw.flush();
         myLogPw.close();
      }

   }

   public void processDirectory (File dir)
   {
      String[] files = dir.list();
      // A directory that cannot be read lists null and is skipped.
      for (int j = 0; files != null && j < files.length; j++) {
         File file = new File (dir.getPath(), files[j]);
         // Recursion goes as deep as the directory nesting.
         if (file.isDirectory())
            // Recurse.
            processDirectory (file);
         else {
            // Convert this file.
            if (!isBinary(file.getName()))
               convert (file);
         }
      }
   }

   public void convert (File file)
   {
      // Print a progress message
      System.out.println ("Converting " + file.getPath());

      // Read the file
      Vector lines = new Vector();
      BufferedReader is = null;
      try {
         FileInputStream fis = new FileInputStream (file);
         // An unknown source encoding name throws here, and the file is skipped unchanged.
         InputStreamReader isr = new InputStreamReader (fis, myFromEncoding);
         is = new BufferedReader (isr);
         String line = null;
         // readLine drops line terminators, so the rewrite ends each line with the platform
         // separator; a last line without a terminator gains one.
         while ((line = is.readLine()) != null) {
            lines.addElement (line);
         }
      }
      catch (FileNotFoundException e) { return; }
      catch (UnsupportedEncodingException e) { return; }
      catch (IOException e) {
         System.out.println ("reading " + file.getPath() + "\n" + e);
         return;
      }
      finally {
         try {
            if (is != null)
               is.close();
         }
         catch (IOException e) {}
      }


      // If the file had any lines write them back.
      if (lines.size() <= 0)
         return;


      PrintWriter os = null;
      try {
         // An unknown destination encoding name skips the file before it is truncated.
         "".getBytes (myToEncoding);
         // Opening the stream truncates the file; from here the only copy of its content is the
         // lines Vector.
         FileOutputStream fos = new FileOutputStream (file);
         OutputStreamWriter osw = new OutputStreamWriter (fos, myToEncoding);
         os = new PrintWriter (new BufferedWriter (osw));
         Enumeration e = lines.elements();
         while (e.hasMoreElements())
         {
            os.println ((String) e.nextElement());
         }
         // PrintWriter keeps its write errors to itself.
         if (os.checkError())
            throw new IOException ("write error");

         // Keep a log
         if (myLogPw != null)
            myLogPw.println (file.getPath());
      }
      catch (FileNotFoundException e) { }
      catch (UnsupportedEncodingException e) { }
      catch (IOException e) {
         System.out.println ("writing " + file.getPath() + "\n" + e);
      }
      finally {
         if (os != null)
            os.close();
      }
   }

   protected boolean isBinary (String filename)
   {
      for (int k = 0; k < myBinExts.length; k++) {
         // A case-sensitive suffix test: with ".gif" listed, "logo.gif" counts as binary, but
         // "LOGO.GIF" is converted.
         if (filename.endsWith(myBinExts[k]))
         {
            return true;
         }
      }

      return false;
   }

   public static void main (String[] args)
   {
      Convert c = new Convert();
      c.setDirectory (".");
      // Only the source is set, and the destination keeps the system default from the constructor,
      // so the tree is converted from ISO 8859-1 to that encoding.
      c.setSourceEncoding("8859_1");
      c.addBinaryExtension(".class");
      c.addBinaryExtension(".jar");
      c.addBinaryExtension(".zip");
      c.addBinaryExtension(".gif");
      c.addBinaryExtension(".iwp");
      c.addBinaryExtension(".iwo");
      c.addBinaryExtension(".dll");
      c.addBinaryExtension(".exe");
      c.addBinaryExtension(".ju");
      c.addBinaryExtension(".cla");
      c.run();
   }
}
