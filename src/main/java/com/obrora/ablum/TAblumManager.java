/*
 * Singleton that holds two in-memory lists: the available album styles and the user's own albums.
 * Both lists are stored as Gson JSON strings in an AlbumResourceCache named "ablums". The
 * constructor loads both lists from that cache, and loading the styles also drops ids 1 to 6.
 * Lookups are linear scans by id. Changes to the user's albums are written through at once, while
 * newly added styles stay in memory until asynArchiveAblumStyles saves them on a background task.
 */
package com.obrora.ablum;

import android.content.res.AssetManager;
import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AblumInfo;
import unnamed.AblumPhotoInfo;
import unnamed.AlbumResourceCache;
import unnamed.ResourceSerializer;

public class TAblumManager {

	private static final String TAG = "TAblumManager";
	/**
	 * Keys under which the two JSON strings are stored in the album cache.
	 */
	private static final String kPhotoAblumStyleFileName = "photoAblumStyles";
	private static final String kMyAblumInfoFileName = "MyAblumInfos";

	/**
	 * volatile makes the double-checked locking in instance() publish a fully built manager to
	 * other threads.
	 */
	private static volatile TAblumManager instance;
	/**
	 * Static, but created in the constructor; the two getters below recreate it lazily if it is
	 * null.
	 */
	private static AlbumResourceCache ablumCache;

	private ArrayList<TPhotoComposeInfo> preComposeInfos = null;

	private List<AblumInfo> allAblumStyles = null;
	private List<AblumPhotoInfo> allMyAlbumInfos = null;


	public static TAblumManager instance() {
		if (instance == null) {
			synchronized (TAblumManager.class) {
				if (instance == null) {
					instance = new TAblumManager();
				}
			}
		}
		return instance;
	}

	private TAblumManager() {
		// The cache must exist before the loads, because deserializeAblumCacheObject returns null
		// while ablumCache is null.
		ablumCache = new AlbumResourceCache(ObroRaApplication.appContext, "ablums");
		// Starting from an empty list means a JSON parse failure in installAblumStylesFromFile
		// leaves an empty list rather than null.
		allAblumStyles = new ArrayList<AblumInfo>();
		installAblumStylesFromFile();

		unArchiveMyAblumInfos();
		// Covers both the case with no stored data and the case where parsing fails before
		// assignment.
		if (allMyAlbumInfos == null) {
			allMyAlbumInfos = new ArrayList<AblumPhotoInfo>();
		}

		if (preComposeInfos == null) {
			preComposeInfos = new ArrayList<TPhotoComposeInfo>();
		}

		Log.v(TAG, "TAblumManageralbum cache dir:" + this.getAblumCacheDir());
	}

	private void installAblumStylesFromFile() {
		Object ablumObj = deserializeAblumCacheObject(kPhotoAblumStyleFileName);
		if (ablumObj != null) {
			// The cache holds a JSON string written by saveAblumStylesToDataFile, so the cast
			// assumes that format.
			String arObjString = (String) ablumObj;

			try {
				Gson gson = new Gson();
				allAblumStyles = (List<AblumInfo>) gson.fromJson(arObjString, new TypeToken<List<AblumInfo>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				Log.v(TAG, "TAblumManagerunarchive error:" + e.toString());
				StaticFlurryEvent.logException(e);
			}
			// Runs even after a parse failure, which is harmless on the empty list.
			removeAssertAlbumStyles();

		} else {
			// The called method has an empty body, so the list stays as the empty list set in the
			// constructor.
			preinstallAblumStylesFromFile();
		}
	}

	private void preinstallAblumStylesFromFile() {
	}

	public AlbumResourceCache getAblumCache() {
		if (ablumCache == null) {
			ablumCache = new AlbumResourceCache(ObroRaApplication.appContext, "ablums");
		}

		return ablumCache;
	}

	public String getAblumCacheDir() {

		if (ablumCache == null) {
			ablumCache = new AlbumResourceCache(ObroRaApplication.appContext, "ablums");
		}

		if (ablumCache != null) {
			// Returns null only if the cache could not be created.
			return ablumCache.getCacheDir();
		}
		return null;
	}

	public AblumInfo getTAblumInfoById(int ablumId) {
		for (int i = 0; i < allAblumStyles.size(); i++) {
			AblumInfo tempStyle = allAblumStyles.get(i);
			if (tempStyle.getId() == ablumId) {
				return tempStyle;
			}
		}
		return null;
	}

	public boolean isExistAblumById(int ablumId) {
		boolean isExist = false;
		for (int i = 0; i < allAblumStyles.size(); i++) {
			AblumInfo tempStyle = allAblumStyles.get(i);
			if (tempStyle.getId() == ablumId) {
				isExist = true;
				return isExist;
			}
		}
		return isExist;
	}

	/**
	 * Ids 1 to 6 inclusive count as old: 6 gives true and 7 gives false.
	 */
	public boolean isOldAssetAlbumById(int ablumId) {
		boolean isOldAlbum = false;

		if (ablumId >= 1 && ablumId <= 6) {
			isOldAlbum = true;
		}

		return isOldAlbum;
	}

	public TPhotoComposeInfo getComposeInfoById(int ablumId, int composeId) {
		AblumInfo tempStyle = getTAblumInfoById(ablumId);
		if (tempStyle != null) {
			List<TPhotoComposeInfo> composeInfos = tempStyle.getComposeInfos();
			if (composeInfos != null) {
				for (int i = 0; i < composeInfos.size(); i++) {
					TPhotoComposeInfo compInfo = composeInfos.get(i);
					if (compInfo.resId == composeId) {
						return compInfo;
					}
				}
			}
		}
		return null;
	}

	public int getComposeIndexById(int ablumId, int composeId) {
		AblumInfo tempStyle = getTAblumInfoById(ablumId);
		if (tempStyle != null) {
			List<TPhotoComposeInfo> composeInfos = tempStyle.getComposeInfos();
			if (composeInfos != null) {
				for (int i = 0; i < composeInfos.size(); i++) {
					TPhotoComposeInfo compInfo = composeInfos.get(i);
					if (compInfo.resId == composeId) {
						return i;
					}
				}
			}
		}
		// A miss also returns 0, the same value as a match at the first position.
		return 0;
	}

	public AblumPhotoInfo getMyAblumInfoById(int ablumId) {
		for (int i = 0; i < allMyAlbumInfos.size(); i++) {
			AblumPhotoInfo tempStyle = allMyAlbumInfos.get(i);
			if (tempStyle.getId() == ablumId) {
				return tempStyle;
			}
		}
		return null;
	}

	public void removeMyAblumInfos(List<AblumPhotoInfo> deleteInfos) {
		if (deleteInfos == null) {
			return;
		}
		// Removes each entry by id and then saves once for the whole batch.
		if (deleteInfos != null && deleteInfos.size() > 0) {
			for (int i = 0; i < deleteInfos.size(); i++) {
				AblumPhotoInfo tempInfo = deleteInfos.get(i);
				int deleteId = tempInfo.getId();
				removeMyAblumInfoById(deleteId);
			}
			saveMyAblumInfosToDataFile();
		}
	}

	/**
	 * Deletes the album's files before dropping the entry, and stops at the first entry with a
	 * matching id.
	 */
	private void removeMyAblumInfoById(int ablumId) {
		for (int i = 0; i < allMyAlbumInfos.size(); i++) {
			AblumPhotoInfo tempInfo = allMyAlbumInfos.get(i);
			if (tempInfo.getId() == ablumId) {
				clearDeleteInfo(tempInfo);//删除对应的本地文件
				allMyAlbumInfos.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Recursive: a file is deleted directly, and a directory has its children deleted depth first
	 * before the directory itself is removed.
	 */
	private void deleteFile(File file) {
		if(file == null) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			}
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
			file.delete();
		}
	}
	
	private void clearDeleteInfo(AblumPhotoInfo info){
		
		if(info == null) {
			return;
		}
		
		String dirPath = info.getDirPath();
		File file = new File(dirPath);
		if(file.exists()) {
			deleteFile(file);
		}
	}

	/**
	 * The next id is one more than the largest id in the list: an empty list gives 1, and ids 3
	 * and 8 give 9; ids of zero or below are ignored.
	 */
	public int getNextMyAblumId() {
		int nextAblumId = 0;
		for (int i = 0; i < allMyAlbumInfos.size(); i++) {
			AblumPhotoInfo tempInfo = allMyAlbumInfos.get(i);
			if (tempInfo.getId() > nextAblumId) {
				nextAblumId = tempInfo.getId();
			}
		}
		nextAblumId++;
		return nextAblumId;
	}

	//更新原因信息，保存到文件
	public void updateMyAblumInfo(AblumPhotoInfo ablumInfo) {
		// Replaces the first entry whose id matches; the list is saved even when no entry matches.
		if (ablumInfo != null) {
			for (int i = 0; i < allMyAlbumInfos.size(); i++) {
				AblumPhotoInfo tempInfo = allMyAlbumInfos.get(i);
				if (tempInfo.getId() == ablumInfo.getId()) {
					allMyAlbumInfos.set(i, ablumInfo);
					break;
				}
			}
			saveMyAblumInfosToDataFile();
		}
	}
	
	//增加新的专辑信息，只写到数据里
	public void saveNewMyAblumInfo(AblumPhotoInfo ablumInfo) {
		if (ablumInfo != null) {
			// New albums go to the front, so the list runs newest first; duplicate ids are not
			// checked.
			allMyAlbumInfos.add(0, ablumInfo);
			saveMyAblumInfosToDataFile();
		}
	}

	private TPhotoComposeInfo getPreComposeInfoById(int compId) {
		for (int i = 0; i < preComposeInfos.size(); i++) {
			TPhotoComposeInfo tempInfo = preComposeInfos.get(i);
			if (tempInfo.resId == compId) {
				return tempInfo;
			}
		}
		return null;
	}

	public List<AblumInfo> getAllAblumStyles() {
		return allAblumStyles;
	}

	public List<AblumPhotoInfo> getAllMyAblumInfos() {
		return allMyAlbumInfos;
	}

	/**
	 * Returns null for an empty name or any failure; only a failure to open the asset is sent to
	 * StaticFlurryEvent.
	 */
	private Object deserializeAssetObject(String resId) {
		if ((resId == null) || (resId.length() == 0)) {
			return null;
		}
		ResourceSerializer rs = new ResourceSerializer();
		try {
			AssetManager am = ObroRaApplication.appContext.getResources().getAssets();
			InputStream is = am.open(resId);
			try {

				return rs.deserialize(new BufferedInputStream(is));
			} catch (Exception e) {
				e.printStackTrace();

				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}

		return null;
	}

	private Object deserializeAblumCacheObject(String resId) {
		Object retObject = null;
		if ((resId == null) || (resId.length() == 0)) {
			return null;
		}

		try {
			// Checks the field directly, so the lazy creation in getAblumCache does not apply
			// here; any load error is swallowed and gives null.
			if (ablumCache != null) {
				retObject = getAblumCache().load(resId, new ResourceSerializer());
			}
		} catch (Exception e) {
		}

		return retObject;
	}

	private void removeAssertAlbumStyles() {
		if (allAblumStyles != null) {
			try {
				// Matches are collected first and removed after the loop, because removing inside
				// the for-each would throw ConcurrentModificationException.
				ArrayList<AblumInfo> willRemoveStyles = new ArrayList<AblumInfo>();
				for (AblumInfo styleInfo : allAblumStyles) {
					int tmpid = styleInfo.getId();
					if (isOldAssetAlbumById(tmpid)) {
						willRemoveStyles.add(styleInfo);
					}
				}
				if (willRemoveStyles.size() > 0) {
					allAblumStyles.removeAll(willRemoveStyles);
				}
			} catch (Exception e) {

			}
		}
	}

	private void saveAblumStylesToDataFile() {
		// Writes nothing when the list is empty or there is no cache; any serialization or save
		// error is swallowed.
		if (allAblumStyles != null && allAblumStyles.size() > 0 && ablumCache != null) {
			try {
				Gson gson = new Gson();
				String jsonString = gson.toJson(allAblumStyles);
				ablumCache.save(kPhotoAblumStyleFileName, jsonString, new ResourceSerializer());
			} catch (Exception e) {

			}
		}
	}

	private void saveMyAblumInfosToDataFile() {
		// Same rules as the style save: an empty list or a missing cache means no write.
		if (allMyAlbumInfos != null && allMyAlbumInfos.size() > 0 && ablumCache != null) {
			try {
				Gson gson = new Gson();
				String jsonString = gson.toJson(allMyAlbumInfos);
				ablumCache.save(kMyAblumInfoFileName, jsonString, new ResourceSerializer());
			} catch (Exception e) {

			}
		}
	}

	private void unArchiveMyAblumInfos() {
		Object ablumObj = deserializeAblumCacheObject(kMyAblumInfoFileName);
		// If there is no stored data, the list stays null and the constructor substitutes an empty
		// list.
		if (ablumObj != null) {
			String arObjString = (String) ablumObj;

			try {
				Gson gson = new Gson();
				allMyAlbumInfos = (List<AblumPhotoInfo>) gson.fromJson(arObjString, new TypeToken<List<AblumPhotoInfo>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				Log.v(TAG, "TAblumManagerunarchive error:" + e.toString());
				StaticFlurryEvent.logException(e);
			}
		}
	}

	/**
	 * Saves the album styles on a background thread; onPostExecute only delegates to the base
	 * class.
	 */
	class ArchiveTask extends AsyncTask<Void, Void, Void> {

		private ArchiveTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.v(TAG, "TAblumManager AsyncArChiveTask archive begin size:" + allAblumStyles.size());

			if (allAblumStyles != null && allAblumStyles.size() > 0) {
				saveAblumStylesToDataFile();
			}

			Log.v(TAG, "TAblumManagerAsyncArChiveTask  archive end");

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			onArchiveFinished(result);
		}

		protected void onArchiveFinished(Void result) {
			super.onPostExecute(result);
		}
	}

	public void asynArchiveAblumStyles() {
		synchronized (ArchiveTask.class) {
			new ArchiveTask().execute();
		}
	}

	/**
	 * Adds the album at the front only if its id is not already present; the list is not saved
	 * until asynArchiveAblumStyles runs.
	 */
	public void downloadblumStyleFinished(AblumInfo newAblumInfo) {
		if (newAblumInfo == null) {
			return;
		}

		if (allAblumStyles != null) {
			int ablumId = newAblumInfo.getId();
			boolean isExist = isExistAblumById(ablumId);
			if (!isExist) {
				allAblumStyles.add(0, newAblumInfo);
			}
		}
	}

}
