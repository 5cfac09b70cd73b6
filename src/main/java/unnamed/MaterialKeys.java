package unnamed;

/**
 * Bundle keys of a material's saved state (the same keys as ServerUrls.key*).
 */
public class MaterialKeys {
    public static final String RES_ID_KEY = "SaveInstaceString_rid";
    public static final String VERSION_KEY = "SaveInstaceString_version";
    public static final String IMAGE_COUNT_KEY = "SaveInstaceString_imageCount";
    public static final String PREVIEW_URL_KEY = "SaveInstaceString_previewUrl";
    public static final String OTHER_APP_STORE_ID_KEY = "SaveInstaceString_otherAppId";
    public static final String NEED_REVIEWING_KEY = "SaveInstaceString_needReviewing";
}
