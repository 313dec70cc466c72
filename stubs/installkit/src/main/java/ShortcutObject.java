// Stand-in for the install toolkit's ShortcutObject: there are no desktop shortcuts here, so a shortcut is only recorded in the file set's log.
public class ShortcutObject
{
	private String source = "";
	private String folder = "";
	private String args = "";
	private String workdir = "";
	private String icon = "";
	private int iconIndex;

	public void setSource (String source)
	 {
		this.source = source;
	 }

	public void setFolder (String folder)
	 {
		this.folder = folder;
	 }

	public void setArgs (String args)
	 {
		this.args = args;
	 }

	public void setWorkdir (String workdir)
	 {
		this.workdir = workdir;
	 }

	public void setIcon (String icon)
	 {
		this.icon = icon;
	 }

	public void setIconIndex (int iconIndex)
	 {
		this.iconIndex = iconIndex;
	 }

	/** The line of the log. */
	public String toString ()
	 {
		return "Shortcut " + folder + " -> " + source + " " + args + " (in " + workdir + ", icon " + icon + "," + iconIndex + ")";
	 }
}
