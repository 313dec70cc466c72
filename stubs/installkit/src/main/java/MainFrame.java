// Stand-in for the install toolkit's MainFrame: the installer's backdrop window, a shaded picture with the
// installation's title on it; hideImage leaves the plain backdrop once the files are copied.
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;

public class MainFrame extends Frame
{
	String titleText = "";
	boolean showImage = true;

	public MainFrame ()
	 {
		setBackground (new Color (0, 0, 96));
	 }

	public void setTitleText (String titleText)
	 {
		this.titleText = titleText;
		repaint ();
	 }

	/** The frame that the toolkit's own dialogs take as their parent. */
	public Frame getProperties ()
	 {
		return this;
	 }

	public void hideImage ()
	 {
		showImage = false;
		repaint ();
	 }

	public void paint (Graphics g)
	 {
		Dimension d = getSize ();
		if (showImage)
			for (int y = 0; y < d.height; y += 4)
			 {
				g.setColor (new Color (0, 0, 96 + 159 * y / Math.max (1, d.height)));
				g.fillRect (0, y, d.width, 4);
			 }
		g.setFont (new Font ("Serif", Font.BOLD | Font.ITALIC, 32));
		g.setColor (Color.black);
		g.drawString (titleText, 43, getInsets ().top + 53);
		g.setColor (Color.white);
		g.drawString (titleText, 40, getInsets ().top + 50);
	 }
}
