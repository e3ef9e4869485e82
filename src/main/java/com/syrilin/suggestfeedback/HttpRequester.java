/*
 * Sends form-encoded POST requests and returns the response body as a string. Each post call
 * builds name-value pairs from the map and creates a new client with a 2 s connect and 4 s read
 * timeout. It shuts that client's connection manager down afterwards. A 200 status yields the body
 * as text, any other status yields "errno : " plus the code, and an error before or during the
 * request yields null.
 */
package com.syrilin.suggestfeedback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HttpRequester
 * 
 */
public class HttpRequester {

    /**
     * Values are in milliseconds: 2 * 1000 is 2 seconds to connect, and socketTimeout allows 4
     * seconds of silence while reading.
     */
    private static int connectTimeout = 2 * 1000;
    private static int socketTimeout = 4 * 1000;
    private static HttpRequester instance = null;

    /**
     * Lazily creates one shared instance on the first call; post stores nothing in fields, so all
     * callers share the same object.
     */
    public static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }



    /**
     * 从Map中生成NameValuePairs
     * 
     * @param params
     * @return
     */
    public static List<NameValuePair> toNameValuePairs(
            Map<String, String> params) {
        // A null map gives an empty list rather than null, so the request is still sent, with an
        // empty form body.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                    .iterator();

            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue()));
            }
        }
        return nameValuePairs;
    }

    /**
     * 获得一http client
     * 
     * @return
     */
    
    public static DefaultHttpClient newHttpClient(int connectTimeOut, int socketTimeOut) {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    connectTimeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, socketTimeOut);
            return new DefaultHttpClient(httpParameters);
        } 

    /**
     * 得到Post方式的Http Response
     * 
     * @param url
     * @param params
     * @return
     */
    public String post(String url, Map<String, String> params) {
        String sResult = null;
        List<NameValuePair> nameValuePairs = HttpRequester
                .toNameValuePairs(params);

        DefaultHttpClient httpClient = HttpRequester.newHttpClient(connectTimeout,
                socketTimeout);
        HttpPost httpPost = new HttpPost(url);
        if (nameValuePairs != null) {
            try {
                // Form values are encoded as UTF-8, so non-ASCII text such as Chinese feedback is
                // percent-encoded correctly.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        HTTP.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                return sResult;
            }
        }
        try {
            HttpResponse response = httpClient.execute(httpPost);

            int resultCode = response.getStatusLine().getStatusCode();
            switch (resultCode) {
            case HttpStatus.SC_OK:
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    entity.getContentEncoding();
                }
                // EntityUtils falls back to UTF-8 when the response names no charset.
                sResult = EntityUtils.toString(entity, HTTP.UTF_8);
                break;
            default:
                // For example, a 500 response returns "errno : 500", which FirstPageLoader rejects
                // by its "errno :" prefix.
                sResult = "errno : " + resultCode;
                break;
            }

        } catch (org.apache.http.conn.ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the client made for this single call.
            httpClient.getConnectionManager().shutdown();
        }
        return sResult;
    }

}
