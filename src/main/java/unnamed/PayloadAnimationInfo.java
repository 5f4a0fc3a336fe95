/*
 * Pre-layout info that pairs the BsRecyclerPayload items of a change with the superclass info.
 * ChatItemAnimator passes that info on to the default change animation.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;

import java.util.ArrayList;

final class PayloadAnimationInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {

	ArrayList<BsRecyclerPayload> payloads;
	final RecyclerView.ItemAnimator.ItemHolderInfo delegate;

	public PayloadAnimationInfo(RecyclerView.ItemAnimator.ItemHolderInfo holderInfo, ArrayList<BsRecyclerPayload> arrayList) {
		this.payloads = arrayList;
		this.delegate = holderInfo;
	}
}
