package com.cynelia.image;

import com.cynelia.data.mode.BaseResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Base class for POST requests to one endpoint. Subclasses supply the body and response object;
 * upload subclasses also supply the content type and may append bytes through writeExtra.
 */
public abstract class BaseRequest implements PageData
{
    private static final String TAG = "HttpUrlConnectionSender";
    public WebResponseListener listener;
    public static final String JSON_FORMAT = "JSon";

    /**
     * The endpoint; the system property "cynelia.server" or setBaseUrl points it elsewhere.
     */
    private static String BASE_URL = System.getProperty("cynelia.server", "http://mobile43.service.example");

    /**
     * Defaults in milliseconds: 25 s to connect, 30 s to read.
     */
    public int connectTimeout = 25000;
    public int readTimeout = 30000;

    /**
     * Queues this request with the current listener, so set the listener before calling.
     */
    public final void send()
    {
        RequestManager.getInstance().enqueue(this, this.listener);
    }

    @Override
    public final BaseResponse getResult()
    {
        // Null when there is no request body or the request fails; only a non-null response is
        // parsed.
        String response = this.sendRequest();
        BaseResponse parsed = null;
        if (response != null)
        {
            parsed = this.parseResult(response);
        }
        return parsed;
    }

    private BaseResponse parseResult(String response)
    {
        BaseResponse parsed = createResponse();
        parsed.parse(response);
        return parsed;
    }

    protected abstract BaseResponse createResponse();

    protected abstract String buildRequest();

    protected String getContentType()
    {
        return "application/json";
    }

    protected void writeBody(DataOutputStream outputStream,
            String body) throws IOException
    {
        outputStream.write(body.getBytes("UTF-8"));
    }

    /**
     * Every exception is logged and swallowed, and the result is then null.
     */
    private String sendRequest()
    {
        String result = buildRequest();
        String response = null;
        if (result == null)
            return response;
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        try
        {
            NetworkUtils.noOp();
            // This system property affects every later HTTP connection in the process, not just
            // this one.
            System.setProperty("http.keepAlive", "false");
            java.net.URL url = new URL(BASE_URL);
            conn = (HttpURLConnection) url.openConnection();
            // A value of zero or less keeps the connection's default timeout.
            if (this.getConnectTimeout() > 0)
            {
                conn.setConnectTimeout(this.getConnectTimeout());
            }
            if (this.getReadTimeout() > 0)
            {
                conn.setReadTimeout(this.getReadTimeout());
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", this.getContentType());

            conn.connect();
            outputStream = new DataOutputStream(conn.getOutputStream());
            // writeExtra runs after the body, so anything it writes follows the body in the
            // request.
            writeBody(outputStream, result);
            writeExtra(outputStream);
            outputStream.flush();
            outputStream.close();

            // The response is read only after the body has been flushed and closed.
            inputStream = conn.getInputStream();
            response = readStream(inputStream);
        }
        catch (ProtocolException pe)
        {
            pe.printStackTrace();
        }
        catch (IOException ie)
        {
            ie.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
            try
            {
                if (outputStream != null)
                {
                	outputStream.close();
				}
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return response;
    }

    private HttpURLConnection createConnection() throws IOException
    {
        NetworkUtils.noOp();
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL).openConnection();
        if (this.connectTimeout > 0)
        {
            conn.setConnectTimeout(this.connectTimeout);
        }
        if (this.readTimeout > 0)
        {
            conn.setReadTimeout(this.readTimeout);
        }
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "UTF-8");
        return conn;
    }

    /**
     * Hook for subclasses; by default nothing is added.
     */
    protected void writeExtra(DataOutputStream outputStream) throws IOException
    {

    }

    /**
     * Line breaks are dropped, e.g. "a\nb" becomes "ab", and bytes are decoded with the platform
     * default charset. A read error yields null, discarding any partial text.
     */
    private static String readStream(InputStream is)
    {
        String result = null;
        if (is != null)
        {
            StringBuilder sb = new StringBuilder(1024);
            try
            {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String line = reader.readLine();
                while (line != null)
                {
                    sb.append(line);
                    line = reader.readLine();
                }
                result = sb.toString();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    private int getConnectTimeout()
    {
        return connectTimeout;
    }

    // The argument is ignored; a fixed timeout is used.
    public final void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = 20000;
    }

    private int getReadTimeout()
    {
        return readTimeout;
    }

    // The argument is ignored; a fixed timeout is used.
    public final void setReadTimeout(int readTimeout)
    {
        this.readTimeout = 40000;
    }

    public final void setListener(WebResponseListener listener)
    {
        this.listener = listener;
    }

    public static void setBaseUrl(String baseUrl)
    {
        BASE_URL = baseUrl;
    }

    public static String getBaseUrl()
    {
        return BASE_URL;
    }
}
