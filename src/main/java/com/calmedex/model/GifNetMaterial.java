package com.calmedex.model;

/**
 * An online GIF material: id, name, alias and the addresses of its icon and GIF.
 */
public class GifNetMaterial {
	private String id;
	private String name;
	private String alias;
	private String netIconUrl;
	private String netGifUrl;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAlias() { return alias; }
	public void setAlias(String alias) { this.alias = alias; }
	public String getNetIconUrl() { return netIconUrl; }
	public void setNetIconUrl(String netIconUrl) { this.netIconUrl = netIconUrl; }
	public String getNetGifUrl() { return netGifUrl; }
	public void setNetGifUrl(String netGifUrl) { this.netGifUrl = netGifUrl; }
}
