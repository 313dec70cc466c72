import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	Vector percents = new Vector ();
	BaseInstaller installer = new BaseInstaller ()
	 {
		public void notifyCopy (String file, String msg, int percent)
		 {
			percents.addElement (Integer.valueOf (percent));
		 }

		public boolean getScriptPlay ()
		 {
			return false;
		 }
	 };

	@Before
	public void registry () throws Exception
	 {
		System.setProperty ("installkit.registry", tmp.newFile ("registry.properties").getPath ());
	 }

	@After
	public void noRegistry ()
	 {
		System.clearProperty ("installkit.registry");
	 }

	private String zip () throws Exception
	 {
		File file = tmp.newFile ("data.zip");
		ZipOutputStream out = new ZipOutputStream (new FileOutputStream (file));
		String names[] = {"servlet/", "servlet/A.class", "servlet/com/x/B.class", "html/Readme.txt"};
		for (int i = 0; i < names.length; i++)
		 {
			out.putNextEntry (new ZipEntry (names[i]));
			if (!names[i].endsWith ("/"))
				out.write (("data of " + names[i]).getBytes ());
			out.closeEntry ();
		 }
		out.close ();
		return file.getPath ();
	 }

	@Test
	public void installCopiesTheZipFolderLogsItAndRecordsTheProgram () throws Exception
	 {
		String dest = Jfile.formCorrectDirectory (tmp.getRoot () + "/servlets");
		Program program = new Program (installer, "Charts", "1.0", tmp.getRoot () + "/UnInst");
		FileSet fileSet = program.addFileSet ("", "servlets", "1.0", zip (), false);
		fileSet.createDirectory (dest + "com/ibm", "666", "staff");
		fileSet.addFiles ("servlet\\*.*", dest, "FS", "666", "staff");
		RegistryObject key = new RegistryObject ();
		key.setKeyRoot (-2147483646);
		key.setKeyName ("Software\\Charts\\TCServer");
		key.setKeyValue ("http://localhost");
		fileSet.addRegistry (key);
		ShortcutObject shortcut = new ShortcutObject ();
		shortcut.setSource (dest + "A.class");
		shortcut.setFolder ("Charts/Readme");
		fileSet.addShortcut (shortcut);

		assertTrue (program.checkDiskSpace ());
		assertEquals ("OK", program.install ());

		assertTrue (new File (dest, "com/ibm").isDirectory ());
		assertEquals ("data of servlet/A.class", new String (Files.readAllBytes (new File (dest, "A.class").toPath ())));
		assertEquals ("data of servlet/com/x/B.class", new String (Files.readAllBytes (new File (dest, "com/x/B.class").toPath ())));
		assertFalse (new File (dest, "Readme.txt").exists ());

		java.util.List log = Files.readAllLines (new File (fileSet.logFile).toPath ());
		assertEquals (3, log.size ());
		assertTrue (log.contains (new File (dest, "A.class").getPath ()));
		assertTrue (log.contains (new File (dest, "com/x/B.class").getPath ()));
		assertTrue (((String)log.get (2)).startsWith ("Shortcut Charts/Readme -> " + dest + "A.class"));

		assertEquals (Integer.valueOf (100), percents.lastElement ());
		assertEquals ("http://localhost", new RegistryObject () {{ setKeyName ("SOFTWARE\\Charts\\TCServer"); }}.getValue ());

		// as test.getDependencyList reads the Uninstall key
		RegistryObject uninstall = new RegistryObject ();
		uninstall.setKeyName (Program.UNINSTALL);
		assertEquals ("[Charts]", uninstall.enumerate ().toString ());
		uninstall.setKeyName (Program.UNINSTALL + "\\Charts\\ITJ");
		assertNotNull (uninstall.getValue ());
		uninstall.setKeyName (Program.UNINSTALL + "\\Charts");
		assertEquals ("[1.0]", uninstall.enumerate ().toString ());
		uninstall.setKeyName (Program.UNINSTALL + "\\Charts\\1.0\\Dependency\\Install Toolkit for Java\\Version");
		assertEquals ("1.0", uninstall.getValue ());
		assertTrue (new DependencyObject ("", "Charts", "", "", "1.0", "", "", "", "").isInstalled ());
		assertFalse (new DependencyObject ("", "Charts", "", "", "2.0", "", "", "", "").isInstalled ());
	 }

	@Test
	public void installWithoutItsZipFailsAndRecordsNothing () throws Exception
	 {
		Program program = new Program (installer, "Charts", "1.0", tmp.getRoot () + "/UnInst");
		FileSet fileSet = program.addFileSet ("", "servlets", "1.0", tmp.getRoot () + "/missing.zip", false);
		fileSet.addFiles ("servlet\\*.*", tmp.getRoot () + "/servlets", "FS", "666", "staff");

		assertNotEquals ("OK", program.install ());
		assertFalse (new File (tmp.getRoot (), "servlets").exists ());
		assertFalse (new DependencyObject ("", "Charts", "", "", "", "", "", "", "").isInstalled ());
	 }

	@Test
	public void diskSpaceIsThatOfTheFilesAgainstTheDestinationsFreeSpace () throws Exception
	 {
		Program program = new Program (installer, "Charts", "1.0", tmp.getRoot () + "/UnInst");
		FileSet fileSet = program.addFileSet ("", "servlets", "1.0", zip (), false);
		fileSet.addFiles ("servlet\\*.*", tmp.getRoot () + "/not/yet/made", "FS", "666", "staff");

		assertEquals (("data of servlet/A.class" + "data of servlet/com/x/B.class").length (), fileSet.getDiskSpace ());
		assertTrue (program.checkDiskSpace ());
	 }
}
