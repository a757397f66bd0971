/*
 * Callers set a server URL, an optional protocol and method, and a listener, and then call connect
 * with an already encoded query string. Each call runs on a new thread of its own. That thread
 * builds the final URL in getUrl, reads one answer and passes it to deliver. deliver switches to
 * the activity's UI thread before it calls the listener. The setters write plain fields that the
 * worker thread reads, so all of them belong before connect.
 */
package com.selvoro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;

/**
 * One request to the ad server, made off the UI thread and answered on it: an image as a Bitmap,
 * any other answer as text, a failure as null text. When the system property com.selvoro.server
 * is set (e.g. http://localhost:8080), it takes the place of the scheme and host of the URL.
 */
public class ServerComm {

	public enum Protocol { PROTOCOL_HTTP, PROTOCOL_HTTPS }

	public enum Method { METHOD_GET, METHOD_POST }

	public interface OnServerCommListener {
		
		void onServerAsciiResponse(String serverResponse);
		
		void onServerBitmapResponse(Bitmap serverResponse);
		
	}

	private Activity activity;
	private String serverUrl;
	/**
	 * Defaults to HTTPS and GET. getUrl rewrites the scheme of serverUrl to whichever protocol is
	 * set here.
	 */
	private Protocol protocol = Protocol.PROTOCOL_HTTPS;
	private Method method = Method.METHOD_GET;
	private OnServerCommListener onServerCommListener;

	public ServerComm(Activity activity) {
		this.activity = activity;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setServerCommListener(OnServerCommListener onServerCommListener) {
		this.onServerCommListener = onServerCommListener;
	}

	/**
	 * POST sends the params as a form body, GET appends them to the URL's query.
	 */
	public void connect(final String params) {
		
		// Every call starts its own thread, so several requests can be in flight at once, and
		// their answers reach the listener in whatever order they finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				Bitmap bitmap = null;
				try {
					// The URL is built inside the try. A serverUrl with no scheme is left without
					// one by getUrl, so new URL throws MalformedURLException, an IOException, and
					// the answer is null text, the same as a network error.
					HttpURLConnection connection = (HttpURLConnection) getUrl(params).openConnection();
					if(method == Method.METHOD_POST) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(params.getBytes("UTF-8"));
						out.close();
					}
					// For an error status such as 404, getInputStream throws, so the listener gets
					// null text. ServerCommTest expects this for a missing path.
					InputStream in = connection.getInputStream();
					String type = connection.getContentType();
					if(type != null && type.startsWith("image/")) {
						// If the bytes can't be decoded, decodeStream returns null. Both values
						// then stay null and the listener is called with null text instead of an
						// image.
						bitmap = BitmapFactory.decodeStream(in);
					} else {
						// The \A delimiter makes the whole body a single token. An empty body has
						// no token at all, which is why it maps to "" and not null.
						Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
						text = scanner.hasNext() ? scanner.next() : "";
					}
					in.close();
				} catch (IOException e) { }
				deliver(text, bitmap);
			}
		}).start();
		
	}

	private URL getUrl(String params) throws IOException {
		
		String url = serverUrl.replaceFirst("^\\w+://", protocol == Protocol.PROTOCOL_HTTPS ? "https://" : "http://");
		String server = System.getProperty("com.selvoro.server");
		if(server != null) {
			url = url.replaceFirst("^\\w+://[^/]*", Matcher.quoteReplacement(server));
		}
		if(method == Method.METHOD_GET) {
			// Example: .../ad.png?k=v plus params x=1&y=2 gives .../ad.png?k=v&x=1&y=2, and a URL
			// with no query gets ? instead. For POST the URL keeps no params, because they go in
			// the body.
			url += (url.contains("?") ? "&" : "?") + params;
		}
		return new URL(url);
		
	}

	private void deliver(final String text, final Bitmap bitmap) {
		
		// The listener is read here on the UI thread, so it must be set before connect. A null
		// listener would throw inside this Runnable.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(bitmap != null) {
					onServerCommListener.onServerBitmapResponse(bitmap);
				} else {
					onServerCommListener.onServerAsciiResponse(text);
				}
			}
		});
		
	}

}
