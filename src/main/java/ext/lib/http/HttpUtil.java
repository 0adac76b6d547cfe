/*
 * Helpers for servlet and Apache HttpClient 5 traffic: reading a response header, turning off
 * caching on a servlet response, rebuilding the scheme-host-port and context-path parts of a
 * request URL, and logging request details, parameters and response headers. The methods are
 * static and independent, except that getUrlContextPath builds on getUrlBase.
 */
package ext.lib.http;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpResponse;

public class HttpUtil {

    private HttpUtil() {
    }

    // 同名ヘッダが複数ある場合は最後の値を返す
    public static String getHeaderValue(HttpResponse httpResponse, String key)
    {
        // Every header with this name is visited and each one overwrites value, so the last one
        // wins; with no match the array is empty and null is returned.
        Header[] headers = httpResponse.getHeaders(key);
        String value = null;
        for (Header header : headers) {
            value= header.getValue();
        }
        return value;

    }

    public static void setCachInvalid(HttpServletResponse httpRes) {
        httpRes.setHeader("Cache-Control", "no-cache");
        httpRes.setHeader("Pragma", "no-cache");
    }

    public static String getUrlBase(HttpServletRequest httpReq) {
        StringBuffer requestUrl = httpReq.getRequestURL();
        int uriIndex = requestUrl.lastIndexOf(httpReq.getRequestURI());
        return requestUrl.substring(0, uriIndex);

    }

    /**
     * contextPath付きURLを作成します.
     */
    public static String getUrlContextPath(HttpServletRequest httpReq) {
        StringBuilder sb = new StringBuilder(getUrlBase(httpReq));
        BcStringUtil.append(sb, httpReq.getContextPath());
        return sb.toString();
    }

    public static void servletRequestLog(HttpServletRequest httpReq) {
        // Writes one info line per request property, framed by a separator line at the start and a
        // blank line at the end; null values appear as the text null.
        BcLogUtil.info("========================================");

        BcLogUtil.info("header:User-Agent="
            + httpReq.getHeader(HttpConstants.RequestHeader.User_Agent.value));

        //各種パラメタの表示
        // http://<server>:<port>/<context>/html/index.jsp?name1=value1&p2=v2&p3=v3
        BcLogUtil.info(new StringBuilder("httpReq.getRequestURL()=").append((Object) httpReq.getRequestURL()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getRequestURI()=").append(httpReq.getRequestURI()).toString());

        BcLogUtil.info(new StringBuilder("httpReq.getAuthType()=").append(httpReq.getAuthType()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getCharacterEncoding()=").append(httpReq.getCharacterEncoding()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getContentLength()=").append(httpReq.getContentLength()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getContentType()=").append(httpReq.getContentType()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getContextPath()=").append(httpReq.getContextPath()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getMethod()=").append(httpReq.getMethod()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getPathInfo()=").append(httpReq.getPathInfo()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getPathTranslated()=").append(httpReq.getPathTranslated()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getProtocol()=").append(httpReq.getProtocol()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getQueryString()=").append(httpReq.getQueryString()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getRemoteAddr()=").append(httpReq.getRemoteAddr()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getRemoteHost()=").append(httpReq.getRemoteHost()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getRemoteUser()=").append(httpReq.getRemoteUser()).toString());
        // セッションIDはマスクして出力する
        BcLogUtil.info(new StringBuilder("httpReq.getRequestedSessionId()=")
                .append(httpReq.getRequestedSessionId() != null ? "****" : null).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getScheme()=").append(httpReq.getScheme()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getServerName()=").append(httpReq.getServerName()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getServerPort()=").append(httpReq.getServerPort()).toString());
        BcLogUtil.info(new StringBuilder("httpReq.getServletPath()=").append(httpReq.getServletPath()).toString());

        BcLogUtil.info("");
    }

    /**
     * リクエストパラメタを表示します.
     */
    public static void dispParameters(Map map) {
        // Logs each entry as key='...' value='...' using the value's own toString, so the output
        // depends on the map's value type; an empty map logs nothing.
        Set set = map.entrySet();
        Object[] mapEntrys = set.toArray();

        for (int i = 0; i < mapEntrys.length; i++) {
            Map.Entry mapEntry = (Map.Entry) mapEntrys[i];
            BcLogUtil.info(new StringBuilder().append("key='").append(mapEntry.getKey()).append("' ")
                    .append("value='").append(mapEntry.getValue()).append("'").toString());
        }
    }

    /**
     * Logs every response header at debug level, duplicates included, in the order getHeaders()
     * returns them.
     */
    public static void log(HttpResponse httpResponse) {
        Header[] allHeaders = httpResponse.getHeaders();
        for (Header header : allHeaders) {
            BcLogUtil.debug(new StringBuilder("Key : ").append(header.getName()).append(" ,Value : ").append(header.getValue()).toString());
        }
    }
}
