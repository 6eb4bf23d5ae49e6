package adslot;

/** Stand-in for the ad unit of the AppLovin fullscreen ad (the SDK is not served here): its id. */
public final class LayoutContext
{
	public final String slotId;

	public LayoutContext(String slotId)
	{
		this.slotId = slotId;
	}
}
