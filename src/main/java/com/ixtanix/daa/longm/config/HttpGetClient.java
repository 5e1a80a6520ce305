/*
 * Performs one blocking HTTP GET against the URL given at construction and returns the response
 * body as a single string. Timeouts come from MainActivity.config when that shared static is set,
 * and otherwise from AppConfig. A User-Agent header is sent only when one is passed in. Connection
 * and read errors propagate as IOException.
 */
package com.ixtanix.daa.longm.config;

import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.model.InitItemModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetClient {

    private String url;

    public HttpGetClient(String url) {
        this.url = url;
    }

    public String fetch(String useragent) throws IOException {
        URL obj = new URL(this.url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        int cfgConnectTimeout = AppConfig.connectTimeout;
        int cfgReadTimeout = AppConfig.readTimeout;
        InitItemModel cfg = MainActivity.config;
        if (cfg != null) {
            // getTimeout is in seconds, so the default of 10 becomes 10000 ms. HttpURLConnection
            // treats 0 as no timeout and throws IllegalArgumentException for a negative value.
            cfgConnectTimeout = cfg.getTimeout() * 1000;
            cfgReadTimeout = MainActivity.config.getTimeout() * 1000;
        }

        con.setConnectTimeout(cfgConnectTimeout);
        con.setReadTimeout(cfgReadTimeout);
        con.setRequestMethod("GET");
        con.setDefaultUseCaches(false);
        con.setDoOutput(false);
        con.setDoInput(true);
        con.setUseCaches(false);

        if (useragent != null) {
            con.setRequestProperty("User-Agent", useragent);
        }

        // getInputStream throws an IOException when the server answers with an error status, so
        // such bodies are never read. Bytes are decoded with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        try {
            while ((inputLine = in.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator between
                // them.
                response.append(inputLine);
            }
        } finally {
            // Closing in finally releases the stream even if reading fails partway.
            in.close();
        }

        return response.toString();
    }
}
