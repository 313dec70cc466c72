import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;

public class InstallRulesTest
{
	@Test
	public void formCorrectDirectoryGivesPlatformSeparatorsAndOneAtTheEnd ()
	 {
		String s = File.separator;
		assertEquals ("a" + s + "b" + s, Jfile.formCorrectDirectory ("a\\b"));
		assertEquals ("a" + s + "b" + s, Jfile.formCorrectDirectory ("a/b//"));
		assertEquals ("a" + s + "b" + s, Jfile.formCorrectDirectory ("a/b\\"));
		assertEquals (s, Jfile.formCorrectDirectory ("/"));
	 }

	@Test
	public void aKeyNeverPutGivesEmptyAlsoAfterTheScriptIsSavedAndLoaded () throws Exception
	 {
		InstallProperties recorded = new InstallProperties ();
		recorded.put ("uninstallDir", "/opt/tc");
		assertEquals ("", recorded.get ("ServletServer"));

		ByteArrayOutputStream script = new ByteArrayOutputStream ();
		recorded.save (script, "Java Install script file");
		InstallProperties played = new InstallProperties ();
		played.load (new ByteArrayInputStream (script.toByteArray ()));
		assertEquals ("/opt/tc", played.get ("uninstallDir"));
		assertEquals ("", played.get ("ServletServer"));
	 }
}
