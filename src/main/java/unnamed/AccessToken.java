/*
 * Holds an OAuth token and its secret, either parsed from a form-encoded response or passed in
 * directly, plus a verifier and a signing key that are set later. The response constructor keeps
 * the "&"-split pairs so that getParameter can look up further fields; with the two-argument
 * constructor, params stays null.
 */
package unnamed;

import javax.crypto.spec.SecretKeySpec;

public class AccessToken
{
  private String token = "";
  private String refreshToken = "";
  private long expiresAt = 0L;
  private String verifier = "";
  protected String tokenSecret = "";
  protected SecretKeySpec signingKey;
  protected String[] params = null;
  
  public AccessToken(String response)
  {
    this.params = response.split("&");
    this.tokenSecret = getParameter("oauth_token_secret");
    this.token = getParameter("oauth_token");
  }
  
  public AccessToken(String token, String tokenSecret)
  {
    this.token = token;
    this.tokenSecret = tokenSecret;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setVerifier(String verifier)
  {
    this.verifier = verifier;
  }
  
  public String getVerifier()
  {
    return this.verifier;
  }
  
  public String getTokenSecret()
  {
    return this.tokenSecret;
  }
  
  public String getParameter(String key)
  {
    String[] pairs = this.params;
    int j = pairs.length;
    int i = 0;
    while (i < j)
    {
      String pair = pairs[i];
      if (pair.startsWith(key + "=")) {
        // The -1 limit keeps a trailing empty value, so "oauth_token=" gives "" instead of
        // failing; for "k=a=b" only "a" is returned.
        return pair.split("=", -1)[1].trim();
      }
      i += 1;
    }
    return null;
  }
  
  protected void setSigningKey(SecretKeySpec signingKey)
  {
    this.signingKey = signingKey;
  }
  
  protected SecretKeySpec getSigningKey()
  {
    return this.signingKey;
  }
}
