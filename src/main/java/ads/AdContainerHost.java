package ads;

/**
 * The slot that holds a banner. A banner that gets no ad asks it to load the next network.
 */
public interface AdContainerHost
{
	void loadAd();
}
