// Stand-in for the install toolkit's LightScroller: a container that shows another one and scrolls it when
// it does not fit.
import java.awt.Container;
import java.awt.Dimension;
import java.awt.ScrollPane;

public class LightScroller extends ScrollPane
{
	public LightScroller (Container view)
	 {
		super (ScrollPane.SCROLLBARS_AS_NEEDED);
		add (view);
	 }

	/** The view's size and the scroll bars, up to a page's room. */
	public Dimension getPreferredSize ()
	 {
		Dimension d = getComponent (0).getPreferredSize ();
		return new Dimension (Math.min (d.width + 24, 520), Math.min (d.height + 24, 260));
	 }
}
