/*
 * Wraps one lazily built, shared HttpClient that uses a pooled connection manager, a fixed user
 * agent and fixed timeouts. get and post retry tryGet and tryPost up to three times on
 * NullPointerException. Those two share a static isLoading flag: a call that finds it set sleeps
 * one second and calls itself again, so plain GETs and POSTs go out one at a time. tryGet reports
 * failures as exceptions, while tryPost returns them as strings starting with "networdError:".
 * loadBigmap and download use the same client but ignore the flag; the cookie methods act on its
 * cookie store once it exists.
 */
package jallerex.app.fox008.network;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CustomerHttpClient {
    /**
     * Created on the first getHttpClient call and reused afterwards; while it is still null, both
     * clearCookie methods do nothing.
     */
    private static DefaultHttpClient customerHttpClient;
    private static final String TAG = CustomerHttpClient.class.getSimpleName();
    /**
     * Set just before a request executes and cleared after execute and again in finally. While it
     * is true, tryGet and tryPost poll once per second.
     */
    private static boolean isLoading = false;

    private CustomerHttpClient() {
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Building a new client
     * also clears the loading flag.
     */
    public synchronized static HttpClient getHttpClient() {
        if (null == customerHttpClient) {
            isLoading = false;
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83)"
                                    + " AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            // Waits 2000 ms for a pooled connection, 5000 ms to connect and 10000 ms between
            // reads.
            ConnManagerParams.setTimeout(params, 2000);
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            // Maps http to port 80 with plain sockets and https to port 443 with the default SSL
            // socket factory; other schemes have no registered factory.
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            customerHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return customerHttpClient;
    }

    /**
     * Counts NullPointerExceptions: after the first and second it tries again, and the third is
     * rethrown, so there are at most three attempts. Server and network exceptions pass straight
     * through without a retry.
     */
    public static String get(String url, String paramString)
            throws ServerErrorException, NetworkErrorException {
        int i = 0;
        while (true) {
            try {
                return tryGet(url, paramString);
            } catch (NullPointerException ex) {
                i++;
                if (i < 3)
                    continue;
                throw ex;
            }
        }
    }

    /**
     * The URL is url plus paramString joined as-is, with no separator or encoding added, so
     * paramString has to carry its own query syntax.
     */
    public static String tryGet(String url, String paramString)
            throws ServerErrorException, NetworkErrorException {
        String returnValue = null;
        HttpClient customerHttpClient = null;
        // Another request holds the flag, so this call waits a second and retries recursively,
        // once per second, until the flag clears. If interrupted, it returns an empty string.
        if (isLoading) {
            try {
                Thread.sleep(1000);
                returnValue = tryGet(url, paramString);
            } catch (InterruptedException e) {
                e.printStackTrace();
                returnValue = "";
            }
        } else {
            isLoading = true;
            try {
                // 设置请求的url
                HttpGet get = new HttpGet(url + paramString);
                // 获得客户端执行该请求的响应
                customerHttpClient = CustomerHttpClient.getHttpClient();
                HttpResponse response = customerHttpClient.execute(get);

                isLoading = false;
                // 得到服务器响应的代码
                if (response.getStatusLine().getStatusCode() != 200) {
                    EntityUtils.consume(response.getEntity());
                    throw new ServerErrorException("服务器繁忙，请稍后再试");
                }

                // 获得响应的实体对象
                HttpEntity resEntity = response.getEntity();
                // A 200 response with no entity returns null.
                if (null != resEntity) {
                    // 通过response获得响应的实体的内容
                    returnValue = EntityUtils.toString(resEntity, HTTP.UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException and ClientProtocolException are subclasses of
                // IOException, so they have to be caught before the IOException clause. In those
                // two cases the call only logs and returns null.
                logw(e.getMessage());
            } catch (ClientProtocolException e) {
                logw(e.getMessage());
            } catch (IOException e) {
                // Any other I/O failure, such as a timeout, becomes a NetworkErrorException that
                // keeps the cause.
                throw new NetworkErrorException("连接不成功，请检查网络设置", e);
            } finally {
                // Clears the flag on every path, including thrown exceptions, so later calls do
                // not keep waiting.
                isLoading = false;
            }

        }
        return returnValue;
    }

    /**
     * Exceptions without a message produce no log line.
     */
    private static void logw(String msg) {
        if (msg != null) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Passing null HttpParams leaves the client's default timeouts in effect.
     */
    public static String post(String url, List<NameValuePair> paramList)
            throws ServerErrorException, NetworkErrorException {
        return post(url, paramList, null);
    }

    /**
     * A timeout of zero or less keeps the defaults. A positive value, such as 30000, overrides
     * only the read timeout for this request.
     */
    public static String post(String url, List<NameValuePair> paramList,
                              int soTimeOutInMiliSecond)
            throws ServerErrorException, NetworkErrorException {
        HttpParams httpParams;
        if (soTimeOutInMiliSecond <= 0) {
            httpParams = null;
        } else {
            httpParams = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(httpParams,
                    soTimeOutInMiliSecond);
        }
        return post(url, paramList, httpParams);
    }

    /**
     * Same three-attempt retry on NullPointerException as get.
     */
    public static String post(String url,
                              List<NameValuePair> paramList, HttpParams httpParams)
            throws ServerErrorException, NetworkErrorException {
        int i = 0;
        while (true) {
            try {

                return tryPost(url, paramList, httpParams);

            } catch (NullPointerException ex) {
                i++;
                if (i < 3)
                    continue;
                throw ex;
            }
        }
    }

    /**
     * A form body is attached only when paramList is non-empty, so null or an empty list sends a
     * POST with no entity. Unlike tryGet, a non-200 status or an I/O error comes back as an
     * ordinary return value starting with "networdError:" rather than as an exception.
     */
    public static String tryPost(String url,
                                 List<NameValuePair> paramList, HttpParams httpParams)
            throws ServerErrorException, NetworkErrorException {
        String returnValue = null;
        HttpClient customerHttpClient=null;
        if (isLoading) {
            try {
                Thread.sleep(1000);
                returnValue = tryPost(url, paramList, httpParams);
            } catch (InterruptedException e) {
                e.printStackTrace();
                returnValue = "";
            }
        } else {
            isLoading = true;
            try {
                // 设置请求的url
                HttpPost post = new HttpPost(url);

                if (paramList != null && paramList.size() > 0) {

                    // 添加请求的参数
                    post.setEntity(new UrlEncodedFormEntity(paramList,
                            HTTP.UTF_8));
                }
                // Parameters set on the request take precedence over the client defaults, for this
                // request only.
                if (httpParams != null) {
                    post.setParams(httpParams);
                }
                // 获得客户端执行该请求的响应
                customerHttpClient = CustomerHttpClient.getHttpClient();
                HttpResponse response = customerHttpClient.execute(post);

                isLoading = false;
                // 得到服务器响应的代码
                if (response.getStatusLine().getStatusCode() != 200) {
                    // The body is drained so the connection goes back to the pool before the error
                    // string is returned.
                    EntityUtils.consume(response.getEntity());
                    returnValue = "networdError:服务器繁忙，请稍后再试";
                } else {
                    // 获得响应的实体对象
                    HttpEntity resEntity = response.getEntity();
                    if (null != resEntity) {
                        // 通过response获得响应的实体的内容
                        returnValue = EntityUtils.toString(resEntity,
                                HTTP.UTF_8);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding and protocol errors are caught ahead of the wider IOException clause,
                // and the method returns null for them.
                logw(e.getMessage());
            } catch (ClientProtocolException e) {
                logw(e.getMessage());
            } catch (IOException e) {
                // Every other I/O error, timeouts included, is turned into the error string
                // instead of an exception.
                returnValue = "networdError:网络错误";
            } finally {
                isLoading = false;
            }
        }
        return returnValue;

    }

    /**
     * Runs immediately without checking isLoading. A non-200 status throws an exception whose
     * message includes the status and the url. The result is whatever BitmapFactory decodes, which
     * is null when the bytes are not a supported image.
     */
    public static Bitmap loadBigmap(String url) throws ServerErrorException,
            NetworkErrorException {
        Bitmap bitmap = null;
        try {
            // 设置请求的url
            HttpGet get = new HttpGet(url);
            // 获得客户端执行该请求的响应
            HttpClient customerHttpClient = CustomerHttpClient.getHttpClient();
            HttpResponse response = customerHttpClient.execute(get);

            // 得到服务器响应的代码
            if (response.getStatusLine().getStatusCode() != 200) {
                EntityUtils.consume(response.getEntity());
                throw new ServerErrorException("服务器繁忙，请稍后再试"
                        + response.getStatusLine().getStatusCode() + "|||||"
                        + url);
            }

            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (UnsupportedEncodingException e) {
            logw(e.getMessage());
        } catch (ClientProtocolException e) {
            logw(e.getMessage());
        } catch (IOException e) {
            throw new NetworkErrorException(e.getMessage(), e);
        }

        return bitmap;

    }

    /**
     * Saves the response body to a file on the external card and returns its absolute path, or
     * null after an encoding or protocol error. It runs without checking isLoading.
     */
    @SuppressLint("SdCardPath")
    public static String download(String url) throws ServerErrorException,
            NetworkErrorException {
        try {
            // 设置请求的url
            HttpGet get = new HttpGet(url);
            // 获得客户端执行该请求的响应
            HttpClient customerHttpClient = CustomerHttpClient.getHttpClient();
            HttpResponse response = customerHttpClient.execute(get);

            // 得到服务器响应的代码
            if (response.getStatusLine().getStatusCode() != 200) {
                EntityUtils.consume(response.getEntity());
                throw new ServerErrorException("服务器繁忙，请稍后再试"
                        + response.getStatusLine().getStatusCode() + "|||||"
                        + url);
            }

            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            if (is == null)
                throw new ServerErrorException("stream is null ");
            // The file name is the text between the last "/" and the last "." plus the extension
            // in lower case, so a url ending in "/Fox.APK" saves as "Fox.apk".
            String tmp = url.substring(url.lastIndexOf(".") + 1, url.length())
                    .toLowerCase();
            tmp = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."))
                    + "." + tmp;
            File temp = new File("/sdcard/" + tmp);

            // An existing file of the same name is reused, and the FileOutputStream below
            // truncates it.
            if (!temp.exists()) {
                temp.createNewFile();
            }

            FileOutputStream fos_apk = new FileOutputStream(temp);

            byte[] buf = new byte[1024];

            int len = 0;

            // Copies in 1024-byte chunks until read returns -1.
            while ((len = is.read(buf)) != -1) {
                fos_apk.write(buf, 0, len);
            }
            fos_apk.flush();
            fos_apk.close();

            return temp.getAbsolutePath();
        } catch (UnsupportedEncodingException e) {
            logw(e.getMessage());
        } catch (ClientProtocolException e) {
            logw(e.getMessage());
        } catch (IOException e) {
            throw new NetworkErrorException(e.getMessage(), e);
        }

        return null;

    }

    /**
     * Removes every cookie the shared client holds.
     */
    public static void clearCookie() {
        if (customerHttpClient != null) {
            customerHttpClient.getCookieStore().clear();
        }
    }

    /**
     * Removes one cookie by name indirectly: it stores a cookie with that name whose expiry is one
     * second in the past, so the cookie counts as expired from the moment it is added.
     */
    @SuppressWarnings("deprecation")
    public static void clearCookie(String CookieName) {
        if (customerHttpClient != null) {
            BasicClientCookie cookie = new BasicClientCookie(CookieName, "null");
            cookie.setExpiryDate(new Date(System.currentTimeMillis() - 1000));
            customerHttpClient.getCookieStore().addCookie(cookie);
        }
    }

}
