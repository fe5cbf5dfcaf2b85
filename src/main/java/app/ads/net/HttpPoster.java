/*
 * Each post call makes one blocking request: the fields are form-encoded into the body and sent,
 * then the whole response is read into memory before the connection is released. It must therefore
 * run off the main thread.
 */
package app.ads.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts form fields to a url and returns the response body.
 */
public class HttpPoster {
    /**
     * Starts empty, so post without setParams sends an empty body.
     */
    private List<NameValuePair> params = new ArrayList<>();

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public String post(String url) throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Pairs are joined with &; for example, name "a b" with value "1" becomes a+b=1.
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Both the connect and the read wait are capped at 15 seconds, and going past either
        // throws.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // For an error status getInputStream throws, so post throws instead of returning the error
        // body; the finally block still disconnects.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                response.write(buffer, 0, count);
            }
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
