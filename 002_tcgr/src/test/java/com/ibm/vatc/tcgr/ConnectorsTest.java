/*
 * Runs the connectors against a TCServer started before each test on a free port, from a SQL file
 * written in the temporary folder. startServer fills users, defectview and historyview with rows
 * whose dates come from day, so the expected weekly counts hold in whatever week the tests run,
 * and stopServer stops the server after each test. Most tests execute a connector and compare what
 * its enumeration yields, joined line by line, or the message of the TCException it throws.
 */
package com.ibm.vatc.tcgr;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import tcserver.TCServer;

/** The connector jobs against the stand-in TC server, started on a free port with data written here. */
public class ConnectorsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private TCServer server;
    private String url;

    /** Sunday of the week 'weeks' back from this one, plus 'days' (the weeks DefectCalendar makes). */
    private static String day(int weeks, int days) {
        Calendar c = new GregorianCalendar();
        // Going back DAY_OF_WEEK-1 days lands on Sunday; e.g. on a Wednesday (DAY_OF_WEEK 4) with
        // weeks 1 and days 2 the offset is -4+1-7+2 = -8, the Tuesday of last week.
        c.add(Calendar.DAY_OF_MONTH, -c.get(Calendar.DAY_OF_WEEK) + 1 - 7 * weeks + days);
        // Formatted by makeTCDate, the form in which the connectors print their week starts.
        return TCDateUtil.makeTCDate(c);
    }

    /**
     * One VALUES tuple: text columns quoted, severity bare, both dates at 10:00.
     */
    private static String defect(String name, String comp, int sev, String state, String added, String updated) {
        return "('" + name + "','" + comp + "'," + sev + ",'" + state + "','" + added + " 10:00:00','" + updated + " 10:00:00')";
    }

    /**
     * History rows fall at 11:00, after the defect rows of the same day.
     */
    private static String history(String name, String action, String date) {
        return "('" + name + "','" + action + "','" + date + " 11:00:00')";
    }

    @Before
    public void startServer() throws Exception {
        // a, b and c are the Mondays three, two and one week back; d is last week's Tuesday.
        String a = day(3, 1), b = day(2, 1), c = day(1, 1), d = day(1, 2);
        // The second user has non-ASCII name and password, which the DefByCompXML test logs in
        // with.
        String sql = "create table users(name varchar(20), password varchar(20));\n"
            + "insert into users values ('tcuser','tcpass'), ('rené','café');\n"
            + "create table defectview(name varchar(20), compname varchar(40), severity int, state varchar(10),"
            + " adddate varchar(19), lastUpdate varchar(19));\n"
            + "insert into defectview values "
            + defect("101", "help_a", 2, "open", day(4, 2), day(4, 2)) + ","
            + defect("102", "help_a", 1, "working", a, b) + ","
            + defect("103", "help_a", 3, "verify", day(4, 2), c) + ","
            + defect("104", "help_b", 4, "returned", b, c) + ","
            + defect("105", "help_a", 3, "closed", a, d) + ","
            + defect("106", "help_b", 2, "open", day(1, 0), day(0, 0)) + ","
            + defect("107", "other", 3, "working", day(0, 0), day(0, 0)) + ","
            + defect("108", "help_b", 1, "canceled", a, b) + ","
            + defect("109", "help_a", 4, "closed", day(6, 0), day(5, 0)) + ","
            + defect("1035", "misc", 3, "closed", a, c) + ";\n"
            + "create table historyview(defectName varchar(20), action varchar(10), adddate varchar(19));\n"
            + "insert into historyview values "
            + history("101", "open", day(4, 2)) + "," + history("102", "open", a) + ","
            + history("102", "accept", b) + "," + history("103", "open", day(4, 2)) + ","
            + history("103", "accept", a) + "," + history("103", "verify", c) + ","
            + history("104", "open", b) + "," + history("104", "return", c) + ","
            + history("105", "open", a) + "," + history("105", "accept", a) + ","
            + history("105", "verify", b) + "," + history("105", "close", d) + ","
            + history("106", "open", day(1, 3)) + "," + history("106", "note", day(0, 0)) + ","
            + history("106", "assign", day(0, 0)) + "," + history("107", "open", day(0, 0)) + ","
            + history("107", "accept", day(0, 0)) + "," + history("107", "modify", day(0, 0)) + ";\n";
        File data = tmp.newFile("data.sql");
        FileWriter w = new FileWriter(data);
        w.write(sql);
        w.close();
        // Port 0 lets the server pick a free port, read back with getPort.
        server = new TCServer(0, data.getPath());
        server.start();
        url = "http://127.0.0.1:" + server.getPort();
        Global.init("TCGraphMsg");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each element is followed by a newline, the form every expected string uses.
     */
    private static String lines(Enumeration e) {
        StringBuffer sb = new StringBuffer();
        while (e.hasMoreElements())
            sb.append(e.nextElement()).append('\n');
        return sb.toString();
    }

    @Test
    public void tcurlPrintsTheRawAnswerToAnUnescapedQuery() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The query goes into the URL with its spaces and quotes unescaped, and TCurl prints
            // the raw HTTP answer.
            TCurl.main(new String[] {url + "/?sql=select name from defectview where compname like 'other%'", "tcuser", "tcpass"});
        } finally {
            System.setOut(old);
        }
        // The first line is the status line; line ends may be CRLF or LF.
        assertEquals("HTTP/1.1 207 Multi-Status", out.toString().split("\r?\n")[0]);
        assertTrue(out.toString().contains("<r:row>\n<r:name>107</r:name>\n</r:row>\n</r:resultSet>"));
    }

    @Test
    public void defByCompXMLCountsOpenDefectsByComponentAndSeverity() throws Exception {
        DefByCompXML c = new DefByCompXML(url, "rené", "café");
        // Each line is a component and four severity counts; help_a's 101, 102 and 103 are neither
        // closed nor canceled, with severities 2, 1 and 3, giving 1 1 1 0, while help_b's 108 is
        // canceled so only 104 and 106 count.
        c.setAttribute("query", "compname like '%help%'");
        c.execute();
        assertEquals("help_a: 1 1 1 0\nhelp_b: 0 1 0 1\n", lines(c));
    }

    @Test
    public void dArrivalCountsSeveritiesInTheWeekOfTheirAddDate() throws Exception {
        DArrival c = new DArrival();
        c.setURL(url);
        c.setAttribute("StartDate", day(4, 1));
        c.setAttribute("userid", "tcuser");
        c.setAttribute("password", "tcpass");
        // compname <> 'R&D' excludes no row here, so only the help components count.
        c.setAttribute("query", "compname like 'help%' and compname <> 'R&D'");
        c.execute();
        // Three weeks back, 102 and 108 (severity 1) and 105 (severity 3) were added on its
        // Monday, giving 2 0 1 0.
        assertEquals("ws: " + day(4, 0) + " 0 1 1 0\nws: " + day(3, 0) + " 2 0 1 0\nws: " + day(2, 0) + " 0 0 0 1\nws: "
            + day(1, 0) + " 0 1 0 0\nws: " + day(0, 0) + " 0 0 0 0\n", lines(c));
    }

    @Test
    public void defectClosureFollowsMoreThanFiveDefectsThroughTheirStates() throws Exception {
        // Each week follows the defects through their history; e.g. by the end of the week three
        // back 101 and 102 are open and 103 and 105 accepted, giving 2 2 0 0.
        DefectClosure c = new DefectClosure(url);
        c.setAttribute("StartDate", day(4, 1));
        c.execute();
        assertEquals(day(4, 0) + " 2 0 0 0\n" + day(3, 0) + " 2 2 0 0\n" + day(2, 0) + " 2 2 1 0\n"
            + day(1, 0) + " 2 1 2 1\n" + day(0, 0) + " 2 2 1 1\n", lines(c));
    }

    @Test
    public void defectCalendarMainPrintsItsWeeks() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DefectCalendar.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        // The output must hold two known weeks and end with this week's line, followed by the
        // platform line separator.
        assertTrue(text.contains("\n1998/09/13 8 1 2 1\n1998/09/20 4 3 4 2\n"));
        assertTrue(text.endsWith("\n" + day(0, 0) + " 4 2 4 2" + System.lineSeparator()));
    }

    @Test
    public void errorsEndInTheConnectorsOwnText() throws Exception {
        DefByCompXML wrong = new DefByCompXML(url, "tcuser", "nope");
        // A wrong password must end in the 401 text.
        assertTrue(message(wrong).endsWith("401 (Unknown user or wrong password)"));
        DArrival refused = new DArrival();
        refused.setURL(url);
        refused.setAttribute("query", "nosuch = 1");
        // An unknown column gives 400 with the database's message; (?s) lets .* cross line breaks.
        assertTrue(message(refused).matches("(?s).*400 \\(Column \"NOSUCH\" not found.*"));
        // Each kind of connector must report an empty result with the same text.
        Connector[] empty = {new DefByCompXML(url), new DArrival(), new DefectClosure(url)};
        ((DArrival) empty[1]).setURL(url);
        for (int i = 0; i < empty.length; i++) {
            empty[i].setAttribute("query", "compname = 'none'");
            assertTrue(message(empty[i]).contains("No data was returned from TeamConnection."));
        }
    }

    @Test
    public void readRowJoinsACellOverSeveralLines() throws Exception {
        // A cell whose text runs over two lines comes back joined with no line break, e.g. help
        // and widget give helpwidget.
        String[] row = new DefByCompXML().readRow(new BufferedReader(new StringReader(
            "<r:name>help\nwidget</r:name>\n<r:severity>2</r:severity>\n</r:row>\n")), "r");
        assertEquals("helpwidget", row[0]);
        assertEquals("2", row[1]);
    }

    /**
     * Gives the message of the TCException that execute throws, and fails the test if none is
     * thrown.
     */
    private static String message(Connector c) throws Exception {
        try {
            c.execute();
        } catch (TCException e) {
            return e.getMessage();
        }
        fail("no TCException");
        return null;
    }
}
