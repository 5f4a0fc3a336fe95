package unnamed;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

import java.util.ArrayList;

/**
 * Wraps pre-layout info together with its payloads. Only delegate is handed back to the
 * superclass.
 */
final class PayloadAnimationInfo extends abd {

	ArrayList<BsRecyclerPayload> payloads;
	final abd delegate;

	public PayloadAnimationInfo(abd holderInfo, ArrayList<BsRecyclerPayload> arrayList) {
		this.payloads = arrayList;
		this.delegate = holderInfo;
	}
}
