// Stand-in for the install toolkit's Info dialog: a message with one OK button; getResult() waits for it
// and gives "OK". While a script plays it neither shows nor waits. YesNo is built on it with its own buttons.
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

public class Info extends AnswerDialog
{
	WrappingLabel message = new WrappingLabel ();
	String[] answers;

	public Info (Frame parent, boolean modal)
	 {
		this (parent, TEXT.get ("Info.windowTitle"), modal, new String[] {"ok"}, new String[] {"OK"});
	 }

	/**
	 * One button a text key, each giving its answer; closing the window gives the last answer, and a
	 * playing script the first.
	 */
	Info (Frame parent, String title, boolean modal, String[] keys, String[] answers)
	 {
		super (parent, title, modal, answers[answers.length - 1], answers[0]);
		this.answers = answers;
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (12, 12));
		add ("West", new ImageViewer ("info.gif"));
		add ("Center", message);
		Panel p = new Panel ();
		p.setLayout (new FlowLayout (FlowLayout.CENTER, 6, 0));
		for (int i = 0; i < keys.length; i++)
		 {
			final String a = answers[i];
			Button b = new Button (TEXT.get (keys[i]));
			b.addActionListener (new ActionListener ()
			 {
				public void actionPerformed (ActionEvent e)
				 {
					answer (a);
				 }
			 });
			p.add (b);
		 }
		add ("South", p);
		addWindowListener (new WindowAdapter ()
		 {
			public void windowClosing (WindowEvent e)
			 {
				answer (Info.this.answers[Info.this.answers.length - 1]);
			 }
		 });
	 }

	public void setMessage (String s)
	 {
		message.setText (s);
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
