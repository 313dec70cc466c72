// Stand-in for the install toolkit's Info dialog: a message with one OK button; getResult() waits for it
// and gives "OK". While a script plays it neither shows nor waits.
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Info extends java.awt.Dialog
{
	WrappingLabel message = new WrappingLabel ();
	Button ok = new Button (TEXT.get ("ok"));
	boolean answered = false;

	public Info (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Info.windowTitle"), modal);
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (12, 12));
		add ("West", new ImageViewer ("info.gif"));
		add ("Center", message);
		Panel p = new Panel ();
		p.setLayout (new FlowLayout (FlowLayout.CENTER));
		p.add (ok);
		add ("South", p);
		ok.addActionListener (new ActionListener ()
		 {
			public void actionPerformed (ActionEvent e)
			 {
				answer ();
			 }
		 });
		addWindowListener (new WindowAdapter ()
		 {
			public void windowClosing (WindowEvent e)
			 {
				answer ();
			 }
		 });
	 }

	public void setMessage (String s)
	 {
		message.setText (s);
	 }

	synchronized void answer ()
	 {
		answered = true;
		setVisible (false);
		notifyAll ();
	 }

	/** Waits for OK, then gives "OK"; at once while a script plays. */
	public synchronized String getResult ()
	 {
		while (!answered && !JInstall.playing ())
		 {
			try
			 {
				wait ();
			 }
			catch (InterruptedException e)
			 {
			 }
		 }
		return "OK";
	 }

	public void setVisible (boolean b)
	 {
		if (b && JInstall.playing ())
			return;
		if (b)
			WizardDialog.center (this);
		super.setVisible (b);
	 }

	public Dimension getPreferredSize ()
	 {
		Dimension d = super.getPreferredSize ();
		return new Dimension (Math.max (d.width, 360), d.height);
	 }

	public Insets getInsets ()
	 {
		Insets in = super.getInsets ();
		return new Insets (in.top + 10, in.left + 10, in.bottom + 10, in.right + 10);
	 }
}
