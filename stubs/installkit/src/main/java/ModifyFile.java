// Stand-in for the install toolkit's ModifyFile: a text file written from the lines appended to it.
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class ModifyFile
{
	private String path;
	private Vector lines = new Vector ();

	public ModifyFile (String path)
	 {
		this.path = path;
	 }

	public void appendLine (String line)
	 {
		lines.addElement (line);
	 }

	/** Writes the lines as the file's text. */
	public void writeFile () throws IOException
	 {
		FileWriter out = new FileWriter (path);
		for (int i = 0; i < lines.size (); i++)
			out.write (lines.elementAt (i) + System.getProperty ("line.separator"));
		out.close ();
	 }
}
