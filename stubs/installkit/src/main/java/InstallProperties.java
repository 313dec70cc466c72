// Stand-in for the install toolkit's InstallProperties: the install settings, loaded from and saved to a properties file (the install script).
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class InstallProperties
{
	private Properties properties = new Properties ();

	public void put (String key, String value)
	 {
		properties.put (key, value);
	 }

	/** The value put under key; "" for a key never put. */
	public String get (String key)
	 {
		return properties.getProperty (key, "");
	 }

	public void load (InputStream in) throws IOException
	 {
		properties.load (in);
	 }

	public void save (OutputStream out, String header) throws IOException
	 {
		properties.store (out, header);
	 }
}
