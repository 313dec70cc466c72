// Stand-in for the install toolkit's WrappingLabel: a label whose text wraps at word breaks to the width it
// is given (and at each "\n"); its height follows the lines needed.
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class WrappingLabel extends Canvas
{
	/** The width to wrap at before the label is laid out. */
	static final int WRAP = 420;
	String text = "";

	public WrappingLabel ()
	 {
	 }

	public WrappingLabel (String text)
	 {
		setText (text);
	 }

	public void setText (String text)
	 {
		this.text = text == null ? "" : text;
		invalidate ();
		repaint ();
	 }

	public String getText ()
	 {
		return text;
	 }

	FontMetrics metrics ()
	 {
		Font f = getFont ();
		return getFontMetrics (f != null ? f : new Font ("Dialog", Font.PLAIN, 11));
	 }

	/** The lines of the text at the given width. */
	Vector lines (FontMetrics fm, int width)
	 {
		Vector lines = new Vector ();
		StringTokenizer paras = new StringTokenizer (text.replace ('\t', ' '), "\n", true);
		boolean newline = true;
		while (paras.hasMoreTokens ())
		 {
			String para = paras.nextToken ();
			if (para.equals ("\n"))
			 {
				if (newline)
					lines.addElement ("");
				newline = true;
				continue;
			 }
			newline = false;
			String line = "";
			StringTokenizer words = new StringTokenizer (para, " ");
			while (words.hasMoreTokens ())
			 {
				String word = words.nextToken ();
				String longer = line.length () == 0 ? word : line + " " + word;
				if (line.length () > 0 && fm.stringWidth (longer) > width)
				 {
					lines.addElement (line);
					line = word;
				 }
				else
					line = longer;
			 }
			lines.addElement (line);
		 }
		return lines;
	 }

	public Dimension getPreferredSize ()
	 {
		FontMetrics fm = metrics ();
		int width = getSize ().width > 0 ? getSize ().width : WRAP;
		Vector lines = lines (fm, width);
		int widest = 0;
		for (int i = 0; i < lines.size (); i++)
			widest = Math.max (widest, fm.stringWidth ((String)lines.elementAt (i)));
		return new Dimension (getSize ().width > 0 ? width : widest, lines.size () * fm.getHeight () + 2);
	 }

	public Dimension getMinimumSize ()
	 {
		return getPreferredSize ();
	 }

	/** A new width can take more or fewer lines: the parent lays out again for the new height. */
	public void setBounds (int x, int y, int width, int height)
	 {
		boolean wider = width != getSize ().width;
		super.setBounds (x, y, width, height);
		if (wider && getPreferredSize ().height != height && getParent () != null)
		 {
			invalidate ();
			java.awt.EventQueue.invokeLater (new Runnable ()
			 {
				public void run ()
				 {
					if (getParent () != null)
						getParent ().validate ();
				 }
			 });
		 }
	 }

	public void paint (Graphics g)
	 {
		FontMetrics fm = g.getFontMetrics ();
		Vector lines = lines (fm, getSize ().width);
		for (int i = 0; i < lines.size (); i++)
			g.drawString ((String)lines.elementAt (i), 0, i * fm.getHeight () + fm.getAscent ());
	 }
}
