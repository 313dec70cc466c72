/*
 * Drives the installer end to end. Each test sets fields of one Installer, then either calls
 * install on the test thread or runs it on the daemon wizard thread that start makes, while the
 * test thread finds each page by its localized title and posts action events to its buttons. page
 * polls Window.getWindows every 50 ms up to 400 times, about 20 seconds, and answer and browse
 * wait the same way for the page to close or take the folder. setUp points the installkit.registry
 * property and the three destination folders into the temporary folder, and tearDown waits for the
 * wizard and disposes every window so the next test starts with none showing.
 */
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer's jobs, run from the install kit (the working directory) under a display: the wizard is
 * driven through its pages by pressing their buttons, a script is played, and main's options are given.
 */
public class InstallerIT
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own Installer and
	 * fields set in one test do not reach another.
	 */
	Installer installer = new Installer ();
	/**
	 * Set only by start; it stays null when a test calls install on its own thread, which tearDown
	 * checks.
	 */
	Thread wizard;
	/**
	 * Destinations under the temporary folder; copyErrorsEndInTheInstallersMessage points applet
	 * elsewhere before script writes them.
	 */
	File applet, servlet, samples;

	@Before
	public void setUp () throws IOException
	 {
		// The registry goes into the temporary folder, so backReturnsAndCancelAsksFirst can check
		// it was never written and one test's install is not seen by another.
		System.setProperty ("installkit.registry", new File (tmp.getRoot (), "registry.properties").getPath ());
		applet = new File (tmp.getRoot (), "html/tcgraph");
		servlet = new File (tmp.getRoot (), "servlets");
		samples = new File (tmp.getRoot (), "samples");
	 }

	@After
	public void tearDown () throws Exception
	 {
		// Waits at most 20 seconds for a wizard a test left on a page, e.g. one cancelled midway,
		// before its windows are disposed.
		if (wizard != null)
			wizard.join (20000);
		// Disposing every window, the wizard's included, keeps page from finding a leftover dialog
		// with the same title in the next test.
		for (Window w : Window.getWindows ())
			w.dispose ();
	 }

	@Test
	public void wizardInstallsIntoBrowsedFoldersAndRecordsTheAnswers () throws Exception
	 {
		File script = new File (tmp.getRoot (), "answers.script");
		// With scriptRecord on, install writes the answers to this file, which is read back below
		// as properties.
		installer.scriptFile = script.getPath ();
		installer.scriptRecord = true;
		start ();
		answer ("Installer.Welcome.windowTitle", "Next");
		answer ("License.windowTitle", "License.accept");
		answer ("Explain.windowTitle", "Next");
		// Each folder is chosen through Browse and the DirDialog, not typed into the page.
		browse ("Applet.windowTitle", applet);
		browse ("Servlet.windowTitle", servlet);
		browse ("Samples.windowTitle", samples);
		type ("TCURL.windowTitle", "http://tc.example:8081");
		type ("ServletURL.windowTitle", "/tcgr/servlet/");
		answer ("Info.windowTitle", "ok");
		answer ("Installer.Info.windowTitle", "Install");
		answer ("SetupComplete.windowTitle", "Finish");
		// The Readme page must show exactly the Readme.txt just copied into the applet folder.
		Readme readme = (Readme)page ("Readme.windowTitle");
		assertEquals (read (new File (applet, "Readme.txt")), readme.text.getText ());
		answer ("Readme.windowTitle", "Finish");
		// Finish on the last page makes install return, so the wizard thread must end.
		wizard.join (20000);
		assertFalse (wizard.isAlive ());

		assertInstalled ("http://tc.example:8081", "/tcgr/servlet/");
		Properties answers = new Properties ();
		answers.load (new FileInputStream (script));
		// The recorded folders are the browsed paths with the platform separator added at the end.
		assertEquals (applet.getPath () + File.separator, answers.getProperty ("appletDestination"));
		assertEquals (servlet.getPath () + File.separator, answers.getProperty ("servletDestination"));
		assertEquals (samples.getPath () + File.separator, answers.getProperty ("sampleDestination"));
		assertEquals ("http://tc.example:8081", answers.getProperty ("TCURL"));
		assertEquals ("/tcgr/servlet/", answers.getProperty ("ServletURL"));
	 }

	@Test
	public void backReturnsAndCancelAsksFirst () throws Exception
	 {
		installer.scriptLoad = false;
		start ();
		answer ("Installer.Welcome.windowTitle", "Next");
		answer ("License.windowTitle", "Back");
		answer ("Installer.Welcome.windowTitle", "Next");
		// The first Cancel is refused with No and must return to the License page; the second is
		// confirmed with Yes.
		answer ("License.windowTitle", "Cancel");
		answer ("Installer.Cancel.windowTitle", "No");
		answer ("License.windowTitle", "Cancel");
		answer ("Installer.Cancel.windowTitle", "Yes");
		wizard.join (20000);
		assertFalse (wizard.isAlive ());
		// A confirmed cancel ends install with code 0 and leaves the registry file unwritten.
		assertEquals (0, installer.returnCode);
		assertFalse ("nothing installed", new File (System.getProperty ("installkit.registry")).exists ());
	 }

	@Test
	public void playedScriptInstallsWithNoPage () throws Exception
	 {
		// A one-element array, so the anonymous listener can count the windows that open.
		final int opened[] = {0};
		AWTEventListener count = new AWTEventListener ()
		 {
			public void eventDispatched (AWTEvent e)
			 {
				if (e.getID () == WindowEvent.WINDOW_OPENED)
					opened[0]++;
			 }
		 };
		// The listener sees window events of the whole process, so any page opened during the
		// played install is counted.
		Toolkit.getDefaultToolkit ().addAWTEventListener (count, AWTEvent.WINDOW_EVENT_MASK);
		installer.scriptFile = script ("TCURL=http\\://localhost\\:8081").getPath ();
		installer.scriptPlay = true;
		// install runs on the test thread here, since a played script needs no clicks.
		installer.install ();
		// An empty task run through invokeAndWait lets window events already queued be dispatched
		// before the listener is removed.
		EventQueue.invokeAndWait (new Runnable () { public void run () {} });
		Toolkit.getDefaultToolkit ().removeAWTEventListener (count);
		assertEquals (0, opened[0]);
		assertEquals (0, installer.returnCode);
		// The script has no ServletURL line, and the installed page must carry /servlet/.
		assertInstalled ("http://localhost:8081", "/servlet/");
	 }

	@Test
	public void loadedScriptGivesTheWizardItsAnswers () throws Exception
	 {
		installer.scriptFile = script ("").getPath ();
		start ();
		answer ("Installer.Welcome.windowTitle", "Next");
		answer ("License.windowTitle", "License.accept");
		answer ("Explain.windowTitle", "Next");
		// The Applet page must show the loaded appletDestination, with a separator added, without
		// any browsing.
		assertEquals (applet.getPath () + File.separator, ((Dest)page ("Applet.windowTitle")).getDirectory ());
		answer ("Applet.windowTitle", "Cancel");
		answer ("Installer.Cancel.windowTitle", "Yes");
	 }

	@Test
	public void windowsWithNoProgramFoldersGoesOnToTheInstallPageAndBack () throws Exception
	 {
		// The wizard must still reach the install page after ServletURL on this os, and Back from
		// it must return to ServletURL.
		installer.install.os = "Windows 10";
		installer.scriptFile = script ("").getPath ();
		start ();
		for (String page : new String[] {"Installer.Welcome.windowTitle", "License.windowTitle", "Explain.windowTitle", "Applet.windowTitle",
				"Servlet.windowTitle", "Samples.windowTitle", "TCURL.windowTitle", "ServletURL.windowTitle"})
			answer (page, page.startsWith ("License") ? "License.accept" : "Next");
		answer ("Installer.Info.windowTitle", "Back");
		answer ("ServletURL.windowTitle", "Cancel");
		answer ("Installer.Cancel.windowTitle", "Yes");
	 }

	@Test
	public void copyErrorsEndInTheInstallersMessage () throws Exception
	 {
		// a folder under a plain file cannot be made, whoever runs the installer
		File file = tmp.newFile ("file");
		// The applet folder lies under a plain file, so making it fails.
		applet = new File (file, "tcgraph");
		String message = failedInstall ();
		// The message is the CopyError text followed by the copy's own reason in angle brackets,
		// and that reason names the folder.
		assertTrue (message, message.startsWith (TEXT.get ("Installer.CopyError.info") + "<"));
		assertTrue (message, message.contains (applet.getPath ()));

		// the proc file system has no free space
		installer = new Installer ();
		applet = new File ("/proc/tcgraph");
		// Here the bracketed reason is exactly the FileSet disk space text, and no folder is left
		// behind.
		assertEquals (TEXT.get ("Installer.CopyError.info") + "<" + TEXT.get ("FileSet.diskSpaceError") + ">", failedInstall ());
		assertFalse (applet.exists ());
	 }

	@Test
	public void unreadableScriptStopsWithTheInstallersCode () throws Exception
	 {
		// A folder given as the script file cannot be read as a script.
		installer.scriptFile = tmp.newFolder ("script").getPath ();
		installer.install ();
		// install must stop with this code without ever showing its frame.
		assertEquals (4608, installer.returnCode);
		assertFalse (installer.getFrame ().isShowing ());
	 }

	@Test
	public void unknownOptionPrintsTheUsageAndExits8 () throws Exception
	 {
		// Runs Installer's main in a new JVM from the working directory, since main exits; /x is
		// an option it does not know.
		Process p = new ProcessBuilder (System.getProperty ("java.home") + "/bin/java", "-cp", ".", "Installer", "/x")
			.redirectErrorStream (true).start ();
		String out = new String (p.getInputStream ().readAllBytes ());
		assertEquals (8, p.waitFor ());
		// The usage text is compared trimmed, so whitespace around it does not matter.
		assertTrue (out, out.contains (TEXT.get ("UsageText").trim ()));
	 }

	/** Runs the wizard with a loaded script that points the applet folder at applet; gives the copy's message. */
	String failedInstall () throws Exception
	 {
		// The three folders come from the loaded script, so each Dest page already holds its
		// answer.
		installer.scriptFile = script ("").getPath ();
		start ();
		for (String page : new String[] {"Installer.Welcome.windowTitle", "License.windowTitle", "Explain.windowTitle", "Applet.windowTitle",
				"Servlet.windowTitle", "Samples.windowTitle", "TCURL.windowTitle", "ServletURL.windowTitle", "Installer.Info.windowTitle"})
			answer (page, page.startsWith ("License") ? "License.accept" : page.startsWith ("Installer.Info") ? "Install" : "Next");
		Info info = (Info)page ("Info.windowTitle");
		// The text is read while the Info dialog is still showing, before OK closes it.
		String message = info.message.getText ();
		// The message is modal: OK pressed before its show waits for it would leave the wizard waiting.
		for (int i = 0; i < 400 && !java.util.Arrays.toString (wizard.getStackTrace ()).contains ("WaitDispatchSupport.enter"); i++)
			Thread.sleep (50);
		// The loop above polled the wizard thread's stack for up to 20 seconds until the modal
		// show was inside its event loop; only then does OK let install return.
		answer ("Info.windowTitle", "ok");
		wizard.join (20000);
		assertFalse (wizard.isAlive ());
		return message;
	 }

	void assertInstalled (String tcURL, String servletURL) throws IOException
	 {
		// Each applet file listed must now be a plain file in the applet folder.
		for (String name : new String[] {"tcgr.jar", "ChartJFC.jar", "devtools.jar", "Readme.txt", "TCGraphHelp.html"})
			assertTrue (name, new File (applet, name).isFile ());
		assertTrue (new File (servlet, "com/ibm/vatc/tcgr/tcgrServlet.class").isFile ());
		assertTrue (new File (servlet, "com/ibm/hursley/devtools/Trace.class").isFile ());
		assertTrue (new File (samples, "dbyc.data").isFile ());
		// The answered server goes in as the tcServer parameter, and the servlet path is followed
		// directly by the servlet's full class name.
		String page = read (new File (applet, "TCGraph.html"));
		assertTrue (page, page.contains ("<PARAM NAME=\"tcServer\" VALUE=\"" + tcURL + "\">"));
		assertTrue (page, page.contains ("<PARAM NAME=\"servletPath\" VALUE=\"" + servletURL + "com.ibm.vatc.tcgr.tcgrServlet\">"));
	 }

	/** A script with the three folders and more lines. */
	File script (String more) throws IOException
	 {
		// Always the same name, so a second call in one test overwrites the first script.
		File script = new File (tmp.getRoot (), "install.script");
		FileWriter out = new FileWriter (script);
		// Each folder ends in '/', and more goes on its own line; an empty more leaves only a
		// blank line.
		out.write ("appletDestination=" + applet.getPath () + "/\nservletDestination=" + servlet.getPath () + "/\nsampleDestination="
			+ samples.getPath () + "/\n" + more + "\n");
		out.close ();
		return script;
	 }

	void start ()
	 {
		wizard = new Thread (new Runnable ()
		 {
			public void run ()
			 {
				installer.install ();
			 }
		 });
		// A daemon thread, so a wizard left waiting on a page cannot keep the test JVM running.
		wizard.setDaemon (true);
		wizard.start ();
	 }

	/** The dialog with the title of that key, once it shows. */
	static Dialog page (String titleKey) throws InterruptedException
	 {
		// TEXT gives the localized title; the dialog must be showing, not only created.
		String title = TEXT.get (titleKey);
		// 400 tries of 50 ms give the wizard about 20 seconds before the test fails with the
		// title.
		for (int i = 0; i < 400; i++)
		 {
			for (Window w : Window.getWindows ())
				if (w instanceof Dialog && w.isShowing () && title.equals (((Dialog)w).getTitle ()))
					return (Dialog)w;
			Thread.sleep (50);
		 }
		throw new AssertionError ("no page " + title);
	 }

	/** Presses the button labelled with that key on the page, and waits until the page is gone. */
	static void answer (String titleKey, String buttonKey) throws InterruptedException
	 {
		Dialog page = page (titleKey);
		press (page, buttonKey);
		// If the page still shows after about 20 seconds, this returns anyway and the next page
		// lookup fails instead.
		for (int i = 0; i < 400 && page.isShowing (); i++)
			Thread.sleep (50);
	 }

	static void press (Container c, String labelKey)
	 {
		// The label must equal the localized text of labelKey; no such button fails with the key
		// as message.
		Button b = (Button)find (c, Button.class, TEXT.get (labelKey));
		assertNotNull (labelKey, b);
		// Posting to the system event queue makes the button's listeners run on the event dispatch
		// thread, as a real click does.
		Toolkit.getDefaultToolkit ().getSystemEventQueue ().postEvent (new ActionEvent (b, ActionEvent.ACTION_PERFORMED, b.getLabel ()));
	 }

	static Component find (Container c, Class type, String label)
	 {
		for (Component child : c.getComponents ())
		 {
			// With label null the first component of the type matches; a label is compared by
			// casting to Button, so callers give a label only with Button.class.
			if (type.isInstance (child) && (label == null || label.equals (((Button)child).getLabel ())))
				return child;
			// Depth first: a match inside a child container wins over later siblings, and that
			// child is searched a second time to return the match.
			if (child instanceof Container && find ((Container)child, type, label) != null)
				return find ((Container)child, type, label);
		 }
		return null;
	 }

	static void setText (Container c, final String text) throws Exception
	 {
		final TextField field = (TextField)find (c, TextField.class, null);
		// The field is set on the event dispatch thread, and this waits until that is done.
		EventQueue.invokeAndWait (new Runnable () { public void run () { field.setText (text); } });
	 }

	/** Types text into the page's field and goes on. */
	static void type (String titleKey, String text) throws Exception
	 {
		setText (page (titleKey), text);
		answer (titleKey, "Next");
	 }

	/** Chooses dir with Browse on a Dest page and goes on. */
	static void browse (String titleKey, File dir) throws Exception
	 {
		// Browse opens the DirDialog; its text field gets the path and its ok is pressed.
		Dest dest = (Dest)page (titleKey);
		press (dest, "Browse");
		Dialog dirDialog = page ("DirDialog.windowTitle");
		setText (dirDialog, dir.getPath ());
		press (dirDialog, "ok");
		// Waits until the Dest page holds exactly the chosen path, so Next does not go on with the
		// old one.
		for (int i = 0; i < 400 && !dest.getDirectory ().equals (dir.getPath ()); i++)
			Thread.sleep (50);
		answer (titleKey, "Next");
	 }

	static String read (File file) throws IOException
	 {
		// The bytes are decoded with the platform's default charset.
		return new String (Files.readAllBytes (file.toPath ()));
	 }
}
