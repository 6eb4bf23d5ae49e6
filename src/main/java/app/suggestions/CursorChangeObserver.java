/*
 * Watches an adapter's cursor for content changes. When the adapter has auto-requery on and the
 * cursor is still open, it requeries the cursor and stores whether that worked in the adapter's
 * requeried flag. The constructor always sets kind to 0, which selects this behaviour in each
 * callback.
 */
package app.suggestions;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.FontRequestMetadataLoader;

public final class CursorChangeObserver extends ContentObserver
{
	public final Object owner;
	public final int kind;

	public CursorChangeObserver(CursorAdapterBase owner)
	{
		// new Handler() binds to the constructing thread's Looper, so change callbacks are
		// delivered on that thread.
		super(new Handler());

		this.owner = owner;
		kind = 0;
	}

	@Override
	public final boolean deliverSelfNotifications()
	{
		switch (kind)
		{
			case 0:
			{
				return true;
			}
			default:
			{
				return super.deliverSelfNotifications();
			}
		}
	}

	@Override
	public final void onChange(boolean selfChange, Uri uri)
	{
		switch(kind)
		{
			case 1:
			{
				((FontRequestMetadataLoader)owner).loadInternal();
				break;
			}
			default:
			{
				// The platform default forwards to onChange(boolean), so for kind 0, notifications
				// that carry a URI still reach the requery below.
				super.onChange(selfChange, uri);
				break;
			}
		}
	}

	@Override
	public final void onChange(boolean selfChange)
	{
		switch(kind)
		{
			case 0:
			{
				CursorAdapterBase adapter = (CursorAdapterBase) owner;
				if (adapter.autoRequery && adapter.cursor != null && !adapter.cursor.isClosed())
				{
					adapter.requeried = adapter.cursor.requery();
				}
				break;
			}
			default:
			{
				super.onChange(selfChange);
				break;
			}
		}
	}
}
