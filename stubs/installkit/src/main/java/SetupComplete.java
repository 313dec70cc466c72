// Stand-in for the install toolkit's SetupComplete page: says the install is done and offers check boxes
// (such as "show the readme") that the installer reads back by key; there is no going back.
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Hashtable;

public class SetupComplete extends WizardDialog
{
	Hashtable items = new Hashtable ();
	Panel itemPanel = new Panel ();

	public SetupComplete (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("SetupComplete.windowTitle"), modal);
		back.setEnabled (false);
		setNextText (TEXT.get ("Finish"));
		itemPanel.setLayout (new GridLayout (0, 1, 0, 4));
		Panel top = new Panel ();
		top.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
		top.add (itemPanel);
		add ("Content", stack (new WrappingLabel (TEXT.get ("SetupComplete.message")), top));
	 }

	public void addItem (String key, String label, boolean checked)
	 {
		Checkbox box = new Checkbox (label, checked);
		itemPanel.add (box);
		items.put (key, box);
	 }

	/** Whether the item's box is checked; false for a key never added. */
	public boolean getItemState (String key)
	 {
		Checkbox box = (Checkbox)items.get (key);
		return box != null && box.getState ();
	 }
}
