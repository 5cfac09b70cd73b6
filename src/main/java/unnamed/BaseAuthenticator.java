/*
 * buildAuthorization gathers the oauth_* fields, signs them together with the extra token fields
 * and the POST body, and returns only the oauth_* fields with the signature as the header value.
 * The subclass hooks run in a fixed order: onParamsReady, then resolveRequestToken, then
 * filterOAuthParams, then sign, then onSign. The defaults here add nothing and sign with
 * PLAINTEXT.
 */
package unnamed;

import com.calmedex.weibo.other.sina.WeiboException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the OAuth 1.0 Authorization header of a request: the oauth_* parameters, the signature
 * base string over them and the request's own parameters, and the signature. Subclasses choose
 * which parameters are signed and how (PLAINTEXT here).
 */
public abstract class BaseAuthenticator {

    /** The parameters that enter the signature base string; null means all of them. */
    public OAuthRequestToken filterOAuthParams(OAuthRequestToken params) {
        return params;
    }

    public void onParamsReady(OAuthRequestToken data, OAuthRequestToken params) {
    }

    /** PLAINTEXT: the encoded consumer secret and token secret joined by "&". */
    public String sign(String message, AccessToken oAuth) throws WeiboException {
        // PLAINTEXT ignores the base string. With no access token the result ends in "&", for
        // example "secret&".
        return encode(OAuthConfig.getConsumerSecret()) + "&" + encode(oAuth == null ? "" : oAuth.getTokenSecret());
    }

    public OAuthRequestToken resolveRequestToken(OAuthRequestToken requestToken) {
        return requestToken;
    }

    public String getRequestParams(String paramsUrl, AccessToken accessToken) throws WeiboException {
        return "";
    }

    public void onSign(OAuthRequestToken requestToken, OAuthRequestToken accessToken) {
    }

    public String buildAuthorization(String requestUrl, String postParams, OAuthRequestToken requestToken,
                                     String requestMethod, String signatureMethod, AccessToken accessToken)
            throws WeiboException {
        OAuthRequestToken oauth = new OAuthRequestToken();
        oauth.put("oauth_consumer_key", OAuthConfig.getConsumerKey());
        oauth.put("oauth_nonce", String.valueOf(System.nanoTime()));
        oauth.put("oauth_signature_method", signatureMethod);
        // The timestamp is in whole seconds, so 1700000000999 ms becomes 1700000000.
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        if (accessToken != null) {
            oauth.put("oauth_token", accessToken.getToken());
            String verifier = accessToken.getVerifier();
            oauth.put("oauth_verifier", verifier == null || verifier.isEmpty() ? null : verifier);
        }
        onParamsReady(requestToken, oauth);

        // A separate map is used so that the request's own parameters enter the base string but
        // stay out of the header. Later putAll calls overwrite any key already present.
        OAuthRequestToken all = new OAuthRequestToken();
        all.params.putAll(oauth.params);
        OAuthRequestToken extra = resolveRequestToken(requestToken);
        if (extra != null) {
            all.params.putAll(extra.params);
        }
        if (postParams != null && postParams.length() > 0) {
            // The body is split into pairs by hand: "a=1&b" yields a→"1" and b→"". The values are
            // taken as they stand and are encoded again in join.
            for (String pair : postParams.split("&")) {
                int eq = pair.indexOf('=');
                all.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        OAuthRequestToken signed = filterOAuthParams(all);
        // The method is upper-cased and each part is percent-encoded, so "get" becomes
        // "GET&<url>&<params>". The parameter order is the map's own iteration order.
        String base = requestMethod.toUpperCase() + "&" + encode(requestUrl) + "&"
                + encode(join(signed == null ? all : signed, "&", false));
        // The signature is added only after the base string is built, so it never signs itself.
        oauth.put("oauth_signature", sign(base, accessToken));
        onSign(requestToken, oauth);
        // Header values are quoted and comma-joined, for example OAuth
        // oauth_version="1.0",oauth_nonce="…".
        return "OAuth " + join(oauth, ",", true);
    }

    private static String join(OAuthRequestToken params, String separator, boolean quoted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            String value = encode(e.getValue());
            sb.append(encode(e.getKey())).append('=').append(quoted ? "\"" + value + "\"" : value);
        }
        return sb.toString();
    }

    /** RFC 3986 percent-encoding, as OAuth asks. */
    protected static String encode(String value) {
        // A null becomes an empty string, so a missing secret or verifier still produces a string.
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, and these replacements turn it into RFC 3986 form: "a
            // b*~" becomes "a+b*%7E", then "a%20b%2A~".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
