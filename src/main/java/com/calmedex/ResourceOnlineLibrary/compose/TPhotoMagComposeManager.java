package com.calmedex.ResourceOnlineLibrary.compose;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brinedor.ad.ApplicationState;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationDelegate;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.TResInfo;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import opens.components.http.AsyncOnlineResDownLoader;
import opens.components.http.EOnlineDownType;
import unnamed.ComposeInfoParser;
import unnamed.ComposeType;
import unnamed.DownloadFilterListener;
import unnamed.MagMaskInfoDownloadAssistant;
import unnamed.PhotoDownloadManager;
import unnamed.VersionUtils;

/**
 * The magazine templates on this device: the built-in ones (assets MRes/mags/<folder>/conf.json)
 * and the downloaded ones (kept in an archive file, their files under FileManager's
 * MAG_MASK_INFO folder). Looks them up, downloads new ones and deletes or hides them.
 */
public class TPhotoMagComposeManager {
	public static final String ASSET_FOLDER = "MRes/mags";
	public static final String TYPES_FILE = "types.json";
	public static final String ARCHIVE_FILE = "MagComposeInfos.json";
	public static final String ACTION_MATERIAL_ADDED = "ACTION_MATERIAL_ADDED";
	public static final int ERROR_DOWNLOAD = 1;
	private static final String PREFS = "TPhotoMagComposeManager";
	private static final String KEY_DELETED = "deleteAndHideInfoIds";
	private static final String KEY_USED = "useCount_";

	private ArrayList<TPhotoComposeInfo> localInfos;
	private ArrayList<TPhotoComposeInfo> onlineInfos;
	private final Map<Integer, ComposeType> types = new LinkedHashMap<Integer, ComposeType>();
	private TOnlineResOperationDelegate operationDelegate;

	private Context getContext() {
		return ApplicationState.getmContext();
	}

	private synchronized void ensureLoaded() {
		if (localInfos != null) {
			return;
		}
		localInfos = new ArrayList<TPhotoComposeInfo>();
		onlineInfos = new ArrayList<TPhotoComposeInfo>();
		loadLocalInfos();
		unarchive();
	}

	/** Reads each built-in template folder's conf.json and the names of the template types. */
	private void loadLocalInfos() {
		try {
			String[] entries = getContext().getAssets().list(ASSET_FOLDER);
			if (entries == null) {
				return;
			}
			// an entry may come as a path below the folder; its first part names the template
			java.util.TreeSet<String> folders = new java.util.TreeSet<String>();
			for (String entry : entries) {
				folders.add(entry.split("/")[0]);
			}
			for (String folder : folders) {
				String path = ASSET_FOLDER + "/" + folder;
				if (folder.equals(TYPES_FILE)) {
					loadTypes(FileManager.readStream(getContext().getAssets().open(path)));
					continue;
				}
				if (!folder.startsWith("obrora_style_")) {
					continue;
				}
				try {
					String conf = FileManager.readStream(getContext().getAssets().open(path + "/" + ComposeInfoParser.CONF_FILE));
					int resId = Integer.parseInt(folder.substring("obrora_style_".length()));
					TPhotoComposeInfo info = ComposeInfoParser.parseComposeInfo(new JSONObject(conf), resId);
					if (info != null) {
						ComposeInfoParser.placeInFolder(info, path, EResType.ASSET);
						info.isOnline = false;
						info.useCount = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_USED + resId, 0);
						localInfos.add(info);
					}
				} catch (Exception e) {
					// a folder that cannot be read is left out; the others still load
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadTypes(String json) throws Exception {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ComposeType type = new ComposeType();
			type.typeId = object.optInt("typeId");
			type.nameCn = object.optString("nameCn");
			type.nameEn = object.optString("nameEn");
			type.nameTw = object.optString("nameTw");
			types.put(type.typeId, type);
		}
	}

	private File getArchiveFile() {
		return new File(FileManager.getInstance().getRootDir(), ARCHIVE_FILE);
	}

	private void unarchive() {
		String json = FileManager.getInstance().readString(getArchiveFile());
		if (json == null) {
			return;
		}
		try {
			Gson gson = new Gson();
			List<JsonObject> list = gson.fromJson(json, new TypeToken<List<JsonObject>>() {
			}.getType());
			if (list != null) {
				for (JsonObject object : list) {
					boolean link = object.has("isLinkInfo") && object.get("isLinkInfo").getAsBoolean();
					onlineInfos.add(link ? gson.fromJson(object, TPhotoLinkComposeInfo.class)
							: gson.fromJson(object, TPhotoComposeInfo.class));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Writes the downloaded templates' archive now. */
	public synchronized void archive() {
		ensureLoaded();
		FileManager.getInstance().writeString(getArchiveFile(), new Gson().toJson(onlineInfos));
	}

	/** Writes the downloaded templates' archive on a worker thread. */
	public void asynArchive() {
		new Thread() {
			@Override
			public void run() {
				archive();
			}
		}.start();
	}

	private static ArrayList<TPhotoComposeInfo> select(List<TPhotoComposeInfo> infos, boolean link) {
		ArrayList<TPhotoComposeInfo> list = new ArrayList<TPhotoComposeInfo>();
		for (TPhotoComposeInfo info : infos) {
			if (info.isLinkInfo == link) {
				list.add(info);
			}
		}
		return list;
	}

	/** The built-in templates (strips excluded), in a new list. */
	public synchronized ArrayList<TPhotoComposeInfo> getLocalComposeInfos() {
		ensureLoaded();
		return select(localInfos, false);
	}

	/** The downloaded templates (strips excluded), in a new list. */
	public synchronized ArrayList<TPhotoComposeInfo> getAllOnlineInfos() {
		ensureLoaded();
		return select(onlineInfos, false);
	}

	/** The strips ("link") templates, built-in and downloaded. */
	public synchronized ArrayList<TPhotoComposeInfo> getLinkComposeInfos() {
		ensureLoaded();
		ArrayList<TPhotoComposeInfo> list = select(localInfos, true);
		list.addAll(select(onlineInfos, true));
		return list;
	}

	/** Every template on the device that is not deleted or hidden. */
	public synchronized ArrayList<TPhotoComposeInfo> getAllInfos() {
		ensureLoaded();
		String deleted = getDeleteAndHideInfoIds();
		ArrayList<TPhotoComposeInfo> list = new ArrayList<TPhotoComposeInfo>();
		for (TPhotoComposeInfo info : localInfos) {
			if (!deleted.contains(info.getDeleteTag())) {
				list.add(info);
			}
		}
		list.addAll(onlineInfos);
		return list;
	}

	/** The templates used at least once, most used first. */
	public ArrayList<TPhotoComposeInfo> getCommonlyUsedInfos() {
		ArrayList<TPhotoComposeInfo> list = new ArrayList<TPhotoComposeInfo>();
		for (TPhotoComposeInfo info : getAllInfos()) {
			if (info.useCount > 0) {
				list.add(info);
			}
		}
		Collections.sort(list, new Comparator<TPhotoComposeInfo>() {
			@Override
			public int compare(TPhotoComposeInfo a, TPhotoComposeInfo b) {
				return b.useCount - a.useCount;
			}
		});
		return list;
	}

	/**
	 * Counts one use of a template on the device: a downloaded one keeps the count in the archive,
	 * a built-in one beside the deleted and hidden ids.
	 */
	public synchronized void addUseCount(TPhotoComposeInfo info) {
		ensureLoaded();
		info.useCount++;
		if (onlineInfos.contains(info)) {
			asynArchive();
		} else {
			getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_USED + info.resId, info.useCount).commit();
		}
	}

	/** The types of the given templates, by type id; unnamed types are named by their id. */
	public List<ComposeType> getInfoTypesSortByInfos(List<TPhotoComposeInfo> infos) {
		ensureLoaded();
		Map<Integer, ComposeType> found = new java.util.TreeMap<Integer, ComposeType>();
		for (TPhotoComposeInfo info : infos) {
			if (found.containsKey(info.typeId)) {
				continue;
			}
			ComposeType type = types.get(info.typeId);
			if (type == null) {
				type = new ComposeType();
				type.typeId = info.typeId;
				type.nameEn = type.nameCn = type.nameTw = String.valueOf(info.typeId);
			}
			found.put(info.typeId, type);
		}
		return new ArrayList<ComposeType>(found.values());
	}

	public synchronized TPhotoComposeInfo getComposeInfoByResId(int resId) {
		ensureLoaded();
		for (TPhotoComposeInfo info : onlineInfos) {
			if (info.resId == resId) {
				return info;
			}
		}
		for (TPhotoComposeInfo info : localInfos) {
			if (info.resId == resId) {
				return info;
			}
		}
		return null;
	}

	/** The strips template with that id, or null. */
	public TPhotoLinkComposeInfo getLinkComposeInfoByResId(int resId) {
		TPhotoComposeInfo info = getComposeInfoByResId(resId);
		return info instanceof TPhotoLinkComposeInfo ? (TPhotoLinkComposeInfo) info : null;
	}

	public boolean isExistedByResId(int resId) {
		return getComposeInfoByResId(resId) != null;
	}

	/** The photo count of a template on the device, 0 when there is none. */
	public int imageCountByResId(int resId) {
		TPhotoComposeInfo info = getComposeInfoByResId(resId);
		return info == null ? 0 : info.imageCount;
	}

	/** The delete tags of the deleted and hidden templates, e.g. ",1347,,1350,". */
	public String getDeleteAndHideInfoIds() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DELETED, "");
	}

	private void setDeleteAndHideInfoIds(String ids) {
		getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DELETED, ids).commit();
	}

	/**
	 * Deletes a downloaded template (its files and entry) or hides a built-in one; either way its
	 * tag joins the deleted and hidden ids. Call asynArchive to keep the change.
	 */
	public synchronized void deleteInfo(TResInfo res) {
		ensureLoaded();
		for (int i = 0; i < onlineInfos.size(); i++) {
			TPhotoComposeInfo info = onlineInfos.get(i);
			if (info.resId == res.resId) {
				onlineInfos.remove(i);
				if (info.folderName != null && info.getResType() != EResType.ASSET) {
					FileManager.deleteFile(new File(info.folderName));
				}
				break;
			}
		}
		String tag = "," + res.resId + ",";
		String ids = getDeleteAndHideInfoIds();
		if (!ids.contains(tag)) {
			setDeleteAndHideInfoIds(ids + tag);
		}
	}

	/** Deletes every downloaded template and writes the empty archive. */
	public synchronized void removeAllDownloadInfo() {
		ensureLoaded();
		for (TPhotoComposeInfo info : new ArrayList<TPhotoComposeInfo>(onlineInfos)) {
			deleteInfo(info);
		}
		archive();
	}

	/**
	 * Keeps a downloaded template (replacing an older copy), shows it again if it was deleted or
	 * hidden, archives the list and sends ACTION_MATERIAL_ADDED with its id and photo count.
	 */
	public void MagInfoDownloadFinished(TPhotoComposeInfo info) {
		synchronized (this) {
			ensureLoaded();
			for (int i = 0; i < onlineInfos.size(); i++) {
				if (onlineInfos.get(i).resId == info.resId) {
					onlineInfos.remove(i);
					break;
				}
			}
			info.isDownloading = false;
			onlineInfos.add(info);
			setDeleteAndHideInfoIds(getDeleteAndHideInfoIds().replace(info.getDeleteTag(), ""));
		}
		asynArchive();
		Intent intent = new Intent(ACTION_MATERIAL_ADDED);
		intent.putExtra("TYPE_MATERIAL", TOnlineResOperationInterface.getStringByResType(EOnlineResType.MAG_MASK_INFO));
		intent.putExtra("OBRORA_RESID", info.resId);
		intent.putExtra("OBRORA_IMAGE_COUNT", info.imageCount);
		getContext().sendBroadcast(intent);
	}

	public void setoperationDelegate(TOnlineResOperationDelegate delegate) {
		this.operationDelegate = delegate;
	}

	/**
	 * Downloads a listed template: its zip when it has a zipUrl, else its info from the material
	 * server and then the images that info names. The delegate hears start, progress, finish or
	 * failure; a finished template is kept through MagInfoDownloadFinished.
	 */
	public void downloadRes(final TPhotoComposeInfo info) {
		info.isDownloading = true;
		if (info.zipUrl != null && info.zipUrl.length() > 0) {
			PhotoDownloadManager.getInstance().download(info, new PhotoDownloadManager.DownloadListener() {
				@Override
				public void downloadStart(TPhotoComposeInfo startInfo) {
					if (operationDelegate != null) {
						operationDelegate.downloadStarting(startInfo);
					}
				}

				@Override
				public void downloadProgress(TPhotoComposeInfo progressInfo, float progress) {
					if (operationDelegate != null) {
						operationDelegate.downloadUploadData(progress, progressInfo);
					}
				}

				@Override
				public void downloadFinished(TPhotoComposeInfo newInfo) {
					finished(info, newInfo);
				}

				@Override
				public void downloadFailed(TPhotoComposeInfo failedInfo) {
					failed(info);
				}
			});
			return;
		}
		if (operationDelegate != null) {
			operationDelegate.downloadStarting(info);
		}
		String url = TServiceUrls.rebase(String.format("%s&ID=%s&%s", VersionUtils.composeInfoUrl, info.resId,
				VersionUtils.getRequestParams()));
		AsyncOnlineResDownLoader loader = new AsyncOnlineResDownLoader();
		loader.setDownType(EOnlineDownType.FILTERDOWNLOAD);
		loader.download(url, new AsyncOnlineResDownLoader.DownloadOnlineResCallback() {
			@Override
			public void onRequestSuccess(EOnlineDownType downType, String body) {
				MagMaskInfoDownloadAssistant assistant = new MagMaskInfoDownloadAssistant();
				assistant.responseJson = body;
				assistant.startDownload(new DownloadFilterListener() {
					@Override
					public void filterDownloadFinished(Object newInfo) {
						if (newInfo instanceof TPhotoComposeInfo) {
							finished(info, (TPhotoComposeInfo) newInfo);
						} else {
							failed(info);
						}
					}

					@Override
					public void filterDownloadFailed(int errorCode, TResInfo res) {
						failed(info);
					}
				});
			}

			@Override
			public void onRequestError(EOnlineDownType downType, Error error) {
				failed(info);
			}
		});
	}

	private void finished(TPhotoComposeInfo listed, TPhotoComposeInfo downloaded) {
		listed.isDownloading = false;
		if (downloaded.typeId == 0) {
			downloaded.typeId = listed.typeId;
		}
		MagInfoDownloadFinished(downloaded);
		if (operationDelegate != null) {
			operationDelegate.downloadFinished(downloaded);
		}
	}

	private void failed(TPhotoComposeInfo listed) {
		listed.isDownloading = false;
		if (operationDelegate != null) {
			operationDelegate.downloadFailed(ERROR_DOWNLOAD, listed);
		}
	}
}
