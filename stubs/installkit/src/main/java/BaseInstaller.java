// Stand-in for the install toolkit's BaseInstaller: what the toolkit calls back on the installer it runs for.
public interface BaseInstaller
{
	/** The copy has reached aPercent; aCurrentFile is the file being copied, aMsg a text to show. */
	public void notifyCopy (String aCurrentFile, String aMsg, int aPercent);

	/** True while a script plays: no dialog shows or waits. */
	public boolean getScriptPlay ();
}
