/*
 * Hands the binder from the service-connected callback to another thread through a one-slot
 * blocking queue; disconnection is ignored.
 */
package app.ad.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderQueueConnection implements ServiceConnection {

	/**
	 * The connection state.
	 */
	public boolean connected;

	/**
	 * The binder queue.
	 */
	public final LinkedBlockingQueue<IBinder> binderQueue;

	public BinderQueueConnection(final ServiceClient client) {

		super();

		this.connected = false;
		// Capacity 1: the queue holds at most one binder at a time.
		this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
	}

	@Override
	public void onServiceConnected(final ComponentName name,
			final IBinder boundService) {

		try {

			// Blocks until the slot is free; if interrupted, the binder is dropped.
			this.binderQueue.put(boundService);

		} catch (final InterruptedException ex) {

		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {

	}
}
