// Stand-in for the install toolkit's JInstall: what the installer asks of the host (its system, screen,
// bell and program folders), and the installer it runs for, whose script play keeps the dialogs silent.
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

public class JInstall
{
	static BaseInstaller installer;

	String os = System.getProperty ("os.name");
	public boolean OS2 = os.startsWith ("OS/2");
	public boolean SOLARIS = os.equals ("SunOS") || os.equals ("Solaris");
	public boolean AIX = os.equals ("AIX");

	public void setApplet (BaseInstaller applet)
	 {
		installer = applet;
	 }

	/** True while the installer given to setApplet plays a script. */
	static boolean playing ()
	 {
		return installer != null && installer.getScriptPlay ();
	 }

	public String getOS ()
	 {
		return os;
	 }

	public Dimension getScreenSize ()
	 {
		return Toolkit.getDefaultToolkit ().getScreenSize ();
	 }

	public void beep ()
	 {
		Toolkit.getDefaultToolkit ().beep ();
	 }

	/** The program folders of the desktop, which the Folder page offers: this platform has none. */
	public Vector getFolderList ()
	 {
		return new Vector ();
	 }
}
