// Stand-in for the install toolkit's YesNo dialog: a question with Yes and No buttons; getResult() waits
// and gives "YES" or "NO" (closing the window is No). While a script plays it neither shows nor waits, and
// answers Yes.
import java.awt.Frame;

public class YesNo extends Info
{
	public YesNo (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("YesNo.windowTitle"), modal, new String[] {"Yes", "No"}, new String[] {"YES", "NO"});
	 }
}
