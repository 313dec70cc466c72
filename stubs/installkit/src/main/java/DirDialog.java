// Stand-in for the install toolkit's DirDialog: picks a directory by browsing the folders under the drives
// it is given (double-click opens a folder, ".." goes up) or by typing a path; getResult() gives "OK" or
// "CANCEL", getDirectory() the path in the field.
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class DirDialog extends AnswerDialog
{
	Vector driveList = new Vector ();
	Choice drives = new Choice ();
	TextField path = new TextField (40);
	List folders = new List (12);
	Button ok = new Button (TEXT.get ("ok"));
	Button cancel = new Button (TEXT.get ("Cancel"));
	File current;

	public DirDialog (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("DirDialog.windowTitle"), modal, "CANCEL", null);
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (6, 6));

		Panel top = new Panel ();
		top.setLayout (new BorderLayout (6, 3));
		Panel drive = new Panel ();
		drive.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
		drive.add (new Label (TEXT.get ("DirDialog.drive")));
		drive.add (drives);
		top.add ("North", drive);
		top.add ("West", new Label (TEXT.get ("DirDialog.directory")));
		top.add ("Center", path);
		top.add ("South", new Label (TEXT.get ("DirDialog.folders")));
		add ("North", top);
		add ("Center", folders);
		Panel buttons = new Panel ();
		buttons.setLayout (new FlowLayout (FlowLayout.RIGHT, 6, 0));
		buttons.add (ok);
		buttons.add (cancel);
		add ("South", buttons);

		drives.addItemListener (new ItemListener ()
		 {
			public void itemStateChanged (ItemEvent e)
			 {
				list (new File (drives.getSelectedItem ()));
			 }
		 });
		ActionListener action = new ActionListener ()
		 {
			public void actionPerformed (ActionEvent e)
			 {
				Object src = e.getSource ();
				if (src == folders)
					list (folders.getSelectedItem ().equals ("..") ? current.getParentFile () : new File (current, folders.getSelectedItem ()));
				else if (src == path && new File (path.getText ()).isDirectory ())
					list (new File (path.getText ()));
				else if (src == ok)
					answer ("OK");
				else if (src == cancel)
					answer ("CANCEL");
			 }
		 };
		folders.addActionListener (action);
		path.addActionListener (action);
		ok.addActionListener (action);
		cancel.addActionListener (action);
		addWindowListener (new WindowAdapter ()
		 {
			public void windowClosing (WindowEvent e)
			 {
				answer ("CANCEL");
			 }
		 });
	 }

	/** The drives (DriveObject) to browse under; the first one is listed. */
	public void setDriveList (Vector list)
	 {
		driveList = list;
		drives.removeAll ();
		for (int i = 0; i < list.size (); i++)
			drives.add (((DriveObject)list.elementAt (i)).getName ());
		if (list.size () > 0)
			list (new File (drives.getItem (0)));
	 }

	/** Puts dir in the field and lists it, or the nearest folder above it that is there. */
	public void setDirectory (String dir)
	 {
		File f = new File (dir).getAbsoluteFile ();
		while (f != null && !f.isDirectory ())
			f = f.getParentFile ();
		if (f != null)
			list (f);
		path.setText (dir);
	 }

	public String getDirectory ()
	 {
		return path.getText ();
	 }

	/** Lists the folders in dir, with ".." unless dir is a drive or the top; selects dir's drive. */
	void list (File dir)
	 {
		current = dir;
		path.setText (dir.getPath ());
		folders.removeAll ();
		String drive = null;
		for (int i = 0; i < drives.getItemCount (); i++)
		 {
			String name = new File (drives.getItem (i)).getAbsolutePath ();
			if (dir.getAbsolutePath ().startsWith (name) && (drive == null || name.length () > drive.length ()))
			 {
				drive = name;
				drives.select (i);
			 }
		 }
		if (dir.getParentFile () != null && !dir.getAbsolutePath ().equals (drive))
			folders.add ("..");
		String[] names = dir.list ();
		if (names == null)
			return;
		Arrays.sort (names);
		for (int i = 0; i < names.length; i++)
			if (new File (dir, names[i]).isDirectory ())
				folders.add (names[i]);
	 }

	public Insets getInsets ()
	 {
		Insets in = super.getInsets ();
		return new Insets (in.top + 8, in.left + 8, in.bottom + 8, in.right + 8);
	 }
}
