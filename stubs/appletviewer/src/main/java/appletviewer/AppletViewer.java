// Stand-in for a browser that runs applets: reads a page, and runs the applet of its APPLET tag in a window.
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Runs the applet of one page: the APPLET tag's CODE is loaded from its ARCHIVE jars under its
 * CODEBASE, by a class loader that sees the Java platform and those jars only. The applet gets
 * the tag's PARAMs (names matched without regard to case), and init and start run in a window of
 * the tag's WIDTH and HEIGHT. showDocument opens the page it is given in a window of its own.
 */
@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext
{
    private static final Pattern TAG = Pattern.compile("<\\s*(/?\\w+)([^>]*)>");
    private static final Pattern ATTRIBUTE =
        Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private URL page;                                 // the document base
    private URL codeBase;
    private Hashtable tag = new Hashtable();          // APPLET attributes, by lower-case name
    private Hashtable params = new Hashtable();       // PARAM values, by lower-case name
    private Hashtable streams = new Hashtable();
    private Applet applet;
    private JFrame frame;
    private boolean active = false;

    public AppletViewer(URL page) throws Exception
    {
        this.page = page;
        readPage();
        if (tag.get("code") == null)
            throw new IOException("no APPLET tag with a CODE in " + page);

        String cb = (String)tag.get("codebase");
        if (cb == null || cb.equals(""))
            cb = ".";
        codeBase = new URL(page, cb.endsWith("/") ? cb : cb + "/");

        // The archives that can be got, in the tag's order:
        Vector jars = new Vector();
        StringTokenizer st = new StringTokenizer(get("archive", ""), ",");
        while (st.hasMoreTokens())
        {
            URL jar = new URL(codeBase, st.nextToken().trim());
            try
            {
                jar.openStream().close();
                jars.addElement(jar);
            }
            catch (IOException e)
            {
                System.err.println("Skipping archive " + jar + ": " + e);
            }
        }
        URL[] urls = new URL[jars.size()];
        jars.copyInto(urls);
        ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());

        String code = ((String)tag.get("code")).trim();
        if (code.endsWith(".class"))
            code = code.substring(0, code.length() - 6);
        applet = (Applet)loader.loadClass(code.replace('/', '.')).getDeclaredConstructor().newInstance();
        applet.setStub(this);

        final Dimension size = new Dimension(Integer.parseInt(get("width", "400").trim()),
                                             Integer.parseInt(get("height", "300").trim()));
        try
        {
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    frame = new JFrame(page.toString());
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    frame.addWindowListener(new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e)
                        {
                            active = false;
                            applet.stop();
                            applet.destroy();
                        }
                    });
                    applet.setPreferredSize(size);
                    frame.getContentPane().add(applet);
                    frame.pack();
                    frame.setVisible(true);
                    applet.init();
                    frame.validate();
                    active = true;
                    applet.start();
                }
            });
        }
        catch (InvocationTargetException e)
        {
            throw (Exception)e.getCause();
        }
    }

    /** Reads the page and takes the first APPLET tag's attributes and its PARAMs. */
    private void readPage() throws IOException
    {
        StringBuffer html = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(page.openStream()));
        String line;
        while ((line = in.readLine()) != null)
            html.append(line).append('\n');
        in.close();

        boolean inApplet = false;
        Matcher m = TAG.matcher(html);
        while (m.find())
        {
            String name = m.group(1).toLowerCase();
            if (name.equals("applet") && tag.isEmpty())
            {
                attributes(m.group(2), tag);
                inApplet = true;
            }
            else if (name.equals("/applet"))
                inApplet = false;
            else if (name.equals("param") && inApplet)
            {
                Hashtable p = new Hashtable();
                attributes(m.group(2), p);
                if (p.get("name") != null)
                    params.put(((String)p.get("name")).toLowerCase(),
                               p.get("value") == null ? "" : p.get("value"));
            }
        }
    }

    private static void attributes(String text, Hashtable into)
    {
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find())
        {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            into.put(m.group(1).toLowerCase(), value);
        }
    }

    private String get(String attribute, String missing)
    {
        String value = (String)tag.get(attribute);
        return value == null ? missing : value;
    }

    public Applet getApplet()
    {
        return applet;
    }

    // AppletStub:

    public boolean isActive()
    {
        return active;
    }

    public URL getDocumentBase()
    {
        return page;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        return (String)params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    // AppletContext:

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return name.equalsIgnoreCase(get("name", "")) ? applet : null;
    }

    /**
     * Holds only the one applet, since only the page's first APPLET tag is run.
     * AppletContext.getApplets is meant to list every applet in the document.
     */
    public Enumeration getApplets()
    {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url)
    {
        // A browser replaces the current page for _self. Here a further window opens, and the
        // applet keeps running.
        showDocument(url, "_self");
    }

    /** Every target gets a new window. */
    public void showDocument(final URL url, String target)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JEditorPane pane = new JEditorPane();
                pane.setEditable(false);
                try
                {
                    pane.setPage(url);
                }
                catch (IOException e)
                {
                    pane.setText("Cannot open " + url + ": " + e);
                }
                JFrame window = new JFrame(url.toString());
                window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                window.getContentPane().add(new JScrollPane(pane));
                window.setSize(600, 450);
                window.setVisible(true);
            }
        });
    }

    /**
     * Prints to standard output, whereas AppletContext.showStatus is meant to show the text in the
     * browser's status window.
     */
    public void showStatus(String status)
    {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream)
    {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key)
    {
        return (InputStream)streams.get(key);
    }

    public Iterator getStreamKeys()
    {
        return streams.keySet().iterator();
    }

    public static void main(String[] args)
    {
        if (args.length != 1)
        {
            System.err.println("Usage: java -jar appletviewer.jar <URL of the applet page>");
            System.exit(2);
        }
        try
        {
            new AppletViewer(new URL(args[0])).frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        catch (Exception e)
        {
            System.err.println("Cannot run the applet of " + args[0] + ": " + e);
            System.exit(1);
        }
    }
}
