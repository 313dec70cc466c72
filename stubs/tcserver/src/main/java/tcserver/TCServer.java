// Stand-in for the TC server: answers its "query" requests by running their SQL on an in-memory H2 database.
package tcserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

import org.h2.tools.RunScript;

/**
 * Serves one request a connection: "query <file> HTTP/1.1", header lines, an empty line.
 * The SQL is the file's "sql" parameter. Rows are answered with 207, one line a column;
 * an unknown user or wrong password gets 401, SQL the database refuses gets 400,
 * each with the reason on a Message line.
 */
public class TCServer implements Runnable
  {
    private static final String START = "<?xml version=\"1.0\"?>\r\n<r:serviceData xmlns:r=\"urn:tcserver\">\r\n";
    private static final String END = "</r:serviceData>\r\n";

    private ServerSocket server;
    private Connection db;
    private Thread thread;

    /**
     * Loads the SQL script dataFile into a fresh in-memory database and binds 127.0.0.1:port
     * (0 picks a free port).
     */
    public TCServer(int port, String dataFile) throws Exception
      {
        db = DriverManager.getConnection("jdbc:h2:mem:");
        Reader script = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try
          {
            RunScript.execute(db, script);
          }
        finally
          {
            script.close();
          }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
      }

    public int getPort()
      {
        return server.getLocalPort();
      }

    public void start()
      {
        thread = new Thread(this, "TCServer");
        thread.start();
      }

    public void stop()
      {
        try
          {
            server.close();
            if (thread != null)
                thread.join();
            db.close();
          }
        catch (Exception e)
          {
            System.err.println("TCServer.stop(): " + e);
          }
      }

    public void run()
      {
        while (!server.isClosed())
          {
            try
              {
                Socket socket = server.accept();
                try
                  {
                    answer(socket);
                  }
                finally
                  {
                    socket.close();
                  }
              }
            catch (IOException e)
              {
                if (!server.isClosed())
                    System.err.println("TCServer: " + e);
              }
          }
      }

    private void answer(Socket socket) throws IOException
      {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        String request = in.readLine();
        String auth = null;
        String line = in.readLine();
        while (line != null && line.length() > 0)
          {
            if (line.toLowerCase().startsWith("authorization: basic "))
                auth = line.substring(21).trim();
            line = in.readLine();
          }
        if (request == null)
            return;
        String sql = sqlParameter(request);
        try
          {
            if (auth != null && !knownUser(auth))
                reply(out, "401 Unauthorized", message("Unknown user or wrong password"));
            else if (sql == null)
                reply(out, "400 Bad Request", message("The request has no sql parameter"));
            else
                reply(out, "207 Multi-Status", rows(sql));
          }
        catch (SQLException e)
          {
            reply(out, "400 Bad Request", message(e.getMessage()));
          }
      }

    private boolean knownUser(String auth) throws SQLException
      {
        String pair;
        try
          {
            pair = new String(Base64.getDecoder().decode(auth), "UTF-8");
          }
        catch (Exception e)
          {
            return false;
          }
        int colon = pair.indexOf(':');
        if (colon < 0)
            return false;
        PreparedStatement ps = db.prepareStatement("select password from users where name = ?");
        try
          {
            ps.setString(1, pair.substring(0, colon));
            ResultSet rs = ps.executeQuery();
            return rs.next() && pair.substring(colon + 1).equals(rs.getString(1));
          }
        finally
          {
            ps.close();
          }
      }

    /** The resultSet of a query, one row element a row and one line a column. */
    private String rows(String sql) throws SQLException
      {
        StringBuffer sb = new StringBuffer("<r:resultSet>\r\n");
        Statement st = db.createStatement();
        try
          {
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next())
              {
                sb.append("<r:row>\r\n");
                for (int i = 1; i <= md.getColumnCount(); i++)
                  {
                    String tag = md.getColumnLabel(i).toLowerCase().replaceAll("\\W", "_");
                    String value = rs.getString(i);
                    sb.append("<r:" + tag + ">" + escape(value == null ? "" : value) + "</r:" + tag + ">\r\n");
                  }
                sb.append("</r:row>\r\n");
              }
          }
        finally
          {
            st.close();
          }
        return sb.append("</r:resultSet>\r\n").toString();
      }

    private static String message(String text)
      {
        return "<r:Message>" + escape(text.replace('\r', ' ').replace('\n', ' ')) + "</r:Message>\r\n";
      }

    private static String escape(String s)
      {
        return s.replace("&", "&amp;").replace("<", "&lt;");
      }

    private static void reply(Writer out, String status, String body) throws IOException
      {
        out.write("HTTP/1.1 " + status + "\r\nContent-Type: text/xml\r\n\r\n" + START + body + END);
        out.flush();
      }

    /** The decoded sql parameter of the request line's file part, or null. */
    private static String sqlParameter(String request)
      {
        int first = request.indexOf(' ');
        int last = request.lastIndexOf(' ');
        String file = last > first ? request.substring(first + 1, last) : request.substring(first + 1);
        int q = file.indexOf('?');
        if (q < 0)
            return null;
        String[] params = file.substring(q + 1).split("&");
        for (int i = 0; i < params.length; i++)
            if (params[i].startsWith("sql="))
                return decode(params[i].substring(4));
        return null;
      }

    /** '+' is a space and %XX an escaped byte (UTF-8); any other '%' stays as it is. */
    private static String decode(String s)
      {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++)
          {
            char c = s.charAt(i);
            if (c == '+')
                bytes.write(' ');
            else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                     && Character.digit(s.charAt(i + 2), 16) >= 0)
              {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
              }
            else
              {
                byte[] b = s.substring(i, i + 1).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
              }
          }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
      }

    public static void main(String[] args) throws Exception
      {
        if (args.length < 2)
          {
            System.out.println("Usage: java tcserver.TCServer <port> <data file (SQL script)>");
            System.exit(4);
          }
        TCServer server = new TCServer(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("TC server at http://localhost:" + server.getPort() + " (" + args[1] + ")");
      }
  }
