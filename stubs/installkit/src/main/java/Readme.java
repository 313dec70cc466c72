// Stand-in for the install toolkit's Readme page: shows the product's readme file as the last page.
import java.awt.Frame;
import java.awt.TextArea;

public class Readme extends WizardDialog
{
	TextArea text;

	public Readme (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Readme.windowTitle"), modal);
		text = textPage (TEXT.get ("Readme.message"));
		back.setEnabled (false);
		setNextText (TEXT.get ("Finish"));
	 }

	/** Shows the file, read from that path or, when it is not there, from the class path. */
	public void setReadmeFile (String file)
	 {
		text.setText (readText (file));
		text.setCaretPosition (0);
	 }
}
