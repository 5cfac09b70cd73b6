/*
 * Holds the string keys for collage inputs one to six, the collage output, and the pip background,
 * foreground, output and filtered output. The fields are static but not final, so reassigning one
 * changes it for every user.
 */
package unnamed;

/**
 * 图像处理参数 key 定义
 *
 */
public class ImageKeys {

    // 拼图输入图片 key
    public static String collageImage1 = "COLLAGE_IMAGE_1";
    public static String collageImage2 = "COLLAGE_IMAGE_2";
    public static String collageImage3 = "COLLAGE_IMAGE_3";
    public static String collageImage4 = "COLLAGE_IMAGE_4";
    public static String collageImage5 = "COLLAGE_IMAGE_5";
    public static String collageImage6 = "COLLAGE_IMAGE_6";


    // 拼图输出 key
    public static String collageImageOutput = "COLLAGE_IMAGE_OUTPUT";



    public static String pipBgSrc = "PIP_BG_SRC";
    public static String pipForeSrc = "PIP_FORE_SRC";
    public static String pipOut = "PIP_OUT";
    public static String pipOutFilterImage = "PIP_OUT_FILTER_IMAGE";

}
