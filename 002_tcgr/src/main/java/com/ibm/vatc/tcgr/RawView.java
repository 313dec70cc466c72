package com.ibm.vatc.tcgr;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * View for RawModel objects. This view defines a URL
 * from which some data will be obtained in some form
 * suitable for graphing.
 */
public class RawView extends PropertyView
implements ActionListener,KeyListener,WindowListener
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	//extend the top pane with a single field - a URL
	private JTextField URLField;

    public RawView(PropertyModel model)
    {
		// The super constructor calls getFieldsWeight, which here returns a constant.
		super(model);
		global.entry(getClass().getName(),"constructor");
		setTitle(global.getMessage("RawViewTitle"));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(170,300,400,150);
		addWindowListener(this);

		//add our required fields
		JLabel label = makeLabel("URL");
		URLField = (JTextField)makeField(new JTextField(),"URL",label);
		URLField.setPreferredSize(new Dimension(250,20));
		addToFieldsPane(label,fieldsLabelConstraints);
		addToFieldsPane(URLField,fieldsFieldConstraints);
		//show the model's URL from its start
		URLField.setText(((RawModel)model).getDataURL());
		// Caret and scroll at 0 show the head of a long URL rather than its tail.
		URLField.setCaretPosition(0);
		URLField.setScrollOffset(0);
		global.exit(getClass().getName(),"constructor");
	}

	public double getFieldsWeight()
	{
		//need bigger URL fields
		return 3.0;
	}

	/**
	 * Focus goes to the URL field so typing starts there straight away.
	 */
	public void edit()
	{
		setVisible(true);
		//set focus to the URL field
		URLField.requestFocus();
	}

	/**
	 * An empty URL disables OK and makes Cancel the default. Any text enables OK and makes it the
	 * default.
	 */
	protected void checkRequired()
	{
		//two states: OK or Cancel
		String str = URLField.getText();
		if ((str == null) || (str.equals("")))
		{
			OKButton.setEnabled(false);
			cancelButton.setFocusPainted(true);
			getRootPane().setDefaultButton(cancelButton);
		}
		else {
			OKButton.setEnabled(true);
			OKButton.setFocusPainted(true);
			getRootPane().setDefaultButton(OKButton);
		}
	}

	public void windowActivated(WindowEvent e)
	{
		//don't just set model value - set the scroll offset and caret position
		//so that we get caret at start of each URL - for URL the head is useful
		//but not tail
		URLField.setText(((RawModel)model).getDataURL());
		URLField.setScrollOffset(0);
		URLField.setCaretPosition(0);
	}

	/**
	 * The text is stored exactly as typed, with no trimming or checking.
	 */
	protected void readData()
	{
		((RawModel)model).setDataURL(URLField.getText());
	}
}
