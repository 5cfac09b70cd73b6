/*
 * Maps a Sina Weibo HTTP status code to a Chinese message that carries a Sina verification prefix
 * and the English status name. Codes outside the eight handled ones (400 to 404, 500, 502 and 503)
 * get a generic message about a network or app error.
 */
package com.calmedex.weibo.other.sina;

public class SinaErrorCodes {
    
    public static String getChineseDescription(int error_code){
        String description;
        // The switch uses the raw int. For example, 501 or 200 has no case and falls to default,
        // while 502 reports that the API is closed or being upgraded.
        switch (error_code) {

        case 400:
            // Bad Request: 请求数据不合法，或者超过请求频率限制
            description = "新浪微博验证,Bad Request: 请求数据不合法，或者超过请求频率限制";
            break;
        case 401:
            // Not Authorized: 没有进行身份验证.
            description = "新浪微博验证,Not Authorized: 没有进行身份验证. ";
            break;
        case 402:
            // Not Start mblog: 没有开通微博
            description = "新浪微博验证,Not Start mblog: 没有开通微博 ";
            break;
        case 403:
            // Forbidden: 没有权限访问新浪对应的资源
            description = "新浪微博验证,Forbidden: 没有权限访问新浪对应的资源";
            break;
        case 404:
            // Not Found: 请求的新浪资源不存在
            description = "新浪微博验证,Not Found: 请求的新浪资源不存在";
            break;
        case 500:
            // Internal Server Error: 新浪服务器内部错误
            description = "新浪微博验证,Internal Server Error: 新浪服务器内部错误";
            break;
        case 502:
            // Bad Gateway: 新浪微博接口API关闭或正在升级
            description = "新浪微博验证,Bad Gateway: 新浪微博接口API关闭或正在升级";
            break;
        case 503:
            // Service Unavailable: 服务端资源不可用
            description = "新浪微博验证,Service Unavailable: 服务端资源不可用";
            break;

        default:
            description = "新浪微博未知错误,网络异常或者应用内部错误";
            break;
        }
        return description;
    }

}
