/*
 * Builds the OAuth2 Authorization header by putting "OAuth2 " before the access token; the
 * request-token, parameter and signing hooks do nothing.
 */
package unnamed;

import com.calmedex.weibo.other.sina.WeiboException;

public class OAuth2Authenticator
  extends BaseAuthenticator
{
  @Override
  public String buildAuthorization(String requestUrl, String postParams, OAuthRequestToken requestToken, String requestMethod, String signatureMethod, AccessToken accessToken)
    throws WeiboException
  {
    // With no access token, no header is produced and the caller gets null rather than an
    // exception.
    if (accessToken == null) {
      return null;
    }
    return "OAuth2 " + accessToken.getToken();
  }
  
  @Override
  public OAuthRequestToken resolveRequestToken(OAuthRequestToken requestToken)
  {
    return null;
  }
  
  @Override
  public String getRequestParams(String paramsUrl, AccessToken accessToken)
    throws WeiboException
  {
    return "";
  }
  
  @Override
  public void onSign(OAuthRequestToken requestToken, OAuthRequestToken accessToken) {}
}
