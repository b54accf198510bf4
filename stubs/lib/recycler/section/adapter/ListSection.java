/* Stand-in: the sectioned-adapter library's section (SectionedRecyclerViewAdapter is not served here): an optional header row over its item rows, shown through a CompositeAdapter. */
package lib.recycler.section.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListSection {
    private final ListSectionParams params;

    protected ListSection(ListSectionParams params) {
        this.params = params;
    }

    public boolean hasHeader() {
        return params.headerLayout != null;
    }

    public int getHeaderLayout() {
        return params.headerLayout;
    }

    public int getItemLayout() {
        return params.itemLayout;
    }

    public abstract int getContentItemCount();

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    public void onBindHeader(RecyclerView.ViewHolder holder) {
    }

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);
}
