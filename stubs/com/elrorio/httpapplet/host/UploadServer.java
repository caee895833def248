// Stands in for the page's server-side upload receiver: a small HTTP server on
// 127.0.0.1 that takes multipart/form-data POSTs, stores each file part in a
// folder and keeps the form fields; with a user and password it answers 401
// until the HTTP Basic credentials match.
package com.elrorio.httpapplet.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class UploadServer implements HttpHandler
{
    /** Form fields received, name to value (UTF-8), the last one wins. */
    public Map fields = Collections.synchronizedMap(new LinkedHashMap());

    /** Requests received. */
    public volatile int requests;

    /** 401 answers sent. */
    public volatile int rejected;

    private final HttpServer server;
    private final File folder;
    private final String user;
    private final String password;

    public UploadServer(int port, File folder, String user, String password) throws IOException
    {
        this.folder = folder;
        this.user = user;
        this.password = password;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2 && args.length != 4)
        {
            System.out.println("usage: UploadServer port folder [user password]");
            return;
        }
        String user = args.length == 4 ? args[2] : null;
        String password = args.length == 4 ? args[3] : null;
        UploadServer s = new UploadServer(Integer.parseInt(args[0]), new File(args[1]), user, password);
        System.out.println("UploadServer listening on http://127.0.0.1:" + s.getPort() + "/upload");
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            requests++;
            if (user != null && !authorized(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                rejected++;
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"upload\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }

            String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
            List parts = null;
            if ("POST".equals(exchange.getRequestMethod()) && boundary != null)
            {
                parts = parse(readAll(exchange.getRequestBody()), boundary);
            }
            if (parts == null)
            {
                answer(exchange, 400, "Bad Request");
                return;
            }

            for (int i = 0; i < parts.size(); i++)
            {
                Part part = (Part)parts.get(i);
                if (part.filename == null)
                {
                    String value = new String(part.data, part.start, part.end - part.start, "UTF-8");
                    fields.put(part.name, value);
                    System.out.println("field " + part.name + "=" + value);
                }
                else
                {
                    String name = lastSegment(part.filename);
                    if (name.length() == 0 || name.equals(".") || name.equals(".."))
                    {
                        continue;
                    }
                    OutputStream out = new FileOutputStream(new File(folder, name));
                    try
                    {
                        out.write(part.data, part.start, part.end - part.start);
                    }
                    finally
                    {
                        out.close();
                    }
                    System.out.println("stored " + name + " " + (part.end - part.start));
                }
            }
            answer(exchange, 200, "OK");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            answer(exchange, 500, "Error");
        }
        finally
        {
            exchange.close();
        }
    }

    private boolean authorized(String header)
    {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
        {
            return false;
        }
        try
        {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8");
            return pair.equals(user + ":" + password);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException
    {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The boundary of a multipart/form-data content type, or null. */
    private static String boundary(String contentType)
    {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data"))
        {
            return null;
        }
        String b = param(contentType, "boundary");
        return b == null || b.length() == 0 ? null : b;
    }

    /** Splits the body into parts; null when it is not well formed. */
    private static List parse(byte[] body, String boundary) throws IOException
    {
        byte[] dash = ("--" + boundary).getBytes("ISO-8859-1");
        byte[] delim = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        byte[] crlf2 = "\r\n\r\n".getBytes("ISO-8859-1");
        List parts = new ArrayList();

        int p = indexOf(body, dash, 0, body.length);
        if (p < 0)
        {
            return null;
        }
        p += dash.length;
        while (true)
        {
            if (p + 1 < body.length && body[p] == '-' && body[p + 1] == '-')
            {
                return parts; // closing delimiter
            }
            int eol = indexOf(body, "\r\n".getBytes("ISO-8859-1"), p, body.length);
            if (eol < 0)
            {
                return null;
            }
            int start = eol + 2;
            int next = indexOf(body, delim, start, body.length);
            if (next < 0)
            {
                return null;
            }

            int dataStart;
            String headers;
            if (next - start >= 2 && body[start] == '\r' && body[start + 1] == '\n')
            {
                headers = "";
                dataStart = start + 2;
            }
            else
            {
                int h = indexOf(body, crlf2, start, next);
                if (h < 0)
                {
                    return null;
                }
                headers = new String(body, start, h - start, "UTF-8");
                dataStart = h + 4;
            }

            Part part = new Part();
            part.data = body;
            part.start = dataStart;
            part.end = next;
            String[] lines = headers.split("\r\n");
            for (int i = 0; i < lines.length; i++)
            {
                if (lines[i].toLowerCase().startsWith("content-disposition:"))
                {
                    part.name = param(lines[i], "name");
                    part.filename = param(lines[i], "filename");
                }
            }
            if (part.name == null)
            {
                part.name = "";
            }
            parts.add(part);
            p = next + delim.length;
        }
    }

    /** The value of parameter key in a header value such as a; k="v"; k2=v2, or null. */
    private static String param(String header, String key)
    {
        int i = header.indexOf(';');
        while (i >= 0 && i < header.length())
        {
            i++;
            while (i < header.length() && header.charAt(i) == ' ')
            {
                i++;
            }
            int eq = header.indexOf('=', i);
            if (eq < 0)
            {
                return null;
            }
            String k = header.substring(i, eq).trim();
            StringBuffer value = new StringBuffer();
            i = eq + 1;
            if (i < header.length() && header.charAt(i) == '"')
            {
                i++;
                while (i < header.length() && header.charAt(i) != '"')
                {
                    if (header.charAt(i) == '\\' && i + 1 < header.length())
                    {
                        i++;
                    }
                    value.append(header.charAt(i));
                    i++;
                }
                i = header.indexOf(';', i);
            }
            else
            {
                int end = header.indexOf(';', i);
                value.append(header.substring(i, end < 0 ? header.length() : end).trim());
                i = end;
            }
            if (k.equalsIgnoreCase(key))
            {
                return value.toString();
            }
        }
        return null;
    }

    private static String lastSegment(String filename)
    {
        int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return filename.substring(slash + 1);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from, int to)
    {
        for (int i = from; i + pattern.length <= to; i++)
        {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j])
            {
                j++;
            }
            if (j == pattern.length)
            {
                return i;
            }
        }
        return -1;
    }

    private static class Part
    {
        String name;
        String filename;
        byte[] data;
        int start;
        int end;
    }
}
