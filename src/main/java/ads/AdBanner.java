package ads;

import android.view.View;

/**
 * One ad of a network: a banner placed in its container, or a fullscreen ad that is shown.
 */
public abstract class AdBanner
{
	public AdContainerHost container;

	public abstract View getView();

	public abstract void start();

	public abstract void destroy();

	public abstract void show();
}
