/*
 * Keeps a query string and a login and password for a model, calling setChanged and then
 * notifyObservers each time one is set. Login and password are also written to the global
 * properties under "login" and "password". A getter whose field is null or empty therefore returns
 * the stored property instead, and the constructor seeds both fields from those properties.
 */
package com.ibm.vatc.tcgr;

public class XMLModel extends RawModel
{
  private static final String copyright_notice= "Licensed Materials - Property of Examplesoft " + 
												"<c> Copyright Examplesoft Inc. 1998     All Rights " + 
												"Reserved. US Government Users Restricted Rights - " + 
												"Use, duplication or disclosure restricted by GSA " + 
												"ADP Schedule Contract with Examplesoft Inc.";
  private String query;
  private String tcUserLogin;
  private String tcUserPassword;
  public void setTCUserLogin (String s)
	{
		setChanged();
		tcUserLogin = s;
		global.setProperty("login",s);
		notifyObservers();
	}
  public String getTCUserLogin ()
	{
		// Example: with the field empty and the property "login" set to "u1", the result is "u1";
		// if the property is absent, the field itself (null or "") is returned.
		if ((tcUserLogin==null || tcUserLogin.equals("")) && global.getProperty("login",null)!=null)
			return((String)global.getProperty("login"));
		else return(tcUserLogin);
	}

	public void setTCUserPassword (String s)
	{
		setChanged();
		tcUserPassword = s;
		global.setProperty("password",s);
		notifyObservers();
	}
	public String getTCUserPassword ()
	{
		// Same fallback as the login getter, using the "password" property.
		if ((tcUserPassword==null || tcUserPassword.equals("")) && global.getProperty("password",null)!=null)
			return((String)global.getProperty("password"));
		else return(tcUserPassword);
	}
  public XMLModel(String name,String dataURL)
  {
	super(name,dataURL);
	if (global.getProperty("login",null)!=null)
		setTCUserLogin((String)global.getProperty("login"));
	if (global.getProperty("password",null)!=null)
		setTCUserPassword((String)global.getProperty("password"));
  }

  public void setQuery(String s)
  {
	setChanged();
	query = s;
	notifyObservers();
  }
  public String getQuery()
  {
	return(query);
  }



}
