package com.calmedex.model.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrora.application.ObroRaApplication;

import java.io.InputStream;

/*后台返回的数据*/
public class TResInfo 
{
	/*名称*/
	public String name;
	/*
	 * 如果是 RES 为R.xxx 据此R 从key值找模式里面设计好的参数 
	 * 如果是 ASSET 为 相对资源文件夹xxx 
	 * */
	public String icon;
	
	/*资源类型 
			RES,    // 私有
			ASSET,  // 标准图片
			LOCAL,  // 本地
			NETWORK // 网络*/
	protected EResType resType;
	/*    资源是否须要审核*/
	public boolean needReviewing;
	/*    是否直接下载*/
	public boolean isDirectDownload;
	/*    文件的内部资源ID*/
	public int resId;
	/*    资源的过期时间 */
	public long expiredTime;
	/*    默认0个积分，0为免费*/
	public int price;
	/*    下载时间*/
	public long downloadTime;
	/*    使用的次数*/
	public int useCount;
	/*是否永久免费*/
	public Boolean isVip;
	
	private EResProcessType resProcessType;
	
	//除了标准贴纸特殊处理需要让第一个帧一直显示，其他情况不需要，缺省不需要
	public boolean bRetainFirst = false;
	/**
	 * 预览图
	 */
	public String previewUrl;
	
	//分享标记
	public String shareTag;
	
	public boolean needSharing;
	
	public SINADLShareInfo sinadlShareInfo;
	public WXDLShareInfo wxdlShareInfo;
	
	public String otherAppStoreId;

	/*    required app version of the resource*/
	public String version;
	/*    download page of the other app (otherAppStoreId)*/
	public String dlUrl;
	/*    share-to-unlock style id*/
	public String shareStyleID;
	
	public String getName() {
		return name;
	}
	public void setName(String mName) {
		this.name = mName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public EResType getResType() {
		return resType;
	}
	public void setResType(EResType resType) {
		this.resType = resType;
	}
	/**
	 * Only ASSET and RES icons are decoded. Other types, a null type, or any failure inside the
	 * try return null, since every exception is caught here.
	 */
	public Bitmap getIconBitmap() throws Exception
	{
		Bitmap bmp=null;
        try {
        	if (resType == EResType.ASSET) 
        	{	
        		Context context=ObroRaApplication.appContext;
    	    	AssetManager assetManager=context.getAssets();  
    	    	// For ASSET, icon is a path relative to the assets folder.
    	    	InputStream stream=assetManager.open(icon);
    	    	bmp=BitmapFactory.decodeStream(stream);
    	    	stream.close();
        	}
        	if(resType==EResType.RES)
        	{
        		Context context=ObroRaApplication.appContext;
        		// For RES, icon must hold the resource id as a decimal integer such as
        		// "2130837504". Other text throws NumberFormatException, which is caught, so null
        		// is returned.
        		int resid=Integer.parseInt(icon);
        		bmp=BitmapFactory.decodeResource(context.getResources(), resid);
        	}
        	
		} catch (Exception e) {
			//出错时返回已取得的图片
		}
		
		
		return bmp;
	}
	public EResProcessType getResProcessType()
	{
		return resProcessType;
	}
	public void setResProcessType(EResProcessType resProcessType)
	{
		this.resProcessType = resProcessType;
	}
	/**
	 * True once this resource's share-to-unlock style was shared: WXEntryActivity records a
	 * successful share in the "shareStyleID" preferences. Without a style id it is not shared.
	 */
	public boolean hasSharedInfo()
	{
		if (shareStyleID == null || shareStyleID.length() == 0) {
			return false;
		}
		Context context = ObroRaApplication.appContext;
		return context.getSharedPreferences("shareStyleID", Context.MODE_PRIVATE).getBoolean("hasSharedID_" + shareStyleID, false);
	}
	
}
