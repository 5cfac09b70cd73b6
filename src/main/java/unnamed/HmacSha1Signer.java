/*
 * Signs OAuth messages with HMAC-SHA1 and keeps only the standard OAuth parameters plus source
 * when filtering request parameters. The signing key is built from the consumer secret and the
 * token secret and is cached on the AccessToken, so later calls with the same token reuse it.
 * Crypto failures are logged through the analytics helper and then rethrown as WeiboException.
 */
package unnamed;

import com.brinedor.ad.StaticFlurryEvent;
import com.calmedex.weibo.other.sina.WeiboException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Signer extends BaseAuthenticator{

    @Override
    public OAuthRequestToken filterOAuthParams(OAuthRequestToken params) {
        // A null or empty parameter set yields null rather than an empty token, so callers must
        // check for null.
        if (params == null || params.size() == 0) {
            return null;
        }
        // Copies exactly these eight keys by name; any other parameter in the input is dropped
        // from the result.
        OAuthRequestToken result = new OAuthRequestToken();
        result.put("oauth_consumer_key", params.getParameter("oauth_consumer_key"));
        result.put("oauth_nonce", params.getParameter("oauth_nonce"));
        result.put("oauth_signature_method", params.getParameter("oauth_signature_method"));
        result.put("oauth_timestamp", params.getParameter("oauth_timestamp"));
        result.put("oauth_token", params.getParameter("oauth_token"));
        result.put("oauth_verifier", params.getParameter("oauth_verifier"));
        result.put("oauth_version", params.getParameter("oauth_version"));
        result.put("source", params.getParameter("source"));
        return result;
    }

    @Override
    public void onParamsReady(OAuthRequestToken data, OAuthRequestToken params)
    {

    }

    @Override
    public String sign(String message, AccessToken oAuth)
            throws WeiboException {
        String sig;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");

            // The key is computed only when the token has none cached, so changing the consumer or
            // token secret afterwards has no effect on this token.
            if (oAuth.getSigningKey() == null) {
                // key is "<encoded consumer secret>&<encoded token secret>"
                String oauthSignature = encode(OAuthConfig
                        .getConsumerSecret())
                        + "&"
                        + encode(oAuth.getTokenSecret());

                // getBytes() with no argument uses the platform default charset to turn the joined
                // secrets into key bytes.
                SecretKeySpec skey = new SecretKeySpec(oauthSignature.getBytes(),
                        "HmacSHA1");
                oAuth.setSigningKey(skey);
            }

            // The Mac is a fresh instance on each call, so initialising it here never shares state
            // between calls.
            mac.init(oAuth.getSigningKey());
            byte[] unhashMessage = mac.doFinal(message.getBytes());
            sig = String
                    .valueOf(Base64Encoder
                            .encode(unhashMessage));

        } catch (InvalidKeyException ike) {
            // The exception is logged first and then wrapped, so callers only ever see
            // WeiboException from this method.
            StaticFlurryEvent.logException(ike);
            throw new WeiboException(ike);
        } catch (NoSuchAlgorithmException nsae) {
            StaticFlurryEvent.logException(nsae);
            throw new WeiboException(nsae);
        }

        return sig;
    }

}
