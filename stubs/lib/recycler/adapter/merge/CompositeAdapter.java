/*
 * Stand-in: the sectioned-adapter library's adapter (SectionedRecyclerViewAdapter is not served
 * here): one RecyclerView adapter over a list of sections, each shown as its header row, if it has
 * one, followed by its item rows. A row's view type is the section's index times two, plus 0 for a
 * header and 1 for an item, so the first section's header is type 0.
 */
package lib.recycler.adapter.merge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.recycler.section.adapter.ListSection;

public class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private final List<ListSection> adapters = new ArrayList<>();

    public void addAdapter(ListSection section) {
        adapters.add(section);
    }

    public void clearAdapters() {
        adapters.clear();
    }

    private static int rowCount(ListSection section) {
        return (section.hasHeader() ? 1 : 0) + section.getContentItemCount();
    }

    /** The section's index and the row within that section. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int rows = rowCount(adapters.get(i));
            if (position < start + rows) {
                return new int[]{i, position - start};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    public ListSection getAdapterForPosition(int position) {
        return adapters.get(locate(position)[0]);
    }

    /** TYPE_HEADER or TYPE_ITEM: the kind of row at this position inside its section. */
    public int getAdapterItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ListSection section : adapters) {
            count += rowCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        boolean header = adapters.get(place[0]).hasHeader() && place[1] == 0;
        return place[0] * 2 + (header ? TYPE_HEADER : TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListSection section = adapters.get(viewType / 2);
        boolean header = viewType % 2 == TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.getHeaderLayout() : section.getItemLayout(), parent, false);
        return header ? section.createHeaderViewHolder(view) : section.createItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        ListSection section = adapters.get(place[0]);
        int row = place[1];
        if (section.hasHeader()) {
            if (row == 0) {
                section.onBindHeader(holder);
                return;
            }
            row--;
        }
        section.onBindItem(holder, row);
    }
}
