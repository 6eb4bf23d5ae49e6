/*
 * Holds one InterstitialAdListener, created in the constructor, and returns that same instance on
 * every call to getListener.
 */
package ads;

public final class ListenerHolder {
	public final InterstitialAdListener listener;

	public ListenerHolder() {
		this.listener = new InterstitialAdListener();
	}

	public final InterstitialAdListener getListener() {
		return this.listener;
	}
}
