/*
 * Serializable holder pairing raw image bytes with an image id and a URL.
 */
package com.cynelia.camera;

import java.io.Serializable;

public class ImageData implements Serializable {

	private static final long serialVersionUID = 5059523824047824313L;

	public byte[] data;

	public String imageId;

	public String url;

}
