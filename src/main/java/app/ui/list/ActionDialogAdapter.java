/*
 * Supplies the rows of a list-style dialog of ActionItem entries, each showing an icon and a
 * title. getView reuses recycled rows through a ViewHolder stored in the view tag, rebinds the
 * text and image from the item at the given position, and passes taps on the row's root layout to
 * the ItemClickListener along with that position. The list and the listener are kept as passed in,
 * and the adapter never modifies the list.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.ActionItem;

import app.callbacks.view.ItemClickListener;

import java.util.List;

public class ActionDialogAdapter extends BaseAdapter {

    private Context context;
    private List<ActionItem> items;
    private ItemClickListener listener;

    public ActionDialogAdapter(Context context, List<ActionItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to the same item only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The code inflates a new row
        // and caches its child views in the tag, so later reuse skips findViewById.
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_action_dialog, null);
            holder.icon = rowView.findViewById(R.id.myImageViewIcon);
            holder.title = rowView.findViewById(R.id.myTextViewTitle);
            holder.root = rowView.findViewById(R.id.root);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.title.setText(items.get(position).getTitle());
        holder.icon.setImageResource(items.get(position).getIcon());

        // Add click listener to trigger the callback when an item is clicked
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means taps are ignored. The captured position comes from this
                // bind, so a recycled row reports its current position and not the one it was
                // first inflated for.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        return rowView;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout root;
    }
}
