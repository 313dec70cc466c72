// Stand-in for the install toolkit's DriveObject: one root (drive) that the directory dialog can browse.
public class DriveObject
{
	private String name = "";

	public void setName (String name)
	 {
		this.name = name;
	 }

	public String getName ()
	 {
		return name;
	 }
}
