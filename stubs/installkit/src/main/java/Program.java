// Stand-in for the install toolkit's Program: a program made of file sets, installed from a data zip and recorded in the registry stand-in.
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

public class Program
{
	static final String UNINSTALL = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	static final String TOOLKIT = "Install Toolkit for Java";
	static final String TOOLKIT_VERSION = "1.0";

	/** Where the file sets' logs go. There is no uninstall program in this kit: uninstallFile and uninstallArgs are empty. */
	public String uninstallDir;
	public String uninstallFile = "";
	public String uninstallArgs = "";

	BaseInstaller installer;
	String name;
	String version;
	Vector fileSets = new Vector ();

	public Program (BaseInstaller installer, String name, String version, String uninstallDir)
	 {
		this.installer = installer;
		this.name = name;
		this.version = version;
		this.uninstallDir = uninstallDir;
	 }

	/** A file set of the files in zipFile; its name and javaFile are not used here. */
	public FileSet addFileSet (String name, String id, String version, String zipFile, boolean javaFile)
	 {
		FileSet fileSet = new FileSet (this, id, version, zipFile);
		fileSets.addElement (fileSet);
		return fileSet;
	 }

	/** Whether the files of all file sets fit in the free space of the fullest of their destinations. */
	public boolean checkDiskSpace ()
	 {
		long needed = 0;
		long free = Long.MAX_VALUE;
		for (int i = 0; i < fileSets.size (); i++)
		 {
			FileSet fileSet = (FileSet)fileSets.elementAt (i);
			needed += fileSet.getDiskSpace ();
			for (int j = 0; j < fileSet.files.size (); j++)
			 {
				File dir = new File (((String[])fileSet.files.elementAt (j))[1]).getAbsoluteFile ();
				while (dir != null && !dir.exists ())
					dir = dir.getParentFile ();
				free = Math.min (free, dir == null ? 0 : dir.getUsableSpace ());
			 }
		 }
		return needed <= free;
	 }

	/** Installs each file set, then records the program under the registry's Uninstall key: "OK" or the error text. */
	public String install ()
	 {
		for (int i = 0; i < fileSets.size (); i++)
		 {
			String result = ((FileSet)fileSets.elementAt (i)).install ();
			if (!result.equals ("OK"))
				return result;
		 }
		String key = UNINSTALL + "\\" + name;
		String dependency = key + "\\" + version + "\\Dependency\\" + TOOLKIT;
		try
		 {
			record (key + "\\ITJ", uninstallDir);
			record (dependency + "\\Version", TOOLKIT_VERSION);
			record (dependency + "\\Toolkit\\Version", TOOLKIT_VERSION);
			for (int i = 0; i < fileSets.size (); i++)
			 {
				FileSet fileSet = (FileSet)fileSets.elementAt (i);
				String fileSetKey = key + "\\" + version + "\\" + fileSet.id;
				record (fileSetKey + "\\Version", fileSet.version);
				record (fileSetKey + "\\VendorName", fileSet.vendorName);
				record (fileSetKey + "\\VendorURL", fileSet.vendorURL);
				record (fileSetKey + "\\Description", fileSet.description);
				if (fileSet.uninstall)
					record (fileSetKey + "\\LogFile", fileSet.logFile);
			 }
		 }
		catch (IOException e)
		 {
			return MessageFormat.format (TEXT.get ("Program.registryError"), new Object[] {RegistryObject.registryFile (), e});
		 }
		installer.notifyCopy ("", TEXT.get ("Program.complete"), 100);
		return "OK";
	 }

	private static void record (String keyName, String value) throws IOException
	 {
		RegistryObject key = new RegistryObject ();
		key.setKeyName (keyName);
		key.setKeyValue (value);
		key.write ();
	 }
}
