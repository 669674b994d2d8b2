package ru.pelraro.ui.fragments.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One list made of several child adapters. A ListPositionsConverter tells, for each position,
 * which child holds it and where; view types and item ids carry the child's index, so they do not
 * collide between children. T is the type of the events service the list hands on.
 */
public abstract class AbstractCompositeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ID_BITS = 56;
    private static final long ID_MASK = (1L << ID_BITS) - 1;

    private final ListPositionsConverter positionsConverter;
    private final RecyclerView.Adapter[] adapters;
    /**
     * Composite view type to the index of the child adapter that made it.
     */
    private final SparseIntArray viewTypeAdapters = new SparseIntArray();
    /**
     * Composite view type to the child's own view type.
     */
    private final SparseIntArray viewTypeChildTypes = new SparseIntArray();
    private T eventsService;

    protected AbstractCompositeAdapter(ListPositionsConverter positionsConverter, RecyclerView.Adapter... adapters) {
        this.positionsConverter = positionsConverter;
        this.adapters = adapters;
        boolean stableIds = adapters.length > 0;
        for (RecyclerView.Adapter adapter : adapters) {
            stableIds &= adapter.hasStableIds();
        }
        setHasStableIds(stableIds);
    }

    /**
     * Strips the child adapter's index from an item id of this list.
     */
    public static long toAbsoluteId(long id) {
        return id & ID_MASK;
    }

    public T getEventsService() {
        return eventsService;
    }

    protected void setEventsService(T eventsService) {
        this.eventsService = eventsService;
    }

    protected RecyclerView.Adapter getAdapter(int index) {
        return adapters[index];
    }

    protected ListPositionsConverter getPositionsConverter() {
        return positionsConverter;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        AdapterConvertPositionInfo<?> info = positionsConverter.convertPosition(position);
        int adapterIndex = info.getAdapterIndex();
        int childType = adapters[adapterIndex].getItemViewType(info.getRelativePosition());
        int viewType = 31 * childType + adapterIndex;
        viewTypeAdapters.put(viewType, adapterIndex);
        viewTypeChildTypes.put(viewType, childType);
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.Adapter adapter = adapters[viewTypeAdapters.get(viewType)];
        return adapter.onCreateViewHolder(parent, viewTypeChildTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterConvertPositionInfo<?> info = positionsConverter.convertPosition(position);
        adapters[info.getAdapterIndex()].onBindViewHolder(holder, info.getRelativePosition());
    }

    @Override
    public long getItemId(int position) {
        AdapterConvertPositionInfo<?> info = positionsConverter.convertPosition(position);
        long id = adapters[info.getAdapterIndex()].getItemId(info.getRelativePosition());
        if (id == RecyclerView.NO_ID) {
            return RecyclerView.NO_ID;
        }
        return ((long) info.getAdapterIndex() << ID_BITS) | toAbsoluteId(id);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        positionsConverter.registerObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        positionsConverter.unregisterObserver(observer);
    }

    public void release() {
        positionsConverter.release();
    }
}
