/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The pipeline: it
 * holds the image inputs and whether rendering runs.
 */
package project.android.imageprocessing;

import java.util.ArrayList;
import java.util.List;

public class a_2
{
	final List<project.android.imageprocessing.c.c> inputs = new ArrayList<project.android.imageprocessing.c.c>();
	FastImageProcessingView view;
	boolean running = false;

	/** Adds an image input at the root of the pipeline. */
	public void b(project.android.imageprocessing.c.c input)
	{
		if (input != null && !this.inputs.contains(input))
		{
			this.inputs.add(input);
		}
	}

	/** Drops a filter from the pipeline: no input hands its picture to it any more. */
	public void a(RenderStage filter)
	{
		for (project.android.imageprocessing.c.c input : this.inputs)
		{
			input.b(filter);
		}
	}

	/** Pauses rendering; requestRender does nothing until d(). */
	public void c()
	{
		this.running = false;
	}

	/** Starts rendering and renders once. */
	public void d()
	{
		this.running = true;
		if (this.view != null)
		{
			this.view.requestRender();
		}
	}
}
