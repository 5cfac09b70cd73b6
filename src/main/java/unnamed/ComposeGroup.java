package unnamed;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

/**
 * A named group of templates from the library list (a tab when showInTab).
 */
public class ComposeGroup {
    public int groupId;
    public String nameCn;
    public String nameEn;
    public String nameTw;
    public boolean showInTab;
    public int infoCount;
    public ArrayList<TPhotoComposeInfo> infos = new ArrayList<TPhotoComposeInfo>();
}
