/*
 * Shared click wiring for chat rows. ChatAdapter passes each new holder here, and every listener
 * built keeps a reference back to this object to reach messageActions and the shared audio player.
 */
package unnamed;

public final class ChatClickHandler {
	public final MessageActionHandler messageActions;
	final AudioPlayer audioController;
	private final ChatViewState viewState;

	public ChatClickHandler(
			MessageActionHandler messageActions,
			AudioPlayer audioPlayer) {
		this.messageActions = messageActions;
		viewState = new ChatViewState();
		audioController = audioPlayer;
	}

	/**
	 * The play icon toggles playback, and a tap on the progress wheel cancels the transfer.
	 */
	final void attachAudioListeners(AudioViewHolder holder) {
		holder.playIcon
				.setOnClickListener(new AudioPlayClickListener(this, holder));
		holder.progressWheel
				.setOnClickListener(new ItemTapListener(this, holder));
		holder.seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(holder));
	}

	final void attachPhotoListeners(ImageViewHolder holder) {
		holder.mediaView.setOnClickListener(new ChatItemClickListener(this, holder));
		holder.playIconView.setOnClickListener(new AudioItemClickListener(this, holder));
	}
}
