/*
 * Builds a catalogue of speech-bubble, cut-off bubble and text-sticker models, plus a
 * locale-specific list of short captions, and hands them out by type or at random. instance()
 * creates one shared object lazily, using double-checked locking on a volatile field. The
 * constructor fills dataArray by calling the three install methods in a fixed order, then fills
 * textArray, and getBubbleModelsByTypes filters dataArray in that same insertion order. The locale
 * checks run only during construction, so the caption language and the sticker group order stay
 * fixed for the life of that object. Every frame size and text rectangle is built by the two small
 * factory helpers at the bottom.
 */
package com.valberex.lib.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;

import com.valberex.lib.BUBBLE_TYPE;
import com.valberex.lib.CGSize;
import com.brinedor.comlib.TCommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the constructor, through its private helpers, adds to either list. No shown method removes
 * entries or adds them later, so both lists hold exactly what construction produced. The models
 * inside dataArray can still be changed by callers, because getBubbleModelsByTypes hands out the
 * same objects.
 */
public class TBubbleViewManager {

    private static final String TAG = "TBubbleViewManager";

    /**
     * The field is volatile so that a thread passing the unlocked null check in instance() sees a
     * fully constructed object with filled lists, not a reference published before the constructor
     * finished. Double-checked locking depends on this.
     */
    private static volatile TBubbleViewManager instance = null;

    /**
     * Holds every model in install order: the full bubbles first, then the cut-off bubbles, then
     * the four sticker groups. getBubbleModelsByTypes preserves this order when it filters.
     */
    private List<BubbleModel> dataArray = null;

    /**
     * Holds only the captions for the one locale branch chosen in initBubbleTexts.
     * getRandomBubbleText picks from it uniformly by index.
     */
    private List<String> textArray = null;

    private BubbleModel downloadModel = null;

    /**
     * Asset paths for the first full-bubble entry. installFullBubble chooses between these two
     * with TCommUtil.WTIsChinese() when it builds the model.
     */
    private static final String KNoBubbleImagePath = "Bubbles/gr_comic_nobubble.jpg";
    private static final String KNoBubbleImagePath_Chinese = "Bubbles/gr_comic_nobubble_cn.jpg";
    /**
     * Each install step appends to dataArray, so changing the order of these calls changes the
     * order callers see. The capacities 200 and 100 are only starting sizes. The full bubbles (1 +
     * 79) and the stickers (25 + 31 + 20 + 25) already come to 181 before the cut-off bubbles are
     * added, so dataArray grows past 200 on its own.
     */
    public TBubbleViewManager(){
        dataArray = new ArrayList<BubbleModel>(200);
        textArray = new ArrayList<String>(100);

        // Must run before the other installs so that the no-bubble entry ends up at index 0 of
        // dataArray and first in the BUBBLE_FULL results.
        installFullBubble();

        installCutoffBubble();

        installCutoffSticker();
        // Runs last and touches only textArray, so its position does not affect the model order.
        initBubbleTexts();
    }

    /**
     * The first call builds the whole catalogue on the calling thread, including every model and
     * caption list, and later calls return that same object. The outer check skips the lock once
     * the object exists. The inner check stops a second thread that also saw null from building a
     * second object after the first thread releases the lock.
     */
    public static TBubbleViewManager instance(){
        if(instance == null){
            synchronized (TBubbleViewManager.class) {
                if(instance == null) {
                    instance = new TBubbleViewManager();
                }
            }
        }
        return instance;
    }

    private void installFullBubble(){
        // Both branches assign 15, so every model in this method gets font size 15 in any locale.
        // The one exception is the no-bubble entry, which sets 48 directly.
        int fontSize=15;
        if(TCommUtil.WTIsChinese()){
            fontSize=15;
        }else{
            fontSize=15;
        }

        // This value is passed unchanged into fontFamily on every model this method builds.
        String KdefaultFontName="";
        // The no-bubble entry. It is the only model that sets rid, to -1. It sets icon but not
        // imagePath, so imagePath keeps whatever default BubbleModel gives it.
        BubbleModel model = new BubbleModel();
        model.type = BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal = true;
        model.rid = -1;
        // Only the icon depends on the locale here. Both asset paths are fixed constants defined
        // above.
        model.icon = TCommUtil.WTIsChinese() ? KNoBubbleImagePath_Chinese : KNoBubbleImagePath;
        model.frameSize = CGSizeMake(320, 80);
        // CGRectMake(0,0,320,80) becomes RectF(0,0,320,80), so the text area covers the whole
        // 320x80 frame with no inset, unlike the image bubbles that follow.
        model.txtRect = CGRectMake(0, 0, 320, 80);
        // Uses 48 instead of the shared fontSize of 15, giving this entry larger text than any
        // other model.
        model.fontSize = 48;
        model.fontFamily = KdefaultFontName;
        // The values 30 for lines and 500 for fontMaxCount are repeated on every full and cut-off
        // bubble. The stickers use 1 and 0 instead.
        model.lines = 30;
        model.fontMaxCount = 500;
        model.textAlignment = Gravity.CENTER;
        model.textColor = Color.BLACK;
        model.isEdit = true;
        dataArray.add(model);

        model = new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal = true;
        // From b1 onward, icon and imagePath hold the same asset path. Changing one without the
        // other would make an entry's preview and its drawn image point at different files.
        model.icon="Bubbles/b1.png";
        model.imagePath="Bubbles/b1.png";
        model.frameSize=CGSizeMake(140,124);
        // b1: origin (18,20) with size 105x66 becomes RectF(18,20,123,86). That leaves 17 to the
        // right and 38 below inside the 140x124 frame, so the text sits in the upper part.
        model.txtRect=CGRectMake(18,20,105,66);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b2.png";
        model.imagePath="Bubbles/b2.png";
        model.frameSize=CGSizeMake(140,84);
        // b2: (19,14) with size 119x30 becomes right 138 and bottom 44. That is only 2 short of
        // the 140 frame width, with 40 free below in the 84-high frame.
        model.txtRect=CGRectMake(19,14,119,30);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b3.png";
        model.imagePath="Bubbles/b3.png";
        model.frameSize=CGSizeMake(140,96);
        // b3: (12,6) with size 119x57 becomes RectF(12,6,131,63), leaving 9 on the right and 33
        // below in the 140x96 frame.
        model.txtRect=CGRectMake(12,6,119,57);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b4.png";
        model.imagePath="Bubbles/b4.png";
        model.frameSize=CGSizeMake(120,85);
        // b4: the text starts 48 in from the left. (48,10) with size 60x29 becomes right 108 and
        // bottom 39, leaving 12 on the right and 46 below inside the 120x85 frame.
        model.txtRect=CGRectMake(48,10,60,29);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b5.png";
        model.imagePath="Bubbles/b5.png";
        model.frameSize=CGSizeMake(140,124);
        // b5 shares b1's 140x124 frame but has a smaller area. (26,20) with size 100x55 becomes
        // right 126 and bottom 75, leaving 14 on the right and 49 below.
        model.txtRect=CGRectMake(26,20,100,55);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b6.png";
        model.imagePath="Bubbles/b6.png";
        model.frameSize=CGSizeMake(140,128);
        // b6: (23,31) with size 96x36 becomes RectF(23,31,119,67), leaving 21 on the right and 61
        // below in the 140x128 frame.
        model.txtRect=CGRectMake(23,31,96,36);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b7.png";
        model.imagePath="Bubbles/b7.png";
        model.frameSize=CGSizeMake(140,30);
        // b7 is a thin strip 30 high. (3,6) with size 133x19 becomes right 136 and bottom 25,
        // leaving only 4 on the right and 5 below.
        model.txtRect=CGRectMake(3,6,133,19);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b8.png";
        model.imagePath="Bubbles/b8.png";
        model.frameSize=CGSizeMake(140,40);
        // b8: (4,10) with size 130x24 becomes RectF(4,10,134,34), leaving 6 on the right and 6
        // below in the 140x40 frame.
        model.txtRect=CGRectMake(4,10,130,24);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b9.png";
        model.imagePath="Bubbles/b9.png";
        model.frameSize=CGSizeMake(140,57);
        // b9: (6,6) with size 117x32 becomes right 123 and bottom 38, leaving 17 on the right and
        // 19 below in the 140x57 frame.
        model.txtRect=CGRectMake(6,6,117,32);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b10.png";
        model.imagePath="Bubbles/b10.png";
        model.frameSize=CGSizeMake(140,121);
        // b10: (18,26) with size 100x69 becomes RectF(18,26,118,95), leaving 22 on the right and
        // 26 below in the 140x121 frame.
        model.txtRect=CGRectMake(18,26,100,69);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b11.png";
        model.imagePath="Bubbles/b11.png";
        model.frameSize=CGSizeMake(84,140);
        // b11 is taller than it is wide (84x140). (8,24) with size 64x97 becomes right 72 and
        // bottom 121, leaving 12 on the right and 19 below.
        model.txtRect=CGRectMake(8,24,64,97);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b12.png";
        model.imagePath="Bubbles/b12.png";
        model.frameSize=CGSizeMake(140,140);
        // b12: (20,25) with size 100x90 becomes RectF(20,25,120,115). In the square 140x140 frame
        // that leaves 20 on each side and 25 above and below, so the text is centred.
        model.txtRect=CGRectMake(20,25,100,90);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b13.png";
        model.imagePath="Bubbles/b13.png";
        model.frameSize=CGSizeMake(106,188);
        // b13 is a tall 106x188 frame. (18,22) with size 76x152 becomes right 94 and bottom 174,
        // leaving 12 on the right and 14 below.
        model.txtRect=CGRectMake(18,22,76,152);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b14.png";
        model.imagePath="Bubbles/b14.png";
        model.frameSize=CGSizeMake(140,129);
        // b14: (26,34) with size 90x50 becomes RectF(26,34,116,84), leaving 24 on the right and 45
        // below in the 140x129 frame.
        model.txtRect=CGRectMake(26,34,90,50);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b15.png";
        model.imagePath="Bubbles/b15.png";
        model.frameSize=CGSizeMake(140,95);
        // b15: (19,20) with size 103x57 becomes right 122 and bottom 77, leaving 18 on the right
        // and 18 below in the 140x95 frame.
        model.txtRect=CGRectMake(19,20,103,57);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b16.png";
        model.imagePath="Bubbles/b16.png";
        model.frameSize=CGSizeMake(140,129);
        // b16 uses the same 140x129 frame as b14 with a much smaller area. (45,40) with size 56x44
        // becomes right 101 and bottom 84, leaving 39 on the right and 45 below.
        model.txtRect=CGRectMake(45,40,56,44);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b17.png";
        model.imagePath="Bubbles/b17.png";
        model.frameSize=CGSizeMake(108,140);
        // b17: (17,30) with size 70x80 becomes RectF(17,30,87,110), leaving 21 on the right and 30
        // below in the 108x140 frame.
        model.txtRect=CGRectMake(17,30,70,80);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b18.png";
        model.imagePath="Bubbles/b18.png";
        model.frameSize=CGSizeMake(140,125);
        // b18: (15,26) with size 94x73 becomes right 109 and bottom 99, leaving 31 on the right
        // and 26 below in the 140x125 frame.
        model.txtRect=CGRectMake(15,26,94,73);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b19.png";
        model.imagePath="Bubbles/b19.png";
        model.frameSize=CGSizeMake(75,122);
        // b19 is a narrow 75x122 frame. (19,27) with size 37x65 becomes right 56 and bottom 92,
        // leaving 19 on the right and 30 below.
        model.txtRect=CGRectMake(19,27,37,65);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b20.png";
        model.imagePath="Bubbles/b20.png";
        model.frameSize=CGSizeMake(140,140);
        // b20: (36,37) with size 69x60 becomes RectF(36,37,105,97), leaving 35 on the right and 43
        // below in the 140x140 frame.
        model.txtRect=CGRectMake(36,37,69,60);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b21.png";
        model.imagePath="Bubbles/b21.png";
        model.frameSize=CGSizeMake(140,143);
        // b21: (45,50) with size 50x46 becomes right 95 and bottom 96, leaving 45 on the right and
        // 47 below in the 140x143 frame. The small area gets wide margins on every side.
        model.txtRect=CGRectMake(45,50,50,46);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);



        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b22.png";
        model.imagePath="Bubbles/b22.png";
        model.frameSize=CGSizeMake(149,246);
        // b22 has the tallest frame among the b entries, at 149x246. (49,81) with size 50x91
        // becomes right 99 and bottom 172, leaving 50 on the right and 74 below.
        model.txtRect=CGRectMake(49,81,50,91);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b23.png";
        model.imagePath="Bubbles/b23.png";
        model.frameSize=CGSizeMake(138,140);
        // b23: (20,31) with size 98x88 becomes RectF(20,31,118,119), leaving 20 on the right and
        // 21 below in the 138x140 frame.
        model.txtRect=CGRectMake(20,31,98,88);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);



        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b24.png";
        model.imagePath="Bubbles/b24.png";
        model.frameSize=CGSizeMake(140,89);
        // b24: (15,15) with size 105x48 becomes right 120 and bottom 63, leaving 20 on the right
        // and 26 below in the 140x89 frame.
        model.txtRect=CGRectMake(15,15,105,48);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b25.png";
        model.imagePath="Bubbles/b25.png";
        model.frameSize=CGSizeMake(140,117);
        // b25: (9,10) with size 120x70 becomes RectF(9,10,129,80), leaving 11 on the right and 37
        // below in the 140x117 frame.
        model.txtRect=CGRectMake(9,10,120,70);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b26.png";
        model.imagePath="Bubbles/b26.png";
        model.frameSize=CGSizeMake(140,106);
        // b26: a wide, short area starting 32 down. (7,32) with size 125x24 becomes right 132 and
        // bottom 56, leaving 8 on the right and 50 below in the 140x106 frame.
        model.txtRect=CGRectMake(7,32,125,24);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b27.png";
        model.imagePath="Bubbles/b27.png";
        model.frameSize=CGSizeMake(93,130);
        // b27: (22,38) with size 66x25 becomes RectF(22,38,88,63), leaving 5 on the right and 67
        // below in the 93x130 frame.
        model.txtRect=CGRectMake(22,38,66,25);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b28.png";
        model.imagePath="Bubbles/b28.png";
        model.frameSize=CGSizeMake(145,101);
        // b28 repeats b27's rectangle inside a wider 145x101 frame. The same RectF(22,38,88,63)
        // leaves 57 on the right and 38 below, so the text sits left of centre.
        model.txtRect=CGRectMake(22,38,66,25);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b29.png";
        model.imagePath="Bubbles/b29.png";
        model.frameSize=CGSizeMake(116,125);
        // b29: (17,67) with size 56x16 becomes right 73 and bottom 83. This small area starts low,
        // leaving 43 on the right and 42 below in the 116x125 frame.
        model.txtRect=CGRectMake(17,67,56,16);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b30.png";
        model.imagePath="Bubbles/b30.png";
        model.frameSize=CGSizeMake(113,140);
        // b30: (6,7) with size 100x80 becomes RectF(6,7,106,87), leaving 7 on the right and 53
        // below in the 113x140 frame. From here on isEdit is assigned earlier in each block, but
        // the fields are set independently, so the resulting model is the same.
        model.txtRect=CGRectMake(6,7,100,80);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b31.png";
        model.imagePath="Bubbles/b31.png";
        model.frameSize=CGSizeMake(140,121);
        // b31: (22,23) with size 91x73 becomes right 113 and bottom 96, leaving 27 on the right
        // and 25 below in the 140x121 frame.
        model.txtRect=CGRectMake(22,23,91,73);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b32.png";
        model.imagePath="Bubbles/b32.png";
        model.frameSize=CGSizeMake(94,140);
        // b32: (17,23) with size 68x98 becomes RectF(17,23,85,121), leaving 9 on the right and 19
        // below in the 94x140 frame.
        model.txtRect=CGRectMake(17,23,68,98);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b33.png";
        model.imagePath="Bubbles/b33.png";
        model.frameSize=CGSizeMake(140,144);
        // b33: (18,23) with size 108x88 becomes right 126 and bottom 111, leaving 14 on the right
        // and 33 below in the 140x144 frame.
        model.txtRect=CGRectMake(18,23,108,88);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b34.png";
        model.imagePath="Bubbles/b34.png";
        model.frameSize=CGSizeMake(140,134);
        // b34: (20,24) with size 107x84 becomes RectF(20,24,127,108), leaving 13 on the right and
        // 26 below in the 140x134 frame.
        model.txtRect=CGRectMake(20,24,107,84);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b35.png";
        model.imagePath="Bubbles/b35.png";
        model.frameSize=CGSizeMake(105,140);
        // b35: (22,14) with size 61x107 becomes right 83 and bottom 121, leaving 22 on each side
        // horizontally and 19 below in the 105x140 frame.
        model.txtRect=CGRectMake(22,14,61,107);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b36.png";
        model.imagePath="Bubbles/b36.png";
        model.frameSize=CGSizeMake(140,134);
        // b36 shares b34's 140x134 frame. (37,36) with size 67x72 becomes right 104 and bottom
        // 108, leaving 36 on the right and 26 below.
        model.txtRect=CGRectMake(37,36,67,72);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b37.png";
        model.imagePath="Bubbles/b37.png";
        model.frameSize=CGSizeMake(117,140);
        // b37: (18,27) with size 81x91 becomes RectF(18,27,99,118), leaving 18 on the right and 22
        // below in the 117x140 frame.
        model.txtRect=CGRectMake(18,27,81,91);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b38.png";
        model.imagePath="Bubbles/b38.png";
        model.frameSize=CGSizeMake(117,140);
        // b38 shares b37's 117x140 frame. (14,37) with size 80x80 becomes right 94 and bottom 117,
        // leaving 23 on the right and 23 below.
        model.txtRect=CGRectMake(14,37,80,80);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b39.png";
        model.imagePath="Bubbles/b39.png";
        model.frameSize=CGSizeMake(72,140);
        // b39 is a narrow 72x140 frame. (8,20) with size 55x100 becomes right 63 and bottom 120,
        // leaving 9 on the right and 20 below.
        model.txtRect=CGRectMake(8,20,55,100);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b40.png";
        model.imagePath="Bubbles/b40.png";
        model.frameSize=CGSizeMake(110,140);
        // b40: (21,26) with size 70x86 becomes RectF(21,26,91,112), leaving 19 on the right and 28
        // below in the 110x140 frame.
        model.txtRect=CGRectMake(21,26,70,86);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b41.png";
        model.imagePath="Bubbles/b41.png";
        model.frameSize=CGSizeMake(84,140);
        // b41 has the same 84x140 frame as b11. (9,25) with size 50x94 becomes right 59 and bottom
        // 119, leaving 25 on the right and 21 below.
        model.txtRect=CGRectMake(9,25,50,94);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b42.png";
        model.imagePath="Bubbles/b42.png";
        model.frameSize=CGSizeMake(123,140);
        // b42: (12,42) with size 105x73 becomes RectF(12,42,117,115), leaving 6 on the right and
        // 25 below in the 123x140 frame.
        model.txtRect=CGRectMake(12,42,105,73);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b43.png";
        model.imagePath="Bubbles/b43.png";
        model.frameSize=CGSizeMake(103,140);
        // b43: (26,40) with size 50x62 becomes right 76 and bottom 102, leaving 27 on the right
        // and 38 below in the 103x140 frame.
        model.txtRect=CGRectMake(26,40,50,62);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b44.png";
        model.imagePath="Bubbles/b44.png";
        model.frameSize=CGSizeMake(140,102);
        // b44: (20,25) with size 90x46 becomes RectF(20,25,110,71), leaving 30 on the right and 31
        // below in the 140x102 frame.
        model.txtRect=CGRectMake(20,25,90,46);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b45.png";
        model.imagePath="Bubbles/b45.png";
        model.frameSize=CGSizeMake(140,131);
        // b45: (15,17) with size 109x53 becomes right 124 and bottom 70, leaving 16 on the right
        // and 61 below in the 140x131 frame.
        model.txtRect=CGRectMake(15,17,109,53);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b46.png";
        model.imagePath="Bubbles/b46.png";
        model.frameSize=CGSizeMake(140,128);
        // b46: (16,26) with size 106x39 becomes RectF(16,26,122,65), leaving 18 on the right and
        // 63 below in the 140x128 frame.
        model.txtRect=CGRectMake(16,26,106,39);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b47.png";
        model.imagePath="Bubbles/b47.png";
        model.frameSize=CGSizeMake(140,112);
        // b47: (20,25) with size 94x39 becomes right 114 and bottom 64, leaving 26 on the right
        // and 48 below in the 140x112 frame.
        model.txtRect=CGRectMake(20,25,94,39);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b48.png";
        model.imagePath="Bubbles/b48.png";
        model.frameSize=CGSizeMake(140,117);
        // b48: (24,35) with size 91x36 becomes RectF(24,35,115,71), leaving 25 on the right and 46
        // below in the 140x117 frame.
        model.txtRect=CGRectMake(24,35,91,36);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b49.png";
        model.imagePath="Bubbles/b49.png";
        model.frameSize=CGSizeMake(140,119);
        // b49: (29,38) with size 71x40 becomes right 100 and bottom 78, leaving 40 on the right
        // and 41 below in the 140x119 frame.
        model.txtRect=CGRectMake(29,38,71,40);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b50.png";
        model.imagePath="Bubbles/b50.png";
        model.frameSize=CGSizeMake(112,140);
        // b50: (20,18) with size 70x105 becomes RectF(20,18,90,123), leaving 22 on the right and
        // 17 below in the 112x140 frame.
        model.txtRect=CGRectMake(20,18,70,105);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b51.png";
        model.imagePath="Bubbles/b51.png";
        model.frameSize=CGSizeMake(140,131);
        // b51: (24,25) with size 97x83 becomes right 121 and bottom 108, leaving 19 on the right
        // and 23 below in the 140x131 frame.
        model.txtRect=CGRectMake(24,25,97,83);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b52.png";
        model.imagePath="Bubbles/b52.png";
        model.frameSize=CGSizeMake(140,109);
        // b52: (19,16) with size 101x58 becomes RectF(19,16,120,74), leaving 20 on the right and
        // 35 below in the 140x109 frame.
        model.txtRect=CGRectMake(19,16,101,58);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b53.png";
        model.imagePath="Bubbles/b53.png";
        model.frameSize=CGSizeMake(140,92);
        // b53: (12,14) with size 116x47 becomes right 128 and bottom 61, leaving 12 on each side
        // horizontally and 31 below in the 140x92 frame.
        model.txtRect=CGRectMake(12,14,116,47);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b54.png";
        model.imagePath="Bubbles/b54.png";
        model.frameSize=CGSizeMake(140,102);
        // b54: (22,24) with size 93x40 becomes RectF(22,24,115,64), leaving 25 on the right and 38
        // below in the 140x102 frame.
        model.txtRect=CGRectMake(22,24,93,40);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b55.png";
        model.imagePath="Bubbles/b55.png";
        model.frameSize=CGSizeMake(140,136);
        // b55: (18,19) with size 106x72 becomes right 124 and bottom 91, leaving 16 on the right
        // and 45 below in the 140x136 frame.
        model.txtRect=CGRectMake(18,19,106,72);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b56.png";
        model.imagePath="Bubbles/b56.png";
        model.frameSize=CGSizeMake(140,109);
        // b56: (16,15) with size 109x54 becomes RectF(16,15,125,69), leaving 15 on the right and
        // 40 below in the 140x109 frame.
        model.txtRect=CGRectMake(16,15,109,54);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b57.png";
        model.imagePath="Bubbles/b57.png";
        model.frameSize=CGSizeMake(140,106);
        // b57: (18,22) with size 113x42 becomes right 131 and bottom 64, leaving 9 on the right
        // and 42 below in the 140x106 frame.
        model.txtRect=CGRectMake(18,22,113,42);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b58.png";
        model.imagePath="Bubbles/b58.png";
        model.frameSize=CGSizeMake(140,90);
        // b58: (15,13) with size 109x42 becomes RectF(15,13,124,55), leaving 16 on the right and
        // 35 below in the 140x90 frame.
        model.txtRect=CGRectMake(15,13,109,42);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b59.png";
        model.imagePath="Bubbles/b59.png";
        model.frameSize=CGSizeMake(140,110);
        // b59: (16,25) with size 106x59 becomes right 122 and bottom 84, leaving 18 on the right
        // and 26 below in the 140x110 frame.
        model.txtRect=CGRectMake(16,25,106,59);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b60.png";
        model.imagePath="Bubbles/b60.png";
        model.frameSize=CGSizeMake(140,109);
        // b60: (25,23) with size 88x49 becomes RectF(25,23,113,72), leaving 27 on the right and 37
        // below in the 140x109 frame.
        model.txtRect=CGRectMake(25,23,88,49);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b61.png";
        model.imagePath="Bubbles/b61.png";
        model.frameSize=CGSizeMake(140,109);
        // b61 shares b60's 140x109 frame but fills more of it. (10,10) with size 124x65 becomes
        // right 134 and bottom 75, leaving 6 on the right and 34 below.
        model.txtRect=CGRectMake(10,10,124,65);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b62.png";
        model.imagePath="Bubbles/b62.png";
        model.frameSize=CGSizeMake(140,111);
        // b62: (16,23) with size 108x42 becomes RectF(16,23,124,65), leaving 16 on each side
        // horizontally and 46 below in the 140x111 frame.
        model.txtRect=CGRectMake(16,23,108,42);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b63.png";
        model.imagePath="Bubbles/b63.png";
        model.frameSize=CGSizeMake(140,101);
        // b63: (6,8) with size 123x63 becomes right 129 and bottom 71, leaving 11 on the right and
        // 30 below in the 140x101 frame.
        model.txtRect=CGRectMake(6,8,123,63);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b64.png";
        model.imagePath="Bubbles/b64.png";
        model.frameSize=CGSizeMake(140,91);
        // b64: (21,18) with size 100x40 becomes RectF(21,18,121,58), leaving 19 on the right and
        // 33 below in the 140x91 frame.
        model.txtRect=CGRectMake(21,18,100,40);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b65.png";
        model.imagePath="Bubbles/b65.png";
        model.frameSize=CGSizeMake(140,109);
        // b65: (10,10) with size 118x52 becomes right 128 and bottom 62, leaving 12 on the right
        // and 47 below in the 140x109 frame.
        model.txtRect=CGRectMake(10,10,118,52);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b66.png";
        model.imagePath="Bubbles/b66.png";
        model.frameSize=CGSizeMake(140,93);
        // b66: (29,22) with size 93x51 becomes RectF(29,22,122,73), leaving 18 on the right and 20
        // below in the 140x93 frame.
        model.txtRect=CGRectMake(29,22,93,51);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b67.png";
        model.imagePath="Bubbles/b67.png";
        model.frameSize=CGSizeMake(140,92);
        // b67: (36,10) with size 93x75 becomes right 129 and bottom 85. In the 92-high frame that
        // leaves only 7 below and 11 on the right, so the area is pushed right and fills most of
        // the height.
        model.txtRect=CGRectMake(36,10,93,75);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b68.png";
        model.imagePath="Bubbles/b68.png";
        model.frameSize=CGSizeMake(106,140);
        // b68: (14,11) with size 78x47 becomes RectF(14,11,92,58). In the 106x140 frame that
        // leaves 14 on the right but 82 below, so the text stays in the top part.
        model.txtRect=CGRectMake(14,11,78,47);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b69.png";
        model.imagePath="Bubbles/b69.png";
        model.frameSize=CGSizeMake(140,94);
        // b69: (26,25) with size 91x47 becomes right 117 and bottom 72, leaving 23 on the right
        // and 22 below in the 140x94 frame.
        model.txtRect=CGRectMake(26,25,91,47);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b70.png";
        model.imagePath="Bubbles/b70.png";
        model.frameSize=CGSizeMake(140,109);
        // b70: (18,20) with size 109x50 becomes RectF(18,20,127,70), leaving 13 on the right and
        // 39 below in the 140x109 frame.
        model.txtRect=CGRectMake(18,20,109,50);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b71.png";
        model.imagePath="Bubbles/b71.png";
        model.frameSize=CGSizeMake(76,140);
        // b71 is a narrow 76x140 frame. (7,9) with size 61x105 becomes right 68 and bottom 114,
        // leaving 8 on the right and 26 below.
        model.txtRect=CGRectMake(7,9,61,105);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b72.png";
        model.imagePath="Bubbles/b72.png";
        model.frameSize=CGSizeMake(140,122);
        // b72: (21,21) with size 103x46 becomes RectF(21,21,124,67), leaving 16 on the right and
        // 55 below in the 140x122 frame.
        model.txtRect=CGRectMake(21,21,103,46);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b73.png";
        model.imagePath="Bubbles/b73.png";
        model.frameSize=CGSizeMake(140,75);
        // b73: (17,13) with size 106x38 becomes right 123 and bottom 51, leaving 17 on each side
        // horizontally and 24 below in the 140x75 frame.
        model.txtRect=CGRectMake(17,13,106,38);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b74.png";
        model.imagePath="Bubbles/b74.png";
        model.frameSize=CGSizeMake(138,31);
        // b74 is another thin strip, 138x31. (5,4) with size 128x23 becomes right 133 and bottom
        // 27, leaving 5 on the right and 4 below.
        model.txtRect=CGRectMake(5,4,128,23);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b75.png";
        model.imagePath="Bubbles/b75.png";
        model.frameSize=CGSizeMake(86,134);
        // b75: (13,20) with size 56x93 becomes RectF(13,20,69,113), leaving 17 on the right and 21
        // below in the 86x134 frame.
        model.txtRect=CGRectMake(13,20,56,93);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b76.png";
        model.imagePath="Bubbles/b76.png";
        model.frameSize=CGSizeMake(63,184);
        // b76 is a tall, narrow 63x184 frame. (11,30) with size 34x110 becomes right 45 and bottom
        // 140, leaving 18 on the right and 44 below.
        model.txtRect=CGRectMake(11,30,34,110);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b77.png";
        model.imagePath="Bubbles/b77.png";
        model.frameSize=CGSizeMake(85,194);
        // b77: (15,34) with size 54x110 becomes RectF(15,34,69,144), leaving 16 on the right and
        // 50 below in the 85x194 frame.
        model.txtRect=CGRectMake(15,34,54,110);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b78.png";
        model.imagePath="Bubbles/b78.png";
        model.frameSize=CGSizeMake(184,214);
        // b78 has the widest b frame, at 184x214. (8,8) with size 167x197 becomes right 175 and
        // bottom 205, leaving a near-even inset of 8 or 9 on every side.
        model.txtRect=CGRectMake(8,8,167,197);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_FULL;
        model.isExistLocal=true;
        model.icon="Bubbles/b79.png";
        model.imagePath="Bubbles/b79.png";
        model.frameSize=CGSizeMake(57,140);
        // b79: (10,10) with size 37x120 becomes RectF(10,10,47,130). In the 57x140 frame that
        // leaves exactly 10 on all four sides. This is the last full bubble, so the cut-off
        // bubbles start right after it in dataArray.
        model.txtRect=CGRectMake(10,10,37,120);
        model.isEdit=true;
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        dataArray.add(model);
    }

    /**
     * Appends the cut-off bubble set after every full bubble, using the same font, line, colour
     * and alignment values as installFullBubble. The asset numbers skip values (c7 is followed by
     * c10, c18 by c23), so an entry's position in the BUBBLE_CUTOFF list does not match the number
     * in its file name.
     */
    private void installCutoffBubble(){
        String KdefaultFontName="";
        // As in installFullBubble, both branches assign 15, so every cut-off bubble gets font size
        // 15 in any locale.
        int fontSize=15;
        if(TCommUtil.WTIsChinese()){
            fontSize=15;
        }else{
            fontSize=15;
        }

        BubbleModel model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c1.png";
        model.imagePath="Bubbles/c1.png";
        model.frameSize=CGSizeMake(140,85);
        // c1: (13,4) with size 115x37 becomes RectF(13,4,128,41), leaving 12 on the right and 44
        // below in the 140x85 frame. Most cut-off areas start only a few units from the top, as
        // here.
        model.txtRect=CGRectMake(13,4,115,37);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type = BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c2.png";
        model.imagePath="Bubbles/c2.png";
        model.frameSize=CGSizeMake(108,84);
        // c2: (3,12) with size 87x30 becomes right 90 and bottom 42, leaving 18 on the right and
        // 42 below in the 108x84 frame.
        model.txtRect=CGRectMake(3,12,87,30);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c3.png";
        model.imagePath="Bubbles/c3.png";
        model.frameSize=CGSizeMake(123,73);
        // c3: (12,4) with size 106x35 becomes RectF(12,4,118,39), leaving 5 on the right and 34
        // below in the 123x73 frame.
        model.txtRect=CGRectMake(12,4,106,35);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c4.png";
        model.imagePath="Bubbles/c4.png";
        model.frameSize=CGSizeMake(104,77);
        // c4: (50,5) with size 52x24 becomes right 102 and bottom 29. That leaves only 2 on the
        // right but 50 on the left and 48 below in the 104x77 frame.
        model.txtRect=CGRectMake(50,5,52,24);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c5.png";
        model.imagePath="Bubbles/c5.png";
        model.frameSize=CGSizeMake(125,95);
        // c5: (26,4) with size 85x39 becomes RectF(26,4,111,43), leaving 14 on the right and 52
        // below in the 125x95 frame.
        model.txtRect=CGRectMake(26,4,85,39);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c6.png";
        model.imagePath="Bubbles/c6.png";
        model.frameSize=CGSizeMake(123,92);
        // c6: (22,4) with size 97x25 becomes right 119 and bottom 29, leaving 4 on the right and
        // 63 below in the 123x92 frame.
        model.txtRect=CGRectMake(22,4,97,25);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.icon="Bubbles/c7.png";
        model.imagePath="Bubbles/c7.png";
        model.frameSize=CGSizeMake(99,140);
        // c7: (4,27) with size 74x109 becomes RectF(4,27,78,136), leaving 21 on the right and 4
        // below in the 99x140 frame. This one sits low rather than at the top.
        model.txtRect=CGRectMake(4,27,74,109);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        model.isExistLocal=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c10.png";
        model.imagePath="Bubbles/c10.png";
        model.frameSize=CGSizeMake(109,121);
        // c10: (4,24) with size 77x76 becomes right 81 and bottom 100, leaving 28 on the right and
        // 21 below in the 109x121 frame.
        model.txtRect=CGRectMake(4,24,77,76);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c11.png";
        model.imagePath="Bubbles/c11.png";
        model.frameSize=CGSizeMake(84,119);
        // c11: (11,8) with size 59x91 becomes RectF(11,8,70,99), leaving 14 on the right and 20
        // below in the 84x119 frame.
        model.txtRect=CGRectMake(11,8,59,91);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c12.png";
        model.imagePath="Bubbles/c12.png";
        model.frameSize=CGSizeMake(95,140);
        // c12: (6,10) with size 65x98 becomes right 71 and bottom 108, leaving 24 on the right and
        // 32 below in the 95x140 frame.
        model.txtRect=CGRectMake(6,10,65,98);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c13.png";
        model.imagePath="Bubbles/c13.png";
        model.frameSize=CGSizeMake(85,138);
        // c13: (6,15) with size 57x105 becomes RectF(6,15,63,120), leaving 22 on the right and 18
        // below in the 85x138 frame.
        model.txtRect=CGRectMake(6,15,57,105);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c14.png";
        model.imagePath="Bubbles/c14.png";
        model.frameSize=CGSizeMake(115,79);
        // c14: (6,6) with size 83x40 becomes right 89 and bottom 46, leaving 26 on the right and
        // 33 below in the 115x79 frame.
        model.txtRect=CGRectMake(6,6,83,40);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c15.png";
        model.imagePath="Bubbles/c15.png";
        model.frameSize=CGSizeMake(124,71);
        // c15: (6,7) with size 103x45 becomes RectF(6,7,109,52), leaving 15 on the right and 19
        // below in the 124x71 frame.
        model.txtRect=CGRectMake(6,7,103,45);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c17.png";
        model.imagePath="Bubbles/c17.png";
        model.frameSize=CGSizeMake(94,109);
        // c17: (10,10) with size 68x70 becomes right 78 and bottom 80, leaving 16 on the right and
        // 29 below in the 94x109 frame.
        model.txtRect=CGRectMake(10,10,68,70);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c18.png";
        model.imagePath="Bubbles/c18.png";
        model.frameSize=CGSizeMake(94,125);
        // c18: (15,24) with size 75x74 becomes RectF(15,24,90,98), leaving 4 on the right and 27
        // below in the 94x125 frame.
        model.txtRect=CGRectMake(15,24,75,74);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c23.png";
        model.imagePath="Bubbles/c23.png";
        model.frameSize=CGSizeMake(123,109);
        // c23: (11,7) with size 98x75 becomes right 109 and bottom 82, leaving 14 on the right and
        // 27 below in the 123x109 frame.
        model.txtRect=CGRectMake(11,7,98,75);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c31.png";
        model.imagePath="Bubbles/c31.png";
        model.frameSize=CGSizeMake(120,94);
        // c31: (20,5) with size 85x62 becomes RectF(20,5,105,67), leaving 15 on the right and 27
        // below in the 120x94 frame.
        model.txtRect=CGRectMake(20,5,85,62);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c32.png";
        model.imagePath="Bubbles/c32.png";
        model.frameSize=CGSizeMake(94,108);
        // c32: (16,5) with size 67x84 becomes right 83 and bottom 89, leaving 11 on the right and
        // 19 below in the 94x108 frame.
        model.txtRect=CGRectMake(16,5,67,84);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c33.png";
        model.imagePath="Bubbles/c33.png";
        model.frameSize=CGSizeMake(102,144);
        // c33: (4,14) with size 79x104 becomes RectF(4,14,83,118), leaving 19 on the right and 26
        // below in the 102x144 frame.
        model.txtRect=CGRectMake(4,14,79,104);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model = new BubbleModel();
        model.type = BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal = true;
        model.isExistLocal = true;
        model.icon = "Bubbles/c34.png";
        model.imagePath = "Bubbles/c34.png";
        model.frameSize = CGSizeMake(140, 87);
        // c34: (15,6) with size 113x54 becomes right 128 and bottom 60, leaving 12 on the right
        // and 27 below in the 140x87 frame.
        model.txtRect = CGRectMake(15, 6, 113, 54);
        model.fontSize = fontSize;
        model.fontFamily = KdefaultFontName;
        model.lines = 30;
        model.fontMaxCount = 500;
        model.textAlignment = Gravity.CENTER;
        model.textColor = Color.BLACK;
        model.isEdit = true;
        dataArray.add(model);

        model = new BubbleModel();
        model.type = BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal = true;
        model.isExistLocal = true;
        model.icon = "Bubbles/c36.png";
        model.imagePath = "Bubbles/c36.png";
        model.frameSize = CGSizeMake(105, 78);
        // c36: (5,5) with size 67x45 becomes RectF(5,5,72,50), leaving 33 on the right and 28
        // below in the 105x78 frame.
        model.txtRect = CGRectMake(5, 5, 67, 45);
        model.fontSize = fontSize;
        model.fontFamily = KdefaultFontName;
        model.lines = 30;
        model.fontMaxCount = 500;
        model.textAlignment = Gravity.CENTER;
        model.textColor = Color.BLACK;
        model.isEdit = true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c37.png";
        model.imagePath="Bubbles/c37.png";
        model.frameSize=CGSizeMake(104,101);
        // c37: (7,7) with size 80x68 becomes right 87 and bottom 75, leaving 17 on the right and
        // 26 below in the 104x101 frame.
        model.txtRect=CGRectMake(7,7,80,68);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c38.png";
        model.imagePath="Bubbles/c38.png";
        model.frameSize=CGSizeMake(117,104);
        // c38: (14,40) with size 81x58 becomes RectF(14,40,95,98). In the 117x104 frame that
        // leaves 22 on the right and only 6 below, so the text sits in the lower part.
        model.txtRect=CGRectMake(14,40,81,58);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c39.png";
        model.imagePath="Bubbles/c39.png";
        model.frameSize=CGSizeMake(72,117);
        // c39: (13,18) with size 50x85 becomes right 63 and bottom 103, leaving 9 on the right and
        // 14 below in the 72x117 frame.
        model.txtRect=CGRectMake(13,18,50,85);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c40.png";
        model.imagePath="Bubbles/c40.png";
        model.frameSize=CGSizeMake(86,111);
        // c40: (10,6) with size 60x74 becomes RectF(10,6,70,80), leaving 16 on the right and 31
        // below in the 86x111 frame.
        model.txtRect=CGRectMake(10,6,60,74);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c41.png";
        model.imagePath="Bubbles/c41.png";
        model.frameSize=CGSizeMake(84,115);
        // c41: (12,24) with size 46x85 becomes right 58 and bottom 109, leaving 26 on the right
        // and 6 below in the 84x115 frame.
        model.txtRect=CGRectMake(12,24,46,85);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c42.png";
        model.imagePath="Bubbles/c42.png";
        model.frameSize=CGSizeMake(123,93);
        // c42: (14,41) with size 101x47 becomes RectF(14,41,115,88), leaving 8 on the right and 5
        // below in the 123x93 frame. The text sits in the lower half.
        model.txtRect=CGRectMake(14,41,101,47);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c45.png";
        model.imagePath="Bubbles/c45.png";
        model.frameSize=CGSizeMake(140,97);
        // c45: (18,4) with size 105x30 becomes right 123 and bottom 34, leaving 17 on the right
        // and 63 below in the 140x97 frame.
        model.txtRect=CGRectMake(18,4,105,30);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c47.png";
        model.imagePath="Bubbles/c47.png";
        model.frameSize=CGSizeMake(119,85);
        // c47: (9,6) with size 85x33 becomes RectF(9,6,94,39), leaving 25 on the right and 46
        // below in the 119x85 frame.
        model.txtRect=CGRectMake(9,6,85,33);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c49.png";
        model.imagePath="Bubbles/c49.png";
        model.frameSize=CGSizeMake(140,80);
        // c49: (32,4) with size 64x32 becomes right 96 and bottom 36. In the 140x80 frame that
        // leaves 44 on the right and 44 below.
        model.txtRect=CGRectMake(32,4,64,32);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c50.png";
        model.imagePath="Bubbles/c50.png";
        model.frameSize=CGSizeMake(82,140);
        // c50: (4,15) with size 53x112 becomes RectF(4,15,57,127), leaving 25 on the right and 13
        // below in the 82x140 frame.
        model.txtRect=CGRectMake(4,15,53,112);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c51.png";
        model.imagePath="Bubbles/c51.png";
        model.frameSize=CGSizeMake(100,131);
        // c51: (27,20) with size 69x94 becomes right 96 and bottom 114, leaving 4 on the right and
        // 17 below in the 100x131 frame.
        model.txtRect=CGRectMake(27,20,69,94);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c52.png";
        model.imagePath="Bubbles/c52.png";
        model.frameSize=CGSizeMake(99,109);
        // c52: (3,16) with size 75x67 becomes RectF(3,16,78,83), leaving 21 on the right and 26
        // below in the 99x109 frame.
        model.txtRect=CGRectMake(3,16,75,67);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c53.png";
        model.imagePath="Bubbles/c53.png";
        model.frameSize=CGSizeMake(105,93);
        // c53: (4,15) with size 82x48 becomes right 86 and bottom 63, leaving 19 on the right and
        // 30 below in the 105x93 frame.
        model.txtRect=CGRectMake(4,15,82,48);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c55.png";
        model.imagePath="Bubbles/c55.png";
        model.frameSize=CGSizeMake(111,136);
        // c55: (5,14) with size 83x83 becomes RectF(5,14,88,97), a square area leaving 23 on the
        // right and 39 below in the 111x136 frame.
        model.txtRect=CGRectMake(5,14,83,83);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c57.png";
        model.imagePath="Bubbles/c57.png";
        model.frameSize=CGSizeMake(123,78);
        // c57: (5,5) with size 105x30 becomes right 110 and bottom 35, leaving 13 on the right and
        // 43 below in the 123x78 frame.
        model.txtRect=CGRectMake(5,5,105,30);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c58.png";
        model.imagePath="Bubbles/c58.png";
        model.frameSize=CGSizeMake(140,64);
        // c58: (14,3) with size 113x25 becomes RectF(14,3,127,28), leaving 13 on the right and 36
        // below in the 140x64 frame.
        model.txtRect=CGRectMake(14,3,113,25);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c59.png";
        model.imagePath="Bubbles/c59.png";
        model.frameSize=CGSizeMake(140,80);
        // c59 has the same 140x80 frame as c49 but a much larger area. (14,5) with size 114x49
        // becomes right 128 and bottom 54, leaving 12 on the right and 26 below.
        model.txtRect=CGRectMake(14,5,114,49);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c60.png";
        model.imagePath="Bubbles/c60.png";
        model.frameSize=CGSizeMake(140,78);
        // c60: (26,5) with size 94x30 becomes RectF(26,5,120,35), leaving 20 on the right and 43
        // below in the 140x78 frame.
        model.txtRect=CGRectMake(26,5,94,30);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c61.png";
        model.imagePath="Bubbles/c61.png";
        model.frameSize=CGSizeMake(140,81);
        // c61: (12,4) with size 119x40 becomes right 131 and bottom 44, leaving 9 on the right and
        // 37 below in the 140x81 frame.
        model.txtRect=CGRectMake(12,4,119,40);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c62.png";
        model.imagePath="Bubbles/c62.png";
        model.frameSize=CGSizeMake(140,82);
        // c62: (17,5) with size 107x31 becomes RectF(17,5,124,36), leaving 16 on the right and 46
        // below in the 140x82 frame.
        model.txtRect=CGRectMake(17,5,107,31);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c63.png";
        model.imagePath="Bubbles/c63.png";
        model.frameSize=CGSizeMake(140,78);
        // c63 shares c60's 140x78 frame. (9,5) with size 121x42 becomes right 130 and bottom 47,
        // leaving 10 on the right and 31 below.
        model.txtRect=CGRectMake(9,5,121,42);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c65.png";
        model.imagePath="Bubbles/c65.png";
        model.frameSize=CGSizeMake(140,89);
        // c65: (11,4) with size 117x38 becomes RectF(11,4,128,42), leaving 12 on the right and 47
        // below in the 140x89 frame.
        model.txtRect=CGRectMake(11,4,117,38);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c66.png";
        model.imagePath="Bubbles/c66.png";
        model.frameSize=CGSizeMake(127,68);
        // c66: (23,6) with size 98x39 becomes right 121 and bottom 45, leaving 6 on the right and
        // 23 below in the 127x68 frame.
        model.txtRect=CGRectMake(23,6,98,39);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c68.png";
        model.imagePath="Bubbles/c68.png";
        model.frameSize=CGSizeMake(106,119);
        // c68: (12,4) with size 84x29 becomes RectF(12,4,96,33). In the 106x119 frame that leaves
        // 10 on the right and 86 below, so only a thin top strip takes text.
        model.txtRect=CGRectMake(12,4,84,29);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c69.png";
        model.imagePath="Bubbles/c69.png";
        model.frameSize=CGSizeMake(104,94);
        // c69: (4,25) with size 77x48 becomes right 81 and bottom 73, leaving 23 on the right and
        // 21 below in the 104x94 frame.
        model.txtRect=CGRectMake(4,25,77,48);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c70.png";
        model.imagePath="Bubbles/c70.png";
        model.frameSize=CGSizeMake(140,73);
        // c70: (11,4) with size 115x31 becomes RectF(11,4,126,35), leaving 14 on the right and 38
        // below in the 140x73 frame.
        model.txtRect=CGRectMake(11,4,115,31);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);


        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.isExistLocal=true;
        model.icon="Bubbles/c71.png";
        model.imagePath="Bubbles/c71.png";
        model.frameSize=CGSizeMake(76,105);
        // c71: (7,4) with size 61x74 becomes right 68 and bottom 78, leaving 8 on the right and 27
        // below in the 76x105 frame.
        model.txtRect=CGRectMake(7,4,61,74);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c72.png";
        model.imagePath="Bubbles/c72.png";
        model.frameSize=CGSizeMake(140,100);
        // c72: (18,7) with size 104x37 becomes RectF(18,7,122,44), leaving 18 on each side
        // horizontally and 56 below in the 140x100 frame.
        model.txtRect=CGRectMake(18,7,104,37);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);

        model=new BubbleModel();
        model.type =BUBBLE_TYPE.BUBBLE_CUTOFF;
        model.isExistLocal=true;
        model.icon="Bubbles/c73.png";
        model.imagePath="Bubbles/c73.png";
        model.frameSize=CGSizeMake(96,140);
        // c73: (8,32) with size 52x84 becomes right 60 and bottom 116, leaving 36 on the right and
        // 24 below in the 96x140 frame. This is the last cut-off entry, so the stickers follow it
        // in dataArray.
        model.txtRect=CGRectMake(8,32,52,84);
        model.fontSize=fontSize;
        model.fontFamily=KdefaultFontName;
        model.lines=30;
        model.fontMaxCount=500;
        model.textAlignment=Gravity.CENTER;
        model.textColor=Color.BLACK;
        model.isEdit=true;
        dataArray.add(model);
    }

    /**
     * Builds four sticker groups, all of type BUBBLE_STICKER_TEXT, into separate local lists, then
     * appends all four to dataArray. Only the order of the groups depends on the locale, never
     * which groups are added. Each sticker uses a fixed 120x120 frame, an empty text rectangle and
     * isEdit false.
     */
    private void installCutoffSticker(){
        String KdefaultFontName="";
        // Both branches assign 15 again. The value is stored on stickers even though their text
        // rectangle is empty.
        int fontSize=15;
        if(TCommUtil.WTIsChinese()){
            fontSize=15;
        }else{
            fontSize=15;
        }

        List<BubbleModel> normalSticker = new ArrayList<BubbleModel>(25);
        // The counter starts at 1 and the bound is inclusive, so String.format yields t_1.png
        // through t_25.png, 25 models in all.
        for (int i = 1; i <= 25; i++) {
            BubbleModel model = new BubbleModel();
            model.type = BUBBLE_TYPE.BUBBLE_STICKER_TEXT;
            model.icon = String.format("stickers/t_%d.png", i);
            model.imagePath = String.format("stickers/t_%d.png", i);
            model.frameSize = CGSizeMake(120, 120);
            model.txtRect = CGRectMake(0, 0, 0, 0);
            model.fontSize = fontSize;
            model.fontFamily = KdefaultFontName;
            model.lines = 1;
            model.fontMaxCount = 0;
            model.textAlignment = Gravity.CENTER;
            model.textColor = Color.BLACK;
            model.isEdit = false;
            model.isExistLocal = true;
            normalSticker.add(model);
        }
        List<BubbleModel> chineseSticker = new ArrayList<BubbleModel>(31);
        // Produces tc_1.png through tc_31.png, 31 models, each with the same fixed sticker
        // settings as the first group.
        for (int i = 1; i <= 31; i++) {
            BubbleModel model = new BubbleModel();
            model.type = BUBBLE_TYPE.BUBBLE_STICKER_TEXT;
            model.icon = String.format("stickers/tc_%d.png", i);
            model.imagePath = String.format("stickers/tc_%d.png", i);
            model.frameSize = CGSizeMake(120, 120);
            model.txtRect = CGRectMake(0, 0, 0, 0);
            model.fontSize = fontSize;
            model.fontFamily = KdefaultFontName;
            model.lines = 1;
            model.fontMaxCount = 0;
            model.textAlignment = Gravity.CENTER;
            model.textColor = Color.BLACK;
            model.isEdit = false;
            model.isExistLocal = true;
            chineseSticker.add(model);
        }
        List<BubbleModel> japanSticker = new ArrayList<BubbleModel>(20);
        // Produces tj_1.png through tj_20.png, 20 models.
        for ( int i = 1; i <= 20; i++) {
            BubbleModel model = new BubbleModel();
            model.type = BUBBLE_TYPE.BUBBLE_STICKER_TEXT;
            model.icon = String.format("stickers/tj_%d.png", i);
            model.imagePath = String.format("stickers/tj_%d.png", i);
            model.frameSize = CGSizeMake(120, 120);
            model.txtRect = CGRectMake(0, 0, 0, 0);
            model.fontSize = fontSize;
            model.fontFamily = KdefaultFontName;
            model.lines = 1;
            model.fontMaxCount = 0;
            model.textAlignment = Gravity.CENTER;
            model.textColor = Color.BLACK;
            model.isEdit = false;
            model.isExistLocal = true;
            japanSticker.add(model);
        }
        // The loop runs to 25, so this group holds te_1.png through te_25.png. The 20 passed to
        // ArrayList is only the starting capacity, and the list grows as needed.
        List<BubbleModel> englishSticker = new ArrayList<BubbleModel>(20);
        for ( int i = 1; i <= 25; i++) {
            BubbleModel model = new BubbleModel();
            model.type = BUBBLE_TYPE.BUBBLE_STICKER_TEXT;
            model.icon = String.format("stickers/te_%d.png", i);
            model.imagePath = String.format("stickers/te_%d.png", i);
            model.frameSize = CGSizeMake(120, 120);
            model.txtRect = CGRectMake(0, 0, 0, 0);
            model.fontSize = fontSize;
            model.fontFamily = KdefaultFontName;
            model.lines = 1;
            model.fontMaxCount = 0;
            model.textAlignment = Gravity.CENTER;
            model.textColor = Color.BLACK;
            model.isEdit = false;
            model.isExistLocal = true;
            englishSticker.add(model);
        }
        // The same four groups are always appended, with the one matching the locale moved to the
        // front. For example, on a Japanese device the BUBBLE_STICKER_TEXT results begin with tj_1
        // and end with tc_31. WTIsChinese is tested first, so a locale matching both checks takes
        // the Chinese order.
        if (TCommUtil.WTIsChinese()) {
            dataArray.addAll(normalSticker);
            dataArray.addAll(chineseSticker);
            dataArray.addAll(englishSticker);
            dataArray.addAll(japanSticker);
        } else if (TCommUtil.WTIsJapanese()) {
            dataArray.addAll(japanSticker);
            dataArray.addAll(normalSticker);
            dataArray.addAll(englishSticker);
            dataArray.addAll(chineseSticker);
        } else {
            dataArray.addAll(englishSticker);
            dataArray.addAll(normalSticker);
            dataArray.addAll(chineseSticker);
            dataArray.addAll(japanSticker);
        }
    }

    /**
     * Returns one caption chosen uniformly at random from textArray, or null when the list is null
     * or empty. Callers must handle null. After construction the list is never empty, because
     * every branch of initBubbleTexts adds entries.
     */
    public String getRandomBubbleText(){

        if(textArray != null && textArray.size() > 0){
            // Math.random() returns a value in [0,1), so the product lies in [0,size) and the cast
            // gives 0 to size-1. For example, with 4 captions, 0.99 × 4 = 3.96, which truncates to
            // 3. The modulo therefore never changes the index.
            int index = (int)(Math.random() * textArray.size()) % textArray.size();

            // Given the range above, this check always passes. It only guards the get call against
            // an index at or past the end.
            if(index < textArray.size()) {
                return textArray.get(index);
            }
        }
        return null;
    }

    /**
     * Fills textArray with exactly one language's captions. The checks run in order and the first
     * true one wins: simplified Chinese, then traditional Chinese, then Japanese, otherwise
     * English. Entries are plain literals added in source order, and getRandomBubbleText picks
     * among them by index.
     */
    private void initBubbleTexts(){
        // Chinese is split here into simplified and traditional, whereas installCutoffSticker and
        // the no-bubble icon use the single WTIsChinese check.
        if (TCommUtil.WTIsSimpleChinese()){
            textArray.add("呜~哇！");
            textArray.add("（≧∇≦）");
            textArray.add("嗷~");
            textArray.add("酷！");
            textArray.add("肤白貌美气质佳！");
            textArray.add("你这么帅你麻麻知道嘛？！");
            textArray.add("就是这么酷炫，耶！");
            textArray.add("噗通噗通…");
            textArray.add("杀很大！");
            textArray.add("哦呵呵~");
            textArray.add("药不能停！");
            textArray.add("切克闹！");
            textArray.add("酷炫极了…");
            textArray.add("债见！");
            textArray.add("蛇精病");
            textArray.add("喜大普奔");
            textArray.add("人艰不拆……");
            textArray.add("请叫我女王大人~！");
            textArray.add("新技能~ get√！");
            textArray.add("嘿！");
            textArray.add("赞！");
            textArray.add("哟吼~");
            textArray.add("哈！");
            textArray.add("棒呆！");
            textArray.add("加勒个油~");
            textArray.add("你猜~");
            textArray.add("萌＞∇＜");
            textArray.add("么么哒！");
            textArray.add("最高！");
            textArray.add("哦耶！");
            textArray.add("口亨！");
            // Some entries mix Latin and CJK text. They are stored and returned exactly as
            // written, with no per-character handling.
            textArray.add("No Zuo No Die why you TRY！You Can You Up !");
            textArray.add("不明觉厉！");
            textArray.add("土豪，让我们做朋友！");
            textArray.add("累觉不爱……");
            textArray.add("好盆（ji）友（you），一辈子！");
            textArray.add("注定孤独一生");
            textArray.add("奋斗吧，骚年！");
            textArray.add("天空飘来五个字，那都不是事儿");
            textArray.add("清晨，我又被自己帅醒。");
            textArray.add("上班的心情比上坟还沉重。");
            textArray.add("逗比的人生不需要解释。");
            textArray.add("天煞孤星！");
            textArray.add("汝甚diao汝母知乎？");
            textArray.add("R u kidding me?  U r so 磨叽！");
            textArray.add("软妹子乎？非也，女汉子！");
            textArray.add("机智的骚年~");
            textArray.add("你来打我呀~来打我呀~");
            textArray.add("洗洗碎吧！");
            textArray.add("天太热吗？照照镜子吧，心就凉了。");
            textArray.add("你们这些愚蠢的人类…");
            textArray.add("心情不好，想去超市捏方便面。");
            textArray.add("胖，并憔悴着。");
            textArray.add("减肥，从明天开始！");
            textArray.add("为人民币服务！");
            textArray.add("你的肥皂吗？不，是你的肥皂。");
            textArray.add("酷到没朋友。");
            textArray.add("每个胖纸，都是一支潜力股。");
            textArray.add("那画面太美我不敢看。");
            textArray.add("Luxury,large,level up!");
            textArray.add("我和我的小伙伴都惊呆了！");
            textArray.add("高端大气上档次");
        } else if(TCommUtil.WTIsTraditionalChinese()){
            // The traditional Chinese branch has its own list and is not derived from the
            // simplified one. Captions that appear in both are written out again here.
            textArray.add("你有事嗎？");
            textArray.add("卡哇伊");
            textArray.add("熱血！");
            textArray.add("哇！");
            textArray.add("哎喲 不錯喔");
            textArray.add("啥米");
            textArray.add("超屌的");
            textArray.add("那是一定要的");
            textArray.add("水噢");
            textArray.add("愛你噢");
            textArray.add("凍蒜！");
            textArray.add("愛拼才會贏");
            textArray.add("機車");
            textArray.add("好吃！");
            textArray.add("嗚~哇！");
            textArray.add("（≧∇≦）");
            textArray.add("嗷~");
            textArray.add("酷！");
            textArray.add("膚白貌美氣質佳！");
            textArray.add("就是這麽酷炫，耶！");
            textArray.add("噗通噗通…");
            textArray.add("殺很大！");
            textArray.add("哦呵呵~");
            textArray.add("藥不能停！");
            textArray.add("嘿！");
            textArray.add("贊！");
            textArray.add("喲吼~");
            textArray.add("哈！");
            textArray.add("棒呆！");
            textArray.add("你猜~");
            textArray.add("萌＞∇＜");
            textArray.add("哦耶！");
            textArray.add("好誇張");
            textArray.add("嗯");
            textArray.add("恩恩");
            textArray.add("我很忙耶");
            textArray.add("好吃");
            textArray.add("好口愛喔~~~\ufeff");
            textArray.add("ㄏㄏ");
            textArray.add("好智障XDD\ufeff");
            textArray.add("好有趣");
            textArray.add("哈");
            textArray.add("哈哈哈哈");
            textArray.add("哈哈哈哈 超讚的\ufeff");
            textArray.add("加油!!!!!!!!!!!\ufeff");
            textArray.add("有事嗎？");
            textArray.add("真～的");
            textArray.add("哩賀");
            textArray.add("很煩耶");
            textArray.add("欸");
            textArray.add("\u77ee\u5641");
            textArray.add("不好意思啦");
            textArray.add("奇怪欸你");
            textArray.add("賤人就是矯情");
            textArray.add("超好笑der");
            textArray.add("啾咪");
            textArray.add("拍謝");
            textArray.add("真的假的");
            textArray.add("掰掰");
            textArray.add("噴笑哈哈哈\ufeff");
            textArray.add("挖哩勒~");
            textArray.add("笑死了 超可愛的");
            textArray.add("多啊！多啊！");
            textArray.add("好喔");
            textArray.add("最好是！");
            textArray.add("喔密斗虎");
            textArray.add("蝦密!?");
            textArray.add("\u5436\u8036\u963f\u310b\u311f");
            textArray.add("隨便啦");
            textArray.add("很誇張...");
            textArray.add("有點煩XD\ufeff");
            textArray.add("早~");
            textArray.add("呷飽未");
            textArray.add("歹勢");
            textArray.add("好萌");
            textArray.add("我很忙A");
            textArray.add("啥啦");
            textArray.add("\u6c34\u5679\u5679");
            textArray.add("好白爛！");
            textArray.add("有事嗎?");
            textArray.add("吼");
            textArray.add("好過癮 xD\ufeff");
            textArray.add("隨便");
            textArray.add("煩欸");
            textArray.add("嗨!");
            textArray.add("\u54c8\u5695\uff5e");
            textArray.add("超讚的XDDD");
            textArray.add("蝦會");
            textArray.add("青菜啦");
            textArray.add("呵呵...是喔");
            textArray.add("O不OK\ufeff");
            textArray.add("最好是啦");
            textArray.add("來！來！來！");
            textArray.add("喔是哦");
            textArray.add("啥？");
            textArray.add("天啊!!!太強了吧!!!");
            textArray.add("真的～～～！");
            textArray.add("嗯哼~\ufeff");
            textArray.add("嗯~嗯~嗯~XDD!\ufeff");
            textArray.add("太好笑了");
            textArray.add("好有趣喔~~~");
            textArray.add("你太有趣了!!!\ufeff");
            textArray.add("真的太好笑了~~~");
            textArray.add("呦");
            textArray.add("啊");
            textArray.add("是齁");
            textArray.add("蝦米!! XD");
            textArray.add("阿捏歐!!");
            textArray.add("囧");
            textArray.add("夯");
            textArray.add("送！");
            textArray.add("什麼");
            textArray.add("XDDDD\ufeff");
            textArray.add("好窩");
            textArray.add("超Q的");
            // This exact string is already added earlier in this branch. Both copies stay in the
            // list, so getRandomBubbleText returns it with twice the weight of a single entry.
            textArray.add("奇怪欸你");
            textArray.add("\ufeff嘿呀");
            textArray.add("賀哦");
            textArray.add("乾杯！");
            textArray.add("ㄣㄣㄣㄣㄣ");
            textArray.add("是不！");
            textArray.add("趴趴早");
            textArray.add("秀逗");
            textArray.add("屌");
            textArray.add("啥碗糕");
            textArray.add("挺");
            textArray.add("抓狂");
            textArray.add("凸槌");
            textArray.add("哇塞");
            textArray.add("正！");
            textArray.add("衰");
            textArray.add("酷斯拉");
        } else if(TCommUtil.WTIsJapanese()){
            // The Japanese list is selected only when neither Chinese check matched first.
            textArray.add("倍返しだ！");
            textArray.add("あーね");
            textArray.add("激おこプンプン丸");
            textArray.add("それな");
            textArray.add("じぇじぇじぇ");
            textArray.add("梨汁ブシャー");
            textArray.add("おつ");
            textArray.add("駆逐してやる");
            textArray.add("にゃんぱすー");
            textArray.add("俺はフリーしか泳がない");
            textArray.add("いつやるの？今でしょ！");
            textArray.add("草不可避");
            textArray.add("ほんとそれ");
            textArray.add("\u3082\u3045\uff8f\uff7c\uff9e\u7121\u7406");
            textArray.add("がんばれ！");
            textArray.add("きっと成功するよ！");
            textArray.add("かわいいね");
            textArray.add("お腹がいっぱい…");
            textArray.add("かっこいいな！");
            textArray.add("ハンサムだね！");
            textArray.add("おやすいご用だ");
            textArray.add("おやすみ");
            textArray.add("あら！");
        } else {
            textArray.add("Delicious!");
            textArray.add("Wow!");
            textArray.add("Awesome!");
            textArray.add("Cool!");
            textArray.add("'Sup!");
            textArray.add("My favourite!");
            textArray.add("Serendipity");
            textArray.add("Nice~");
            // The call continues on the next line with .add, so this adds one caption like the
            // surrounding statements. The inline comment does not interrupt the expression.
            textArray//图片文字预设
                    .add("HELLO!!");
            textArray.add("Good Morning!");
            textArray.add("Good Night");
            textArray.add("A Piece of Cake");
            textArray.add("Hands down");
            textArray.add("The best EVER");
            textArray.add("Mouth-watering");
            textArray.add("My cup of tea");
            textArray.add("No-Brainer");
            textArray.add("On Cloud Nine");
            textArray.add("Quality time");
            textArray.add("Let it rain");
            textArray.add("Ring any bells?");
            textArray.add("Swinging for the fences");
            textArray.add("Talk the talk");
            textArray.add("Tough it out");
            textArray.add("Under the weather");
            textArray.add("Fish out of water");
            textArray.add("Happy as a clam");
            textArray.add("Love birds");
            textArray.add("Haha");
            textArray.add("Down to the wire");
            textArray.add("Right off the bat");
            textArray.add("Sweeet!");
            textArray.add("Relaxation");
            textArray.add("Time to relax");
            textArray.add("Chow down!");
            textArray.add("Doozy!");
            textArray.add("Field day");
            textArray.add("Funny!");
            textArray.add("High Five!");
            textArray.add("In Your Face");
            textArray.add("Last but not least");
            textArray.add("Loose cannon");
            textArray.add("Mumbo Jumbo");
            textArray.add("New York minute");
            textArray.add("Over the top");
            textArray.add("Practice makes perfect");
            textArray.add("Rise and shine!");
            textArray.add("Run out of steam");
            // Strings in this list are returned verbatim, spelling included, so any text change
            // here is visible to users directly.
            textArray.add("Rome was no built in one day");
            textArray.add("Wine and dine!");
            textArray.add("When it rains, it pours");
            textArray.add("Without a doubt");
            textArray.add("You are what you eat");
            textArray.add("It\u2019s about time");
            textArray.add("Good idea");
            textArray.add("Excellent");
            textArray.add("Help!");
            textArray.add("I feel GOOD");
            textArray.add("How cute!");
            textArray.add("BFF!");
            textArray.add("Really?!");
            textArray.add("LOL!");
            textArray.add("I'm all in");
            textArray.add("Wing it");
            textArray.add("Thumbs up!");
            textArray.add("Good job!");
            textArray.add("Vacation time");
            textArray.add("Selfie!!");
            textArray.add("Just chilling");
            textArray.add("Best time");
            textArray.add("LOVE!");
            textArray.add("Howdy");
            textArray.add("Wassup");
            textArray.add("Greetings");
            textArray.add("Ciao");
            textArray.add("Bye!");
            textArray.add("Happy!");
            textArray.add("Cheers!");
            textArray.add("Nice day");
            textArray.add("YES!!!!!");
            textArray.add("WOOHOO!");
            textArray.add("Yes I Can");
            textArray.add("D'OH!");
            textArray.add("Ah beer, my one weakness.");
            textArray.add("My genius cannot be stopped");
            textArray.add("Thank goodness it's TGIF!");
            textArray.add("Oh, why do my actions have consequences?");
            textArray.add("Trying is the first step toward failure.");
            textArray.add("Donuts...is there anything they can't do?");
            textArray.add("Mmmmmm");
            textArray.add("I hope I didn't brain my damage!");
            textArray.add("MUST..HAVE..BEER");
            textArray.add("Beautiful!");
            textArray.add("Gorgeous");
            textArray.add("Wonderful day");
            textArray.add("Peaceful");
            textArray.add("Hot!!");
            textArray.add("Taste Good!");
            textArray.add("NO. 1!");
            textArray.add("Yummy!");
        }
    }

    /**
     * Scans all of dataArray in order and collects every model whose type matches, so results keep
     * install order. Each call returns a new list, but it holds the same model objects as
     * dataArray, so changing a returned model changes it for every later caller. A type no model
     * has, including null, gives an empty list.
     */
    public ArrayList<BubbleModel> getBubbleModelsByTypes(BUBBLE_TYPE type){
        // The 50 is only a starting capacity. The BUBBLE_FULL result alone has 80 entries, and the
        // list grows as needed.
        ArrayList<BubbleModel> rtnValues = new ArrayList<BubbleModel>(50);

        for(int i = 0 ; i < dataArray.size() ; i++){
            BubbleModel model = dataArray.get(i);

            // == compares enum constants by identity, which is exact for enums. Every model sets
            // type, so a null argument matches nothing.
            if(model.type == type){
                rtnValues.add(model);
            }
        }

        return rtnValues;
    }


    // Builds a RectF from origin plus width/height.
    private RectF CGRectMake(float x, float y, float w, float h){
        // RectF takes left, top, right and bottom, so width and height are added to the origin.
        // For example, CGRectMake(18,20,105,66) gives RectF(18,20,123,86). Every txtRect in the
        // catalogue goes through this conversion.
        return new RectF(x, y, x + w, y + h);
    }

    /**
     * Passes width and height straight through without conversion. The frameSize values stored on
     * the models are therefore the same numbers written at each call site.
     */
    private CGSize CGSizeMake(float width, float height){
        return new CGSize(width, height);
    }
}
