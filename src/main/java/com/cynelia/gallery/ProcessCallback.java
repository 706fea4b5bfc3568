package com.cynelia.gallery;

import java.util.List;

/**
 * 功能：图片处理回调接口
 */
public interface ProcessCallback {

	/**
	 * 功能：抽象，当图片处理开始时。
	 */
	public abstract void onProcessingStarted();

	/**
	 * 功能：抽象，当图片处理完成时。
	 * 
	 * @param images
	 * @param thumbnails
	 */
	@SuppressWarnings("rawtypes")
	public abstract void onProcessingFinished(List images, List thumbnails);
}
