package adslot;

/** Stand-in for the ad unit of the AppLovin fullscreen ad (the SDK is not served here): its id. */
public final class AdSlot
{
	public final String slotId;

	public AdSlot(String slotId)
	{
		this.slotId = slotId;
	}
}
