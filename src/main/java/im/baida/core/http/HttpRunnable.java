/*
 * Performs one form-encoded POST on whatever thread runs it. The params are joined as key=value
 * pairs and written as the body; a 200 response body is read fully into a string. Results are
 * posted to httpUtil.requestHandler, so callback.onFinish or onError runs on that handler's
 * thread, not the worker. A non-200 status, a malformed URL or an IOException each give onError
 * with no detail. The finally block disconnects the connection whenever one was opened.
 */
package im.baida.core.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

class HttpRunnable implements Runnable {
	final HttpUtil httpUtil;
    String urlString;
    Map params;
    HttpCallback callback;

    public HttpRunnable(HttpUtil httpUtil, String urlString, Map params, HttpCallback callback) {
    	this.httpUtil = httpUtil;
        this.urlString = urlString;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each give up after 5 seconds; a timeout is an IOException and ends
            // in onError.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Keys and values are cast to String. Only the values are URL-encoded in UTF-8, so
            // {q="a b"} becomes "q=a+b". Pairs follow the map's iteration order, and an empty map
            // sends an empty body.
            Iterator iter = params.entrySet().iterator(); 
            while (iter.hasNext()) { 
                Map.Entry entry = (Map.Entry) iter.next(); 
                if(i > 0) {
                    builder.append("&");
                }
                builder.append((String)entry.getKey());
                builder.append("=");
                builder.append(URLEncoder.encode((String)entry.getValue(), "UTF-8"));
                ++i;
            }
            String parm = builder.toString();
            
            OutputStream os = connection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // getBytes() uses the platform default charset; encoded values are plain ASCII, but
            // keys are written unencoded.
            bos.write(parm.getBytes());
            bos.flush();
            bos.close();
            os.close();
            
            // 读取返回数据
            if(connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int len = -1;
                while ((len = bis.read(tmp)) != -1) {
                    byteArrayOutputStream.write(tmp, 0, len);
                }
                is.close();
                bis.close();

                // toString() decodes the collected bytes with the platform default charset.
                final String result = byteArrayOutputStream.toString();
                
                // 回调
                httpUtil.requestHandler.post(new Runnable() {
                	public void run() {
                		callback.onFinish(result);
                	}
                });
                
            } else {
            	httpUtil.requestHandler.post(new Runnable() {
                	public void run() {
                		callback.onError();
                	}
                });
            }
        } catch (MalformedURLException e) {
        	httpUtil.requestHandler.post(new Runnable() {
            	public void run() {
            		callback.onError();
            	}
            });
        } catch (IOException e) {
        	httpUtil.requestHandler.post(new Runnable() {
            	public void run() {
            		callback.onError();
            	}
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
