package ads;

/**
 * Order of the banner networks: the first one for null, then the one after the given network, and
 * null after the last.
 */
public final class AdProvider
{
	public static AdNetwork getNext(AdNetwork network)
	{
		AdNetwork[] networks = AdNetwork.values();
		int next = network == null ? 0 : network.ordinal() + 1;
		return next < networks.length ? networks[next] : null;
	}
}
