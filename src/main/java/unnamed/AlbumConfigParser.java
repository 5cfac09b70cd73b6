/*
 * Builds the album materials request URL and turns a downloaded album zip into an AblumInfo.
 * loadAlbum writes the bytes to a zip under the TAblumManager cache directory, extracts it to a
 * folder of the same name, reads that folder's conf.json and hands the parsed object to
 * parseAlbum. parseAlbum copies the album fields, then for each page entry reads the page folder's
 * own conf.json, builds a TPhotoComposeInfo from it and points its resources at a style folder
 * inside the album. Page conf files are read only when isInsideFolder finds them inside the album
 * folder.
 */
package unnamed;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import android.util.Log;

import com.brinedor.appInfo.FDeviceInfos;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.model.AblumResourceType;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.calmedex.model.res.EResType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumConfigParser {

	public static String buildMaterialsUrl() {
		String cc = DensityUtil.getCountryCode();
		// The host depends on DensityUtil's country code compared case-insensitively with CN; the
		// other values come from FDeviceInfos and fill the query in order.
		String hostUrl = cc.equalsIgnoreCase("CN")?"cdn.api.albumhost-cn.example":"cdn.api.albumhost.example"; 
		 
		String osStr = "android"; 
		String appidStr = "YOUR_APP_ID";
		String verStr = FDeviceInfos.getAppVersion(ObroRaApplication.getInstance()
				.getApplicationContext());
		String countryCode = FDeviceInfos.getCountryCode();
		String langguage = FDeviceInfos.getLanguageCode();
		String preLang = FDeviceInfos.getPreferredLanguage();
 
		return TServiceUrls.rebase(String
				.format("http://%s/home/albumMaterial/getMaterialsV3/?os=%s&appid=%s&ver=%s&countrycode=%s&langcode=%s&prelang=%s",
						hostUrl, osStr, appidStr, verStr, countryCode,
						langguage, preLang));

	}
	/**
	 * 加载一个相册
	 * 
	 * @param data	返回数据Data
	 * @param folderName		文件夹名称
	 */
	public static AblumInfo loadAlbum(byte[] data, String folderName) {

		// Returns null when either argument is null, extraction fails, conf.json is missing, empty
		// or unreadable, or parsing throws.
		if (data==null||folderName==null) {
			return null;
		}
		if (extractAlbumZip(data, folderName)) {
			String configFilePath = TAblumManager.instance()
					.getAblumCacheDir()
					+ "/" + folderName + "/conf.json";
			File fileConf = new File(configFilePath);
			if (fileConf.exists()) {
				String configString = null;
				try {
					configString = readFileToString(configFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A JSON syntax error or any exception from parseAlbum is swallowed and falls
				// through to the null return.
				if (configString != null && configString.length() > 0) {
					try {
						return parseAlbum(new JSONObject(configString), folderName);
					} catch (Exception e) {
						// 配置无效时返回 null
					}
				}
			}
		}
		return null;
	}

	/**
	 * 解析相册
	 */
	public static AblumInfo parseAlbum(JSONObject jsonObject,
			String albumFolderName) {
		
		if (jsonObject==null) {
			return null;
		}

		// Page conf files are resolved against this path, so it must name the same folder
		// extractAlbumZip unpacked into.
		String albumFolderPath = TAblumManager.instance().getAblumCacheDir()
				+ "/" + albumFolderName;
		AblumInfo ablumInfo = null;
		ablumInfo = new AblumInfo();
		ablumInfo.resourceType = AblumResourceType.NETWORK;
		ablumInfo.folderName = albumFolderName;
		int ablumId = JsonUtils.getInt(jsonObject, "ablumId");
		String ablumName = JsonUtils.getString(jsonObject, "ablumName");
		String ablumNameCN = JsonUtils.getString(jsonObject, "ablumNameCN");
		String ablumIcon = JsonUtils.getString(jsonObject, "ablumIcon");
		String ablumShareIcon = JsonUtils.getString(jsonObject, "ablumShareIcon");
		String ablumShareIconUrl = JsonUtils.getString(jsonObject, "ablumShareIconUrl");
		String ablumHomePage = JsonUtils.getString(jsonObject, "ablumHomePage");

		String ablumLastPage = JsonUtils.getString(jsonObject,
				"ablumLastPage");
		
		String ablumAudioName = JsonUtils.getString(jsonObject, "ablumAudioName");
		
		String langguage = JsonUtils.getString(jsonObject, "langguage");
		
		ablumInfo.setId(ablumId);
		ablumInfo.setName(ablumName);
		ablumInfo.setNameCN(ablumNameCN);
		ablumInfo.setIcon(ablumIcon);
		ablumInfo.setShareIcon(ablumShareIcon);
		ablumInfo.setShareIconUrl(ablumShareIconUrl);
		ablumInfo.setHomePage(ablumHomePage);
		ablumInfo.setLastPage(ablumLastPage);
		ablumInfo.setAudioName(ablumAudioName);
		
		// A missing or empty language marks the album as "all".
		if (langguage==null||langguage.length()==0) {
			ablumInfo.language = "all";
		}else {
			ablumInfo.language = langguage;
		}
		
		JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "infos");
		if (jsonArray != null && jsonArray.length() > 0) {
			//相册页面
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject itemObject = JsonUtils.getJSONObject(jsonArray, j);
				if (itemObject != null) {
					int infoid;
					infoid = JsonUtils.getInt(itemObject, "infoid");
					String folderName = JsonUtils.getString(itemObject,
							"folderName");

					// Each page has its own subfolder with a conf.json; with album path /c/a1 and
					// folderName p1 this is /c/a1/p1/conf.json.
					String confPath = albumFolderPath + "/" + folderName
							+ "/conf.json";
					File confFile = new File(confPath);
					// Entries whose conf file resolves outside the album folder, does not exist,
					// is unreadable, is not valid JSON or yields no compose info are skipped
					// without error, so the album can end up with fewer pages than infos.
					if (isInsideFolder(new File(albumFolderPath), confFile)
							&& confFile.exists()) {
						JSONObject pageObjec = null;
						String pageContent = null;
						try {
							pageContent = AlbumConfigParser.readFileToString(confPath);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (pageContent != null && pageContent.length() > 0) {
							try {
								pageObjec = new JSONObject(pageContent);
							} catch (Exception e) {
							}
						}
						if (pageObjec != null) {
							// infoid goes to the compose parser and also names the style folder
							// below.
							TPhotoComposeInfo photoComposeInfo =  ComposeInfoParser.parseComposeInfo(
									pageObjec,
									infoid
									);
							if (photoComposeInfo != null) {
								
								// With album "a1" and infoid 7 this gives "a1/obrora_style_7".
								// The compose info, every mask and every decorate share it, so all
								// of their resources resolve inside this album.
								String styleFolderName = albumFolderName+"/"+String.format(

										"obrora_style_%d",
										infoid);
								photoComposeInfo.setResType(EResType.NETWORK_ABLUM);
								photoComposeInfo.folderName = styleFolderName;
								if (photoComposeInfo.photoMaskInfoArray!=null) {
									for (TPhotoMaskInfo photoMaskInfo : photoComposeInfo.photoMaskInfoArray) {
										photoMaskInfo.resType = EResType.NETWORK_ABLUM;
										photoMaskInfo.folderName = styleFolderName;
									}
								}
								// decorate infos
								if (photoComposeInfo.decorateInfoArray != null) {
									for (TDecorateInfo decorateInfo : photoComposeInfo.decorateInfoArray) {
										decorateInfo.resType = EResType.NETWORK_ABLUM;
										decorateInfo.folderName = styleFolderName;
									}
								}
								ablumInfo.addComposeInfo(photoComposeInfo);
							}
						}
					}
				}
			}
		}
		return ablumInfo;
	}

	/**
	 * getCanonicalPath resolves .. segments and symbolic links before comparing. With base /c/a1,
	 * the target /c/a1/../a2/conf.json becomes /c/a2/conf.json and fails; appending the separator
	 * also rejects a sibling such as /c/a10. An IOException while resolving counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * readLine drops line terminators, so lines are joined with nothing between them. FileReader
	 * decodes with the platform default charset. The file is opened before the try, so a missing
	 * file throws FileNotFoundException to the caller with nothing to close.
	 */
	public static String readFileToString(String path) throws IOException {
		FileReader fileReader = null;
		BufferedReader bufferreader = null;
		String line = null;
		StringBuffer stringBuffer = new StringBuffer();
		fileReader = new FileReader(path);
		try {
			bufferreader = new BufferedReader(fileReader);

			while ((line = bufferreader.readLine()) != null) {
				stringBuffer.append(line);
			}
		} finally {
			if (bufferreader != null) {
				bufferreader.close();
			}
			fileReader.close();
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns true only when the bytes were saved to cacheDir/folderName.zip and unzipped into
	 * cacheDir/folderName without an exception; an empty name, a failed file creation or a failed
	 * save returns false.
	 */
	private static boolean extractAlbumZip(byte data[], String folderName) {
		if (folderName == null || folderName.length() == 0) {
			return false;
		}
		TAblumManager tAblumManager = TAblumManager.instance();
		String ablumCacheDir = tAblumManager.getAblumCacheDir();
		String zipFilePath = ablumCacheDir + "/" + folderName + ".zip";
		String folderFilePath = ablumCacheDir + "/" + folderName;
		Log.v("TParseAblumUtils", "TParseAblumUtils zipFilePath:" + zipFilePath
				+ " folderFilePath" + folderFilePath);
		File file = new File(zipFilePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		boolean zipDatatoFile = ZipUtils.saveZipData(data, zipFilePath);
		Log.v("TParseAblumUtils", "TParseAblumUtils zipDatatoFile:"
				+ zipDatatoFile);

		if (zipDatatoFile) {
			boolean upZipFile = true;
			try {
				ZipUtils.unzip(file, folderFilePath);
			} catch (Exception e) {
				upZipFile = false;
				Log.v("TParseAblumUtils",
						"TParseAblumUtils upZipFile fail! message:"
								+ e.getMessage());
			}
			if (upZipFile && file.exists()) {
				// The zip is deleted only after a successful unzip; on failure it stays in the
				// cache directory.
				file.delete();
			}
			return upZipFile;
		} else {
			return false;
		}
	}

}
