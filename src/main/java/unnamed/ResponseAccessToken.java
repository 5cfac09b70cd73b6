/*
 * Parses a token response string through AccessToken's splitting constructor.
 */
package unnamed;

public class ResponseAccessToken
  extends AccessToken
{
  public ResponseAccessToken(String responseText)
  {
    super(responseText);
  }
}
