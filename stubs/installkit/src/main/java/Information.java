// Stand-in for the install toolkit's Information page: a text, and under it a longer one (lines and tabs
// kept) to read before going on; the installer names its Next button "Install".
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;

public class Information extends WizardDialog
{
	WrappingLabel message1 = new WrappingLabel ();
	TextArea message2 = new TextArea ("", 12, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);

	public Information (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Information.windowTitle"), modal);
		message2.setEditable (false);
		message2.setBackground (Color.white);
		add ("Content", stack (message1, message2));
	 }

	public void setMessage1 (String s)
	 {
		message1.setText (s);
	 }

	public void setMessage2 (String s)
	 {
		message2.setText (s);
	 }
}
