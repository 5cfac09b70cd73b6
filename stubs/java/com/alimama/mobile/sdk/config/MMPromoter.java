// Stand-in for the Alimama SDK (com.alimama.mobile.sdk.config): a promoted item.
package com.alimama.mobile.sdk.config;

public class MMPromoter {
}
