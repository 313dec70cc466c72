// Stand-in for the install toolkit's Jfile: the installer's file system helpers on this machine.
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class Jfile
{
	private static CPP cpp = new CPP ();

	/** The roots of this machine's file system, one DriveObject each. */
	public static Vector getDrives ()
	 {
		Vector drives = new Vector ();
		File roots[] = File.listRoots ();
		for (int i = 0; i < roots.length; i++)
		 {
			DriveObject drive = new DriveObject ();
			drive.setName (roots[i].getPath ());
			drives.addElement (drive);
		 }
		return drives;
	 }

	/** dir with the platform's separators and exactly one separator at its end. */
	public static String formCorrectDirectory (String dir)
	 {
		char sep = File.separatorChar;
		String d = dir.replace ('/', sep).replace ('\\', sep);
		while (d.length () > 0 && d.charAt (d.length () - 1) == sep)
			d = d.substring (0, d.length () - 1);
		return d + sep;
	 }

	/** The drive to put in front of directory's path; every drive here takes long file names, so its own. */
	public static String findNextLongFileDrive (String directory)
	 {
		return directory.substring (0, 1);
	 }

	/** Appends a line to install.log in the uninstall directory (the current directory while none is set). */
	public static void log (String text)
	 {
		try
		 {
			FileWriter out = new FileWriter (new File (cpp.uninstallDirectory, "install.log").getAbsolutePath (), true);
			out.write (new Date () + " " + text + System.getProperty ("line.separator"));
			out.close ();
		 }
		catch (IOException e)
		 {
			System.err.println (text);
		 }
	 }

	public static CPP getCPP ()
	 {
		return cpp;
	 }

	/** The platform part of the toolkit: install permissions and the uninstall directory. */
	public static class CPP
	 {
		String uninstallDirectory = System.getProperty ("user.dir");

		/** Whether the user may write in the folder the installer runs from. */
		public boolean installPermissions ()
		 {
			return new File (System.getProperty ("user.dir")).canWrite ();
		 }

		public void setUninstallDirectory (String dir)
		 {
			uninstallDirectory = dir;
		 }
	 }
}
