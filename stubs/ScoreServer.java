import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which is not rebuilt: an HTTP server on a loopback port
 * that keeps submitted names and scores in memory and lists them, highest first, in the form
 * that ScoreManager.fetchScores parses (name~|score~|...).
 * Run: java -cp target/classes ScoreServer [port], default port 8642.
 */
public class ScoreServer
{
    final Vector names = new Vector();
    final Vector scores = new Vector();
    final HttpServer server;

    public ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wapsite/SubmitScore.asp", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                Hashtable query = query(exchange);
                submit((String) query.get("name"), Integer.parseInt((String) query.get("score")));
                answer(exchange, "");
            }
        });
        server.createContext("/wapsite/ShowScore.asp", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                answer(exchange, list(Integer.parseInt((String) query(exchange).get("top"))));
            }
        });
        server.start();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** Keeps the entry below every score at least as high, so equal scores stay in order. */
    synchronized void submit(String name, int score)
    {
        int i = 0;
        while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score)
            i++;
        names.insertElementAt(name, i);
        scores.insertElementAt(Integer.valueOf(score), i);
    }

    synchronized String list(int top)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < top && i < names.size(); i++)
            text.append(names.elementAt(i)).append("~|").append(scores.elementAt(i)).append("~|");
        return text.toString();
    }

    static Hashtable query(HttpExchange exchange) throws UnsupportedEncodingException
    {
        Hashtable query = new Hashtable();
        String raw = exchange.getRequestURI().getRawQuery();
        String[] pairs = raw == null ? new String[0] : raw.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                query.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    static void answer(HttpExchange exchange, String text) throws IOException
    {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException
    {
        ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Score server stand-in on http://127.0.0.1:" + server.port());
    }
}
