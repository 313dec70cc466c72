// Stand-in for the install toolkit's ImageViewer: shows an image, read from a file of that name or, when it
// is not there, from the class path.
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public class ImageViewer extends Canvas
{
	Image image;

	public ImageViewer (String imageFile)
	 {
		URL url = ImageViewer.class.getResource ("/" + imageFile);
		if (new File (imageFile).exists ())
			image = Toolkit.getDefaultToolkit ().getImage (imageFile);
		else if (url != null)
			image = Toolkit.getDefaultToolkit ().getImage (url);
		load ();
	 }

	ImageViewer (Image image)
	 {
		this.image = image;
		load ();
	 }

	/** Waits until the image is read, so that its size is known; an image that cannot be read is dropped. */
	void load ()
	 {
		if (image == null)
			return;
		MediaTracker tracker = new MediaTracker (this);
		tracker.addImage (image, 0);
		try
		 {
			tracker.waitForID (0);
		 }
		catch (InterruptedException e)
		 {
		 }
		if (tracker.isErrorID (0))
			image = null;
	 }

	public Dimension getPreferredSize ()
	 {
		if (image == null)
			return new Dimension (32, 32);
		return new Dimension (image.getWidth (this), image.getHeight (this));
	 }

	public void paint (Graphics g)
	 {
		if (image != null)
			g.drawImage (image, 0, 0, this);
	 }
}
