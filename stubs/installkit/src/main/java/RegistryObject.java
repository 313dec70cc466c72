// Stand-in for the Windows registry as the install toolkit's RegistryObject reaches it: keys and values kept in a
// properties file on this machine, named by the system property installkit.registry (default: installkit-registry.properties in the user's home).
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A key name "A\B\C" names the value C of the key A\B; "A\B\" names the default value of the key A\B.
 * Names are compared without regard to case, as in the registry.
 */
public class RegistryObject
{
	private static final String ROOTS[] = {"HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS"};
	// The key where programs are recorded, which a Windows host always has (here as its empty default value).
	private static final String UNINSTALL = "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";

	private int keyRoot = -2147483646;  // HKEY_LOCAL_MACHINE
	private String keyName = "";
	private String keyValue = "";

	public void setKeyRoot (int root)
	 {
		keyRoot = root;
	 }

	public void setKeyName (String name)
	 {
		keyName = name;
	 }

	/** The value that write() stores under the key name. */
	public void setKeyValue (String value)
	 {
		keyValue = value;
	 }

	/** The value stored under the key name, or null when there is none. */
	public String getValue ()
	 {
		Properties registry = load ();
		String name = find (registry, path ());
		return name == null ? null : registry.getProperty (name);
	 }

	/** The names of the sub-keys of the key named, or null when there is no such key. */
	public Vector enumerate ()
	 {
		String key = path ();
		if (!key.endsWith ("\\"))
			key += "\\";
		key = key.toLowerCase ();
		Vector names = null;
		Vector lowerNames = new Vector ();
		for (Enumeration e = load ().keys (); e.hasMoreElements ();)
		 {
			String name = (String)e.nextElement ();
			if (!name.toLowerCase ().startsWith (key))
				continue;
			if (names == null)
				names = new Vector ();
			String rest = name.substring (key.length ());
			int end = rest.indexOf ('\\');
			// Only a name with more below it is a key; the others are values of this key.
			if (end > 0 && !lowerNames.contains (rest.substring (0, end).toLowerCase ()))
			 {
				names.addElement (rest.substring (0, end));
				lowerNames.addElement (rest.substring (0, end).toLowerCase ());
			 }
		 }
		return names;
	 }

	/** Stores the key value under the key name in the registry file. */
	void write () throws IOException
	 {
		Properties registry = load ();
		String name = find (registry, path ());
		registry.remove (name == null ? path () : name);
		registry.put (path (), keyValue);
		File file = registryFile ();
		if (file.getAbsoluteFile ().getParentFile () != null)
			file.getAbsoluteFile ().getParentFile ().mkdirs ();
		FileOutputStream out = new FileOutputStream (file);
		registry.store (out, "Registry stand-in of the install toolkit");
		out.close ();
	 }

	/** The name under which registry holds path, in whatever case it was stored; null when absent. */
	private static String find (Properties registry, String path)
	 {
		for (Enumeration e = registry.keys (); e.hasMoreElements ();)
		 {
			String name = (String)e.nextElement ();
			if (name.equalsIgnoreCase (path))
				return name;
		 }
		return null;
	 }

	private String path ()
	 {
		int index = keyRoot - 0x80000000;
		String root = (index >= 0 && index < ROOTS.length) ? ROOTS[index] : Integer.toHexString (keyRoot);
		return root + "\\" + keyName;
	 }

	static File registryFile ()
	 {
		String name = System.getProperty ("installkit.registry");
		if (name == null || name.length () == 0)
			return new File (System.getProperty ("user.home"), "installkit-registry.properties");
		return new File (name);
	 }

	private static Properties load ()
	 {
		Properties registry = new Properties ();
		File file = registryFile ();
		if (file.exists ())
		 {
			try
			 {
				FileInputStream in = new FileInputStream (file);
				registry.load (in);
				in.close ();
			 }
			catch (IOException e)
			 {
				System.err.println (e);
			 }
		 }
		if (find (registry, UNINSTALL) == null)
			registry.put (UNINSTALL, "");
		return registry;
	 }
}
