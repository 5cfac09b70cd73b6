package unnamed;

import com.brinedor.global.TGlobalVar;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationBuilder;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the local resources of the given types for the manage screen and deletes them.
 */
public class ResourceLoader {

    /** Told when a resource has been deleted. */
    public interface LoadListener {
        void removeItem(TResInfo info);
    }

    private LoadListener listener;
    private final ArrayList<Object> resources = new ArrayList<Object>();

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /** Collects the resources of the named types (names from getStringByResType). */
    public void loadTypes(ArrayList<String> types) {
        resources.clear();
        for (EOnlineResType type : EOnlineResType.values()) {
            if (types.contains(TOnlineResOperationInterface.getStringByResType(type))) {
                List<? extends Object> infos = TOnlineResOperationBuilder.operationByType(type).AllInfos();
                if (infos != null) {
                    resources.addAll(infos);
                }
            }
        }
    }

    public ArrayList<Object> getResources() {
        return resources;
    }

    /** Deletes the resource from the device and from the loaded ones, then tells the listener. */
    public void deleteResource(TResInfo info, EOnlineResType type) {
        TOnlineResOperationBuilder.operationByType(type).deleteInfo(info);
        if (type == EOnlineResType.MAG_MASK_INFO) {
            TGlobalVar.instance().magComposeManager().asynArchive();
        }
        resources.remove(info);
        if (listener != null) {
            listener.removeItem(info);
        }
    }
}
