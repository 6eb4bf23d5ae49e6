/*
 * Checks a TimedInterpolator started for 1000 ms against Robolectric's clock, which the test moves
 * by hand. Its progress should follow the share of the span that has passed, and it should stop
 * running once the span is over.
 */
package anim2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimedInterpolatorTest {

	@Test
	public void progressFollowsTheClockAndStopsAtTheEnd() {
		TimedInterpolator timer = new TimedInterpolator();
		timer.start(1000, null);
		assertTrue(timer.isRunning());
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 500);
		assertEquals(0.5F, timer.getProgress(), 0.01F);
		// Another 600 ms puts 1100 ms on the clock, past the 1000 ms span, so progress holds at
		// exactly 1 rather than 1.1.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
		assertEquals(1.0F, timer.getProgress(), 0.0F);
		assertFalse(timer.isRunning());
	}
}
