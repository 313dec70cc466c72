/*
 * Runs the toolkit's four tools the way their users run them: addclass, Convert and getVersion as
 * separate java processes through the java helper, and addclass and test through main in this JVM.
 * stored reads back with ASM what addclass put into a class file: attributes named 1 to 20 become
 * Record objects, are sorted by that number, checked header by header and joined into whole files.
 * The random big file and the small text file are the payload of the addclass tests, and
 * checkBigAndSmall compares them with what stored returns.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

/** The toolkit tools addclass, Convert, getVersion and test, each run as its user runs it. */
public class ToolsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder ();

	/**
	 * This JVM's class path, so child processes find the tools.
	 */
	static final String CP = System.getProperty ("java.class.path");

	/** Runs java with a class path and arguments in dir; gives the exit code, then what it printed. */
	static String[] java (File dir, String cp, String... args) throws Exception
	 {
		// -Dfile.encoding=UTF-8 comes before args, so a later -D in args, as the Convert test
		// passes, overrides it.
		List<String> cmd = new ArrayList<String> (Arrays.asList (System.getProperty ("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-cp", cp));
		cmd.addAll (Arrays.asList (args));
		Process p = new ProcessBuilder (cmd).directory (dir).redirectErrorStream (true).start ();
		// Output is read to its end before waitFor, so a child that prints much cannot stall on a
		// full pipe; it is decoded as UTF-8 to match the child's encoding.
		String out = new String (p.getInputStream ().readAllBytes (), "UTF-8");
		// The exit code becomes a string so it can travel in one array with the output.
		return new String[] { "" + p.waitFor (), out };
	 }

	/** A class attribute as read back: its name and its bytes. */
	static class Record extends Attribute
	 {
		/**
		 * The attribute's body, copied out of the class file.
		 */
		byte[] data;

		Record (String type) { super (type); }

		/**
		 * ASM calls read on the prototype whose type matches the attribute's name; the new Record
		 * keeps that name and exactly length bytes from offset.
		 */
		protected Attribute read (ClassReader cr, int offset, int length, char[] buf, int codeOffset, Label[] labels)
		 {
			Record r = new Record (type);
			r.data = new byte[length];
			for (int i = 0; i < length; i++)
				r.data[i] = (byte) cr.readByte (offset + i);
			return r;
		 }
	 }

	/** The files that addclass stored in a class file, by name, from its attributes in id order. */
	static Map<String, byte[]> stored (File cls) throws IOException
	 {
		final List<Record> records = new ArrayList<Record> ();
		// Prototypes named 1 to 20 let ASM build a Record for each class attribute with one of
		// those names.
		Attribute[] prototypes = new Attribute[20];
		for (int i = 0; i < prototypes.length; i++)
			prototypes[i] = new Record ("" + (i + 1));
		// visitAttribute collects the class-level attributes in the order ASM meets them.
		new ClassReader (Files.readAllBytes (cls.toPath ())).accept (new ClassVisitor (Opcodes.ASM9) {
			public void visitAttribute (Attribute a) { records.add ((Record) a); }
		}, prototypes, 0);
		// Sorting by the number in the name joins the chunks in id order whatever order the class
		// file holds them in.
		Collections.sort (records, Comparator.comparingInt (r -> Integer.parseInt (r.type)));
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]> ();
		String name = null;
		for (int i = 0; i < records.size (); i++)
		 {
			byte[] d = records.get (i).data;
			// A body starts with a 10-byte ASCII id, ITJ and seven digits counting from 1, then a
			// two-byte big-endian length and a flag byte; e.g. bytes 1 and 44 at 10 and 11 give
			// 1*256+44 = 300, so the record must be 313 bytes long.
			int length = (d[10] & 255) * 256 + (d[11] & 255);
			assertEquals (String.format ("ITJ%07d", i + 1), new String (d, 0, 10, "US-ASCII"));
			assertEquals (13 + length, d.length);
			assertTrue (length <= 64000);
			byte[] body = Arrays.copyOfRange (d, 13, d.length);
			// Flag 1 starts a new file whose name is the body; any other flag appends the body to
			// the last named file, so the 150000-byte big file takes at least three chunks of at
			// most 64000.
			if (d[12] == 1)
				files.put (name = new String (body, "US-ASCII"), new byte[0]);
			else
			 {
				byte[] sofar = files.get (name);
				byte[] both = Arrays.copyOf (sofar, sofar.length + body.length);
				System.arraycopy (body, 0, both, sofar.length, body.length);
				files.put (name, both);
			 }
		 }
		return files;
	 }

	static File write (File f, byte[] data) throws IOException
	 {
		// Missing parent folders are made first.
		f.getParentFile ().mkdirs ();
		FileOutputStream out = new FileOutputStream (f);
		out.write (data);
		out.close ();
		return f;
	 }

	/** A class that prints something, to add files to: getVersion's own class file. */
	File source () throws IOException
	 {
		// getVersion's class is copied out of the class path, so addclass starts from an unchanged
		// class each time.
		File cls = new File (tmp.getRoot (), "src/getVersion.class");
		return write (cls, getVersion.class.getResourceAsStream ("getVersion.class").readAllBytes ());
	 }

	/**
	 * Random seeded with 8 gives the same bytes in every run; 150000 bytes is more than two
	 * 64000-byte chunks.
	 */
	byte[] big = new byte[150000];
	byte[] small = "a small file\n".getBytes ();
	{ new Random (8).nextBytes (big); }

	void checkBigAndSmall (File out) throws Exception
	 {
		Map<String, byte[]> files = stored (out);
		// The files must come back in the order given and with exactly the bytes written.
		assertEquals (Arrays.asList ("big.bin", "small.txt"), new ArrayList<String> (files.keySet ()));
		assertArrayEquals (big, files.get ("big.bin"));
		assertArrayEquals (small, files.get ("small.txt"));
	 }

	@Test public void addclassAddsFilesAndTheClassStillRuns () throws Exception
	 {
		File in = write (tmp.newFile ("big.bin"), big);
		File in2 = write (tmp.newFile ("small.txt"), small);
		File out = new File (tmp.getRoot (), "out/getVersion.class");
		// mkdir is enough, since out's folder lies directly under the temporary root.
		out.getParentFile ().mkdir ();
		addclass.main (new String[] { source ().getPath (), out.getPath (), in.getPath (), in2.getPath () });
		checkBigAndSmall (out);
		// The class with its added attributes must still load and run from its new folder,
		// printing the Java version in brackets.
		String[] run = java (tmp.getRoot (), out.getParent (), "getVersion");
		assertEquals ("0", run[0]);
		assertEquals ("<" + System.getProperty ("java.version") + ">", run[1]);
	 }

	@Test public void addclassListFileAddsTheListedFilesThatExist () throws Exception
	 {
		File in = write (tmp.newFile ("big.bin"), big);
		File in2 = write (tmp.newFile ("small.txt"), small);
		// The list holds a missing file and a name with blanks around it; only the two existing
		// files must be stored.
		File list = write (tmp.newFile ("list"), (in + "\n" + new File (tmp.getRoot (), "missing") + "\n  " + in2 + "  \n").getBytes ());
		File out = new File (tmp.getRoot (), "getVersion.class");
		// -l and the list's path form a single argument.
		addclass.main (new String[] { source ().getPath (), out.getPath (), "-l" + list });
		checkBigAndSmall (out);
	 }

	@Test public void addclassAddsTheFilesOfADirectory () throws Exception
	 {
		File dir = tmp.newFolder ("dir");
		write (new File (dir, "big.bin"), big);
		write (new File (dir, "small.txt"), small);
		// A file in a subfolder, which *.* must not pick up, so only two files are stored.
		write (new File (dir, "sub/skipped"), small);
		File out = new File (tmp.getRoot (), "getVersion.class");
		for (int form = 0; form < 2; form++)
		 {
			// Form 0 names the folder in the pattern from this JVM; form 1 gives a bare *.* to a
			// child process whose working folder is dir.
			if (form == 0)
				addclass.main (new String[] { source ().getPath (), out.getPath (), dir + "/*.*" });
			else  // the folder it runs in
				java (dir, CP, "addclass", source ().getPath (), out.getPath (), "*.*");
			Map<String, byte[]> files = stored (out);
			assertEquals (2, files.size ());
			assertArrayEquals (big, files.get ("big.bin"));
			assertArrayEquals (small, files.get ("small.txt"));
			// out is deleted so the second form writes a new file.
			out.delete ();
		 }
	 }

	@Test public void addclassWithTooFewArgumentsPrintsItsUsageAndExits1 () throws Exception
	 {
		String[] run = java (tmp.getRoot (), CP, "addclass", "a.class", "b.class");
		assertEquals ("1", run[0]);
		// The usage line must be the whole output, once trimmed.
		assertEquals ("addclass class_file new_class_file files_to_add...|-lfile_list", run[1].trim ());
	 }

	@Test public void convertReencodesTextFilesAndLogsThem () throws Exception
	 {
		// Latin-1 text with CRLF line ends; Convert must rewrite it as UTF-8 with LF line ends and
		// a final newline.
		byte[] latin1 = "caf\u00e9\r\nna\u00efve".getBytes ("ISO-8859-1");
		File text = write (tmp.newFile ("a.txt"), latin1);
		File deep = write (new File (tmp.getRoot (), "sub/b.html"), latin1);
		// A .gif with the same bytes must be left as it is.
		File image = write (tmp.newFile ("c.gif"), latin1);
		String[] run = java (tmp.getRoot (), CP, "Convert");
		// Convert runs in the temporary root and works through it, subfolders included.
		assertEquals (run[1], "0", run[0]);
		byte[] utf8 = ("caf\u00e9\nna\u00efve\n").getBytes ("UTF-8");
		assertArrayEquals (utf8, Files.readAllBytes (text.toPath ()));
		assertArrayEquals (utf8, Files.readAllBytes (deep.toPath ()));
		assertArrayEquals (latin1, Files.readAllBytes (image.toPath ()));
		// convert.log names each converted file relative to ./; the lines are sorted before
		// comparing.
		List<String> log = Files.readAllLines (new File (tmp.getRoot (), "convert.log").toPath ());
		Collections.sort (log);
		assertEquals (Arrays.asList ("./a.txt", "./sub/b.html"), log);
		// a destination encoding that the runtime lacks leaves every file as it was
		java (tmp.getRoot (), CP, "-Dfile.encoding=x-unknown", "Convert");
		// After the run with the unknown encoding, the files still hold the UTF-8 of the first
		// run.
		assertArrayEquals (utf8, Files.readAllBytes (text.toPath ()));
		assertArrayEquals (utf8, Files.readAllBytes (deep.toPath ()));
	 }

	@Test public void getVersionPrintsTheJavaVersionInBracketsWithNoNewline () throws Exception
	 {
		String[] run = java (tmp.getRoot (), CP, "getVersion");
		// The output is compared whole, so no newline may follow the closing bracket.
		assertEquals ("<" + System.getProperty ("java.version") + ">", run[1]);
	 }

	/** What test.main prints for these arguments. */
	static String test (String... args)
	 {
		// System.out is swapped for a buffer and restored in finally, even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream ();
		System.setOut (new PrintStream (printed, true));
		try
		 {
			test.main (args);
		 }
		finally
		 {
			System.setOut (out);
		 }
		// The usage text is removed wherever it appears, leaving only the answer line to compare.
		return printed.toString ().replace ("java test Prod_ID Prod_Ver", "").trim ();
	 }

	@Test public void testFindsTheProgramThatAnInstallRecorded () throws Exception
	 {
		// The registry goes to the temporary folder, so the first query finds nothing installed.
		System.setProperty ("installkit.registry", tmp.getRoot () + "/registry.properties");
		try
		 {
			assertEquals ("Product installed = false", test ("TCGraph", "1.0"));
			assertEquals (Arrays.asList (), test.getDependencyList ());
			// dependencies is a static field of test; it is set to null between the empty and the
			// filled registry.
			test.dependencies = null;
			// A BaseInstaller that reports script play and ignores copy progress lets Program
			// install with no dialog.
			Program program = new Program (new BaseInstaller ()
			 {
				public void notifyCopy (String file, String message, int percent) { }
				public boolean getScriptPlay () { return true; }
			 }, "TCGraph", "1.0", tmp.getRoot ().getPath ());
			assertEquals ("OK", program.install ());
			assertEquals ("Product installed = true", test ("TCGraph", "1.0"));
			// Without a version the product name alone is enough; another version, another name or
			// no arguments give false.
			assertEquals ("Product installed = true", test ("TCGraph"));
			assertEquals ("Product installed = false", test ("TCGraph", "2.0"));
			assertEquals ("Product installed = false", test ("Other", "1.0"));
			assertEquals ("Product installed = false", test ());
			assertEquals (Arrays.asList ("TCGraph - 1.0"), test.getDependencyList ());
		 }
		finally
		 {
			System.clearProperty ("installkit.registry");
		 }
	 }

	@Test public void yesNoCopyShowsTheHoursFrom1To12 ()
	 {
		// getDateString writes month/day/year and hours 01 to 12 with AM or PM: hour 12 stays 12
		// PM, hour 0 shows as 12 AM and hour 13 as 01 PM.
		YesNoCopy dialog = new YesNoCopy (new Frame (), false);
		assertEquals ("3/5/2026 12:30 PM", dialog.getDateString (new GregorianCalendar (2026, 2, 5, 12, 30).getTime ()));
		assertEquals ("3/5/2026 12:05 AM", dialog.getDateString (new GregorianCalendar (2026, 2, 5, 0, 5).getTime ()));
		assertEquals ("3/5/2026 01:07 PM", dialog.getDateString (new GregorianCalendar (2026, 2, 5, 13, 7).getTime ()));
		dialog.dispose ();
	 }
}
