/**
 * Prints the java version of the JVM it runs on, enclosed in angle brackets.
 */
public class getVersion
{
    static
    public void
    main(String argv[])
    {
	int ch = 99;
	for(int ff=0;ff<argv.length;ff++)
	{
	    ch = argv[ff].charAt(0);
	}
	// Prints with no newline, so a caller reads only the bracketed string.
	System.out.print("<"+System.getProperty("java.version")+">");
    }
}
