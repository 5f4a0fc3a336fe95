/*
 * Carries a payload type and an index, which is -1 until set, into the BsRecyclerPayload
 * constructor through build().
 */
package unnamed;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

public final class PayloadBuilder {

	public int index;
	public final String type;

	public PayloadBuilder(String type) {
		this.index = -1;
		this.type = type;
	}

	public final BsRecyclerPayload build() {
		return new BsRecyclerPayload(this);
	}
}
