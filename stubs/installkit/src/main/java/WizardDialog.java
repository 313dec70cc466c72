// Stand-in for the install toolkit's WizardDialog: the base of its wizard pages, the page's content above
// Back / Next / Cancel; getResult() waits for a button, and while a script plays no page shows or waits.
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

public class WizardDialog extends AnswerDialog
{
	Panel content = new Panel ();
	Button back = new Button (TEXT.get ("Back"));
	Button next = new Button (TEXT.get ("Next"));
	Button cancel = new Button (TEXT.get ("Cancel"));

	public WizardDialog (Frame parent, Image iconImage, String title, boolean modal)
	 {
		super (parent, title, modal, "CANCEL", "NEXT");
		setFont (new Font ("Dialog", Font.PLAIN, 11));
		setBackground (Color.lightGray);
		setLayout (new BorderLayout (12, 12));
		content.setLayout (new BorderLayout ());
		super.add ("Center", content);
		if (iconImage != null)
			super.add ("West", new ImageViewer (iconImage));
		Panel buttons = new Panel ();
		buttons.setLayout (new FlowLayout (FlowLayout.RIGHT, 6, 0));
		buttons.add (back);
		buttons.add (next);
		buttons.add (cancel);
		super.add ("South", buttons);

		ActionListener action = new ActionListener ()
		 {
			public void actionPerformed (ActionEvent e)
			 {
				Object src = e.getSource ();
				answer (src == back ? "BACK" : src == next ? "NEXT" : "CANCEL");
			 }
		 };
		back.addActionListener (action);
		next.addActionListener (action);
		cancel.addActionListener (action);
		addWindowListener (new WindowAdapter ()
		 {
			public void windowClosing (WindowEvent e)
			 {
				answer ("CANCEL");
			 }
		 });
	 }

	public WizardDialog (Frame parent, String title, boolean modal)
	 {
		this (parent, null, title, modal);
	 }

	/** "Content" places the page's own panel above the buttons; other names go to the dialog itself. */
	public Component add (String name, Component comp)
	 {
		if ("Content".equals (name))
			return content.add ("Center", comp);
		return super.add (name, comp);
	 }

	public void setNextText (String text)
	 {
		next.setLabel (text);
	 }

	public Dimension getPreferredSize ()
	 {
		Dimension d = super.getPreferredSize ();
		return new Dimension (Math.max (d.width, 540), Math.max (d.height, 380));
	 }

	public Insets getInsets ()
	 {
		Insets in = super.getInsets ();
		return new Insets (in.top + 10, in.left + 10, in.bottom + 10, in.right + 10);
	 }

	static void center (Component c)
	 {
		Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
		Dimension d = c.getSize ();
		c.setLocation ((screen.width - d.width) / 2, (screen.height - d.height) / 2);
	 }

	/** A panel with top above rest, for pages that stack their texts. */
	static Panel stack (Component top, Component rest)
	 {
		Panel p = new Panel ();
		p.setLayout (new BorderLayout (0, 12));
		p.add ("North", top);
		p.add ("Center", rest);
		return p;
	 }

	/** Builds a page that shows message above a text file, and gives the area that shows the file. */
	TextArea textPage (String message)
	 {
		WrappingLabel label = new WrappingLabel (message);
		TextArea area = new TextArea ("", 16, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		area.setEditable (false);
		area.setBackground (Color.white);
		add ("Content", stack (label, area));
		return area;
	 }

	/** The text of a file, or of the resource of that name on the class path; a message when neither is there. */
	static String readText (String file)
	 {
		try
		 {
			Reader reader;
			if (new File (file).exists ())
				reader = new FileReader (file);
			else
			 {
				InputStream in = WizardDialog.class.getResourceAsStream ("/" + file);
				if (in == null)
					throw new FileNotFoundException (file);
				reader = new InputStreamReader (in);
			 }
			BufferedReader lines = new BufferedReader (reader);
			StringBuffer text = new StringBuffer ();
			String line;
			while ((line = lines.readLine ()) != null)
				text.append (line).append ('\n');
			lines.close ();
			return text.toString ();
		 }
		catch (IOException e)
		 {
			return MessageFormat.format (TEXT.get ("FileError"), new Object[] {file});
		 }
	 }
}
