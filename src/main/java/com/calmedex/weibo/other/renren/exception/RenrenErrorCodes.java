/*
 * Maps a numeric Renren error code to a fixed Chinese message for display to the user. Any code
 * without a case, including zero or a negative value, gets a generic unknown-error message.
 */
package com.calmedex.weibo.other.renren.exception;

public class RenrenErrorCodes {

	public static String getChineseDescription(int errorcode) {
		String description;
		// Each case sets description and then breaks, so exactly one message is returned. For
		// example, code 10400 yields the message that status updates are too frequent.
		switch (errorcode) {

		case 1:
			description = "抱歉,人人服务临时不可用";
			break;
		case 2:
			description = "人人调用数据服务出现异常，请稍候再试";
			break;
		case 4:
			description = "人人验证,应用已达到设定的请求上限";
			break;
		case 8:
			description = "人人服务器繁忙，请稍后再试";
			break;
		case 107:
			description = "人人验证,无效的文本内容";
			break;
		case 200:
			description = "人人验证,没有权限进行操作";
			break;
		// Codes 450 and 2000 both mean the credential has expired (sessionKey or access_token),
		// and both tell the user to re-authorize in settings.
		case 450:
			description = "人人验证,当前用户的sessionKey过期,请在设置重新授权";
			break;
		case 1001:
			description = "人人验证,输入的帐号或者密码不对";
			break;
		case 1002:
			description = "人人验证,当前登录的ip地址处于封禁状态";
			break;
		case 1003:
			description = "人人验证,用户不存在";
			break;
		case 1004:
			description = "人人验证,帐号处于未激活的状态";
			break;
		case 1005:
			description = "人人验证,帐号处于被封禁的状态";
			break;
		case 1006:
			description = "人人验证,帐号处于注销的状态";
			break;
		case 1007:
			description = "人人验证,登录服务暂时不可用，请重试";
			break;
		case 1010:
			description = "人人验证,帐号存在安全问题";
			break;
		case 2000:
			description = "人人验证,access_token过期,请在设置重新授权";
			break;
		case 10304:
			description = "人人验证,发表的日志可能含有非法信息";
			break;
		case 10305:
			description = "人人验证,日志标题和内容不能为空或不能过长";
			break;
		case 10400:
			description = "人人验证,状态更新过于频繁";
			break;
		case 10401:
			description = "人人验证,状态字数超过限定长度";
			break;
		case 10402:
			description = "人人验证, 状态的内容含有非法字符";
			break;
		case 10512:
			description = "人人验证,相册空间不足";
			break;
		case 10513:
			description = "人人验证,盗用的照片";
			break;
		case 10702:
			description = "人人验证,发送者已超过当天发送配额，此接口调用过于频繁，请明天再试";
			break;
		case 10703:
			description = "人人验证,AppToUser已超过发送配额,请稍候重试";
			break;
		case 20205:
			description = "人人验证,需要用户授予photo_upload权限,请重新授权";
			break;
		case 20308:
			description = "人人验证,操作太过频繁";
			break;
		// Codes with no case fall through to here, for example 3, 1008 or 10403.
		default:
			description = "人人服务未知错误";
			break;

		}
		return description;
	}

}
