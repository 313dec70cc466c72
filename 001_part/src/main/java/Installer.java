/*
 * Runs a step-by-step install wizard whose steps are named states in one loop, and returns an exit
 * code to the command line. main reads options for recording, playing or loading a property
 * script, then init checks the Java version and calls install. install fills the shared installp
 * store with defaults, overlays a loaded script, probes the system for web and application server
 * directories, and walks the dialogs through the states, keeping a history so Back can return.
 * Play mode skips every dialog and goes straight to building and copying three file sets. During
 * the copy, notifyCopy is the callback that updates the progress dialog.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

public class Installer extends Applet implements BaseInstaller
{
	/**
	 * MyDest - Dest dialog with a bigger preferred size.
	 */
	static class MyDest extends Dest
	{
		/**
		 * Stored by the constructor but never read by this dialog's own code.
		 */
		private Installer installer;
	    public MyDest (Installer i, Frame frame, boolean modalness) {
            super (frame, modalness);
			installer = i;
        }
		
	    /**
	     * Returns a fixed 650 by 400 no matter what the dialog holds, so a pack() call sizes the
	     * dialog to exactly this.
	     */
	    public Dimension getPreferredSize() {
		    return new Dimension(650, 400);
	    }

	}

	/**
	 * History of visited state names, in order. addState pushes each state as the loop enters it,
	 * and getPreviousState pops entries to carry out Back.
	 */
	Vector stateList = new Vector ();
	/**
	 * Helper used for the platform flags (OS2, SOLARIS, AIX, getOS), the screen size, the folder
	 * list and beeps. setApplet links it back to this installer.
	 */
	JInstall install = new JInstall ();
	/**
	 * Full-screen background window that owns every dialog. It is only made visible when not in
	 * play mode.
	 */
	MainFrame frame = new MainFrame ();
	/**
	 * Created only in the Copy state when not playing a script, and set to null once the copy
	 * returns. notifyCopy checks for null, so later calls leave it alone.
	 */
	Progress progress;

	public MainFrame getFrame() {
		return frame;
	}
	
	/**
	 * Key/value store shared by every state. Defaults are set first, a script can override them,
	 * dialogs write the user's choices back, and recording saves it to scriptFile.
	 */
	public InstallProperties installp = new InstallProperties ();

	/**
	 * Script path from /r, /p or /l. When it is left empty, install uses install.script in the
	 * current directory.
	 */
	public String scriptFile = "";
	public boolean scriptRecord = false;
	public boolean scriptPlay = false;
	public boolean getScriptPlay() {
		return scriptPlay;
	}
	/**
	 * Cleared by /nl. When false, an existing script file is ignored and only the built-in
	 * defaults apply.
	 */
	public boolean scriptLoad = true;

	/**
	 * Passed to System.exit by main. It stays 0 unless install stores an error code before
	 * returning.
	 */
	public int returnCode;

	private Properties properties;
	
	/**
	 * Platform path separator. It is used both to join paths and, through its first character, to
	 * convert the ClassPath default.
	 */
	String fsc = File.separator;

	/**
	 * Parses the options into installer fields, runs the whole wizard synchronously through init,
	 * and exits with returnCode. Any bad or incomplete option prints the usage text and exits with
	 * 8.
	 */
	public static void main (String args[])
	 {
		Installer installer = new Installer ();

		// Load the text messages

		String usageText = TEXT.get ("UsageText");
		// A missing or empty usage message means the message bundle could not be read, so the
		// program stops with code 8 before parsing anything.
		if ((usageText == null) || usageText.equals (""))
		 {
			System.err.println ("We cannot load messages from the messages file: 'TextBundle.properties'.  Please make sure this file is present in the current directory");
			System.exit (8);
		 }
		if (usageText.equals (""))
		 {
			usageText = "usage:\n";
			usageText += "    To record a script:     Installer /r install.script\n";
			usageText += "    To play a script:       Installer /p install.script\n";
			usageText += "    To play default script: Installer /p\n";
			usageText += "    To load a script:       Installer /l install.script\n";
			usageText += "    To not load a script:   Installer /nl\n";
		 }

		int i = 0;
		String arg1 = "";
		try
		 {
			// Each option uses one or two arguments. /r and /d read args[i + 1] without a bounds
			// check, so "/r" with no file throws ArrayIndexOutOfBoundsException, which the catch
			// below turns into the usage text.
			while (i < args.length)
			 {
				if (args[i].equalsIgnoreCase ("/r"))
				 {
					 // Record a script
					 arg1 = args[i + 1];
					 i += 2;
					 installer.scriptFile = arg1;
					 installer.scriptRecord = true;
				 }
				else if (args[i].equalsIgnoreCase ("/nl"))
				 {
					 // Do not load a script
					 i += 1;
					 installer.scriptLoad = false;
				 }
				else if (args[i].equalsIgnoreCase ("/p") || args[i].equalsIgnoreCase ("/l"))
				 {
					// Play a script if /p  or Load a script if /l
					String command = args[i];
					// The file name is optional for /p and /l. With no name, arg1 keeps its
					// earlier value, which is empty if no option set it, and install then falls
					// back to the default script path.
					if (i + 1 < args.length)
					 {
						arg1 = args[i + 1];
						i += 2;
					 }
					else
					 {
						i += 1;
					 }
					// /l only names the file. Loading happens anyway because scriptLoad defaults
					// to true, while /p also turns on play mode.
					installer.scriptFile = arg1;
					if (command.equalsIgnoreCase ("/p"))
					 {
						installer.scriptPlay = true;
					 }
				 }
				else if (args[i].equalsIgnoreCase ("/d"))
				 {
					// Uninstall directory
					String arg2 = args[i + 1];
					i += 2;
					// Stored before install runs, so the samples step leaves this value alone and
					// does not default it to the samples directory.
					installer.installp.put ("uninstallDir", arg2);
				 }
				else
				 {
					// Any unrecognised argument ends parsing at once with the usage text and exit
					// code 8.
					i = args.length;
					System.out.println (usageText);
					System.exit (8);
				 }
			 }  // while

		 }  // try
		catch (Exception e)
		 {
			System.out.println (usageText);
			System.exit (8);
		 }

		// Shows every dialog and performs the copy before returning, because init calls install
		// directly.
		installer.init ();
		try
		 {
			Thread.sleep (1000);
		 }
		catch (Exception e)
		 {
		 }
		System.exit (installer.returnCode);
	 }

	public void init ()
	 {
		super.init ();
		String version = System.getProperties ().getProperty ("java.version");
		// Compares the versions as strings, character by character. For example "1.2.2" passes
		// because '2' is greater than '1' at index 2, while a null property also fails the check.
		if ((version == null) || (version.compareTo ("1.1.6") < 0))
		 {
			System.err.println (TEXT.get ("JDKPrereq"));
			System.exit (8);
		 }
		install ();
	 }  // init

	/**
	 * Builds the default properties, overlays the script, then runs the state loop until the state
	 * becomes "Exit". On an early error it returns with returnCode set and does not enter the
	 * loop.
	 */
	public void install ()
	 {
		install.setApplet (this);
		installp.put ("programName", TEXT.get ("Installer.ProgramName"));
		installp.put ("installationTitle", TEXT.get ("Installer.Welcome.windowTitle"));
		installp.put ("programVersion", "1.0");

		installp.put ("componentName", "");
		installp.put ("componentVersion", "");
		installp.put ("zipFileName", "data.zip");
		installp.put ("infoString", "");
		installp.put ("questionsName", "");
		installp.put ("questionsCompany", "");
		installp.put ("destinationDirectory", "C:\\tcgraph");
		// The three destinations start out equal to destinationDirectory. Later states compare
		// against it to tell whether a server probe replaced the default.
		installp.put ("servletDestination", installp.get ("destinationDirectory"));
		installp.put ("appletDestination", installp.get ("destinationDirectory"));
		installp.put ("sampleDestination", installp.get ("destinationDirectory"));
		installp.put ("Folder", "VisualAge TeamConnection");
		installp.put ("TCURL", "http://");
		installp.put ("ServletURL", "/servlet/");
		installp.put ("logFileNameBase", "Inst1");
		installp.put ("logFileNameTutorial", "Inst2");
		installp.put ("locale", "en_US");
		installp.put ("ClassPath", "/com/ibm/vatc/tcgr");

		installp.put ("VendorName", "Sample Vendor Group");
		installp.put ("VendorURL", "http://www.vendor.example");
		installp.put ("Description", "Feature to add graphical reporting to TeamConnection");

		// With no script named on the command line, the default is ./install.script, or
		// .\install.script on Windows.
		if (scriptFile.length () == 0) {
			  scriptFile = "." + fsc + "install.script";
		}

		// The script is loaded after the defaults, so any key it holds overrides them. A read
		// failure stores an error code and returns before any window appears.
		if ((new File (scriptFile)).exists () && scriptLoad)
		 {
			try
			 {
				FileInputStream stream = new FileInputStream (scriptFile);
				installp.load (stream);
				stream.close ();
			 }
			catch (Exception e)
			 {
				Object arg[] = {scriptFile};
				System.out.println (java.text.MessageFormat.format (TEXT.get ("Installer.ScriptReadError"), arg));
				returnCode = 4608;
				return;
			 }
		 }  // if

		/*
		 * Set the locale to use
		 */
		String locale = installp.get ("locale");
		// The locale is set after the script load, so a script can change the message language.
		if (locale != null)
		 {
			TEXT.setLocale (locale);
		 }

		// Play mode runs without any window, so the frame is only sized and shown for interactive
		// runs.
		if (!scriptPlay)
		 {
			Dimension d = install.getScreenSize ();
			frame.setSize (d);
			frame.setTitleText (installp.get ("installationTitle"));
			frame.setTitle (installp.get ("programName"));
			frame.setVisible (true);
		 }

		Dest destination;

		Welcome welcome;
		Info information;
		Vector drives = Jfile.getDrives ();

		FileSet fileset = null;
		FileSet fileset2 = null;
		FileSet fileset3 = null;

		Program program = null;
		// Turns the slash-separated default into native form. With fsc "\" the value "/a/b"
		// becomes "\a\b", and on Unix it is unchanged.
		installp.put ("ClassPath", installp.get ("ClassPath").replace ('/', fsc.charAt (0)));

		// If OS/2, check to see if a long file name drive is in the destination directory
		// If yes create the fully qualified directory name
		if (install.OS2)
		 {
			// Replaces the first character of the normalised directory, its drive letter, with
			// whatever findNextLongFileDrive returns. For example a next value of "D" turns
			// "C:\dir" into "D:\dir".
			String directory = Jfile.formCorrectDirectory (installp.get ("destinationDirectory"));
			String next = Jfile.findNextLongFileDrive (directory);
			directory = next + directory.substring (1);
			installp.put ("destinationDirectory", directory);
		 }

		String result = "";
		// Every interactive run starts at the Welcome state.
		String nextState = "Welcome";

		// If scriptPlay, determine if user has Administrator permissions
		//  Then jump to building the file sets
		if (scriptPlay)
		 {
			//  Verify Install Permissions
			if (!Jfile.getCPP ().installPermissions ())
			 {
				// Without install permissions a played script logs and prints the message, then
				// stops before any files are touched.
				String message = TEXT.get ("Installer.Welcome.adminMessage");
				Jfile.log (message);
				System.out.println (message);
				returnCode = 1024 * 2 + 8 * 1;
				return;
			 }
			// A played script goes straight to building file sets, so every destination and URL
			// comes from the defaults or the loaded script.
			nextState = "BuildFileSet";
		 }

		// Each pass records the current state, shows its dialog, and maps the button result
		// ("NEXT", "BACK", "CANCEL") to the next state name. A result that matches no branch
		// repeats the same state, and addState stops the program if that happens too often.
		while (!nextState.equals ("Exit"))
		 {
			addState (nextState);

			if (nextState.equals ("Welcome"))
			 {
				// Before the dialog is shown, this state probes the registry or known directories
				// and overwrites the destination defaults with the paths it finds.
				welcome = new Welcome (frame, false);
				welcome.setTitle (TEXT.get ("Installer.Welcome.windowTitle"));
				welcome.setMessage1 (TEXT.get ("Installer.Welcome.message1"));

				RegistryObject regkey = new RegistryObject ();
				Vector list = null;
				String s;
				String version = null;

				// Set the servlet destination
				if ((install.getOS ()).startsWith ("Win"))
				 {
					// Determine Websphere key
					regkey.setKeyRoot (-2147483646);  // HKEY_LOCAL_MACHINE
					// Takes the first subkey under this key as the version and reads that
					// version's root directory value. If there is no subkey or no value, the
					// default servlet destination is kept.
					regkey.setKeyName ("SOFTWARE\\IBM\\WebSphere Application Server");
					list = regkey.enumerate ();

					if ((list != null) && (list.size () > 0))
					 {
						version = (String)list.elementAt (0);
						if (version != null)
						 {
							regkey.setKeyName ("SOFTWARE\\IBM\\WebSphere Application Server\\" + version + "\\APPSERVER_ROOT");
							s = regkey.getValue ();
							if (s != null)
							 {
								installp.put ("servletDestination", s + "\\servlets\\");
								installp.put ("ServletServer", "Websphere");
							 }
						 }
					 }  // if
				 }
				else if (install.SOLARIS)
				 {
					// On Unix platforms detection only checks that a fixed install directory
					// exists. It sets the matching fixed path and never reads a configuration
					// file.
					File filedir = new File ("/opt/WebSphere");
					if (filedir.exists ())
					 {
						installp.put ("servletDestination", "/opt/WebSphere/AppServer/servlets");
						installp.put ("ServletServer", "Websphere");
					 }
				 }
				else if (install.AIX)
				 {
					File filedir = new File ("/usr/lpp/IBMWebAS");
					if (filedir.exists ())
					 {
						installp.put ("servletDestination", "/usr/lpp/IBMWebAS/servlets");
						installp.put ("ServletServer", "Websphere");
					 }
				 }  // if

				// Now set the Domino Go Webserver HTML Directory
				if ((install.getOS ()).startsWith ("Win"))
				 {
					// Determine Domino Go Webserver key
					regkey.setKeyName ("SOFTWARE\\Lotus\\Domino Go Webserver");
					// Reuses regkey, so the key root set above still applies and only the key name
					// changes.
					list = regkey.enumerate ();

					if ((list != null) && (list.size () > 0))
					 {
						version = (String)list.elementAt (0);
						if (version != null)
						 {
							regkey.setKeyName ("SOFTWARE\\Lotus\\Domino Go Webserver\\" + version + "\\Directories\\HTML");
							s = regkey.getValue ();
							if (s != null)
							 {
								installp.put ("appletDestination", regkey.getValue () + "\\tcgraph");
								installp.put ("HTTPServer", "Domino Go Webserver");
							 }
							// If no servlet server was found, set it to the Domino servlet directory
							if (s != null && installp.get ("servletDestination").equals (installp.get ("destinationDirectory")))
							 {
								// Derives a servlet directory from the HTML directory's parent.
								// For example s = "C:\srv\html" cuts to "C:\srv", which becomes
								// "C:\srv\Servlets\Public".
								String sdir = s.substring (0, s.lastIndexOf (fsc));
								sdir += fsc + "Servlets\\Public";
								installp.put ("servletDestination", sdir);
								installp.put ("ServletServer", "DominoGo");
							 }
						 }  // if (version
					 }  // if ((list !

					 // Now set the Apache Server HTML Directory
					if (installp.get ("appletDestination").equals (installp.get ("destinationDirectory")))
					 {
						// Determine Apache Server key
						regkey.setKeyName ("SOFTWARE\\Apache Group\\Apache");
						// This second HTTP server is only probed when the first one left
						// appletDestination at its default.
						list = regkey.enumerate ();
						if ((list != null) && (list.size () > 0))
						 {
							version = (String)list.elementAt (0);
							if (version != null)
							 {
								regkey.setKeyName ("SOFTWARE\\Apache Group\\Apache\\" + version + "\\ServerRoot");
								s = regkey.getValue ();
								if (s != null)
								 {
									installp.put ("appletDestination", s + "\\tcgraph");
									installp.put ("HTTPServer", "Apache Server");
								 }
							 }  // if (version
						 }  // if ((list
					 }  // if (installp.get ("appletDestin
				 }
				else if (install.SOLARIS)
				 {
					File filedir = new File ("/opt/HTTPServer");
					if (filedir.exists ())
					 {
						installp.put ("appletDestination", "/opt/HTTPServer/share/htdocs/tcgraph");
						installp.put ("HTTPServer", "IBM HTTP Server");
					 }
				 }
				else if (install.AIX)
				 {
					// Try Apache first
					File filedir = new File ("/usr/local/apache");
					if (filedir.exists ())
					 {
						installp.put ("appletDestination", "/opt/HTTPServer/share/htdocs/tcgraph");
						installp.put ("HTTPServer", "Apache HTTP Server");
					 }
					else
					 {
						filedir = new File ("/usr/lpp/HTTPServer");
						if (filedir.exists ())
						 {
							installp.put ("appletDestination", "/usr/lpp/HTTPServer/share/htdocs/tcgraph");
							installp.put ("HTTPServer", "IBM HTTP Server");
						 }
					 }
				 }  // if ((install.g

				// Set TeamConnection Samples directory
				if ((install.getOS ()).startsWith ("Win"))
				 {
					// The samples destination comes from this key's value, and the program folder
					// name from the value under its first subkey.
					regkey.setKeyName ("SOFTWARE\\IBM\\VisualAge TeamConnection\\");
					s = regkey.getValue ();
					if (s != null)
					 {
						installp.put ("sampleDestination", s + "\\samples\\tcgraph");
					 }

					// Set the Product or Program Folder
					list = regkey.enumerate ();
					//  try to install in TeamConnection folder
					if ((list != null) && (list.size () > 0))
					 {
						version = (String)list.elementAt (0);
						regkey.setKeyName ("SOFTWARE\\IBM\\VisualAge TeamConnection\\" + version + "\\");
						s = regkey.getValue ();
						if (s != null)
						 {
							installp.put ("Folder", s);
						 }
					 }
					else
					 {
						installp.put ("Folder", "VisualAge TeamConnection");
					 }
				 }
				else if (install.SOLARIS)
				 {
					File filedir = new File ("/opt/teamc");
					if (filedir.exists ())
					 {
						installp.put ("sampleDestination", "/opt/teamc/samples/tcgraph");
					 }
				 }
				else if (install.AIX)
				 {
					File filedir = new File ("/usr/teamc");
					if (filedir.exists ())
					 {
						installp.put ("sampleDestination", "/usr/teamc/samples/tcgraph");
					 }
				 }  // if ((install.g

				// The server probing above happens on every visit to Welcome, including a return
				// through Back, so choices made later can be overwritten by the detected values.
				show (welcome);
				result = welcome.getResult ();

				if (result.equals ("NEXT"))
				 {
					// Verify Install Permissions
					if (!Jfile.getCPP ().installPermissions ())
					 {
						// Interactive runs check permissions only after Next, then show the
						// message and return with an error code instead of going on to the
						// license.
						Info info = new Info (frame, false);
						install.beep ();
						info.setMessage (TEXT.get ("Installer.Welcome.adminMessage"));
						info.pack ();
						info.setVisible (true);
						result = info.getResult ();
						returnCode = 1024 * 2 + 8 * 1;
						return;
					 }
					nextState = "License";
				 }  // if ((result.equals ("NEXT")

				// Cancel never exits directly. It goes to the confirmation state, whose "NO"
				// answer returns here through the history.
				if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }
			 }
			else if (nextState.equals ("License"))
			 {
				License license = new License (frame, false);
				license.setLicenseFile ("ILAEENG.TXT");
				show (license);
				result = license.getResult ();
				if (result.equals ("BACK"))
				 {
					// getPreviousState removes this state and the one before it from the history,
					// and the loop then adds the returned state again.
					nextState = getPreviousState ();
				 }
				else if (result.equals ("NEXT"))
				 {
					nextState = "explain1";
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }

			 }
			else if (nextState.equals ("explain1"))
			 {
				Welcome info = new Welcome (frame, false);
				info.enableBackButton ();
				info.setTitle (TEXT.get ("Explain.windowTitle"));
				info.setMessage1 (TEXT.get ("Explain.message1"));
				info.setMessage2 (TEXT.get ("Explain.message2"));
				info.setMessage3 (TEXT.get ("Explain.message3"));
				show (info);
				result = info.getResult ();
				if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("NEXT"))
				 {
					nextState = "AppletDestination";
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }
			 }  // else if
			else if (nextState.equals ("AppletDestination"))
			 {
				destination = new Dest (frame, false);
				destination.setTitle (TEXT.get ("Applet.windowTitle"));
				destination.setMessage1 (TEXT.get ("Applet.message1"));

				// The extra line naming the detected HTTP server is shown only when probing
				// replaced the default applet destination.
				if (!installp.get ("appletDestination").equals (installp.get ("destinationDirectory")))
				 {
					Object arg[] = {installp.get ("HTTPServer")};
					String s = java.text.MessageFormat.format (TEXT.get ("Applet.messageDominoGo"), arg);
					destination.setMessage2 (s);
				 }

				destination.setDriveList (drives);
				destination.setDirectory (Jfile.formCorrectDirectory (installp.get ("appletDestination")));
				show (destination);
				result = destination.getResult ();

				if (result.equals ("NEXT"))
				 {
					nextState = "ServletDestination";
					// The directory is stored only on Next and only in normalised form. Back or
					// Cancel keeps the previous value.
					installp.put ("appletDestination", Jfile.formCorrectDirectory (destination.getDirectory ()));
				 }  // if ((result.equals ("N
				else if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }

			 }  // else if

			else if (nextState.equals ("ServletDestination"))
			 {
				destination = new Dest (frame, false);
				destination.setTitle (TEXT.get ("Servlet.windowTitle"));
				Object arg[] = {installp.get ("ClassPath")};
				String s = java.text.MessageFormat.format (TEXT.get ("Servlet.message1"), arg);
				destination.setMessage1 (s);
				// Picks the extra explanation by the detected server type. The Unix branches above
				// only ever set "Websphere".
				if (installp.get ("ServletServer").equals ("Websphere"))
				 {
					destination.setMessage2 (TEXT.get ("Servlet.messageWebsphere"));
				 }
				else if (installp.get ("ServletServer").equals ("DominoGo"))
				 {
					destination.setMessage2 (TEXT.get ("Servlet.messageDominoGo"));
				 }

				destination.setDriveList (drives);
				destination.setDirectory (Jfile.formCorrectDirectory (installp.get ("servletDestination")));
				show (destination);
				result = destination.getResult ();

				if (result.equals ("NEXT"))
				 {
					nextState = "SamplesDestination";
					installp.put ("servletDestination", Jfile.formCorrectDirectory (destination.getDirectory ()));
				 }  // if ((result.equals
				else if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }

			 }  // else if

			else if (nextState.equals ("SamplesDestination"))
			 {
				destination = new Dest (frame, false);
				destination.setTitle (TEXT.get ("Samples.windowTitle"));
				destination.setMessage1 (TEXT.get ("Samples.message1"));
				if (!installp.get ("sampleDestination").equals (installp.get ("destinationDirectory")))
				 {
					destination.setMessage2 (TEXT.get ("Samples.messageTeamConnection"));
				 }
				else
				 {
					destination.setMessage2 ("");
				 }

				destination.setDriveList (drives);
				destination.setDirectory (Jfile.formCorrectDirectory (installp.get ("sampleDestination")));
				show (destination);
				result = destination.getResult ();

				if (result.equals ("NEXT"))
				 {
					nextState = "TCURL";
					installp.put ("sampleDestination", Jfile.formCorrectDirectory (destination.getDirectory ()));
					// Unless /d already set uninstallDir, it follows the samples directory that
					// was just chosen.
					if (installp.get ("uninstallDir").equals (""))
					 {
						installp.put ("uninstallDir", installp.get ("sampleDestination"));
					 }
				 }  // if ((result.equals ("NEXT")
				else if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }

			 }  // else if

			else if (nextState.equals ("TCURL"))
			 {
				AskText askTCURL = new AskText (frame, false);
				askTCURL.setTitle (TEXT.get ("TCURL.windowTitle"));
				askTCURL.setMessage (TEXT.get ("TCURL.message"));

				// Default URL
				askTCURL.addItem ("0", TEXT.get ("TCURL.label"), installp.get ("TCURL"));

				// The text field starts with the current TCURL value, so a returning user or a
				// loaded script sees the earlier answer.
				show (askTCURL);
				result = askTCURL.getResult ();

				if (result.equals ("NEXT"))
				 {
					nextState = "ServletURL";
					// Item "0" is the only field added above, and its text replaces TCURL without
					// any check.
					installp.put ("TCURL", askTCURL.getItem ("0"));
				 }
				else if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }
			 }  // else if
			else if (nextState.equals ("ServletURL"))
			 {
				AskText askServletURL = new AskText (frame, false);
				askServletURL.setTitle (TEXT.get ("ServletURL.windowTitle"));
				askServletURL.setMessage (TEXT.get ("ServletURL.message"));

				// Default URL
				askServletURL.addItem ("0", TEXT.get ("ServletURL.label"), installp.get ("ServletURL"));

				show (askServletURL);
				result = askServletURL.getResult ();

				if (result.equals ("NEXT"))
				 {
					installp.put ("ServletURL", askServletURL.getItem ("0"));

					// Program folders and shortcuts exist only on Windows, so other platforms skip
					// the Folder state.
					if ((install.getOS ()).startsWith ("Win"))
					 {
						nextState = "Folder";
					 }
					else
					 {
						nextState = "BuildFileSet";
					 }
				 }
				else if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }
			 }  // else if

			else if (nextState.equals ("Folder"))
			 {
				// Obtain a list of Program Folders
				Vector folderList = install.getFolderList ();
				// With no program folders to choose from, the folder dialog is skipped: a Back from
				// the next step goes back one more, else Folder is set to "". An empty Folder means
				// the Copy step creates no program folder and no shortcuts.
				if (folderList.size () < 1)
				 {
					if (result.equals ("BACK"))
					 {
						nextState = getPreviousState ();
					 }
					else
					 {
						nextState = "BuildFileSet";
						installp.put ("Folder", "");
					 }
				 }
				else
				 {
					Folder folder = new Folder (frame, false);
					folder.addFolderList (folderList);
					folder.setFolder (installp.get ("Folder"));
					show (folder);
					result = folder.getResult ();
					if (result.equals ("NEXT"))
					 {
						nextState = "BuildFileSet";
						installp.put ("Folder", folder.getFolder ());
					 }
					else if (result.equals ("BACK"))
					 {
						nextState = getPreviousState ();
					 }
					else if (result.equals ("CANCEL"))
					 {
						nextState = "Cancel";
					 }
				 }

			 }  // else if
			else if (nextState.equals ("BuildFileSet"))
			 {
				// Set before the Program is built, with a trailing separator added.
				Jfile.getCPP ().setUninstallDirectory (installp.get ("uninstallDir") + fsc);

				// The uninstall location is the samples destination with "UnInst" appended
				// directly, so it relies on that path's own trailing separator.
				program = new Program (this, installp.get ("programName"), installp.get ("programVersion"), installp.get ("sampleDestination") + "UnInst");  

				//  Add the servlets
				boolean javaFile = false;
				// The three file sets all read from the same zip and differ in the key and name
				// they are given. None is marked for uninstall, and each copies the frame's
				// properties.
				fileset = program.addFileSet (installp.get ("servlets"), "servlets", installp.get ("programVersion"), installp.get ("zipFileName"), javaFile);
				fileset.setUninstall (false);
				fileset.mainframe = frame.getProperties ();

				// Set the vendor information
				fileset.setVendorName (installp.get ("VendorName"));
				fileset.setVendorURL (installp.get ("VendorURL"));
				fileset.setDescription (installp.get ("Description"));

				// Add the applets
				fileset2 = program.addFileSet (installp.get ("applets"), "applets", installp.get ("programVersion"), installp.get ("zipFileName"), javaFile);
				fileset2.setUninstall (false);
				fileset2.mainframe = frame.getProperties ();

				// Set the vendor information
				fileset2.setVendorName (installp.get ("VendorName"));
				fileset2.setVendorURL (installp.get ("VendorURL"));
				fileset2.setDescription (installp.get ("Description"));

				// Add the samples
				fileset3 = program.addFileSet (installp.get ("samples"), "samples", installp.get ("programVersion"), installp.get ("zipFileName"), javaFile);
				fileset3.setUninstall (false);
				fileset3.mainframe = frame.getProperties ();

				// Set the vendor information
				fileset3.setVendorName (installp.get ("VendorName"));
				fileset3.setVendorURL (installp.get ("VendorURL"));
				fileset3.setDescription (installp.get ("Description"));

				// Save the script if record was requested
				if (scriptRecord)
				 {
					// Recording saves the script here, before the summary dialog, so the answers
					// are kept even if the user cancels at the summary. The final save after the
					// loop writes it again.
					String message = TEXT.get ("Installer.ScriptRecorded");
					try
					 {
						FileOutputStream ostream = new FileOutputStream (scriptFile);
						installp.save (ostream, "Java Install script file");
						ostream.close ();
					 }
					 // If an error, log it and report it to the user
					catch (Exception ex)
					 {
						Jfile.log (TEXT.get ("Installer.ScriptError") + " " + scriptFile + ".");
						message = TEXT.get ("Installer.ScriptError") + " " + scriptFile + ".";
					 }

					Info info = new Info (frame, false);
					install.beep ();
					info.setMessage (message);
					info.pack ();
					try
					 {
						Thread.sleep (10);
						info.setVisible (true);
					 }  // try
					catch (Exception e)
					 {
					 }

					result = info.getResult ();
				 }  // if (record script)

				// Show the information screen regarding the planned installation properties
				Information inform = new Information (frame, false);
				inform.setMessage1 (TEXT.get ("Installer.Info.message1"));

				// Lists every chosen destination and URL, one per line with a tab indent, so the
				// user can check them before Install.
				inform.setMessage2 (TEXT.get ("Servlet.status") + "\n\t" + installp.get ("servletDestination") + "\n" + TEXT.get ("Applet.status") + "\n\t" + installp.get ("appletDestination") + "\n" + TEXT.get ("Samples.status") + "\n\t" + installp.get ("sampleDestination") + "\n" +TEXT.get ("Folder.status")+"\n\t" +installp.get ("Folder") + "\n" + TEXT.get ("TCURL.status") + "\n\t" + installp.get ("TCURL") + "\n" + TEXT.get ("ServletURL.status") + "\n\t" + installp.get ("ServletURL") + "\n");

				inform.setTitle (TEXT.get ("Installer.Info.windowTitle"));

				// Set up the InformationDialog to use a button labeled "Install" 
				inform.setNextText (TEXT.get ("Install"));

				show (inform);
				result = inform.getResult ();

				if (result.equals ("BACK"))
				 {
					nextState = getPreviousState ();
				 }
				if (result.equals ("NEXT"))
				 {
					nextState = "Copy";
				 }
				if (result.equals ("CANCEL"))
				 {
					nextState = "Cancel";
				 }
			 }  // else if

			else if (nextState.equals ("Copy"))
			 {
				// Passing null hides the summary dialog and clears currentDialog, so no wizard
				// page stays open during the copy.
				show (null);

				String infoFile = "";
				if (!scriptPlay)
				 {
					progress = new Progress (frame, false);
					progress.pack ();
					progress.setVisible (true);
					// An empty file name makes notifyCopy show this message as the status line.
					notifyCopy ("", TEXT.get ("Installer.diskSpace"), 0);
				 }

				String directory = null;
				// To handle bogus file separator character at end, remove it
				directory = installp.get ("servletDestination");
				// Stripping one trailing separator keeps the join below from doubling it. For
				// example "D:\web\servlets\" plus "\" and classpath "x\y" gives
				// "D:\web\servlets\x\y".
				if (directory.endsWith (fsc))
				 {
					directory = directory.substring (0, directory.length () - 1);
				 }
				String classpath = installp.get ("ClassPath");
				if (classpath.startsWith (fsc))
				 {
					classpath = classpath.substring (1);
				 }
				fileset.createDirectory (directory + fsc + classpath, "666", "staff");
				// The source patterns are Windows-style globs inside the zip. Each set copies into
				// its chosen destination.
				fileset.addFiles ("servlet\\*.*", installp.get ("servletDestination"), "FS", "666", "staff");
				fileset2.createDirectory (installp.get ("appletDestination"), "666", "staff");
				fileset2.addFiles ("html\\*.*", installp.get ("appletDestination"), "FS", "666", "staff");
				fileset3.createDirectory (installp.get ("sampleDestination"), "666", "staff");
				fileset3.addFiles ("samples\\*.*", installp.get ("sampleDestination"), "FS", "666", "staff");

				if ((install.getOS ()).startsWith ("Win"))
				 {
					RegistryObject regkey = new RegistryObject ();
					// The three registry values are attached to the samples file set, so they are
					// written when program.install runs, not here.
					regkey.setKeyRoot (-2147483646);  // HKEY_LOCAL_MACHINE
					regkey.setKeyName ("Software\\IBM\\VisualAge TeamConnection\\Graphical Reporting\\Version");
					regkey.setKeyValue (installp.get ("programVersion"));
					fileset3.addRegistry (regkey);

					regkey = new RegistryObject ();
					regkey.setKeyRoot (-2147483646);  // HKEY_LOCAL_MACHINE
					regkey.setKeyName ("Software\\IBM\\VisualAge TeamConnection\\Graphical Reporting\\TCServer");
					regkey.setKeyValue (installp.get ("TCURL"));
					fileset3.addRegistry (regkey);

					regkey = new RegistryObject ();
					regkey.setKeyRoot (-2147483646);  // HKEY_LOCAL_MACHINE
					regkey.setKeyName ("Software\\IBM\\VisualAge TeamConnection\\Graphical Reporting\\ServletURL");
					regkey.setKeyValue (installp.get ("ServletURL"));
					fileset3.addRegistry (regkey);

					String folder = installp.get ("Folder");
					// An empty Folder, set when no program folders exist, skips the folder and all
					// five shortcuts.
					if (folder.length () > 0)
					 {
						// Set the initial folder view
						fileset3.addFolder (folder).setAttributes ("DEFAULTVIEW=DETAILS");

						ShortcutObject shortcut = new ShortcutObject ();
						shortcut.setSource (installp.get ("appletDestination") + fsc + "Readme.txt");
						shortcut.setFolder (folder + fsc + TEXT.get ("Icons.Readme"));
						fileset3.addShortcut (shortcut);

						shortcut = new ShortcutObject ();
						shortcut.setSource (installp.get ("appletDestination") + fsc + "grmain.html");
						shortcut.setFolder (folder + fsc + TEXT.get ("Icons.Documentation"));
						fileset3.addShortcut (shortcut);

						shortcut = new ShortcutObject ();
						shortcut.setSource ("http://localhost/tcgraph/tcgraph.html");
						shortcut.setFolder (folder + fsc + TEXT.get ("Icons.Charts"));
						fileset3.addShortcut (shortcut);

						shortcut = new ShortcutObject ();
						shortcut.setSource (installp.get ("sampleDestination") + fsc + "doc" + fsc + "Package-com.ibm.vatc.tcgr.html");
						shortcut.setFolder (folder + fsc + TEXT.get ("Icons.Javadoc"));
						fileset3.addShortcut (shortcut);

						shortcut = new ShortcutObject ();
						// The uninstall shortcut points at the uninstaller that Program set up
						// under its uninstall directory.
						shortcut.setSource (program.uninstallDir + fsc + program.uninstallFile);
						shortcut.setArgs (program.uninstallArgs);
						shortcut.setWorkdir (program.uninstallDir);
						shortcut.setFolder (folder + fsc + TEXT.get ("Icons.Uninstall"));
						shortcut.setIcon (program.uninstallDir + "undo.ico");
						shortcut.setIconIndex (0);
						fileset3.addShortcut (shortcut);
					 }

				 }
				// Only the servlet set gets a percent range. Because the total is its own size,
				// the end is about 99, for example 999 * 100 / 1000 = 99, and the +1 keeps the
				// divisor nonzero for an empty set.
				long totalFileLength = fileset.getDiskSpace ();
				fileset.setStartPercent (0);
				fileset.setEndPercent ((int)((fileset.getDiskSpace ()) * 100 / (totalFileLength + 1)));
				// A failed disk check puts the error text into result. That text matches neither
				// "OK" nor "CANCEL", so it reaches the error branch below and nothing is copied.
				if (!program.checkDiskSpace ())
				 {
					result = TEXT.get ("FileSet.diskSpaceError");
				 }
				else
				 {
					// The result is "OK" or "CANCEL", or else any other text describing the
					// failure.
					result = program.install ();
					if (!scriptPlay)
					 {
						progress.setVisible (false);
					 }
					// Nulled here so that later notifyCopy calls skip the progress updates.
					progress = null;

					// Write out the applet HTML file
					infoFile = installp.get ("appletDestination") + "TCGraph.html";

					// The generated page calls the servlet at ServletURL plus the class name, so
					// ServletURL must end with a separator, as the default "/servlet/" does.
					try
					 {
						ModifyFile FileObj = new ModifyFile (infoFile);
						FileObj.appendLine ("<HTML><HEAD><TITLE>\n" + installp.get ("programName") + "\n</TITLE></HEAD>");
						FileObj.appendLine ("<BODY>");
						FileObj.appendLine ("<APPLET CODE=\"com.ibm.vatc.tcgr.TCGraph.class\" CODEBASE=\".\"");
						FileObj.appendLine (" ARCHIVE=\"tcgr.jar,swingall.jar,ChartJFC.jar,devtools.jar\" width=900 height=580>");
						FileObj.appendLine ("<PARAM NAME=\"servletPath\" VALUE=\"" + installp.get ("ServletURL") + "com.ibm.vatc.tcgr.tcgrServlet\">");
						FileObj.appendLine ("<PARAM NAME=\"tcServer\" VALUE=\"" + installp.get ("TCURL") + "\">");
						FileObj.appendLine ("<PARAM NAME=\"helpurl\" VALUE=\"TCGraphHelp.html\">");
						FileObj.appendLine ("<PARAM NAME=\"refresh\" VALUE=\"yes\">");
						// The optional parameter is written only when the key exists and is
						// nonempty. No dialog sets it, so only a script can supply it.
						if (null != installp.get ("v301Context") && !installp.get ("v301Context").equals (""))
						 {
							FileObj.appendLine ("<PARAM NAME=\"v301Context\" VALUE=\"" + installp.get ("v301Context") + "\">");
						 }
						FileObj.appendLine ("<PARAM NAME=\"classes\" VALUE=\"SplashScreen,DefByCompXMLChart,DArrivalChart,DefectClosureChart\">");
						FileObj.appendLine ("<PARAM NAME=\"SplashScreenTab\" VALUE=\"Welcome\">");
						FileObj.appendLine ("<PARAM NAME=\"SplashScreenToolHelp\" VALUE=\"TeamConnection Graphical Reporting\">");
						FileObj.appendLine ("<PARAM NAME=\"DefByCompXMLChartTitle\" VALUE=\"Defects by Components\">");
						FileObj.appendLine ("<PARAM NAME=\"DefByCompXMLChartTab\" VALUE=\"Defect Workload\">");
						FileObj.appendLine ("<PARAM NAME=\"DefByCompXMLChartToolHelp\" VALUE=\"Defect Assignments by Severities\">");
						FileObj.appendLine ("<PARAM NAME=\"DArrivalChartTitle\" VALUE=\"Defect Arrival\">");
						FileObj.appendLine ("<PARAM NAME=\"DArrivalChartTab\" VALUE=\"Defect Arrival\">");
						FileObj.appendLine ("<PARAM NAME=\"DArrivalChartToolHelp\" VALUE=\"Defect Arrival by Severity\">");
						FileObj.appendLine ("<PARAM NAME=\"DefectClosureChartTitle\" VALUE=\"Defect Removal\">");
						FileObj.appendLine ("<PARAM NAME=\"DefectClosureChartTab\" VALUE=\"Defect Removal\">");
						FileObj.appendLine ("<PARAM NAME=\"DefectClosureChartToolHelp\" VALUE=\"Defect Removal by State\">");
						FileObj.appendLine ("</APPLET>\n</BODY></HTML>");
						FileObj.writeFile ();
					 }
					catch (Exception ex)
					 {
						// A failure to write the page is reported with its stack trace, and the
						// install is still counted by result.
						Object arg[] = {infoFile};
						System.err.println (MessageFormat.format (TEXT.get ("Installer.HTMLFileError"), arg));
						System.err.println (ex);
						// include stack trace to help localize the user's problem
						ex.printStackTrace (System.err);
					 }

					try
					 {
						// Seeking to the end means the generated page is appended to the applet
						// set's log after the copied files, not written over them.
						RandomAccessFile rFile = new RandomAccessFile (fileset2.logFile, "rw");
						rFile.seek (rFile.length ());
						fileset2.fileAdd (rFile, infoFile);
						rFile.close ();
					 }
					catch (IOException e)
					 {
						System.err.println (TEXT.get ("HTMLFileWriteError"));
					 }
				 }

				// After a successful copy, play mode exits at once, while interactive runs go on
				// to the completion dialog.
				if (result.equals ("OK"))
				 {
					if (scriptPlay)
					 {
						nextState = "Exit";
					 }
					else
					 {
						nextState = "SetupComplete";
					 }
				 }  // if ((result.equals ("OK")
				else if (result.equals ("CANCEL"))
				 {
					nextState = "Exit";
					// The cancel and error notices are modal, unlike the wizard pages, and each
					// leads to Exit.
					information = new Info (frame, true);
					install.beep ();
					information.setMessage (TEXT.get ("Installer.Copy.info"));
					information.pack ();
					information.setVisible (true);
				 }
				else
				 {
					nextState = "Exit";
					if (!scriptPlay)
					 {
						information = new Info (frame, true);
						install.beep ();
						// The failure text from result is shown in angle brackets, for example the
						// disk space message set above.
						information.setMessage (TEXT.get ("Installer.CopyError.info") + "<" + result + ">");
						information.pack ();
						information.setVisible (true);
					 }

				 }
			 }  // else if

			else if (nextState.equals ("SetupComplete"))
			 {
				install.beep ();
				SetupComplete setupcomp = new SetupComplete (frame, false);
				// The readme checkbox is ticked by default, so Next alone goes to the Readme
				// state.
				setupcomp.addItem ("1", TEXT.get ("SetupComplete.readme"), true);

				show (setupcomp);
				result = setupcomp.getResult ();
				if (result.equals ("NEXT"))
				 {
					if (setupcomp.getItemState ("1"))
					 {
						nextState = "Readme";
					 }
					else
					 {
						nextState = "Exit";
					 }
				 }  // if (result.equals("NEXT"))
				// After the copy, Back and Cancel both exit, because the finished install has no
				// earlier page to return to.
				if (result.equals ("BACK"))
				 {
					nextState = "Exit";
				 }
				if (result.equals ("CANCEL"))
				 {
					nextState = "Exit";
				 }

			 }  // else if

			else if (nextState.equals ("Readme"))
			 {
				Readme readme = new Readme (frame, false);
				readme.setReadmeFile (installp.get ("appletDestination") + "Readme.txt");
				show (readme);
				result = readme.getResult ();
				if (result.equals ("BACK"))
				 {
					nextState = "Exit";
				 }
				if (result.equals ("NEXT"))
				 {
					nextState = "Exit";
				 }
				if (result.equals ("CANCEL"))
				 {
					nextState = "Exit";
				 }
			 }  // else if

			else if (nextState.equals ("Cancel"))
			 {
				install.beep ();
				// Asks the user to confirm. YES exits, and NO returns through the history to the
				// state shown before Cancel.
				YesNo yesno = new YesNo (frame, false);
				yesno.setTitle (TEXT.get ("Installer.Cancel.windowTitle"));
				yesno.setMessage (TEXT.get ("Installer.Cancel.message"));

				show (yesno);
				result = yesno.getResult ();

				if (result.equals ("YES"))
				 {
					nextState = "Exit";
				 }
				if (result.equals ("NO"))
				 {
					nextState = getPreviousState ();
				 }
			 }  // else if

		 }  // while (!next

		// Saves installp again after the loop, so the script also holds values set after the
		// summary.
		if (scriptRecord)
		 {
			try
			 {
				FileOutputStream ostream = new FileOutputStream (scriptFile);
				installp.save (ostream, "Java Install script file");
				ostream.close ();
			 }
			 // If an error, report it
			catch (Exception ex)
			 {
				System.out.println (TEXT.get ("Installer.ScriptError") + " " + scriptFile + ".");
			 }
		 }  // if ((scriptRecord)

		// Hides the frame only. The process ends when main calls System.exit.
		frame.setVisible (false);
	 }

	int prevPercent = -1;
	/**
	 * Remembers the last file shown, so repeated callbacks for the same file do not reset the
	 * labels.
	 */
	String prevFileName = "";
	/**
	 * Progress callback. It does nothing in play mode, hides the frame image at 100 percent, and
	 * otherwise updates the labels and bar whenever a Progress dialog exists.
	 */
	public void notifyCopy (String aCurrentFile, String aMsg, int aPercent)
	 {
		if (scriptPlay)
		 {
			return;
		 }
		// At exactly 100 the method returns early, so the bar is never set to 100 by this call.
		if (aPercent == 100)
		 {
			frame.hideImage ();
			return;
		 }
		if (progress != null)
		 {
			// A nonempty file name shows the generic copying text with the file. An empty name
			// shows aMsg as the status and clears the second line.
			if (aCurrentFile.length () > 0)
			 {
				if (!prevFileName.equals (aCurrentFile))
				 {
					progress.setMessage ("Copying files...");
					progress.setMessage2 (aCurrentFile);
					prevFileName = aCurrentFile;
				 }
			 }
			else
			 {
				progress.setMessage (aMsg);
				progress.setMessage2 ("");
			 }
			// A zero or negative percent leaves the bar where it was.
			if (aPercent > 0)
			 {
				progress.setProgress (aPercent);
			 }
		 }
		if (aPercent >= 0)
		 {
			prevPercent = aPercent;
		 }

	 }  // notify

	/**
	 * Gives the applet panel a null layout, a 104 by 0 size, a plain 11-point font and a light
	 * gray background once it is attached.
	 */
	public void addNotify ()
	 {
		super.addNotify ();
		setLayout (null);

		setSize (104, 0);

		setFont (new Font ("Helvetica", Font.PLAIN, 11));
		setBackground (Color.lightGray);
	 }

	/**
	 * Carries out Back by popping two entries. For example ["Welcome","License","explain1"]
	 * becomes ["Welcome"] and returns "License", which the loop then pushes again. There must be
	 * at least two entries, or removeElementAt throws.
	 */
	public String getPreviousState ()
	 {
		// Remove the current state
		int size = stateList.size ();
		stateList.removeElementAt (size - 1);
		// get the previous state
		String state = (String)stateList.lastElement ();
		// Remove the previous state because this method reinserts it (so back doesn't do a loop)
		stateList.removeElementAt (size - 2);
		return state;
	 }

	String prevState = "";
	int prevCount;
	/**
	 * Stops the program with code 8 when the same state is added many times in a row. The first
	 * add resets the counter to 0, each repeat adds 1, and the seventh consecutive add raises it
	 * to 6, which is over 5.
	 */
	public void addState (String s)
	 {
		stateList.addElement (s);
		if (s.equals (prevState))
		 {
			prevCount++;
			if (prevCount > 5)
			 {
				System.out.println (TEXT.get ("Installer.sameState")
						+ " '" + s + "'.");
				System.exit (8);
			 }
		 }  // prevState
		else
		 {
			prevCount = 0;
		 }
		prevState = s;
	 }

	/**
	 * The dialog currently on screen, or null when none is shown or after show(null).
	 */
	Dialog currentDialog;
	/**
	 * Packs and shows the new dialog, hides the previous one, and remembers the new one. A null
	 * argument only hides the current dialog.
	 */
	public void show (Dialog dialog)
	 {
		// Show the new dialog before hiding the previous one
		if (dialog != null)
		 {
			dialog.pack ();
			try
			 {
				Thread.sleep (10);
				dialog.setVisible (true);
			 }  // try
			catch (Exception e)
			 {
			 }
		 }
		if (currentDialog != null)
		 {
			currentDialog.setVisible (false);
		 }

		currentDialog = dialog;
	 }

}
