/*
 * Renders one row of a management list with up to three thumbnail slots side by side, each with a
 * delete button pinned to its top-right corner. SetDataItem takes a row's resource list and sets
 * the row height. For each filled slot it calls resetLayout to size and place the slot, loads the
 * thumbnail through the ImageWorker, and stores the resource as the tag of both the image and its
 * button. A tap on an image or button reads that tag back and, when it is a TPhotoComposeInfo,
 * hands it to the ItemClickCallback set with setManageItemViewCallback, which must be set before
 * any tap.
 */
package com.calmedex.ResourceOnlineLibrary.compose.manage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.List;

import unnamed.CellSizeHelper;
import unnamed.ImageWorker;

public class ManageCellItemView extends FrameLayout {

    private static final String TAG = "ManageCellItemView";
    Context mContext;
    FrameLayout cellLayout;
    /**
     * Slot containers, left to right; resetLayout tells them apart by reference, so each must stay
     * the exact view found for its id.
     */
    FrameLayout ly1;
    FrameLayout ly2;
    FrameLayout ly3;

    RecyclingImageView img1;
    RecyclingImageView img2;
    RecyclingImageView img3;

    ImageButton btn1;
    ImageButton btn2;
    ImageButton btn3;


    /**
     * Resource list of the row last shown; replaced on each SetDataItem call that gets past its
     * early returns.
     */
    private List<TResInfo> mItems;

    /**
     * ImageClickListener calls this without a null check, so a tap before
     * setManageItemViewCallback throws NullPointerException.
     */
    private ItemClickCallback manageCellClickListener;

    private ImageWorker mImageWorker;

    /**
     * Reads what to report from the image's tag at click time instead of capturing it, so one
     * listener stays correct after SetDataItem retags the view for another row.
     */
    class ImageClickListener implements OnClickListener{
        RecyclingImageView image;
        public ImageClickListener(RecyclingImageView img) {
            image = img;
        }

        @Override
        public void onClick(View v) {

            // Untagged views and tags of other types are ignored, so a slot that has never been
            // filled reports nothing.
            if (image != null && image.getTag() != null && image.getTag() instanceof TPhotoComposeInfo) {
                TPhotoComposeInfo composeInfo = (TPhotoComposeInfo)image.getTag();
                Log.v(TAG, "ManageCellItemView MagItemView Clicked res id:" + ((TPhotoComposeInfo)image.getTag()).resId);
                manageCellClickListener.onItemClick(composeInfo);
            }
        }
    }



    public ManageCellItemView(Context context) {
        super(context);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes this FrameLayout the parent of the inflated
        // layout, which is why findViewById below can reach the slot views.
        inflater.inflate(R.layout.manage_cell, this, true);

        cellLayout = (FrameLayout) findViewById(R.id.cellLayout);

        ly1 = (FrameLayout) findViewById(R.id.cellitem_1);
        ly2 = (FrameLayout) findViewById(R.id.cellitem_2);
        ly3 = (FrameLayout) findViewById(R.id.cellitem_3);


        img1 = (RecyclingImageView) findViewById(R.id.cell_img1);
        img2 = (RecyclingImageView) findViewById(R.id.cell_img2);
        img3 = (RecyclingImageView) findViewById(R.id.cell_img3);

        img1.setOnClickListener(new ImageClickListener(img1));
        img2.setOnClickListener(new ImageClickListener(img2));
        img3.setOnClickListener(new ImageClickListener(img3));

        btn1 = (ImageButton) findViewById(R.id.delete_btn1);
        btn2 = (ImageButton) findViewById(R.id.delete_btn2);
        btn3 = (ImageButton) findViewById(R.id.delete_btn3);

        btn1.setBackgroundResource(R.drawable.gr_library_delete);
        btn2.setBackgroundResource(R.drawable.gr_library_delete);
        btn3.setBackgroundResource(R.drawable.gr_library_delete);

        // delete buttons report the item shown in the matching image
        btn1.setOnClickListener(new ImageClickListener(img1));
        btn2.setOnClickListener(new ImageClickListener(img2));
        btn3.setOnClickListener(new ImageClickListener(img3));

    }
    /**
     * Sizes slot ly to the shared cell width and the height for type, places it by left margin,
     * and makes the matching button one grid unit square, straddling the slot's top-right corner.
     * With grid unit 10 and cell width 100, slot margins are 10, 120 and 230. A slot 150 high in a
     * row 210 high puts its button at left 10+100-5=105 and top 210-150-5=55. The top margin reads
     * the row height, so cellLayout must be sized first.
     */
    private void resetLayout(FrameLayout ly,ObroRaType type){

        FrameLayout.LayoutParams fp=(FrameLayout.LayoutParams) ly.getLayoutParams();
        // All three button params are fetched and reapplied in each branch, though only the
        // matching one is changed.
        FrameLayout.LayoutParams btnp1=(FrameLayout.LayoutParams) btn1.getLayoutParams();
        FrameLayout.LayoutParams btnp2=(FrameLayout.LayoutParams) btn2.getLayoutParams();
        FrameLayout.LayoutParams btnp3=(FrameLayout.LayoutParams) btn3.getLayoutParams();

        fp.width= CellSizeHelper.getCellWidth(mContext);
        fp.height= CellSizeHelper.getCellHeight(type);


        if(ly==ly1){
            fp.leftMargin= CellSizeHelper.getGridUnit();
            btnp1.width= CellSizeHelper.getGridUnit();
            btnp1.height=CellSizeHelper.getGridUnit();

            // Uses the button width set just above, so these two steps must stay in this order.
            btnp1.leftMargin=fp.leftMargin+fp.width-btnp1.width/2;
            btnp1.topMargin=cellLayout.getLayoutParams().height-fp.height-btnp1.height/2;
            ly1.setLayoutParams(fp);
            btn1.setLayoutParams(btnp1);
            btn2.setLayoutParams(btnp2);
            btn3.setLayoutParams(btnp3);

            // The image is resized to match its slot exactly.
            ViewGroup.LayoutParams newimgp = img1.getLayoutParams();
            newimgp.width = fp.width;
            newimgp.height = fp.height;
            img1.setLayoutParams(newimgp);
        }else if(ly==ly2){
            // Second slot starts after two gaps and one cell.
            fp.leftMargin=2*CellSizeHelper.getGridUnit()+CellSizeHelper.getCellWidth(mContext);


            btnp2.width= CellSizeHelper.getGridUnit();
            btnp2.height=CellSizeHelper.getGridUnit();

            btnp2.leftMargin=fp.leftMargin+fp.width-btnp2.width/2;
            btnp2.topMargin=cellLayout.getLayoutParams().height-fp.height-btnp2.height/2;
            ly2.setLayoutParams(fp);
            btn1.setLayoutParams(btnp1);
            btn2.setLayoutParams(btnp2);
            btn3.setLayoutParams(btnp3);

            ViewGroup.LayoutParams newimgp = img2.getLayoutParams();
            newimgp.width = fp.width;
            newimgp.height = fp.height;
            img2.setLayoutParams(newimgp);
        }else if(ly==ly3){
            // Third slot starts after three gaps and two cells.
            fp.leftMargin=2*CellSizeHelper.getCellWidth(mContext)+3*CellSizeHelper.getGridUnit();

            btnp3.width= CellSizeHelper.getGridUnit();
            btnp3.height=CellSizeHelper.getGridUnit();

            btnp3.leftMargin=fp.leftMargin+fp.width-btnp3.width/2;
            btnp3.topMargin=cellLayout.getLayoutParams().height-fp.height-btnp3.height/2;
            ly3.setLayoutParams(fp);
            btn1.setLayoutParams(btnp1);
            btn2.setLayoutParams(btnp2);
            btn3.setLayoutParams(btnp3);

            ViewGroup.LayoutParams newimgp = img3.getLayoutParams();
            newimgp.width = fp.width;
            newimgp.height = fp.height;
            img3.setLayoutParams(newimgp);
        }
    }
    /**
     * Collapses a slot to zero width and height, leaving its margins as they were.
     */
    private void hideLayout(FrameLayout ly){

        FrameLayout.LayoutParams fp=(FrameLayout.LayoutParams) ly.getLayoutParams();

        fp.width=0;
        fp.height=0;

        ly.setLayoutParams(fp);
    }

    public void setManageItemViewCallback(ItemClickCallback cb){
        manageCellClickListener = cb;
    }

    /**
     * SetDataItem also overwrites this worker with its own argument.
     */
    public void setImageWorker(ImageWorker worker) {
        mImageWorker = worker;
    }

    /**
     * Fills the row from cellItem.infos. A null item is logged and ignored, and a null list leaves
     * the previous content. A list size other than 1, 2 or 3 only resizes the row. Each item is
     * cast to TPhotoComposeInfo to pick its size type.
     */
    public void SetDataItem(ManageCellItem cellItem,ImageWorker worker){
        mImageWorker=worker;
        if(null==cellItem){
            Log.e(TAG, "Set empty data!");
            return;
        }

        if(cellItem==mItems)
            return;

        mItems =cellItem.infos;
        if(null== mItems)
            return;

        // The row height must be set before the resetLayout calls, which place buttons relative to
        // it.
        FrameLayout.LayoutParams cellLP = (FrameLayout.LayoutParams) cellLayout.getLayoutParams();
        cellLP.height = CellSizeHelper.getListHeight(mItems)+ CellSizeHelper.getGridUnit();


        cellLayout.setLayoutParams(cellLP);

        // Slots fill from the left: item i goes to slot i+1.
        switch (mItems.size()) {
            case 3:
                img1.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.VISIBLE);
                TResInfo info1=mItems.get(0);
                resetLayout(ly1, TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo)info1));
                mImageWorker.loadImage(info1, img1);
                img1.setTag(info1);
                btn1.setTag(info1);
                img2.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                TResInfo info2=mItems.get(1);
                resetLayout(ly2,TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo)info2));
                mImageWorker.loadImage(info2, img2);
                img2.setTag(info2);
                btn2.setTag(info2);
                img3.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                TResInfo info3=mItems.get(2);
                resetLayout(ly3, TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo)info3));
                mImageWorker.loadImage(info3, img3);
                img3.setTag(info3);
                btn3.setTag(info3);
                break;

            case 2:

                // The unused third slot still gets a landscape size and position before its image
                // and button are hidden.
                resetLayout(ly3, ObroRaType.LANDSCAPE_LIB_SIZE_TYPE);

                img1.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.VISIBLE);
                TResInfo info1_1 = mItems.get(0);
                resetLayout(ly1, TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo)info1_1));
                mImageWorker.loadImage(info1_1, img1);
                img1.setTag(info1_1);
                btn1.setTag(info1_1);
                img2.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                TResInfo info2_2 = mItems.get(1);
                resetLayout(ly2, TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo) info2_2));
                mImageWorker.loadImage(info2_2, img2);
                img2.setTag(info2_2);
                btn2.setTag(info2_2);
                // INVISIBLE rather than GONE keeps the hidden views occupying layout space.
                img3.setVisibility(View.INVISIBLE);
                btn3.setVisibility(View.INVISIBLE);

                break;
            case 1:
                // With one item, slots two and three get landscape sizing and are hidden, and only
                // slot one is filled.
                resetLayout(ly2, ObroRaType.LANDSCAPE_LIB_SIZE_TYPE);
                resetLayout(ly3, ObroRaType.LANDSCAPE_LIB_SIZE_TYPE);
                img1.setVisibility(View.VISIBLE);
                TResInfo info1_3 = mItems.get(0);
                resetLayout(ly1, TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo)info1_3));
                mImageWorker.loadImage(info1_3, img1);
                img1.setTag(info1_3);
                btn1.setTag(info1_3);


                img3.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);

                btn2.setVisibility(View.INVISIBLE);
                btn3.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }



    }

    /**
     * Implemented by the owner of the row; obj is the resource stored in the tapped view's tag.
     */
    public static interface ItemClickCallback{

        public abstract void onItemClick(Object obj);


    }
}
