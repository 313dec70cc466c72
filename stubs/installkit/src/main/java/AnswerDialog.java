// Part of the install toolkit stand-in, not a class of the toolkit's own: the base of WizardDialog, Info and
// DirDialog. It shows in the middle of the screen, and getResult() waits until answer() closes it. While a
// script plays, a dialog given an answer for that (played) neither shows nor waits, and gives that answer.
import java.awt.Dialog;
import java.awt.Frame;

class AnswerDialog extends Dialog
{
	boolean answered = false;
	String result;
	String played;

	AnswerDialog (Frame parent, String title, boolean modal, String result, String played)
	 {
		super (parent, title, modal);
		this.result = result;
		this.played = played;
	 }

	synchronized void answer (String s)
	 {
		result = s;
		answered = true;
		setVisible (false);
		notifyAll ();
	 }

	/** Waits for a button and gives its answer; the played answer at once while a script plays. */
	public synchronized String getResult ()
	 {
		if (played != null && JInstall.playing ())
			return played;
		while (!answered)
		 {
			try
			 {
				wait ();
			 }
			catch (InterruptedException e)
			 {
			 }
		 }
		return result;
	 }

	public void setVisible (boolean b)
	 {
		if (b && played != null && JInstall.playing ())
			return;
		if (b)
			WizardDialog.center (this);
		super.setVisible (b);
	 }
}
