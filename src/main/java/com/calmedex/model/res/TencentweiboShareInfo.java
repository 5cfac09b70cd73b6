/*
 * Adds no fields or methods; its whole content is inherited from ShareInfoToline.
 */
package com.calmedex.model.res;

public class TencentweiboShareInfo extends ShareInfoToline {
}
