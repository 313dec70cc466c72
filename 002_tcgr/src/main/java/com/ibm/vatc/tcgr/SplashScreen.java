package com.ibm.vatc.tcgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * SplashScreen provides a splash screen panel showing the image
 * splashscreen.gif, loaded as a class resource, from the jar or from a URL.
 */
public class SplashScreen extends JPanel
{
    private static final String copyright_notice = 
    	"Licensed Materials - Property of Example Corp " +
        "<c> Copyright Example Corp. 1998 " +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	//use an image component to hold our background image. This image
	//is drawn into a 576x356 image centered on the specified panel
	//if the splash screen panel is not sized to 576x356, it may need to be
	//readjusted.
	static class myImage extends JComponent
	{
		private SplashScreen screen;
		private Image image;

		myImage(SplashScreen screen,Image image)
		{
			this.screen = screen;
			this.image = image;
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(576,356);
		}

		public void paint(Graphics g)
		{
			if (image != null)
			{
			    //center the image on the parent
			    Dimension size = getParent().getSize();

			    // This centres the fixed 576x356 image in the parent. A 600x400 parent gives
			    // offsets (12,22). A smaller parent gives negative offsets and the image is
			    // clipped.
			    g.drawImage(image,(size.width-576)/2,(size.height-356)/2,576,356,this);
			}
		}
	}

	private myImage drawing;

	public SplashScreen()
	{
		Image image = null;
		setLayout(new BorderLayout());
		ImageProducer ip = null;
		try
		{
			// A missing resource makes getResource return null and throw NullPointerException
			// here. That, or a failed cast, falls through to the jar attempt.
			ip = (ImageProducer)getClass().getResource("splashscreen.gif").getContent();
			image = createImage(ip);
		}
		catch (Exception e)
		{
			System.out.println("loading from jar");
			try {
				// getImageFromJar returns null instead of throwing when the resource is missing,
				// so the next fallback runs only on an unchecked exception.
				image = getImageFromJar("splashscreen.gif",this.getClass());
			}
			catch (Exception ee)
			{
				System.out.println("trying to load! across HTTP!");
				try {
					ip = (ImageProducer)(new URL("splashscreen.gif").getContent());
					image = createImage(ip);
				}
				catch (Exception eee)
				{
					System.out.println("unable to load");
				}
			}
		}

		// image may still be null here. paint then draws nothing and the panel just keeps its
		// size.
		drawing = new myImage(this,image);
		drawing.setPreferredSize(new Dimension(576,356));
		add(drawing,BorderLayout.CENTER);
	}

	public void showMe()
    {
		setVisible(true);
		repaint();
	}

	/* reads an image resource through the given class, for use
	 * when the image is packed in a jar.
	 */
	public static Image getImageFromJar(String img, Class h)
	{
		Image result = null;

		// The name is resolved relative to the package of the class passed in.
		InputStream input = h.getResourceAsStream(img);

		if (input != null)
		{
			// read data
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[1024];
				int count = 0;

				// read returns -1 only at end of stream. Every chunk before that, even a
				// zero-length one, is appended.
				while ((count = input.read(buf)) >= 0)
					outstream.write(buf,0,count);

				result = Toolkit.getDefaultToolkit().createImage(outstream.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
				}
			try { input.close(); } catch (IOException e) { }
		}

		else
			System.err.println("ImageUtils.getImageFromJar(" + img +
				") - resource not found in Jar");

		return result;
	}

	/**
	 * This fixed size matches the image, so a layout gives the panel room for the whole picture.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(576,356);
	}

	public static void main(String args[])
	{
		JFrame f = new JFrame("SplashScreen Test");
		f.setSize(600,400);
		SplashScreen s = new SplashScreen();
		f.getContentPane().add("Center",s);

		f.setVisible(true);
	}
}
