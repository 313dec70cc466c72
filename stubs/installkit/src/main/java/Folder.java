// Stand-in for the install toolkit's Folder page: the program folder that the icons go in, typed or picked
// from the desktop's program folders.
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class Folder extends WizardDialog
{
	TextField folder = new TextField (40);
	List folders = new List (10);

	public Folder (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Folder.windowTitle"), modal);
		Panel field = new Panel ();
		field.setLayout (new BorderLayout (0, 3));
		field.add ("North", new Label (TEXT.get ("Folder.label")));
		field.add ("Center", folder);
		Panel list = new Panel ();
		list.setLayout (new BorderLayout (0, 3));
		list.add ("North", new Label (TEXT.get ("Folder.list")));
		list.add ("Center", folders);
		add ("Content", stack (new WrappingLabel (TEXT.get ("Folder.message")), stack (field, list)));
		folders.addItemListener (new ItemListener ()
		 {
			public void itemStateChanged (ItemEvent e)
			 {
				if (folders.getSelectedItem () != null)
					folder.setText (folders.getSelectedItem ());
			 }
		 });
	 }

	public void addFolderList (Vector list)
	 {
		for (int i = 0; i < list.size (); i++)
			folders.add (list.elementAt (i).toString ());
	 }

	public void setFolder (String s)
	 {
		folder.setText (s);
	 }

	public String getFolder ()
	 {
		return folder.getText ();
	 }
}
