package com.calmedex.model.res.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calmedex.model.res.EResType;
import com.calmedex.model.res.TResInfo;

import unnamed.AssetBitmapLoader;

/**
 * One sticker ("tiezhi") of a TTieZhiListInfo. imagePath is an asset path for ASSET stickers and
 * a file path for downloaded (LOCAL) ones.
 */
public class TTieZhiInfo extends TResInfo implements IStickerAble, Cloneable {
	public String imagePath;

	@Override
	public StickerType getStickerType() {
		return StickerType.Type_TieZhi;
	}

	@Override
	public Bitmap getSrcImage() {
		if (imagePath == null) {
			return null;
		}
		try {
			if (getResType() == EResType.ASSET) {
				return AssetBitmapLoader.loadBitmap(imagePath);
			}
			return BitmapFactory.decodeFile(imagePath);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean hasSrcImage() {
		return imagePath != null && imagePath.length() > 0;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
