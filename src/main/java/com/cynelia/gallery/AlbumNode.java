/*
 * Serializable album entry; its ids list goes to PhotoGridAdapter when the album is opened, and
 * thumbnailId defaults to -1.
 */
package com.cynelia.gallery;

import java.io.Serializable;
import java.util.List;

/**
 * 相册实体
 */
public class AlbumNode implements Serializable {

	private static final long serialVersionUID = 6904425263727227926L;

	public List ids;

	public String name = null;

	public int thumbnailId = -1;
}
