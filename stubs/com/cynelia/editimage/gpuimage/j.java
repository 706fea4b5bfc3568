/*
 * Plain stand-in for the brightness filter of the GPU image renderer copy the app carried
 * (com.cynelia.editimage.gpuimage, obfuscated). It only holds the brightness; GPUImageView
 * applies it in plain Java.
 */
package com.cynelia.editimage.gpuimage;

public class j
{
	/** Added to each colour channel, as a fraction of full scale: 0 leaves the picture as it is. */
	float brightness;

	public j(float brightness)
	{
		this.brightness = brightness;
	}

	/** Sets the brightness; the view shows it at its next requestRender. */
	public void a(float brightness)
	{
		this.brightness = brightness;
	}
}
