package xpass.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import xpass.bootstrap.ClientEncode;

/**
 * STAND-IN for the assessment server, which can't be had here. It is not the real server: a
 * small HTTP server on localhost that answers the driver from plain files in a data folder
 * (stubs/server).
 * <ul>
 * <li>GET /check/check.properties and any other file: the file under the data folder.</li>
 * <li>GET /virtuoso/xpass/GetDriverProperties.action?ER_MARKER=m: markers/m.properties,
 * encoded with the project's ClientEncode (what the driver decodes with ServerDecode).</li>
 * <li>GET /post-status.html?ER_MARKER=..&amp;ITEM_ID=..&amp;STATUS=..&amp;MODE=..: printed and
 * kept in memory.</li>
 * <li>POST to any path (a submission, a save, a log): printed and kept in memory; the answer is
 * the address of the page that shows it back, /uploads/N.</li>
 * </ul>
 * In a .properties file, ${SERVER} stands for this server's own address.
 * <p>
 * Usage: java xpass.stub.AssessmentServer PORT DATA_FOLDER
 */
public class AssessmentServer
{
	protected final File dataFolder;

	protected final HttpServer server;

	protected final List<Map<String, String>> postedStatuses = new ArrayList<>();

	/** Each POST: its path with query, and its body. */
	protected final List<String[]> uploads = new ArrayList<>();

	public AssessmentServer(int port, File dataFolder) throws IOException
	{
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public String getBaseUrl()
	{
		return "http://localhost:" + server.getAddress().getPort();
	}

	public List<Map<String, String>> getPostedStatuses()
	{
		synchronized (postedStatuses)
		{
			return new ArrayList<>(postedStatuses);
		}
	}

	public List<String[]> getUploads()
	{
		synchronized (uploads)
		{
			return new ArrayList<>(uploads);
		}
	}

	protected void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (exchange.getRequestMethod().equals("POST"))
			{
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				int index;
				synchronized (uploads)
				{
					index = uploads.size();
					uploads.add(new String[] {exchange.getRequestURI().toString(), body});
				}
				System.out.println("upload " + index + ": " + exchange.getRequestURI() + ", " + body.length() + " characters");
				answer(exchange, 200, (getBaseUrl() + "/uploads/" + index).getBytes(StandardCharsets.UTF_8));
			}
			else if (path.startsWith("/uploads/"))
			{
				String[] upload = getUploads().get(Integer.parseInt(path.substring("/uploads/".length())));
				answer(exchange, 200, upload[1].getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals("/post-status.html"))
			{
				System.out.println("post-status " + query);
				synchronized (postedStatuses)
				{
					postedStatuses.add(query);
				}
				answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals("/virtuoso/xpass/GetDriverProperties.action"))
			{
				File file = new File(dataFolder, "markers/" + new File(query.get("ER_MARKER")).getName() + ".properties");
				String text = readText(file);
				answer(exchange, text == null ? 404 : 200,
								text == null ? new byte[0] : ClientEncode.encode(text).getBytes(StandardCharsets.UTF_8));
			}
			else
			{
				File file = new File(dataFolder, path);
				if (!file.getCanonicalPath().startsWith(dataFolder.getCanonicalPath()) || !file.isFile())
				{
					answer(exchange, 404, new byte[0]);
				}
				else if (file.getName().endsWith(".properties"))
				{
					answer(exchange, 200, readText(file).getBytes(StandardCharsets.ISO_8859_1));
				}
				else
				{
					answer(exchange, 200, Files.readAllBytes(file.toPath()));
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			answer(exchange, 500, String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		}
	}

	protected String readText(File file) throws IOException
	{
		if (!file.isFile())
			return null;
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		return text.replace("${SERVER}", getBaseUrl());
	}

	protected static Map<String, String> parseQuery(String rawQuery)
	{
		Map<String, String> answer = new LinkedHashMap<>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int equalsIndex = pair.indexOf('=');
				String name = equalsIndex < 0 ? pair : pair.substring(0, equalsIndex);
				String value = equalsIndex < 0 ? "" : pair.substring(equalsIndex + 1);
				answer.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
								URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return answer;
	}

	protected static void answer(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/plain");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception
	{
		AssessmentServer server = new AssessmentServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("Assessment server stand-in on " + server.getBaseUrl() + ", data in " + args[1]);
	}
}
