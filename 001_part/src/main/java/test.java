import java.util.Vector;

public class test
{
    static
    public void
    main(String argv[])
    {
	int ch = 99;
	for(int ff=0;ff<argv.length;ff++)
	{
	    ch = argv[ff].charAt(0);
	}
	System.out.println("java test Prod_ID Prod_Ver");
	String t = "";
	if (argv.length > 0)
	    t = argv[0];
	String v = "";
	if (argv.length > 1)
	    v = argv[1];
	// Product id and version come from the first two arguments, or are empty when those are
	// missing.
	DependencyObject d = new DependencyObject("Sun Test", t,"","", v, "","","","");
	System.out.println("Product installed = "+d.isInstalled());
    }


    /***********************************************************************
     * Gets a Vector containing the installed products that depend on
     * "Install Toolkit for Java".
     *
     * Each product under the Uninstall key of HKEY_LOCAL_MACHINE that has an
     * ITJ value is checked. For each of its versions the dependency version
     * of "Install Toolkit for Java" and of its "Toolkit" feature set is
     * compared, and matching products are added as "product - version".
     * The list is built only once.
     */

    /** Vector of Strings with the "product - version" entries found. */
    static Vector dependencies = null;
    /**
     * Built on the first call and cached in a static field. Later calls return the same Vector
     * without reading the registry again.
     */
    public static Vector getDependencyList()
    {
	if ( dependencies != null )
	    return dependencies;

	dependencies = new Vector();

	String sProdName = "Install Toolkit for Java";
	String sProdVersion = "1.0";
	String sFSName = "Toolkit";
	String sFSVersion = "1.0";

	String sTopKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	RegistryObject myReg = new RegistryObject();
	// HKEY_LOCAL_MACHINE
	myReg.setKeyRoot(-2147483646);
	myReg.setKeyName(sTopKey);

	// Get the names of the products installed.
	Vector productList = myReg.enumerate();
	System.out.println("ENUMERATION="+productList);
	for ( int prodCount=0; prodCount < productList.size(); prodCount++ )
	{
	    // get the list of versions if installed
	    // for each version check the dependency list
	    String sProdKey = sTopKey+"\\"+productList.elementAt(prodCount); 

	    // <prod name>
	    //   - <prod version>
	    //   - - Dependency
	    //   - - - Install Toolkit for Java
	    //   - - - - Version=
	    //   - - - - Toolkit
	    //   - - - - - Version=
	    //   - ITJ

	    // only products that have an ITJ value are looked at
	    RegistryObject tempReg = new RegistryObject();
	    tempReg.setKeyRoot(-2147483646);

	    tempReg.setKeyName(sProdKey+"\\ITJ");
	    // Products without an ITJ value are skipped.
	    if ( tempReg.getValue() == null )
	    {
	    }
	    else
	    {
		System.out.println(">>> Looking at product "+productList.elementAt(prodCount));
		tempReg.setKeyName(sProdKey);
		Vector versions = tempReg.enumerate();
		if ( versions != null )
		{
		    for ( int verCount=0; verCount < versions.size(); verCount++ )
		    {
			System.out.println("Looking at product "+versions.elementAt(verCount));
			String sProdKeyVer = sProdKey+"\\"+versions.elementAt(verCount);
			String prodNameTempSource = sProdKeyVer+"\\Dependency";

			// tempReg keeps the root set above, and only the key name changes per lookup.
			tempReg.setKeyName(prodNameTempSource+"\\"+sProdName+"\\Version");
			String value = tempReg.getValue();
			System.out.println("  version = "+value);
			// Versions with no Dependency entry for the toolkit are not added.
			if ( value == null )
			{
			    System.out.println("  progName are NOT equal");
			}
			else
			{
			    String sTempPath = productList.elementAt(prodCount)+" - "+versions.elementAt(verCount);
			    System.out.println("Looking at product "+sTempPath);
			    System.out.println("  version = "+value);
			    // A version counts as dependent when its toolkit version is 1.0 or empty. With
			    // 1.0, the Toolkit feature set must also be 1.0, empty, or missing.
			    if ( value.equals(sProdVersion) )
			    {
				System.out.println("  progVer are equal");
				if ( sFSName.length() == 0 )
				{
				    System.out.println("  No fsName - adding");
				    dependencies.addElement(sTempPath);
				}
				else
				{
				    // verify the FS name
				    tempReg.setKeyName(prodNameTempSource+"\\"+sProdName+"\\"+sFSName+"\\Version");
				    value = tempReg.getValue();
				    // A missing feature set Version still counts as a dependency.
				    if ( value != null )
				    {
					if ( value.equals(sFSVersion) )
					{
					    System.out.println("  fsVer are equal - adding");
					    // add this product and version to the list
					    dependencies.addElement(sTempPath);
					}
					else
					{
					    if ( value.length() == 0 )
					    {
						System.out.println("  fsVer are equal - adding");
						// add this product and version to the list
						dependencies.addElement(sTempPath);
					    }
					    else
						System.out.println("  fsVer are NOT equal");
					}
				    }
				    else
				    {
					System.out.println("  No fsName in reg - adding");
					// add this product and version to the list
					dependencies.addElement(sTempPath);
				    }
				}
			    }
			    else
			    {
				if ( value.length() == 0 )
				{
				    System.out.println("  No progVer - adding");
				    dependencies.addElement(sTempPath);
				}
				else
				    System.out.println("  progVer are NOT equal");
			    }
			}
		    }
		}
	    }
	}

	return dependencies;
    }
}
