// Stand-in for the install toolkit's program folder of a file set: there is no desktop program folder here, so it is only recorded in the file set's log.
public class FolderObject
{
	private String name;
	private String attributes = "";

	FolderObject (String name)
	 {
		this.name = name;
	 }

	public void setAttributes (String attributes)
	 {
		this.attributes = attributes;
	 }

	/** The line of the log. */
	public String toString ()
	 {
		return "Folder " + name + " " + attributes;
	 }
}
