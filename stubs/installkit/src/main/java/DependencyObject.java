// Stand-in for the install toolkit's DependencyObject: whether a product (and version) is recorded as installed in the registry stand-in.
public class DependencyObject
{
	private String productId;
	private String version;

	/** The product id is the second text and its version the fifth; the others are not read here. */
	public DependencyObject (String name, String productId, String text3, String text4, String version, String text6, String text7, String text8, String text9)
	 {
		this.productId = productId;
		this.version = version;
	 }

	/** Whether the registry's Uninstall key holds the product, and that version of it when a version is given. */
	public boolean isInstalled ()
	 {
		if (productId.length () == 0)
			return false;
		RegistryObject key = new RegistryObject ();
		key.setKeyName (Program.UNINSTALL + "\\" + productId + (version.length () > 0 ? "\\" + version : ""));
		return key.enumerate () != null;
	 }
}
