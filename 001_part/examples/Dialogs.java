// Example install script part: opens the toolkit dialogs AskFolderName, AskText2 and YesNoCopy in turn and
// prints each answer. Run from the install kit folder with the kit's class path (see README), optionally
// naming the two files that YesNoCopy compares (the existing one, then the new one).
import java.awt.Frame;
import java.io.File;
import java.util.Date;

public class Dialogs
{
	public static void main (String[] args)
	 {
		Frame frame = new Frame ();
		frame.setBounds (0, 0, 800, 600);  // YesNoCopy centres itself on its parent

		AskFolderName folder = new AskFolderName (frame, false);
		folder.pack ();
		folder.setVisible (true);
		System.out.println ("AskFolderName: " + folder.getResult () + " " + folder.getDirectory ());

		AskText2 text = new AskText2 (frame, false);
		text.setMessage ("Type the server's name and its port.");
		text.addItem ("host", "Server name:", "localhost");
		text.addItem ("port", "Port:", "8080");
		text.pack ();
		text.setVisible (true);
		System.out.println ("AskText2: " + text.getResult () + " " + text.getItem ("host") + " " + text.getItem ("port"));

		File existing = new File (args.length > 1 ? args[0] : "TextBundle.properties");
		File replacement = new File (args.length > 1 ? args[1] : "ILAEENG.TXT");
		YesNoCopy copy = new YesNoCopy (frame, false);
		copy.setMessage (existing.getPath ());
		copy.setSize1 (existing.length () + " bytes");
		copy.setDate1 (new Date (existing.lastModified ()));
		copy.setSize2 (replacement.length () + " bytes");
		copy.setDate2 (new Date (replacement.lastModified ()));
		copy.pack ();
		copy.setVisible (true);
		System.out.println ("YesNoCopy: " + copy.getResult ());
		System.exit (0);
	 }
}
