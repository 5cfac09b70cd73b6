/*
 * Keeps the process-wide list of selectable fonts, the running downloads, and the logic that turns
 * a font entry into a Typeface. The constructor fills the list with fonts restored from the saved
 * archive string, then adds the bundled asset fonts, and lookups match file names while ignoring
 * case. Downloads are keyed by file name in fontTasks, so a second request for a font that is
 * already downloading only updates the existing downloader. FontDownloader calls back into
 * cancelDownload to drop the entry on failure or cancel. Bundled fonts load from assets, while
 * downloaded ones load from the fonts folder under the private "onlineRes" directory, where a
 * zero-length file counts as absent and is deleted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontManager {
	
	/**
	 * Created lazily on the first getInstance call, which is when the archive is read and the font
	 * list is built.
	 */
	private static FontManager instance;
	
	/**
	 * Holds one downloader per font file name; entries leave only through cancelDownload.
	 */
	private Map<String, FontDownloader> fontTasks = new HashMap<String, FontDownloader>();
	private List<FontInfo> fonts = new ArrayList<FontInfo>();
	
	/**
	 * Parsed copy of the archived fonts; loadArchive clears and refills it on each call.
	 */
	private List<FontInfo> archivedFonts = new ArrayList<FontInfo>();
	
	/**
	 * FontDownloader's callbacks also go through getInstance, so every caller shares this one list
	 * and download registry.
	 */
	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}
	
	/**
	 * Inserting each archived font at index 0 reverses the archive's order, so an archive of A
	 * then B gives B, A, followed by the bundled fonts.
	 */
	public FontManager() {
		loadArchive();
		if (archivedFonts.size() > 0) {
			for (FontInfo font: archivedFonts) {
				fonts.add(0, font);
			}
		}
		registerBuiltInFonts();
	}
	
	public void loadArchive() {
		// A missing or empty string, or one that fails to parse as a JSON array, leaves the
		// archive empty instead of throwing.
		String json = FilterSelectionStore.getString(ObroRaApplication.appContext, "ARCHIVE_ONLINEFONTS_STRING");
		JSONArray array = null;
		try {
			if (json != null && json.length() > 0) {
				array = new JSONArray(json);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (archivedFonts == null) {
			archivedFonts = new ArrayList<FontInfo>();
		}
		archivedFonts.clear();
		if (array != null && array.length() > 0) {
			// An element that fails to parse, or for which FontInfo.fromJson returns null, is
			// skipped, and the remaining elements still load.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					FontInfo font = FontInfo.fromJson(obj);
					if (font != null) {
						archivedFonts.add(font);							
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Tries the exact name first, then the name with each font extension appended in turn. For
	 * "Didot", the first try fails and "Didot.ttf" matches the bundled entry. Returns null when
	 * nothing matches.
	 */
	public FontInfo findFont(String fontName) {
		if (fontName == null) return null;
		
		FontInfo font = findFontByName(fontName);
		if (font == null) {
			FontInfo temp = findFontByName(String.format("%s.%s", fontName, "ttf"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "TTF"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "otf"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "OTF"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "ttc"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "TTC"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "otc"));
			if (temp != null) return temp;
			temp = findFontByName(String.format("%s.%s", fontName, "OTC"));
			if (temp != null) return temp;
		}
		return font;
	}
	
	/**
	 * A linear scan in list order with a case-insensitive match, so the first matching entry wins.
	 * Archived fonts sit ahead of bundled ones and therefore shadow a bundled font with the same
	 * name.
	 */
	public FontInfo findFontByName(String fontName) {
		if (fontName == null) return null;
		for (int i = 0; i < fonts.size(); i++) {
			FontInfo font = fonts.get(i);
			// Every entry needs a non-null fileName, since it is dereferenced here.
			if (font.fileName.equalsIgnoreCase(fontName)) {
				return font;
			}
		}
		return null;
	}
	
	/**
	 * A null font is ignored. If a download for this file name is already running, a non-null
	 * listener replaces the old one and the overwrite flag goes to the pending tasks; no second
	 * download starts.
	 */
	public void startDownload(Context context, FontInfo font, FontDownloader.FontLoadListener listener, boolean overwrite) {
		if (font == null) return;
		
		if (fontTasks.containsKey(font.fileName)) {
			if (listener != null) {
				FontDownloader downloader = fontTasks.get(font.fileName);
				downloader.setListener(listener);
				downloader.setOverwrite(overwrite);
			}
			return;
		}
		
		FontDownloader downloader = new FontDownloader();
		downloader.setContext(context);
		downloader.setListener(listener);
		// The downloader is stored under the font's file name so that later calls for the same
		// font find it.
		downloader.download(font, overwrite);
		fontTasks.put(font.fileName, downloader);
	}
	
	/**
	 * Clears the listener before cancelling so the caller receives no further callback, then
	 * removes the entry. A font that is not registered is ignored.
	 */
	public void cancelDownload(FontInfo font) {
		if (font == null) return;
		
		if (fontTasks.containsKey(font.fileName)) {
			FontDownloader downloader = fontTasks.get(font.fileName);
			downloader.setListener((FontDownloader.FontLoadListener)null);
			downloader.cancel();
			fontTasks.remove(font.fileName);
		}
	}
	
	/**
	 * getDir creates the directory if it is absent; downloads are kept in its fonts subfolder.
	 */
	public String getFontDirectory() {
		File dirFile = ObroRaApplication.appContext.getDir("onlineRes", Context.MODE_PRIVATE);;
		return dirFile.getAbsolutePath();
	}
	
	/**
	 * Returns null for a null font, for a bundled font the assets cannot load, or for an online
	 * font not yet on disk. Bundled fonts use fileName directly as the asset path.
	 */
	public Typeface loadTypeface(FontInfo font) {
		if (font == null) return null;
		
		if (font != null && !font.online) {
			try {
				Typeface typeface = Typeface.createFromAsset(ObroRaApplication.appContext.getAssets(), font.fileName);
				return typeface;			
			} catch (Exception e) {
				return null;
			}
		}
		
		// isFontReady looks the name up in the list, so an online font that is not registered
		// there yields null even if its file exists.
		if (!FontManager.getInstance().isFontReady(font)) return null;

		String fontPath = getFontDirectory()+"/fonts/"+font.fileName;
		File file = new File(fontPath);
		// A zero-length file is treated as an incomplete download and removed.
		if (file.exists() &&  file.length() == 0) {
			file.delete();
		}
		if (file.exists()) {
			try {
				Typeface typeface = Typeface.createFromFile(file);
				return typeface;				
			} catch (Exception e) {
				// A file that cannot be read as a font is deleted, so the next isFontReady call
				// reports it missing and it can be fetched again.
				file.delete();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * The font must not be null. Any registered bundled font is ready without touching disk. An
	 * online font is ready once its file exists under fonts with a nonzero length, and an empty
	 * file is deleted as a side effect.
	 */
	public boolean isFontReady(FontInfo font) {
		FontInfo temp = findFontByName(font.fileName);
		if (temp != null) {
			if (!temp.online) {
				return true;
			}
			String fontPath = getFontDirectory()+"/fonts/"+temp.fileName;
			File file = new File(fontPath);
			if (file.exists() &&  file.length() == 0) {
				file.delete();
			}
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the live list itself, so changes made by the caller also change the manager's list.
	 */
	public List<FontInfo> getFonts() {
		return fonts;
	}

	/**
	 * Bundled entries have no url and online set to false, so loadTypeface reads them from assets.
	 * Each one is appended, so the list keeps the order written here, after the archived fonts.
	 */
	public void registerBuiltInFonts() {
		FontInfo font = new FontInfo();

		// The online fonts are prepared here but not added to the font list
		font = new FontInfo();
		font.online = true;
		font.fileName = "FZQingKeBenYueSongS-R-GB.TTF";
		// Each online url is the file name plus ".zip.asp"; FontDownloader passes it through
		// TServiceUrls.rebase before fetching.
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_fzqingke;
		font.previewRes = R.drawable.preview_fzqingke;
		font.displayName = "方正清刻本悦宋简体";
		font.scale = 1.6f;
		DensityUtil.getIndex();

		font = new FontInfo();
		font.online = true;
		font.fileName = "ZHSRXT-GBK.ttf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_zhs;
		font.previewRes = R.drawable.preview_zhs;
		font.displayName = "张海山锐线体";
		font.scale = 4.3f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentyTEA-Platinum.ttf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_xwc;
		font.previewRes = R.drawable.preview_senty_xwc;
		font.displayName = "新蒂下午茶";
		font.scale = 1.4f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentyMARUKOapp.ttf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_xwz;
		font.previewRes = R.drawable.preview_senty_xwz;
		font.displayName = "新蒂小丸子";
		font.scale = 6.5f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentyPea.otf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_ld;
		font.previewRes = R.drawable.preview_senty_ld;
		font.displayName = "新蒂绿豆";
		font.scale = 3.4f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentyCHALKoriginal.ttf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_hbb;
		font.previewRes = R.drawable.preview_senty_hbb;
		font.displayName = "新蒂黑板报底";
		font.scale = 6.8f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentySnowMountain.otf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_xs;
		font.previewRes = R.drawable.preview_senty_xs;
		font.displayName = "新蒂雪山";
		font.scale = 4.5f;
		DensityUtil.getIndex();
		
		font = new FontInfo();
		font.online = true;
		font.fileName = "SentyCreamPuff.otf";
		font.url = "http://download.example/fonts/"+font.fileName+".zip.asp";
		font.iconRes = R.drawable.icon_font_senty_pf;
		font.previewRes = R.drawable.preview_senty_pf;
		font.displayName = "新蒂泡芙";
		font.scale = 3.4f;
		DensityUtil.getIndex();
		
		
		// First bundled entry. Its display name is the file name without the extension, as for
		// most entries below, though a few shorten it further.
		font = new FontInfo();
		font.online = false;
		font.fileName = "Altitude.otf";
		font.displayName = "Altitude";
		fonts.add(font);

		font = new FontInfo();
		font.online = false;
		font.fileName = "arvil-sans.ttf";
		font.displayName = "arvil-sans";
		fonts.add(font);

		font = new FontInfo();
		font.online = false;
		font.fileName = "BebasNeue.otf";
		font.displayName = "BebasNeue";
		fonts.add(font);

		font = new FontInfo();
		font.online = false;
		font.fileName = "Blackout-2am.ttf";
		font.displayName = "Blackout-2am";
		fonts.add(font);

		font = new FontInfo();
		font.online = false;
		font.fileName = "BLANCH_CAPS.otf";
		font.displayName = "BLANCH_CAPS";
		fonts.add(font);

		font = new FontInfo();
		font.online = false;
		// File names may contain spaces and are kept verbatim, since each is both the asset path
		// and the key that findFontByName compares against.
		font.fileName = "calendar note tfb.ttf";
		font.displayName = "calendar note tfb";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Capsuula.ttf";
		font.displayName = "Capsuula";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "CenturyGothic.TTF";
		font.displayName = "CenturyGothic";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "CHERI___.TTF";
		font.displayName = "CHERI___";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Chunkfive Ex.ttf";
		font.displayName = "Chunkfive Ex";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Clementine.otf";
		font.displayName = "Clementine";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Cubano-Regular.otf";
		font.displayName = "Cubano-Regular";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Cuisine.ttf";
		font.displayName = "Cuisine";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Didot.ttf";
		font.displayName = "Didot";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Dolce Vita Heavy Bold.ttf";
		font.displayName = "Dolce Vita Heavy Bold";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Dolce Vita.ttf";
		font.displayName = "Dolce Vita";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "EPISODE1.TTF";
		font.displayName = "EPISODE1";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Espacio.ttf";
		font.displayName = "Espacio";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Fava-black.ttf";
		font.displayName = "Fava-black";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Florenzio.otf";
		font.displayName = "Florenzio";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "funkymuskrat.ttf";
		font.displayName = "funkymuskrat";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "galette-med.otf";
		font.displayName = "galette-med";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "HEADOH__.TTF";
		font.displayName = "HEADOH__";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Helvetica Neue LT Std.otf";
		font.displayName = "Helvetica Neue LT Std";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "HelveticaNeueLTStd-UltLt.otf";
		font.displayName = "HelveticaNeueLTStd-UltLt";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		// The display name here is shorter than the file name, so lookups must use the full file
		// name.
		font.fileName = "Hiekka Graphics - Savu-Condensed_0.otf";
		font.displayName = "Hiekka Graphics";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "JohnHancockCP.otf";
		font.displayName = "JohnHancockCP";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "LAIKA.otf";
		font.displayName = "LAIKA";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Lifestyle M54.ttf";
		font.displayName = "Lifestyle M54";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "LogJam-Inline.otf";
		font.displayName = "LogJam-Inline";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "LUNABAR.TTF";
		font.displayName = "LUNABAR";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "mensch-regular.ttf";
		font.displayName = "mensch-regular";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Minnie.TTF";
		font.displayName = "Minnie";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		// The apostrophe is part of both the asset path and the lookup key.
		font.fileName = "Mom'sTypewriter.ttf";
		font.displayName = "Mom'sTypewriter";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "MovLette.ttf";
		font.displayName = "MovLette";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "OLDSH___.TTF";
		font.displayName = "OLDSH___";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "OLDSIH__.TTF";
		font.displayName = "OLDSIH__";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "OstrichSans-Bold.otf";
		font.displayName = "OstrichSans-Bold";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Pistilli-Roman.otf";
		font.displayName = "Pistilli-Roman";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "POTTERYB.TTF";
		font.displayName = "POTTERYB";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "PT_Sans-Narrow-Web-Bold.ttf";
		font.displayName = "PT_Sans-Narrow-Web-Bold";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "PT_Sans-Narrow-Web-Regular.ttf";
		font.displayName = "PT_Sans-Narrow-Web-Regular";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "PTC75F.ttf";
		font.displayName = "PTC75F";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "PTS56F.ttf";
		font.displayName = "PTS56F";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Quote.ttf";
		font.displayName = "Quote";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "RomanticaStd-Condensed.otf";
		font.displayName = "RomanticaStd-Condensed";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Rounder.otf";
		font.displayName = "Rounder";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "RounderBold.otf";
		font.displayName = "RounderBold";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "RounderItalic.otf";
		font.displayName = "RounderItalic";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Segoe Print.ttf";
		font.displayName = "Segoe Print";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Sniglet.ttf";
		font.displayName = "Sniglet";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "Streetwear.otf";
		font.displayName = "Streetwear";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "talldark.ttf";
		font.displayName = "talldark";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "TrajanPro-Bold.otf";
		font.displayName = "TrajanPro-Bold";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "TrajanPro-Regular.otf";
		font.displayName = "TrajanPro-Regular";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		font.fileName = "typewcond_regular.otf";
		font.displayName = "typewcond_regular";
		fonts.add(font);
		
		font = new FontInfo();
		font.online = false;
		// Appended last, so it ends the list. Any font restored from the archive with the same
		// file name is found before this one by findFontByName.
		font.fileName = "Update 537 Italic.ttf";
		font.displayName = "Update 537 Italic";
		fonts.add(font);
	}

}
