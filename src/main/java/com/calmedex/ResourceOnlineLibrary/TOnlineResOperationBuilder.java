/*
 * Hands each resource type an anonymous operation. Only MAG_MASK_INFO forwards listing and
 * deleting to magComposeManager(); every other type, MAG_COMIC_MASKGRAIN included, lists and
 * deletes the files in its own FileManager folder.
 */
package com.calmedex.ResourceOnlineLibrary;

import com.brinedor.global.TGlobalVar;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.TResInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the operation of a resource type: templates (MAG_MASK_INFO) come from the shared
 * TPhotoMagComposeManager, comic mask grains are the files of their folder.
 */
public class TOnlineResOperationBuilder {

	public static TOnlineResOperationInterface operationByType(EOnlineResType type) {
		if (type == EOnlineResType.MAG_MASK_INFO) {
			return new TOnlineResOperationInterface(type) {
				@Override
				public List<? extends Object> AllInfos() {
					return TGlobalVar.instance().magComposeManager().getAllInfos();
				}

				@Override
				public void deleteInfo(TResInfo info) {
					TGlobalVar.instance().magComposeManager().deleteInfo(info);
				}
			};
		}
		return new TOnlineResOperationInterface(type) {
			@Override
			public List<? extends Object> AllInfos() {
				List<TResInfo> infos = new ArrayList<TResInfo>();
				// listFiles gives null for an unreadable folder, so an empty list comes back. Each
				// file becomes a NETWORK info named by its file name, with its absolute path as
				// icon.
				File[] files = FileManager.getInstance().getOnlineResDir(getType()).listFiles();
				if (files != null) {
					for (File file : files) {
						TResInfo info = new TResInfo();
						info.name = file.getName();
						info.icon = file.getAbsolutePath();
						info.setResType(EResType.NETWORK);
						infos.add(info);
					}
				}
				return infos;
			}

			@Override
			public void deleteInfo(TResInfo info) {
				// The result of delete is dropped, so a missing file goes unreported.
				FileManager.getInstance().getOnlineResFile(getType(), info.name).delete();
			}
		};
	}
}
