/*
 * Splits a URL string at its question marks and turns the query into a key-value map. parseParams
 * relies on truncateUrlPage for the query part, and extractParamUrl builds on parseParams,
 * URL-decoding one value as UTF-8. parseParams itself decodes nothing, and a later duplicate key
 * overwrites an earlier one.
 */
package com.pelmebex.modulebigqr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * 获取网页地址
     * @param scanUrl
     * @return
     */
    public static String urlPage(String scanUrl) {
        String url = scanUrl.trim().toLowerCase();
        String[] urlArray = url.split("[?]");
        String page = null;
        if (url.length() > 0) {
            if (urlArray.length > 1) {
                // 如果输入网页地址参数，返回第一个?前的内容
                if (urlArray[0] != null) {
                    page = urlArray[0];
                }
            }
        }
        return page;
    }

    /**
     * 抽截URL
     */
    private static String truncateUrlPage(String scanUrl) {
        String url = scanUrl.trim();
        String strAllParam = null;
        String[] arrSplit = null;
        url = url.trim();
        // Only the text between the first and second question mark is kept, e.g. a?b=1?c=2 gives
        // b=1. A string of one character or one without a question mark gives null.
        arrSplit = url.split("[?]");
        if (url.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * 解析URL的所有参数
     * @param scanUrl
     * @return
     */
    public static Map<String, String> parseParams(String scanUrl) {
        String strUrlParam = truncateUrlPage(scanUrl);
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (strUrlParam == null) {
            return mapRequest;
        }
        // Pairs split on & and then on =, so a value containing = keeps only the part before it,
        // e.g. k=a=b stores k as a. Empty segments, such as the one between &&, are skipped.
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            if (arrSplitEqual.length > 1) {// 解析出来的键值对
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");// 如果只有键没有值，对值进行填充
                }
            }
        }
        return mapRequest;
    }

    public static String extractParamUrl(String fullUrl,String param){
        Map<String, String> urlMap = UrlUtils.parseParams(fullUrl);
        String value = urlMap.get(param);
        // A missing key gives null, while a key present without a value decodes to an empty
        // string.
        if (value == null) {
            return null;
        }
        try {
            // Example: a%20b decodes to a b, and a plus sign also becomes a space.
            value = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }
}
