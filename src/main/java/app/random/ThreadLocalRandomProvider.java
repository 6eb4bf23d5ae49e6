package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

/**
 * A {@link Random} provider backed by the current thread's {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomProvider extends AbstractPlatformRandom
{
	@Override
	public final Random getImpl()
	{
		// Each thread gets its own generator, so the returned instance belongs to the calling
		// thread.
		return ThreadLocalRandom.current();
	}
}
