// Stand-in for the install toolkit's FileSet: directories, files from the data zip, registry values, program folders and
// shortcuts that it installs; it lists what it installed in its log file (folders and shortcuts, which have no place here, too).
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileSet
{
	/** The frame of the installer's windows. */
	public Frame mainframe;
	/** The file that lists what this file set installed. */
	public String logFile;

	Program program;
	String id;
	String version;
	String zipFile;
	boolean uninstall = true;
	String vendorName = "";
	String vendorURL = "";
	String description = "";
	int startPercent = 0;
	int endPercent = 100;
	Vector directories = new Vector ();  // String[] {directory, permissions, group}
	Vector files = new Vector ();  // String[] {zip folder pattern, destination directory, permissions, group}
	Vector registry = new Vector ();  // RegistryObject
	Vector folders = new Vector ();  // FolderObject
	Vector shortcuts = new Vector ();  // ShortcutObject

	FileSet (Program program, String id, String version, String zipFile)
	 {
		this.program = program;
		this.id = id;
		this.version = version;
		this.zipFile = zipFile;
		logFile = new File (program.uninstallDir, id + ".log").getPath ();
	 }

	/** Whether the program's registry record names this file set's log, for an uninstall. */
	public void setUninstall (boolean uninstall)
	 {
		this.uninstall = uninstall;
	 }

	public void setVendorName (String vendorName)
	 {
		this.vendorName = vendorName;
	 }

	public void setVendorURL (String vendorURL)
	 {
		this.vendorURL = vendorURL;
	 }

	public void setDescription (String description)
	 {
		this.description = description;
	 }

	/** The directory is made at install; it keeps the permissions it is made with (a directory with "666" could not be entered). */
	public void createDirectory (String directory, String permissions, String group)
	 {
		directories.addElement (new String[] {directory, permissions, group});
	 }

	/** Every file under the zip folder that pattern names ("servlet\\*.*"), or the one file it names, goes into directory. */
	public void addFiles (String pattern, String directory, String type, String permissions, String group)
	 {
		files.addElement (new String[] {pattern, directory, permissions, group});
	 }

	public void addRegistry (RegistryObject key)
	 {
		registry.addElement (key);
	 }

	public FolderObject addFolder (String name)
	 {
		FolderObject folder = new FolderObject (name);
		folders.addElement (folder);
		return folder;
	 }

	public void addShortcut (ShortcutObject shortcut)
	 {
		shortcuts.addElement (shortcut);
	 }

	public void setStartPercent (int percent)
	 {
		startPercent = percent;
	 }

	public void setEndPercent (int percent)
	 {
		endPercent = percent;
	 }

	/** The bytes that the files of this file set take; 0 when the zip cannot be read. */
	public long getDiskSpace ()
	 {
		long space = 0;
		try
		 {
			ZipFile zip = new ZipFile (zipFile);
			for (int i = 0; i < files.size (); i++)
			 {
				Vector entries = entries (zip, ((String[])files.elementAt (i))[0]);
				for (int j = 0; j < entries.size (); j++)
					space += ((ZipEntry)entries.elementAt (j)).getSize ();
			 }
			zip.close ();
		 }
		catch (IOException e)
		 {
		 }
		return space;
	 }

	/** Adds a line naming file to log. */
	public void fileAdd (RandomAccessFile log, String file) throws IOException
	 {
		log.write ((file + System.getProperty ("line.separator")).getBytes ());
	 }

	/** Creates the directories, copies the files, applies the registry values and writes the log: "OK" or the error text. */
	String install ()
	 {
		String current = zipFile;
		try
		 {
			ZipFile zip = new ZipFile (zipFile);
			new File (logFile).getAbsoluteFile ().getParentFile ().mkdirs ();
			RandomAccessFile log = new RandomAccessFile (logFile, "rw");
			log.setLength (0);
			for (int i = 0; i < directories.size (); i++)
			 {
				current = ((String[])directories.elementAt (i))[0];
				mkdirs (new File (current));
			 }
			long total = getDiskSpace ();
			long copied = 0;
			byte buffer[] = new byte[8192];
			for (int i = 0; i < files.size (); i++)
			 {
				String file[] = (String[])files.elementAt (i);
				String folder = folder (file[0]);
				Vector entries = entries (zip, file[0]);
				for (int j = 0; j < entries.size (); j++)
				 {
					ZipEntry entry = (ZipEntry)entries.elementAt (j);
					File target = new File (file[1], entry.getName ().substring (folder.length ()));
					current = target.getPath ();
					program.installer.notifyCopy (current, "", (int)(startPercent + (endPercent - startPercent) * copied / Math.max (total, 1)));
					mkdirs (target.getAbsoluteFile ().getParentFile ());
					InputStream in = zip.getInputStream (entry);
					FileOutputStream out = new FileOutputStream (target);
					for (int n; (n = in.read (buffer)) > 0;)
						out.write (buffer, 0, n);
					out.close ();
					in.close ();
					permit (target, file[2], file[3]);
					fileAdd (log, current);
					copied += entry.getSize ();
				 }
			 }
			zip.close ();
			current = RegistryObject.registryFile ().getPath ();
			for (int i = 0; i < registry.size (); i++)
				((RegistryObject)registry.elementAt (i)).write ();
			for (int i = 0; i < folders.size (); i++)
				fileAdd (log, folders.elementAt (i).toString ());
			for (int i = 0; i < shortcuts.size (); i++)
				fileAdd (log, shortcuts.elementAt (i).toString ());
			log.close ();
			return "OK";
		 }
		catch (IOException e)
		 {
			return MessageFormat.format (TEXT.get ("FileSet.installError"), new Object[] {current, e});
		 }
	 }

	private static void mkdirs (File directory) throws IOException
	 {
		if (!directory.isDirectory () && !directory.mkdirs ())
			throw new IOException (TEXT.get ("FileSet.directoryError"));
	 }

	/** The zip folder of pattern, with "/" and a trailing "/": "servlet\\*.*" gives "servlet/". */
	private static String folder (String pattern)
	 {
		String name = pattern.replace ('\\', '/');
		return name.substring (0, name.lastIndexOf ('/') + 1);
	 }

	/** The file entries of zip that pattern names: all under its folder for "*.*", else the one it names. */
	private static Vector entries (ZipFile zip, String pattern)
	 {
		String name = pattern.replace ('\\', '/');
		boolean all = name.endsWith ("*.*");
		Vector entries = new Vector ();
		for (Enumeration e = zip.entries (); e.hasMoreElements ();)
		 {
			ZipEntry entry = (ZipEntry)e.nextElement ();
			if (!entry.isDirectory () && (all ? entry.getName ().startsWith (folder (name)) : entry.getName ().equals (name)))
				entries.addElement (entry);
		 }
		return entries;
	 }

	/** Gives file the octal permissions ("666") and the group, where the file system has them. */
	private static void permit (File file, String permissions, String group)
	 {
		try
		 {
			String rwx = "";
			for (int i = 0; i < permissions.length (); i++)
			 {
				int bits = permissions.charAt (i) - '0';
				rwx += ((bits & 4) != 0 ? "r" : "-") + ((bits & 2) != 0 ? "w" : "-") + ((bits & 1) != 0 ? "x" : "-");
			 }
			Files.setPosixFilePermissions (file.toPath (), PosixFilePermissions.fromString (rwx));
			PosixFileAttributeView view = Files.getFileAttributeView (file.toPath (), PosixFileAttributeView.class);
			view.setGroup (file.toPath ().getFileSystem ().getUserPrincipalLookupService ().lookupPrincipalByGroupName (group));
		 }
		catch (Exception e)
		 {
			// no such group here, or no POSIX permissions: the file keeps what it was made with
		 }
	 }
}
