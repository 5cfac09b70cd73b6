/*
 * Constant keys under which a material's fields are put into, and read back from, a saved-state
 * Bundle. Each key is the same prefix plus its own suffix, so renaming one means a Bundle saved
 * with the old name no longer yields that field.
 */
package unnamed;

/**
 * Bundle keys of a material's saved state (those up to the zip url are the same keys as
 * ServerUrls.key*).
 */
public class MaterialKeys {
    public static final String RES_ID_KEY = "SaveInstaceString_rid";
    public static final String VERSION_KEY = "SaveInstaceString_version";
    public static final String IMAGE_COUNT_KEY = "SaveInstaceString_imageCount";
    public static final String PREVIEW_URL_KEY = "SaveInstaceString_previewUrl";
    public static final String OTHER_APP_STORE_ID_KEY = "SaveInstaceString_otherAppId";
    public static final String NEED_REVIEWING_KEY = "SaveInstaceString_needReviewing";
    public static final String ZIP_URL_KEY = "SaveInstaceString_zipUrl";
    /**
     * The class comment's match with ServerUrls covers the keys down to ZIP_URL_KEY. This key and
     * those after it fall outside that match.
     */
    public static final String DL_URL_KEY = "SaveInstaceString_dlUrl";
    public static final String NEED_SHARING_KEY = "SaveInstaceString_needSharing";
    public static final String SHARE_STYLE_ID_KEY = "SaveInstaceString_shareStyleID";
    public static final String WX_TITLE_KEY = "SaveInstaceString_wxTitle";
    public static final String WX_DESCRIPTION_KEY = "SaveInstaceString_wxDescription";
    public static final String WX_WEBPAGE_URL_KEY = "SaveInstaceString_wxWebpageUrl";
    public static final String WX_THUMB_URL_KEY = "SaveInstaceString_wxThumbUrl";
    public static final String WX_MESSAGE_KEY = "SaveInstaceString_wxMessage";
}
