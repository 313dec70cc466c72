package com.ibm.vatc.tcgr;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * XML view with an editable start date field.
 **/
public class XMLDateView
    extends XMLView
{
    protected JTextField startDateField;

    /*==================================================================*
     * C O N S T A N T S                                                *
     *==================================================================*/
    private final static String copyright_notice = 
"Licensed Materials - Property of IBM " +
"<c> Copyright IBM Corp. 1998     " +
"All Rights Reserved. US Government Users Restricted Rights - Use, " +
"duplication or disclosure restricted by GSA ADP Schedule Contract " +
"with IBM Corp.";


    /**
     * Constructor.
     *
     * @param m Model in the MVC triad.
     *
     **/
    public XMLDateView(XMLDateModel m)
    {
        super(m);
        setTitle(global.getMessage("XMLDateViewTitle"));
        // The initial field text is only a placeholder; windowActivated replaces it with the
        // model's date.
        setBounds(176, 293, 400, 290);

        // Add start date field to the fields pane:
        JLabel l = makeLabel("XMLDate");
        startDateField = new JTextField("XMLDateStart");
        makeField(startDateField, "XMLDateStart", l);
        addToFieldsPane(l, fieldsLabelConstraints);
        addToFieldsPane(startDateField, fieldsFieldConstraints);
    }


    public void windowActivated(WindowEvent we)
      {
        super.windowActivated(we);
        // Reloads the model's date on every activation, so unsaved edits in the field are
        // replaced.
        startDateField.setText(((XMLDateModel)model).getStartDate());
      }
      

    /**
     * Copies the entered start date into the model.
     *
     **/
    protected void readData()
    {
        // Writing the date through the model's setter notifies its observers.
        super.readData();
        ((XMLDateModel)model).setStartDate(startDateField.getText());
    }
}
