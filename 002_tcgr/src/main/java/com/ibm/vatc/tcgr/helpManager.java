package com.ibm.vatc.tcgr;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class helpManager implements KeyListener
{
  private static final String copyright_notice= "Licensed Materials - Property of Examplesoft " + 
												"<c> Copyright Examplesoft Inc. 1998     All Rights " + 
												"Reserved. US Government Users Restricted Rights - " + 
												"Use, duplication or disclosure restricted by GSA " + 
												"ADP Schedule Contract with Examplesoft Inc.";
  private String baseURL;  // root of location of help files, in URL format
  private String  theURL; // URL of this component, relative to root

  private String helpWindowTitle="help";  // default title for help window
  private JFrame helpFrame;
  private JEditorPane htmlPane;
  private Global global;

  
  
  /**
   * Shows help when F1 is released on the given component.
   */
  public helpManager(Component c)
  {
	this();
	c.addKeyListener(this);
  }
  public helpManager()
  {
	  
  }
  
  public void setURL(String s)
  {
		theURL=s;
  }
  
  public String getURL()
  {
	return(theURL);
  }
  
  public void setBaseURL(String s)
  {
	baseURL = s;
  }
  	
  public String getBaseURL()
  {
	return(baseURL);
  }
  
  public void setHelpWindowTitle(String s)
  {
	helpWindowTitle = s;
	if (global == null) global = Global.getGlobal();
	if (global.isApplet())
	{
	if (helpFrame == null) buildFrame();
	helpFrame.setTitle(s);
	}
  	  
  }
  
  public String getHelpWindowTitle()
  {
	return(helpWindowTitle);
  }
  
  public void showHelp()
  {
	showHelp(getBaseURL(),getURL());
  }
  /**
   * Use for context sensitive help within a window.
   */
  public void showHelp(String s)
  {
  	showHelp(getBaseURL(),s);
  }
   private void buildFrame()
   {      
	   	   
		// make a frame
		helpFrame = new JFrame();
	 	helpFrame.setSize(200,300);
		htmlPane = new JEditorPane();
		htmlPane.setContentType("text/html");
		helpFrame.getContentPane().add(new JScrollPane(htmlPane));
   }
  /**
   * Use to put up help files based on specific URLs.
   * A specific part starting with '#' is an HTML anchor and is appended
   * to the base without a separating "/".
   * With no base, the specific part is used as the whole URL.
   */
  public void showHelp(String sBase,String sSpecific)
  {
	
 	 if (helpFrame==null)
   	 	buildFrame();	
	
		String theURL;
		if (sBase == null || sBase.equals(""))
			theURL = sSpecific;
		else
		{
			// append to the base URL
			if (sSpecific.charAt(0) != '#')  			
				theURL = sBase + "/" + sSpecific;
			else
				theURL = sBase + sSpecific;			// anchor, no separator needed
		}
		
		URL newPage = null;
		try 
		{
			newPage = new URL(theURL);
		}
		catch (Exception e)
		{System.out.println(e); System.out.println("Cannot find URI '" + theURL + "'");
			   return;}
			   
		if (global == null) global = Global.getGlobal();
		if (global.isApplet() && global.getApplet() != null) // open in a new browser window
		{	
			global.getApplet().getAppletContext().showDocument(newPage,"_blank");
		}
		else try { htmlPane.setPage(newPage); helpFrame.setTitle(helpWindowTitle); helpFrame.setVisible(true); }
		catch (Exception e) {System.out.println(e); System.out.println("Cannot find URI '" + theURL + "'");}
  	
  }	
   public void keyTyped(KeyEvent e)
   {

   }
   public void keyPressed(KeyEvent e)
   {


   }
   
	public void keyReleased(KeyEvent e)
	{
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_F1)
		{
			System.out.println("F1 pressed");
			showHelp(getBaseURL(),getURL());
		}
		else	System.out.println("'" + key + "' pressed");
		
	}
  		   
 
  public static void main(String s[])
  {
  
  Global.init("").isApplet(true);
  	  
	  JFrame testFrame = new JFrame("Help Test");
	testFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		testFrame.setSize(500,200);

		testFrame.getContentPane().setLayout(new GridLayout(3,2));
		JButton b1 = new JButton("1");
		testFrame.getContentPane().add(b1);
		b1.setSize(100,100);
		JButton b2 = new JButton("2");
		testFrame.getContentPane().add(b2);
		helpManager myHelp = new helpManager(testFrame);
		myHelp.setBaseURL("file:///Java/mysrc/helpManager");
		myHelp.setURL("help.html");
		testFrame.setVisible(true);
  
  }
}
