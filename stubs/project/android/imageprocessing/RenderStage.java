/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The common type of
 * the pipeline's inputs, filters and endpoints: each stage hands its picture on to its targets.
 */
package project.android.imageprocessing;

import java.util.ArrayList;
import java.util.List;

public abstract class RenderStage
{
	final List<RenderStage> targets = new ArrayList<RenderStage>();

	/** Adds a target that receives this stage's picture; adding it twice changes nothing. */
	public void a(RenderStage target)
	{
		if (target != null && !this.targets.contains(target))
		{
			this.targets.add(target);
		}
	}

	/** Removes a target. */
	public void b(RenderStage target)
	{
		this.targets.remove(target);
	}
}
