/*
 * Both constructors pass their arguments straight through to AccessToken.
 */
package unnamed;

public class OAuthException extends AccessToken {

	public OAuthException(String string) {
		super(string);
	}

	public OAuthException(String string, String errorCode) {
		super(string, errorCode);
	}

}
