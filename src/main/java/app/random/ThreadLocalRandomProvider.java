package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import randomness.PlatformRandom;

/**
 * A {@link Random} provider backed by the current thread's {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomProvider extends PlatformRandom
{
	@Override
	public final Random getRandom()
	{
		// Each thread gets its own generator, so the returned instance belongs to the calling
		// thread.
		return ThreadLocalRandom.current();
	}
}
