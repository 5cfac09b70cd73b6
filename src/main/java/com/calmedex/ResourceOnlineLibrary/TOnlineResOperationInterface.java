package com.calmedex.ResourceOnlineLibrary;

import com.calmedex.model.res.TResInfo;

import java.util.List;

/**
 * The resources of one EOnlineResType that are on this device: list them and delete one.
 */
public abstract class TOnlineResOperationInterface {
	private final EOnlineResType type;

	protected TOnlineResOperationInterface(EOnlineResType type) {
		this.type = type;
	}

	/** The name of a resource type: the TYPE_MATERIAL extra and the folder name in FileManager. */
	public static String getStringByResType(EOnlineResType type) {
		return type.name();
	}

	public EOnlineResType getType() {
		return type;
	}

	public abstract List<? extends Object> AllInfos();

	public abstract void deleteInfo(TResInfo info);
}
