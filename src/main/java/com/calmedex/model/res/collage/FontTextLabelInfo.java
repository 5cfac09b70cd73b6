package com.calmedex.model.res.collage;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;

import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 描述贴纸中以文本为元素的Label基本信息，文本格式、内容
 * 
 */

public class FontTextLabelInfo {

	// Note: 文字行距
	public float lineSpacing = 3;
	// Note: 文字间距
	public float letterSpacing = 0;
	// Note: 文字阴影 - 透明度
	public float shadowPVal = 0;
	// Note: 文字阴影 - 是否高斯模糊
	public boolean needShadowGaussVal = false;
	// Note: 描边属性
	public float strokeSize = 2;
	public int strokeColor = Color.BLACK;
	// Note: 图片填充-图片文件路径(文字、背景框）
	public String textureImageStr = "";

	// Note: 文本属性(文字、背景框）- 颜色
	public int textColor = Color.WHITE;
	// Note: 文本属性(文字、背景框）- 透明属性
	public int textAlpha = 255;
	// Note: 文本属性(文字、背景框）- 背景图文件
	public String backgrImageStr = "";
	// Note: 文本属性(文字、背景框）- 文本内容
	public String textStr = "";
	// Note: 文本属性(文字、背景框）- 是否用图片填充纹理
	public boolean isImageTexture = false;
	// Note: 文本属性(文字、背景框）- 填充方式，线性填充图片还是满屏填充图片
	public boolean isLinearImage = false;
	// Note: 文本属性(文字、背景框）- 高斯模糊率
	public float textGuassVal = 12.0f;
	// Note: 阴影颜色
	public int shadowColor = Color.BLACK;

	/**
	 * Decodes a new bitmap from the app assets on every call, or returns null when the asset can't
	 * be opened.
	 */
	public Bitmap getTexture() {
		return getBitmapByAssert(textureImageStr);
	}

	public boolean isSelected = false;
	// Note: 文本的可视区域
	public Rect viewFrame;
	// Note: 文本字体描述
	public String imagestr;
	public int fontsize = 30;
	/**
	 * All 32 bits are set, which is -1 as an int.
	 */
	public int infoFlag = 0xffffffff;
	// 文本居左居中居右，对齐方式
	public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

	/**
	 * Stays null until it is assigned, because no default type is given.
	 */
	public TEXTBGVIEWTYPE viewType;

	/**
	 * Needs ObroRaApplication.appContext to be set. An IOException is printed and then turned
	 * into a null result.
	 */
	private Bitmap getBitmapByAssert(String path) {
		AssetManager asserManager = ObroRaApplication.appContext.getAssets();

		InputStream inputStream;
		try {
			inputStream = asserManager.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public enum TEXTBGVIEWTYPE {
		IMAGEBG, LABEL
	}

}
