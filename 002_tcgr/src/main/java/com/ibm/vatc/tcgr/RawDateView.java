/*
 * Extends the URL property window with a start-date row whose text is loaded from a RawDateModel
 * on construction and on each activation, and written back on OK. OK stays disabled while either
 * field is empty.
 */
package com.ibm.vatc.tcgr;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * this class enhances the RawView with a text field
 * for a start date.
 */
public class RawDateView extends RawView
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private JTextField startDate;

	public RawDateView(RawDateModel model)
	{
		super(model);
		// Height grows from RawView's 150 to fit the date row.
		setBounds(176,293,400,220);

		//add the text field
		JLabel label = makeLabel("DArrivalStartDate");
		startDate = (JTextField)makeField(new JTextField(),"DArrivalStartDate",label);
		addToFieldsPane(label,fieldsLabelConstraints);
		addToFieldsPane(startDate,fieldsFieldConstraints);
		startDate.setText(model.getStartDate());
	}

	protected void checkRequired()
	{
		// The parent decides from the URL field first; if it disabled OK, the date need not be
		// checked.
		super.checkRequired();
		if (!OKButton.isEnabled())
		    return;

		String str = startDate.getText();
		if ((str == null) || (str.equals("")))
		{
		    OKButton.setEnabled(false);
		    cancelButton.setFocusPainted(true);
		    cancelButton.requestDefaultFocus();
		}
	}

	public void windowActivated(WindowEvent e)
	{
		super.windowActivated(e);
		startDate.setText(((RawDateModel)model).getStartDate());
	}

	public void readData()
	{
		// The URL is written first, so observers notified by that change still see the old start
		// date.
		super.readData();
		((RawDateModel)model).setStartDate(startDate.getText());
	}
}
