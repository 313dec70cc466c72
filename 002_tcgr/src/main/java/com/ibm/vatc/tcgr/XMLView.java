/*
 * Builds a form window with query, login and password fields for an XMLModel, and moves values
 * between the fields and the model. windowActivated copies the model's query, login and password
 * into the fields. readData writes the field contents back through the model's setters, which
 * notify its observers. The label, field and pane helpers used by the constructor are inherited
 * from RawView.
 */
package com.ibm.vatc.tcgr;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class XMLView extends RawView
  implements ActionListener, KeyListener,WindowListener
{
  private static final String copyright_notice= "Licensed Materials - Property of Examplesoft " + 
												"<c> Copyright Examplesoft Inc. 1998     All Rights " + 
												"Reserved. US Government Users Restricted Rights - " + 
												"Use, duplication or disclosure restricted by GSA " + 
												"ADP Schedule Contract with Examplesoft Inc.";

  protected JTextField queryField;
  protected JTextField loginField;
  protected JPasswordField passwordField;
  /**
   * Constructor
   */
   public XMLView(XMLModel theModel)
  {
	super(theModel);
	setTitle(global.getMessage("XMLViewTitle"));
	setBounds(176, 293, 400, 300);

	// create labels for fields
	JLabel queryLabel    = makeLabel("Query");
	JLabel loginLabel    = makeLabel("Login");
	JLabel passwordLabel = makeLabel("Password");

	queryField = new JTextField();
	// Only the width of the preferred size is replaced, so the query field keeps its natural
	// height but is given a minimum width of 180 pixels.
	Dimension d = queryField.getPreferredSize();
	d.width = 180;
	queryField.setMinimumSize(d);
	makeField(queryField,"Query",queryLabel);

	loginField = new JTextField();
	makeField(loginField,"Login",loginLabel);


	passwordField = new JPasswordField();
	makeField(passwordField,"Password",passwordLabel);
	
	// Labels and fields are added in alternating pairs with the label and field constraints, so
	// each label directly precedes its field, in the order query, login, password.
	addToFieldsPane(queryLabel,fieldsLabelConstraints);
	addToFieldsPane(queryField,fieldsFieldConstraints);

	addToFieldsPane(loginLabel,fieldsLabelConstraints);
	addToFieldsPane(loginField,fieldsFieldConstraints);
	addToFieldsPane(passwordLabel,fieldsLabelConstraints);
	addToFieldsPane(passwordField,fieldsFieldConstraints);

  }

  public double getFieldsWeight()
  {
	return(3);
  }

   public void edit()
  {	
	super.edit();

  }

   protected void checkRequired()
  {
	super.checkRequired();

  }

/**
 * Fill fields with data from model.
 *
 */
public void windowActivated(WindowEvent e)
{
	super.windowActivated(e);
	// The cast relies on the constructor only accepting an XMLModel as the model.
	queryField.setText(((XMLModel)model).getQuery());
	loginField.setText(((XMLModel)model).getTCUserLogin());
	// The getter may return the global "password" property when the model's own value is empty, so
	// the field can be filled even before anything was typed.
	passwordField.setText(((XMLModel)model).getTCUserPassword());
}
	
   /**
   * Get data from fields and place in model.
   */
  protected void readData()
  {
	System.out.println("XMLView.readData()");
	XMLModel rModel = (XMLModel)model;
	// The base data is read before the XML-specific fields are written to the model.
	super.readData();
	rModel.setQuery(queryField.getText());
	rModel.setTCUserLogin(loginField.getText());
	// getPassword returns a char array, which is turned into a String because the model stores the
	// password as a String.
	rModel.setTCUserPassword(new String(passwordField.getPassword()));
  }

}
