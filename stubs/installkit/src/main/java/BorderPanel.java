// Stand-in for the install toolkit's BorderPanel: a Panel framed by an etched line, with its label set in the
// top line at the left, centre or right (setAlignStyle 0, 1 or 2).
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class BorderPanel extends Panel
{
	String label = "";
	int alignStyle = 0;

	public void setLabel (String label)
	 {
		this.label = label == null ? "" : label;
		repaint ();
	 }

	public void setAlignStyle (int alignStyle)
	 {
		this.alignStyle = alignStyle;
		repaint ();
	 }

	FontMetrics metrics ()
	 {
		Font f = getFont ();
		return getFontMetrics (f != null ? f : new Font ("Dialog", Font.PLAIN, 11));
	 }

	public Insets getInsets ()
	 {
		return new Insets (metrics ().getHeight () + 6, 10, 10, 10);
	 }

	public void paint (Graphics g)
	 {
		FontMetrics fm = metrics ();
		Dimension d = getSize ();
		int top = fm.getHeight () / 2;
		g.setColor (Color.gray);
		g.drawRect (0, top, d.width - 2, d.height - top - 2);
		g.setColor (Color.white);
		g.drawRect (1, top + 1, d.width - 2, d.height - top - 2);
		if (label.length () > 0)
		 {
			int w = fm.stringWidth (label);
			int x = alignStyle == 1 ? (d.width - w) / 2 : alignStyle == 2 ? d.width - w - 12 : 12;
			g.setColor (getBackground ());
			g.fillRect (x - 3, 0, w + 6, fm.getHeight ());
			g.setColor (getForeground ());
			g.drawString (label, x, fm.getAscent ());
		 }
		super.paint (g);
	 }
}
