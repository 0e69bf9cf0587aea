/*
 * Plain holder for a cache entry's name, int version and long lastModified. Every field has a
 * matching setter and getter, and nothing is validated or derived.
 */
package com.ixvalix.movie.data.history;

public class CacheMeta {
	private String name;
	private int version;
	private long lastModified;
	
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

    public long getLastModified() {
		return lastModified;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}

    public int getVersion() {
		return version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
