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
  
  public AccessToken(String paramString)
  {
    // For "oauth_token=abc&oauth_token_secret=xyz", token is "abc" and secret is "xyz". A missing
    // key leaves its field null.
    this.params = paramString.split("&");
    this.tokenSecret = getParameter("oauth_token_secret");
    this.token = getParameter("oauth_token");
  }
  
  public AccessToken(String paramString1, String paramString2)
  {
    // params stays null here.
    this.token = paramString1;
    this.tokenSecret = paramString2;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setVerifier(String paramString)
  {
    this.verifier = paramString;
  }
  
  public String getVerifier()
  {
    return this.verifier;
  }
  
  public String getTokenSecret()
  {
    return this.tokenSecret;
  }
  
  public String getParameter(String paramString)
  {
    String[] arrayOfString = this.params;
    int j = arrayOfString.length;
    int i = 0;
    while (i < j)
    {
      String str = arrayOfString[i];
      // The match includes "=", so "oauth_token" does not match "oauth_token_secret=". The first
      // match wins, and only the text up to any second "=" is returned, trimmed.
      if (str.startsWith(paramString + "=")) {
        return str.split("=", -1)[1].trim();
      }
      i += 1;
    }
    return null;
  }
  
  protected void setSigningKey(SecretKeySpec paramSecretKeySpec)
  {
    this.signingKey = paramSecretKeySpec;
  }
  
  protected SecretKeySpec getSigningKey()
  {
    return this.signingKey;
  }
}
