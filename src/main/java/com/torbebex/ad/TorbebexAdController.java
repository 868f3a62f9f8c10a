/*
 * Reloads the ad of a TorbebexAdView on a background thread until the controller is closed. The
 * constructor builds the task and an unstarted thread named "AdViewUpdater"; viewAd(true) clears
 * the task's paused flag, wakes it through the task's lock and starts the thread the first time.
 * viewAd(false) only sets paused, so the loop finishes its current cycle and then blocks in
 * lock.wait(). closeAd interrupts the thread, pauses the task and drops the controller's view
 * reference, while the task holds the view only weakly.
 */
package com.torbebex.ad;

import java.lang.ref.WeakReference;

public class TorbebexAdController {

	/**
	 * 광고 뷰 리프레쉬 작업을 수행하는 Runnable 객체
	 *
	 */
	public final class AdRefreshTask implements Runnable {
		
		/**
		 * 광고 리프레쉬 작업 처리를 위한 WeakReference 객체
		 */
		public final WeakReference<TorbebexAdView> viewRef;
		
		/**
		 * 광고 리프레쉬 작업을 일시정지했는지를 나타내는 변수
		 */
		public volatile boolean paused = false;

		/**
		 * 일시대기를 위한 객체
		 */
		public final Object lock = new Object();

		/**
		 * 광고 리프레쉬 작업을 위한 생성자
		 * 
		 * @param view
		 *            광고 뷰 객체
		 */
		public AdRefreshTask(TorbebexAdView view) {
			// Once the view is collected, get() returns null and the loop takes the pause branch
			// instead of loading.
			viewRef = new WeakReference<TorbebexAdView>(view); // Keep a weak
															// reference to the
															// ad view object
		}
		

		@Override
		public void run() {
			do {

				try {
					while (true) {
						TorbebexAdView view = viewRef.get();
						// While the view is in the foreground but not yet shown, this loop keeps
						// re-checking without sleeping until isShown() becomes true.
						if (view != null && view.isInForeground()) {
							// 화면에 보일 때까지 다시 확인한다
							if (!view.isShown()) {
								continue;
							}

							if (!paused) {
								view.loadAd();
							}

							// The interval is in seconds, so the default of 60 sleeps 60000 ms; an
							// interrupt from closeAd ends the sleep with an exception caught
							// below, which exits run.
							Thread.sleep(view.getRefreshInterval() * 1000);
							break;
						}

						// Reached when the view is gone or in the background; setting paused here
						// makes the thread block below until viewAd(true) clears it.
						synchronized (lock) {
							if (view == null || !view.isInForeground()) {
								paused = true;
							}
						}
						break;
					}
				} catch (Exception ie) {
					return;
				}

				// Finally possibly pause the thread
				synchronized (lock) {
					while (paused) {
						try {
							// Waiting releases the lock so viewAd can take it, clear paused and
							// call notifyAll; the while loop re-checks the flag after each
							// wake-up.
							lock.wait();
						} catch (InterruptedException ie) {
							return;
						}
					}
				}

			} while (!Thread.interrupted());
		}

	}
	
	/**
	 * 광고 뷰 리프레쉬 작업을 수행하는 쓰레드
	 */
	public final Thread refreshThread;

	/**
	 * 광고 뷰 리프레쉬 작업을 수행하는 Runnable 객체
	 */
	public final AdRefreshTask refreshTask;

	/**
	 * 광고 뷰 포인터
	 */
	public TorbebexAdView adView;

	/**
	 * 광고 뷰의 visible 여부
	 */
	public boolean adVisible;


	/**
	 * 광고 뷰 초기화를 위한 생성자
	 * 
	 * @param view
	 *            광고 뷰 객체
	 */
	public TorbebexAdController(TorbebexAdView view) {
		adView = view;
		refreshTask = new AdRefreshTask(view);
		refreshThread = new Thread(refreshTask, "AdViewUpdater");
	}

	/**
	 * 광고 뷰를 닫는 함수
	 */
	public void closeAd() {
		if (refreshThread != null && refreshThread.isAlive())
			refreshThread.interrupt(); // To help the thread exit out of the sleep() faster
		viewAd(false);

		adView = null;
	}

	/**
	 * 광고 뷰를 보이게 하는 함수
	 * 
	 * @param visible
	 *            광고 뷰의 보이기 여부. true: 보이기, false:보이지 않기
	 */
	public void viewAd(boolean visible) {
		// The flag is stored for every call, including the early returns below.
		this.adVisible = visible;
		if (visible) {
			if (adView == null) 
				return;
			
			// A background view is not resumed: paused stays as it is and the thread is not
			// started.
			if (!adView.isInForeground())
				return;
			
			if (refreshThread != null) { 
				// Wake up the thread again
				synchronized (refreshTask.lock) {
					if (refreshTask.paused) {
						refreshTask.paused = false;
						refreshTask.lock.notifyAll();
					}
				}
				// A view paused before its first showing has no thread yet
				try {
					// A thread can only be started once, so after run has returned start() throws
					// IllegalThreadStateException, which this catch swallows, leaving the refresh
					// stopped.
					if (!refreshThread.isAlive()) {
						refreshThread.start();
					}
				} catch (Exception e) {
					// start() 실패는 무시한다
				}
			}
		} else {
			if (refreshTask != null) {
				// Pause the thread for now.
				synchronized (refreshTask.lock) {
					// Only the flag is set, with no notify; the running loop sees it after its
					// current sleep and then waits.
					refreshTask.paused = true;
				}
			}

		}
	}

}
