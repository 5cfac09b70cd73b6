/*
 * Fetches one online font as a zip into the app's private fonts folder, unzips it there, deletes
 * the zip and loads the extracted file as a Typeface. Control passes from download to the download
 * callback, which starts the unzip, and then to the unzip callback, which reports to the listener
 * and broadcasts the success action. Each failure path calls the listener's onFailure and hands
 * the font to FontManager.cancelDownload, which detaches the listener and drops this downloader
 * from the manager's registry. Set the listener and context before calling download, because the
 * context is passed into both tasks.
 */
package unnamed;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.obrora.application.ObroRaApplication;

import java.io.File;

public class FontDownloader {

	public static interface FontLoadListener {
		void onSuccess(Typeface typeface);
		void onFailure();
	}
	
	/**
	 * Action of the broadcast sent through the application context after a successful load, so
	 * receivers learn of it even when no listener is set.
	 */
	public static String downloadSuccessAction = "FONT_DOWNLOAD_SUCCESS";
	
	private DownloadTask downloadTask;
	private UnzipTask unzipTask;
	private FontLoadListener listener;
	private FontInfo font;
	private Context context;
	private boolean replaceExisting = true;
	
	public void setListener(FontLoadListener listener) {
		this.listener = listener;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	public static String getFontDirectory() {
		return FontManager.getInstance().getFontDirectory();
	}
	
	/**
	 * Reaches only tasks that are still running. The unzip stage is built from replaceExisting as
	 * it was given to download, so a change made during the download does not carry over to it.
	 */
	public void setOverwrite(boolean overwrite) {
		if (downloadTask != null) {
			downloadTask.overwrite = overwrite;
		}
		if (unzipTask != null) {
			unzipTask.overwrite = overwrite;
		}
	}
	
	public void cancel() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		if (unzipTask != null) {
			unzipTask.cancel(true);
		}
	}
	
	/**
	 * A null or empty url fails at once without starting a task. Otherwise the zip is saved as
	 * fileName plus ".zip": for example, "SentyPea.otf" becomes fonts/SentyPea.otf.zip.
	 */
	public void download(FontInfo font, boolean replaceExisting) {
		this.font = font;
		this.replaceExisting = replaceExisting;
		
		if (font.url == null || font.url.length() == 0) {
			if (listener != null) {
				listener.onFailure();
			}
			if (this.font != null) {
				FontManager.getInstance().cancelDownload(this.font);
			}
			return;
		}
		
		downloadTask = new DownloadTask(TServiceUrls.rebase(font.url), getFontDirectory()+"/fonts/", font.fileName+".zip", this.context, replaceExisting);
        
		downloadTask.setCallback(downloadListener);
		downloadTask.execute();
	}
	
	private DownloadTask.DownloadCallback downloadListener = new DownloadTask.DownloadCallback() {
		
		@Override
		public void onDownloadResult(int state) {
			// Cleared first so that cancel and setOverwrite no longer reach a task that has
			// finished.
			downloadTask = null;
			final String fontFileName = getFontDirectory()+"/fonts/"+font.fileName+".zip";
			File file = new File(fontFileName);
			// 1: finished, 0: cancelled, -1: failed
			switch (state) {
			case 1:
				if (file.exists()) {
					unzipTask = new UnzipTask(fontFileName, 
							getFontDirectory()+"/fonts/", 
							context, true, replaceExisting);
					unzipTask.setCallback(unzipListener);
					unzipTask.execute();					
				} else {
					if (listener != null) {
						listener.onFailure();
					}
					if (font != null) {
						FontManager.getInstance().cancelDownload(font);
					}
				}
				break;
				
			// A cancel ends quietly: the partial zip is removed, but the listener hears nothing.
			case 0:
				if (file.exists()) {
					file.delete();
				}
				if (font != null) {
					FontManager.getInstance().cancelDownload(font);
				}
				break;
				
			case -1:
				if (file.exists()) {
					file.delete();
				}
				if (listener != null) {
					listener.onFailure();
				}
				if (font != null) {
					FontManager.getInstance().cancelDownload(font);
				}
				break;
			}
		}
	};
	
	private UnzipTask.UnzipCallback unzipListener = new UnzipTask.UnzipCallback() {
		
		@Override
		public void onUnzipFinished() {
			unzipTask = null;
			File zipFile = new File(getFontDirectory()+"/fonts/"+font.fileName+".zip");
			if (zipFile.exists()) {
				zipFile.delete();
			}
			
			// The archive is expected to hold the font under its bare file name, which is the zip
			// path minus ".zip".
			File fontFile = new File(getFontDirectory()+"/fonts/"+font.fileName);
			if (fontFile.exists()) {
				Typeface type = null;
				try {
					type = Typeface.createFromFile(fontFile);
					if (type != null) {
						if (listener != null) {
							listener.onSuccess(type);
						}
						Intent intent = new Intent(FontDownloader.downloadSuccessAction);
						ObroRaApplication.appContext.sendBroadcast(intent);
					} else {
						if (listener != null) {
							listener.onFailure();
						}
						if (font != null) {
							FontManager.getInstance().cancelDownload(font);
						}					
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailure();
					}
					if (font != null) {
						FontManager.getInstance().cancelDownload(font);
					}					
				}
			} else {
				if (listener != null) {
					listener.onFailure();
				}
				if (font != null) {
					FontManager.getInstance().cancelDownload(font);
				}
			}
		}
	};
	
}
