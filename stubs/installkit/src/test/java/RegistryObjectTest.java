import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegistryObjectTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	@Before
	public void registry ()
	 {
		System.setProperty ("installkit.registry", tmp.getRoot () + "/registry/registry.properties");
	 }

	@After
	public void noRegistry ()
	 {
		System.clearProperty ("installkit.registry");
	 }

	private static RegistryObject key (String name)
	 {
		RegistryObject key = new RegistryObject ();
		key.setKeyRoot (-2147483646);
		key.setKeyName (name);
		return key;
	 }

	private static void write (String name, String value) throws Exception
	 {
		RegistryObject key = key (name);
		key.setKeyValue (value);
		key.write ();
	 }

	@Test
	public void valuesComeBackFromTheFileWhateverTheCaseOfTheirNames () throws Exception
	 {
		write ("SOFTWARE\\Apache Group\\Apache\\1.3\\ServerRoot", "/srv/apache");
		write ("SOFTWARE\\Apache Group\\Apache\\1.3\\ServerRoot", "/srv/www");
		write ("SOFTWARE\\IBM\\VisualAge TeamConnection\\", "/opt/tc");

		assertEquals ("/srv/www", key ("Software\\apache group\\Apache\\1.3\\ServerRoot").getValue ());
		assertEquals ("/opt/tc", key ("SOFTWARE\\IBM\\VisualAge TeamConnection\\").getValue ());
		assertNull (key ("SOFTWARE\\IBM\\VisualAge TeamConnection").getValue ());
		assertNull (key ("SOFTWARE\\Apache Group\\Apache\\1.3\\Missing").getValue ());
	 }

	@Test
	public void enumerateGivesTheSubKeysAndNotTheValues () throws Exception
	 {
		write ("SOFTWARE\\Lotus\\Domino Go Webserver\\4.6\\Directories\\HTML", "/srv/html");
		write ("SOFTWARE\\Lotus\\Domino Go Webserver\\4.6\\ITJ", "x");
		write ("SOFTWARE\\Lotus\\Domino Go Webserver\\5.0\\", "");

		assertEquals (2, key ("SOFTWARE\\Lotus\\Domino Go Webserver").enumerate ().size ());
		assertEquals ("[Directories]", key ("software\\lotus\\domino go webserver\\4.6\\").enumerate ().toString ());
		assertEquals ("[]", key ("SOFTWARE\\Lotus\\Domino Go Webserver\\5.0").enumerate ().toString ());
		assertNull (key ("SOFTWARE\\IBM\\WebSphere Application Server").enumerate ());
		// a value is not a key
		assertNull (key ("SOFTWARE\\Lotus\\Domino Go Webserver\\4.6\\ITJ").enumerate ());
	 }

	@Test
	public void rootsAreApart () throws Exception
	 {
		write ("Software\\Charts\\Version", "1.0");

		RegistryObject user = key ("Software\\Charts\\Version");
		user.setKeyRoot (-2147483647);
		assertNull (user.getValue ());
	 }
}
