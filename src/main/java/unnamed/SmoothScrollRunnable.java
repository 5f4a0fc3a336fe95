package unnamed;

final class SmoothScrollRunnable implements Runnable {

	final SmoothScrollLayoutManager layoutManager;
	final int position;

	SmoothScrollRunnable(SmoothScrollLayoutManager layoutManager, int position) {
		this.layoutManager = layoutManager;
		this.position = position;
	}

	@Override
	public final void run() {
		// fewer milliseconds per inch, so faster scrolling, for longer lists
		final int itemsCount = (int)Math.ceil((float)layoutManager.getItemCount() / 10);
		// If getItemCount() returns 45, ceil(4.5) is 5 and the speed becomes 50 / 5 = 10. For up to 10
		// the speed stays 50.
		float scrollSpeed = 50.0f;
		if (itemsCount > 1) {
			scrollSpeed = 50.0f / (float)itemsCount;
		}

		final SmoothScroller smoothScroller = new SmoothScroller(this, layoutManager.context, scrollSpeed);
		smoothScroller.setTargetPosition(position);
		layoutManager.startSmoothScroll(smoothScroller);
	}
}
