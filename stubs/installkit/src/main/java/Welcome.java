// Stand-in for the install toolkit's Welcome page: up to three texts, one under the other; Back stays off
// until enableBackButton, since the first page has nothing to go back to.
import java.awt.Frame;

public class Welcome extends WizardDialog
{
	WrappingLabel message1 = new WrappingLabel ();
	WrappingLabel message2 = new WrappingLabel ();
	WrappingLabel message3 = new WrappingLabel ();

	public Welcome (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Welcome.windowTitle"), modal);
		back.setEnabled (false);
		add ("Content", stack (message1, stack (message2, message3)));
	 }

	public void setMessage1 (String s)
	 {
		message1.setText (s);
	 }

	public void setMessage2 (String s)
	 {
		message2.setText (s);
	 }

	public void setMessage3 (String s)
	 {
		message3.setText (s);
	 }

	public void enableBackButton ()
	 {
		back.setEnabled (true);
	 }
}
