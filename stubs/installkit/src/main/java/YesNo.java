// Stand-in for the install toolkit's YesNo dialog: a question with Yes and No buttons; getResult() waits
// and gives "YES" or "NO" (closing the window is No). While a script plays it neither shows nor waits, and
// answers Yes.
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

public class YesNo extends java.awt.Dialog
{
	WrappingLabel message = new WrappingLabel ();
	Button yes = new Button (TEXT.get ("Yes"));
	Button no = new Button (TEXT.get ("No"));
	boolean answered = false;
	String result = "NO";

	public YesNo (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("YesNo.windowTitle"), modal);
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (12, 12));
		add ("West", new ImageViewer ("info.gif"));
		add ("Center", message);
		Panel p = new Panel ();
		p.setLayout (new FlowLayout (FlowLayout.CENTER, 6, 0));
		p.add (yes);
		p.add (no);
		add ("South", p);
		ActionListener action = new ActionListener ()
		 {
			public void actionPerformed (ActionEvent e)
			 {
				answer (e.getSource () == yes ? "YES" : "NO");
			 }
		 };
		yes.addActionListener (action);
		no.addActionListener (action);
		addWindowListener (new WindowAdapter ()
		 {
			public void windowClosing (WindowEvent e)
			 {
				answer ("NO");
			 }
		 });
	 }

	public void setMessage (String s)
	 {
		message.setText (s);
	 }

	synchronized void answer (String s)
	 {
		result = s;
		answered = true;
		setVisible (false);
		notifyAll ();
	 }

	public synchronized String getResult ()
	 {
		if (JInstall.playing ())
			return "YES";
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
