package opens.components.http;

/**
 * Tag of an AsyncOnlineResDownLoader request, handed back with its result.
 */
public enum EOnlineDownType {
	FILTERDOWNLOAD
}
