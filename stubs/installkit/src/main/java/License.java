// Stand-in for the install toolkit's License page: shows the licence text file to read; Next accepts it.
import java.awt.Frame;
import java.awt.TextArea;

public class License extends WizardDialog
{
	TextArea text;

	public License (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("License.windowTitle"), modal);
		text = textPage (TEXT.get ("License.message"));
		setNextText (TEXT.get ("License.accept"));
	 }

	/** Shows the file, read from that path or, when it is not there, from the class path. */
	public void setLicenseFile (String file)
	 {
		text.setText (readText (file));
		text.setCaretPosition (0);
	 }
}
