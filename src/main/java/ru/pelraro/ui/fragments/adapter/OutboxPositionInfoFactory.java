package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.logic.content.MailItem;

/**
 * For the outbox: a mail's entry also carries the time the mail is to be sent (0 when it is not
 * scheduled), which orders it before the id.
 */
public class OutboxPositionInfoFactory extends PositionInfoFactory {

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public AdapterConvertPositionInfo<?> create(RecyclerView.Adapter<?> adapter, int relativePosition, int adapterIndex, Comparable key) {
		if (adapter instanceof BaseMailMessagesAdapter) {
			Object item = ((BaseMailMessagesAdapter<?, ?>) adapter).getItem(relativePosition);
			if (item instanceof MailItem) {
				return new AdapterConvertPositionScheduleInfo(relativePosition, adapterIndex, key, ((MailItem) item).getSendDate());
			}
		}
		return super.create(adapter, relativePosition, adapterIndex, key);
	}
}
