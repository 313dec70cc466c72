package com.ibm.vatc.tcgr;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * PropertyView is a JFrame containing a panel with labels and fields, which subclasses
 * fill in, and a panel with three buttons: 'OK', 'Cancel' and 'Help'. OK reads the
 * field data into the view's model and hides the view. Cancel hides the view without
 * writing anything. Help shows the help topic for the focused component or the view.
 */
abstract public class PropertyView extends JFrame implements
KeyListener,ActionListener,WindowListener
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    protected Global global = Global.getGlobal();

	protected Observable model; //our model to get/put data from/to

	//various GridBagConstraints used by subclasses to
	//layout their fields. The content pane of this JFrame
	//contains 2 subpanels:
	//1. This is the customization panel for the view implemented by subclasses.
	//	This panel uses a gridBag layout.
	//2. Panel of buttons
	protected GridBagConstraints fieldsLabelConstraints;
	protected GridBagConstraints fieldsFieldConstraints;
	protected JPanel fieldsPane;
	protected GridBagLayout fieldsLayout;

	protected JPanel buttonsPane;
	protected JButton OKButton,cancelButton,helpButton;

	private tcObservable observable = new tcObservable();

    /**
     * get the weight for the fields pane. This is used
     * for specifying the size of the window. For example,
     * a window with a weight of 3 has 3 times the fields
     * pane of a view with a weight of 1
     */
	protected abstract double getFieldsWeight();

    /**
     * Builds the fields pane above the button row. Subclasses add their label and field pairs
     * after this constructor returns.
     */
    protected PropertyView(PropertyModel model)
    {
		global.entry(getClass().getName(),"PropertyView(PropertyModel)");

		this.model = model;

		//if user hits close, dispose of this window
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(global.getMessage("PropertyTitle"));
		// Listening to its own window events is what makes the abstract windowActivated run, so
		// subclasses can reload their fields.
		addWindowListener(this);

		//the content pane is a 2 part panel: top part is
		//the fields; bottom part is the buttons. Different
		//views layout the info to fields pane differently,
		//depending on type of view.
		fieldsLayout = new GridBagLayout();
		fieldsLabelConstraints = new GridBagConstraints();
		fieldsFieldConstraints = new GridBagConstraints();
		fieldsPane = new JPanel(fieldsLayout,false);

		//set up the button view
		buttonsPane = new JPanel(new FlowLayout(FlowLayout.RIGHT,12,5),false);

		//use a GridBagLayout for the content pane
		GridBagLayout contentLayout = new GridBagLayout();
		GridBagConstraints cc = new GridBagConstraints();
		cc.fill=GridBagConstraints.HORIZONTAL;
		// REMAINDER ends the row, so each pane added to the content pane gets its own row, with
		// the fields above the buttons.
		cc.gridwidth=GridBagConstraints.REMAINDER;
		// This runs while the subclass is still being constructed, so getFieldsWeight must return
		// a constant and not read subclass fields. With RawView's 3.0 against the buttons' 1.0,
		// the fields row gets three quarters of any spare height.
		cc.weighty = getFieldsWeight();
		cc.weightx = 1;
		//have content pane set this panel to our layout manager
		getContentPane().setLayout(contentLayout);
		contentLayout.setConstraints(fieldsPane,cc);
		getContentPane().add(fieldsPane);

		//now add the button panel view to the content pane
		cc.weighty = 1.0;
		cc.anchor = GridBagConstraints.EAST;
		contentLayout.setConstraints(buttonsPane,cc);
		getContentPane().add(buttonsPane);

		//We are getting ready to add fields by default, add
		//fields to the fields pane with a certain style
		fieldsLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		// A label spans two columns and its field takes the REMAINDER. Adding the label first,
		// then the field, makes each pair one row.
		fieldsLabelConstraints.gridwidth = 2;
		fieldsLabelConstraints.weighty = 1.0;
		fieldsLabelConstraints.ipadx = 5;
		// The top inset of 12 puts a gap between successive field rows.
		fieldsLabelConstraints.insets = new Insets(12,2,2,2);

		fieldsFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		fieldsFieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fieldsFieldConstraints.weighty = 1.0;
		fieldsFieldConstraints.ipadx = 5;
		fieldsFieldConstraints.insets = new Insets(12,2,2,2);

		//create buttons
		OKButton = new JButton(global.getMessage("OK"));
		OKButton.addActionListener(this);
		OKButton.setToolTipText(global.getMessage("OKToolTip"));

		cancelButton = new JButton(global.getMessage("Cancel"));
		cancelButton.addActionListener(this);
		cancelButton.setToolTipText(global.getMessage("CancelToolTip"));

		helpButton = new JButton(global.getMessage("Help"));
		helpButton.setToolTipText(global.getMessage("HelpToolTip"));
		helpButton.addActionListener(this);

		buttonsPane.add(OKButton);
		buttonsPane.add(cancelButton);
		buttonsPane.add(helpButton);

		//do specific field layout in derived class
	}

    protected JLabel makeLabel(String str)
    {
		JLabel label = new JLabel(global.getMessage(str + "Label"),SwingConstants.RIGHT);
		label.setName(str + "Label");
		// Both message keys are needed. An empty mnemonic message makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		label.setDisplayedMnemonic(global.getMessage(str + "Mnemonic").charAt(0));

		return label;
	}

    /**
     * The name is the help topic used by actionPerformed and the prefix of the tooltip key.
     */
    protected JComponent makeField(JComponent field,String name,JLabel label)
    {
		//the component doesn't have the name set, set it now
		field.setName(name);
		field.setToolTipText(global.getMessage(name + "ToolTip"));

	    // Enter, Escape and F1 go to actionPerformed as "enter", "cancel" and "help". "enter"
	    // falls through to the OK branch, so it commits the data and hides the view.
	    field.registerKeyboardAction(this,"enter",KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_FOCUSED);
	    field.registerKeyboardAction(this,"cancel",KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_FOCUSED);
	    field.registerKeyboardAction(this,"help",KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),JComponent.WHEN_FOCUSED);

		//link key and action listeners for handling
        if (field instanceof JTextField)
        {
	    	// Only text fields get the key listener, so each key released in them re-runs
	    	// checkRequired.
	    	field.addKeyListener(this);
	    	((JTextField)field).addActionListener(this);
    	}
    	//labels are for TextFields and TextAreas
		label.setLabelFor(field);
		return field;
	}

	protected JButton makeButton(String name)
	{
		JButton button = new JButton(global.getMessage(name));
		button.setToolTipText(global.getMessage(name + "ToolTip"));
		//intelligent handling of mnemonics - allow for optional definition
		String str = global.getMessage(name + "Mnemonic","");
		if (!str.equals(""))
		    button.setMnemonic(str.charAt(0));

	    button.registerKeyboardAction(this,"enter",KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_FOCUSED);
	    button.registerKeyboardAction(this,"cancel",KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_FOCUSED);
	    button.registerKeyboardAction(this,"help",KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),JComponent.WHEN_FOCUSED);

		button.addActionListener(this);
		return button;
	}

	/**
	 * add a component to the top fieldsPane
	 */
    public void addToFieldsPane(JComponent comp,GridBagConstraints cc)
    {
		// The layout copies the constraints, so callers can share one constraints object for many
		// components.
		fieldsLayout.setConstraints(comp,cc);
		fieldsPane.add(comp);
	}

	public abstract void edit();

    public void actionPerformed(ActionEvent e)
    {
		global.entry(getClass().getName(),"actionPerformed");
		//depending on who holds focus and if help is available,
	    //the help command is either source or actionCommand
		if ((e.getActionCommand().equals("help")) ||
		(e.getSource() == helpButton))
	    {
			// A named component gives topic "#name". Otherwise the short class name is used, e.g.
			// com.ibm.vatc.tcgr.RawView gives "#RawView".
			String str = ((Component)e.getSource()).getName();
			//use the component's name as the help topic, else the short class name
		    if (str != null)
		    	doHelp("#" + str);
		    else
		    {
				str = getClass().getName();
				int ndx = str.lastIndexOf('.');
				if (ndx > -1)
				    str = str.substring(ndx+1);
				doHelp("#" + str);
		    }
	        
	        return;
	    }
	    else
    	{
		    // Escape is matched by its command, whatever the source, and closes without writing
		    // anything.
		    if (e.getActionCommand().equals("cancel"))
		    {
		    	//handle escape always getting source set to hidden component
		    	setVisible(false);
		    	return;
		    }

			// Every other action, meaning the OK button, an Enter binding or a text field action,
			// commits through readData before hiding.
			if (e.getSource() == cancelButton)
				setVisible(false);
			else
			{
				//user hit OK, so commit data
				readData();
				setVisible(false);
			}
			global.exit(getClass().getName(),"actionPerformed");
		}
	}

	protected void doHelp(String topic)
	{
		System.out.println("Attempting to show help: " + topic);
		global.getHelpManager().showHelp(topic);
}

	public synchronized void addObserver(Observer o)
    {
		observable.addObserver(o);
	}

	public synchronized void deleteObserver(Observer o)
    {
		observable.deleteObserver(o);
	}

	//KeyListener interface
	public void keyPressed(KeyEvent e)
    {
	}

	public void keyTyped(KeyEvent e)
    {
	}

	/**
	 * Escape hides without committing. Any key other than F1 re-evaluates the required fields.
	 */
	public void keyReleased(KeyEvent e)
    {
		//check for help first
		if (e.getKeyCode() == KeyEvent.VK_F1)
	    {
			String str = ((Component)e.getSource()).getName();
			System.out.println(" " + str);
		} 
	    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
	    {
			setVisible(false);
		}
		else checkRequired();
	}

	//subclasses enable or disable the OK button
	//depending on whether their required fields are filled
	protected abstract void checkRequired();

	//WindowListener interface
	public void windowOpened(WindowEvent e)
    {
	}

	public void windowClosing(WindowEvent e)
    {
	}

	public void windowClosed(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	/**
	 * Subclasses reload their fields from the model here, so edits abandoned by Cancel are gone
	 * when the view is shown again.
	 */
	public abstract void windowActivated(WindowEvent e);

	/**
	 * Called only on OK or Enter, just before the view hides. It writes the field values into the
	 * model.
	 */
	protected abstract void readData();
}
