/*
 * Epoxy model for a ticket payload item that adds change tracking, value equality and
 * builder-style setters to TicketPayloadModel. addTo records the model's state when it joins a
 * controller, and the bind hooks compare against that record before and after binding, so equals
 * and hashCode decide what counts as a change. Setters call onMutation before writing and return
 * this for chaining.
 */
package app.ticket.model;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.models.ItemViewHolder;

import at.upstream.salsa.repositories.TicketPayloadRepository;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class TicketPayloadModel2
     extends TicketPayloadModel
     implements GeneratedModel<ItemViewHolder> {
	
	@Override
	public void handlePreBind(EpoxyViewHolder epoxyHolder,
								 ItemViewHolder object,
								 int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}
	
	@Override
	public void handlePostBind(ItemViewHolder object, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}
	
	@Override
	public void unbind(ItemViewHolder object) {
		super.unbind(object);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof TicketPayloadModel2)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		final TicketPayloadModel2 that = (TicketPayloadModel2) o;
		that.getClass();
		// Only whether a repository is set is compared, so swapping one non-null repository for
		// another leaves the model equal and its hash unchanged.
		if ((payloadRepository == null) !=
			(that.payloadRepository == null)) {
			return false;
		}
		if (getPurchaseTime() != that.getPurchaseTime()) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		int _result = super.hashCode();
		_result = 28629151 * _result + (payloadRepository != null ? 1 : 0);
		// Folds the 64-bit time into an int: for 0x100000002 the high word 0x1 is XORed in, giving
		// 0x100000003, which casts to 3.
		_result = 31 * _result + (int) (getPurchaseTime() ^ (getPurchaseTime() >>> 32));
		
		return _result;
	}
	
	@Override
	public String toString() {
		// The purchase time is printed under the label lastSync, matching the withLastSync setter.
		return "TicketPayloadModel_{"
			 + "lastSync=" + getPurchaseTime()
			 + "}" + super.toString();
	}
	
	@Override
	public ItemViewHolder createNewHolder(ViewParent parent) {
		return new ItemViewHolder();
	}
	
	@Override
	public TicketPayloadModel2 id(long id) {
		super.id(id);
		return this;
	}
	
	@Override
	public void addTo(EpoxyController epoxyController) {
		super.addTo(epoxyController);
		// Records this model's state for the later bind-time validation.
		addWithDebugValidation(epoxyController);
	}
	
	public TicketPayloadModel2 id(
		 @Nullable CharSequence subtitle) {
		super.id(subtitle);
		return this;
	}
	
	public TicketPayloadModel2 withLastSync(long lastSync) {
		// Runs before the write so that Epoxy can reject changes to a model already added to a
		// controller.
		onMutation();
		super.setPurchaseTime(lastSync);
		return this;
	}
	
	public TicketPayloadModel2 withSource(@NonNull TicketPayloadRepository source) {
		onMutation();
		payloadRepository = source;
		return this;
	}
}
