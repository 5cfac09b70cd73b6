package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinedor.ad.StaticFlurryEvent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calmedex.model.res.WXDLShareInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * WeChat send message.
 */
public class WechatSender {

    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    /**
     * Values written to req.scene: 0 sends to a chat, 1 to the timeline.
     */
    private static final int SENCE_SESSION = 0;
    private static final int SENCE_TIMELINE = 1;

    private IWXAPI              api;
    Context context;


    public WechatSender(Context context){

        api =  WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");

        this.context = context;
    }



    /**
     * Checks whether the installed WeChat supports sharing to the timeline.
     *
     * @return true = support; false = current wechat not support this api.
     */
    public boolean isApiSupported() {
        // None of the send methods below call this first; checking is left to callers.
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

 
    public boolean isWechatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Sends an image file with a 100px high thumbnail.
     *
     * @param imagePath path of the image file
     * @param inTimeline true to post to the timeline, false to a chat
     * @return false if the file does not exist or the request was not sent
     */
    public boolean sendImageFile(String imagePath, boolean inTimeline){
        File file = new File(imagePath);
        if(!file.exists()){
            return false;
        }

        // Setup the image file data.
        WXImageObject mediaObject = new WXImageObject();
        mediaObject.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;

        Bitmap tmp = BitmapFactory.decodeFile(imagePath);
        if(tmp == null){
            return false;
        }
        int width  = tmp.getWidth();
        int height = tmp.getHeight();
        // The thumbnail keeps the aspect ratio at 100 px high, and the width truncates. Example:
        // 1200x800 gives sf 1.5 and a 150x100 thumbnail; 800x1200 gives 66x100. An image over 100
        // times taller than wide truncates the width to 0, which createScaledBitmap rejects.
        float sf =(float)width / (float)height;

        width = (int)(sf * 100);
        height = 100;
        // toPngBytes with true recycles the scaled copy, and tmp is recycled separately right
        // after.
        msg.thumbData = toPngBytes( Bitmap.createScaledBitmap(tmp,width,height,true),true);
        tmp.recycle();

        // setup the request data.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = inTimeline ? SENCE_TIMELINE : SENCE_SESSION;

        return api.sendReq(req);
    }

    /**
     * Sends a text message to a chat.
     *
     * @param text the text to send
     */
    public void sendText(String text){

        // setup text.
        WXTextObject mediaObject = new WXTextObject();
        mediaObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.description = text;

        // setup the request data.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        req.scene = SENCE_SESSION;

        api.sendReq(req);
    }

    /**
     * Sends a text message to the timeline.
     *
     * @param text the text to send
     */
    public boolean sendTextToTimeline(String text){

        // setup text.
        WXTextObject mediaObject = new WXTextObject();
        mediaObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.description = text;

        // setup the request data.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        req.scene = SENCE_TIMELINE;

       return  api.sendReq(req);
    }

    /**
     * Sends a bitmap with a 100x100 thumbnail.
     *
     * @param bmp the image to send
     */
    public void sendBitmap(Bitmap bmp, boolean inTimeline) {

        WXImageObject imgObj = new WXImageObject(bmp);
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        
        // A null bitmap returns before anything is sent.
        if(bmp == null) {
            return;
        }
        // The thumbnail is a fixed 100x100, so a non-square image is stretched.
        msg.thumbData = toPngBytes( Bitmap.createScaledBitmap(bmp,100,100,true),true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = inTimeline ? SENCE_TIMELINE : SENCE_SESSION;

        api.sendReq(req);
    }


    public boolean sendWebpage(WXDLShareInfo shareInfo, Bitmap thumbBmp,boolean inTimeline ){

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl  = shareInfo.webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title           = shareInfo.title;
        msg.description     = shareInfo.description;
        // release is false, so thumbBmp stays usable by the caller; a null thumb leaves thumbData
        // null.
        msg.thumbData       = toPngBytes(thumbBmp,false);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message     = msg;
        req.scene = inTimeline ? SENCE_TIMELINE : SENCE_SESSION;

        return api.sendReq(req);


    }
    /**
     *
     * @param url
     * @param title
     * @param desc
     * @param thumbBmp
     * @param inTimeline
     */
    public boolean sendWebpage(String url, String title, String desc, Bitmap thumbBmp,boolean inTimeline ){

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl  = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title           = title;
        msg.description     = desc;
        msg.thumbData       = toPngBytes(thumbBmp,false);

        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message     = msg;
        req.scene = inTimeline ? SENCE_TIMELINE : SENCE_SESSION;
        
        return api.sendReq(req);


    }
    
   
 

    /**
     * The id is the type followed by the current time in milliseconds, e.g. "img" plus the
     * millisecond count. Two requests of the same type in the same millisecond share an id.
     */
    private String createTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    
    /**
     * Null in gives null out. With release true, the input is recycled after compression and must
     * not be used afterwards. PNG is lossless, so quality 100 has no effect.
     */
    public static byte[] toPngBytes(Bitmap bmp,boolean release) {
        if(bmp == null) {
            return null;
        }
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        if(release) {
            bmp.recycle();
        }
        byte[] ret = os.toByteArray();

        try{
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
            // out.
            os.close();
        }catch (Exception e){
            e.printStackTrace();

            StaticFlurryEvent.logException(e);
        }
        
        return ret;
    }
}
