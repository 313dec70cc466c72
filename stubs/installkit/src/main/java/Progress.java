// Stand-in for the install toolkit's Progress dialog: what is being done, the file being copied, and a bar
// that fills to the percent done. While a script plays it does not show.
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class Progress extends java.awt.Dialog
{
	Label message = new Label ();
	Label message2 = new Label ();
	int percent = 0;
	Canvas bar = new Canvas ()
	 {
		public void paint (Graphics g)
		 {
			Dimension d = getSize ();
			g.setColor (Color.white);
			g.fillRect (0, 0, d.width - 1, d.height - 1);
			g.setColor (new Color (0, 0, 128));
			g.fillRect (0, 0, (d.width - 1) * percent / 100, d.height - 1);
			g.setColor (Color.black);
			g.drawRect (0, 0, d.width - 1, d.height - 1);
			String s = percent + "%";
			g.setXORMode (Color.white);
			g.drawString (s, (d.width - g.getFontMetrics ().stringWidth (s)) / 2, d.height / 2 + g.getFontMetrics ().getAscent () / 2 - 1);
			g.setPaintMode ();
		 }

		public Dimension getPreferredSize ()
		 {
			return new Dimension (360, 20);
		 }
	 };

	public Progress (Frame parent, boolean modal)
	 {
		super (parent, TEXT.get ("Progress.windowTitle"), modal);
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (0, 8));
		Panel labels = new Panel ();
		labels.setLayout (new BorderLayout (0, 4));
		labels.add ("North", message);
		labels.add ("South", message2);
		add ("North", labels);
		add ("Center", bar);
	 }

	public void setMessage (String s)
	 {
		message.setText (s);
	 }

	public void setMessage2 (String s)
	 {
		message2.setText (s);
	 }

	public void setProgress (int percent)
	 {
		this.percent = Math.max (0, Math.min (100, percent));
		bar.repaint ();
	 }

	public void setVisible (boolean b)
	 {
		if (b && JInstall.playing ())
			return;
		if (b)
			WizardDialog.center (this);
		super.setVisible (b);
	 }

	public Insets getInsets ()
	 {
		Insets in = super.getInsets ();
		return new Insets (in.top + 12, in.left + 12, in.bottom + 12, in.right + 12);
	 }
}
