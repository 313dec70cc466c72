// Stand-in for the install toolkit's TEXT class: the texts of TextBundle.properties, read from the current
// directory or, when it is not there, from the class path; a key that is not there gives "".
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class TEXT
{
	private static Properties texts;

	/** Loads TextBundle_<locale>.properties where there is one, else TextBundle.properties. */
	public static void setLocale (String locale)
	 {
		texts = load ("TextBundle_" + locale + ".properties");
		if (texts == null)
			texts = load ("TextBundle.properties");
	 }

	public static String get (String key)
	 {
		if (texts == null)
			texts = load ("TextBundle.properties");
		if (texts == null)
			return "";
		return texts.getProperty (key, "");
	 }

	private static Properties load (String name)
	 {
		try
		 {
			InputStream in = new java.io.File (name).exists () ? new FileInputStream (name) : TEXT.class.getResourceAsStream ("/" + name);
			if (in == null)
				return null;
			Properties p = new Properties ();
			p.load (in);
			in.close ();
			return p;
		 }
		catch (java.io.IOException e)
		 {
			return null;
		 }
	 }
}
