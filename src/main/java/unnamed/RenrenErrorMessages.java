/*
 * Turns numeric Renren error codes into fixed Chinese messages for the user through one static
 * switch. It holds no state and needs no setup before use. Most messages begin with a prefix that
 * marks them as Renren validation errors. Codes 1, 2, 4 and 8 describe the service being
 * unavailable, failing or busy, or the request limit being reached.
 */
package unnamed;

public class RenrenErrorMessages {

    /**
     * 根据错误码获取对应的人人错误信息
     */
    public static String getErrorMessage(int errorCode) {
        // The cases are not in numeric order, for example 2000 comes before 200, but in a switch
        // the order does not matter.
        switch (errorCode) {
            // Codes 1 to 8 cover service availability and the app's request limit, not the user's
            // own actions.
            case 1:
                return "抱歉,人人服务临时不可用";
            case 2:
                return "人人调用数据服务出现异常，请稍候再试";
            case 4:
                return "人人验证,应用已达到设定的请求上限";
            case 8:
                return "人人服务器繁忙，请稍后再试";
            case 107:
                return "人人验证,无效的文本内容";

            // Codes 450 and 2000 both mean the session key or access token has expired, and both
            // messages tell the user to authorize again in settings.
            case 450:
                return "人人验证,当前用户的sessionKey过期,请在设置重新授权";
            case 2000:
                return "人人验证,access_token过期,请在设置重新授权";
            case 200:
                return "人人验证,没有权限进行操作";
            case 1001:
                return "人人验证,输入的帐号或者密码不对";
            case 1002:
                return "人人验证,当前登录的ip地址处于封禁状态";
            case 1003:
                return "人人验证,用户不存在";
            case 1004:
                return "人人验证,帐号处于未激活的状态";
            case 1005:
                return "人人验证,帐号处于被封禁的状态";
            case 1006:
                return "人人验证,帐号处于注销的状态";
            case 1007:
                return "人人验证,登录服务暂时不可用，请重试";
            case 1010:
                return "人人验证,帐号存在安全问题";
            case 10304:
                return "人人验证,发表的日志可能含有非法信息";
            case 10305:
                return "人人验证,日志标题和内容不能为空或不能过长";
            // Codes 10702 and 10703 both report an exhausted sending quota; the first says to
            // retry tomorrow, the second to retry shortly.
            case 10702:
                return "人人验证,发送者已超过当天发送配额，此接口调用过于频繁，请明天再试";
            case 10703:
                return "人人验证,AppToUser已超过发送配额,请稍候重试";
            case 20205:
                return "人人验证,需要用户授予photo_upload权限,请重新授权";
            case 20308:
                return "人人验证,操作太过频繁";
            case 10400:
                return "人人验证,状态更新过于频繁";
            case 10401:
                return "人人验证,状态字数超过限定长度";
            case 10402:
                return "人人验证, 状态的内容含有非法字符";
            case 10512:
                return "人人验证,相册空间不足";
            case 10513:
                return "人人验证,盗用的照片";

            // Any code not listed, for example 0, 3 or a negative number, gets the generic
            // unknown-error message, never null.
            default:
                return "人人服务未知错误";
        }
    }
}
