/*
 * Keeps one in-memory list of filter groups per process. The list is built from the shipped asset
 * and then overlaid, matched by groupId, with each group saved after a download. Lookups scan this
 * list linearly. Lock state comes from needBuy and PurchaseManager, and download state from a
 * saved file or an empty zip URL. addGroup updates the list and writes the file.
 */
package unnamed;

import android.content.Context;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter and pay groups: the list that ships in assets/filters/groups.json, with each group
 * downloaded since (saved in files/filters/groups/<groupId>.json) in place of its shop entry.
 * A shipped group without a zip URL is bundled, so it counts as downloaded.
 */
public class FilterRepository {

    private static FilterRepository instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
    private final File storeDir;

    private FilterRepository(Context context) {
        // Keeps the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        storeDir = new File(this.context.getFilesDir(), "filters/groups");
        load();
    }

    public static synchronized FilterRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FilterRepository(context);
        }
        return instance;
    }

    private void load() {
        try {
            InputStream in = context.getAssets().open("filters/groups.json");
            // If the asset is missing or cannot be parsed, the list starts empty and only saved
            // groups are loaded.
            List<AppPayGroup> shipped = gson.fromJson(new InputStreamReader(in, "UTF-8"),
                    new TypeToken<List<AppPayGroup>>() { }.getType());
            in.close();
            groups.addAll(shipped);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        // listFiles returns null when the folder does not exist yet, for example before the first
        // download.
        File[] saved = storeDir.listFiles();
        if (saved != null) {
            for (File f : saved) {
                try {
                    InputStreamReader reader = new InputStreamReader(new java.io.FileInputStream(f), "UTF-8");
                    try {
                        put(gson.fromJson(reader, AppPayGroup.class));
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    DebugLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Replaces the first group with the same groupId in its current position, or appends the group
     * when none matches. For example, a downloaded group 7 takes the slot of shipped group 7.
     */
    private void put(AppPayGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).groupId == group.groupId) {
                groups.set(i, group);
                return;
            }
        }
        groups.add(group);
    }

    public ArrayList<AppPayGroup> getGroups() {
        // Returns the live list, so a caller's changes to it change the repository.
        return groups;
    }

    /** The groups offered for sale (paid filter packs, ad removal, buy-all). */
    public ArrayList<AppPayGroup> getPayGroups() {
        ArrayList<AppPayGroup> pay = new ArrayList<AppPayGroup>();
        for (AppPayGroup group : groups) {
            if (group.needBuy || !group.skuId.isEmpty()) {
                pay.add(group);
            }
        }
        return pay;
    }

    public AppPayGroup getGroupById(int groupId) {
        for (AppPayGroup group : groups) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    /** The item at position in the list of all items of all groups. */
    public AppPayItemInfo getItem(int position) {
        // Positions run through the groups in order. With groups of 3 and 5 items, position 4 is
        // the second item of the second group, and position 8 or higher returns null.
        int index = position;
        for (AppPayGroup group : groups) {
            if (index < group.filterInfos.size()) {
                return group.filterInfos.get(index);
            }
            index -= group.filterInfos.size();
        }
        return null;
    }

    public AppPayItemInfo getItemById(int itemId) {
        for (AppPayGroup group : groups) {
            for (AppPayItemInfo item : group.filterInfos) {
                if (item.id == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    private AppPayGroup groupOfItem(int itemId) {
        for (AppPayGroup group : groups) {
            for (AppPayItemInfo item : group.filterInfos) {
                if (item.id == itemId) {
                    return group;
                }
            }
        }
        return null;
    }

    /** Downloaded: saved after a download, or bundled with the app. */
    public boolean isGroupDownloaded(int groupId) {
        if (new File(storeDir, groupId + ".json").exists()) {
            return true;
        }
        // With no saved file, only a known group with a null or empty groupZipUrl counts as
        // downloaded.
        AppPayGroup group = getGroupById(groupId);
        return group != null && (group.groupZipUrl == null || group.groupZipUrl.isEmpty());
    }

    /** Locked: a group to buy that is neither bought nor unlocked. */
    public boolean isGroupLocked(int groupId) {
        AppPayGroup group = getGroupById(groupId);
        // A group that needs no purchase is never locked. An unknown id also counts as not locked.
        return group != null && group.needBuy && !PurchaseManager.isGroupUnlocked(context, group);
    }

    /** A copy of the group holding only the filters that may be used now. */
    public AppPayGroup getUnlockedGroup(int groupId) {
        AppPayGroup group = getGroupById(groupId);
        if (group == null) {
            return null;
        }
        AppPayGroup unlocked = new AppPayGroup();
        unlocked.cloneWithGroup(group);
        unlocked.filterInfos = new ArrayList<AppPayItemInfo>();
        for (AppPayItemInfo item : group.filterInfos) {
            // Each item is checked through the first group that contains its id.
            if (isFilterUnlocked(item.id)) {
                unlocked.filterInfos.add(item);
            }
        }
        return unlocked;
    }

    public boolean isFilterUnlocked(int filterId) {
        // An id that is found in no group counts as locked.
        AppPayGroup group = groupOfItem(filterId);
        return group != null && !isGroupLocked(group.groupId);
    }

    /** Keeps a downloaded group (in place of its shop entry) and saves it. */
    public void addGroup(AppPayGroup group) {
        // The list is updated even if saving fails. The failure is only logged, so the change then
        // lasts only for this process.
        put(group);
        try {
            storeDir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(storeDir, group.groupId + ".json"));
            try {
                out.write(gson.toJson(group).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }
}
