package ads;

/**
 * The banner networks, in the order that AdProvider tries them.
 */
public enum AdNetwork
{
	APPLOVIN,
	UNITY,
	ADMOB
}
