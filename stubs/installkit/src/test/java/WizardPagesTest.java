import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardPagesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	Frame frame = new Frame ();

	@After
	public void tearDown ()
	 {
		JInstall.installer = null;
		frame.dispose ();
	 }

	static void press (final Component c)
	 {
		on (() -> c.dispatchEvent (new ActionEvent (c, ActionEvent.ACTION_PERFORMED, "")));
	 }

	static void on (Runnable r)
	 {
		try
		 {
			EventQueue.invokeAndWait (r);
		 }
		catch (Exception e)
		 {
			throw new RuntimeException (e);
		 }
	 }

	/** Runs getResult on its own thread, as the installer does, and gives that thread. */
	static Thread awaitResult (final WizardDialog page, final String[] result)
	 {
		Thread t = new Thread (() -> result[0] = page.getResult ());
		t.start ();
		return t;
	 }

	@Test(timeout = 20000)
	public void getResultWaitsForTheButtonPressedAndGivesIt () throws Exception
	 {
		Welcome page = new Welcome (frame, false);
		page.enableBackButton ();
		page.pack ();
		page.setVisible (true);
		String[] result = new String[1];
		Thread t = awaitResult (page, result);
		Thread.sleep (300);
		assertTrue ("waits while no button is pressed", t.isAlive ());
		press (page.back);
		t.join ();
		assertEquals ("BACK", result[0]);
		assertFalse (page.isShowing ());

		License next = new License (frame, false);
		next.pack ();
		next.setVisible (true);
		t = awaitResult (next, result);
		press (next.next);
		t.join ();
		assertEquals ("NEXT", result[0]);

		// Closing the window is Cancel, so the installer goes on to ask whether to leave.
		final Information closed = new Information (frame, false);
		closed.pack ();
		closed.setVisible (true);
		t = awaitResult (closed, result);
		on (() -> closed.dispatchEvent (new WindowEvent (closed, WindowEvent.WINDOW_CLOSING)));
		t.join ();
		assertEquals ("CANCEL", result[0]);
	 }

	@Test(timeout = 20000)
	public void whileAScriptPlaysNoDialogShowsOrWaits ()
	 {
		new JInstall ().setApplet (new BaseInstaller ()
		 {
			public void notifyCopy (String aCurrentFile, String aMsg, int aPercent)
			 {
			 }

			public boolean getScriptPlay ()
			 {
				return true;
			 }
		 });
		Information page = new Information (frame, false);
		Info info = new Info (frame, false);
		YesNo yesno = new YesNo (frame, false);
		Window[] all = {page, info, yesno, new Progress (frame, false)};
		for (int i = 0; i < all.length; i++)
		 {
			all[i].pack ();
			all[i].setVisible (true);
			assertFalse (all[i].isShowing ());
		 }
		assertEquals ("NEXT", page.getResult ());
		assertEquals ("OK", info.getResult ());
		assertEquals ("YES", yesno.getResult ());
	 }

	@Test(timeout = 20000)
	public void dirDialogBrowsesUnderItsDriveAndGivesTheTypedPath () throws Exception
	 {
		File root = tmp.getRoot ();
		new File (root, "a/b").mkdirs ();
		new File (root, "a/file").createNewFile ();
		DriveObject drive = new DriveObject ();
		drive.setName (root.getPath ());
		Vector drives = new Vector ();
		drives.addElement (drive);

		final DirDialog dd = new DirDialog (frame, false);
		dd.setDriveList (drives);
		assertEquals ("no way up from a drive", "a", String.join (",", dd.folders.getItems ()));

		String typed = new File (root, "a/new/tcgraph").getPath ();
		dd.setDirectory (typed);
		assertEquals ("the nearest folder that is there is listed", "..,b", String.join (",", dd.folders.getItems ()));
		assertEquals (typed, dd.getDirectory ());

		on (() -> dd.folders.select (1));
		press (dd.folders);
		assertEquals (new File (root, "a/b").getPath (), dd.getDirectory ());
		on (() -> dd.folders.select (0));
		press (dd.folders);
		assertEquals (new File (root, "a").getPath (), dd.getDirectory ());

		press (dd.ok);
		assertEquals ("OK", dd.getResult ());
	 }

	@Test
	public void licensePageShowsItsFile () throws Exception
	 {
		File terms = tmp.newFile ("TERMS.TXT");
		FileWriter w = new FileWriter (terms);
		w.write ("1. Use it.\r\n2. Keep it.\r\n");
		w.close ();
		License page = new License (frame, false);
		page.setLicenseFile (terms.getPath ());
		assertEquals ("1. Use it.\n2. Keep it.\n", page.text.getText ());
	 }
}
