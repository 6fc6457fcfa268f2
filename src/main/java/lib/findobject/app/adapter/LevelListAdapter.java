/*
 * Binds the difficulty cards into a RecyclerView, each built from an image resource, a name
 * resource and a locked flag, and passes taps to one listener. The adapter keeps the caller's
 * list, and the flag is only read while binding, so setLocked on an item shows on screen once the
 * list is rebound, for instance through setItems. A locked card is dimmed and marked, but its taps
 * are still passed on, so the listener decides what a locked card does.
 */
package lib.findobject.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.R;

import java.util.ArrayList;

/**
 * The difficulty cards of the home carousel: image, name, and a locked mark.
 */
public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.Holder> {
    public final Activity activity;
    public ArrayList<Item> items;
    public OnItemClickListener listener;

    public LevelListAdapter(Activity activity, ArrayList<Item> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Item item = items.get(position);
        holder.image.setImageResource(item.imageRes);
        holder.name.setText(item.nameRes);
        holder.lock.setVisibility(item.locked ? View.VISIBLE : View.GONE);
        // Alpha is set on every bind, locked or not, because holders are reused and would
        // otherwise keep the previous card's dimming.
        holder.image.setAlpha(item.locked ? 0.4f : 1f);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // items move; it is NO_POSITION (-1) once the card has left the adapter.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * locked starts false; only setLocked or a direct write to the field changes it.
     */
    public static class Item {
        public final int imageRes;
        public final int nameRes;
        public boolean locked;

        public Item(int imageRes, int nameRes) {
            this.imageRes = imageRes;
            this.nameRes = nameRes;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the three child views once per holder, so binding does not search the view tree
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final View lock;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.level_image);
            name = view.findViewById(R.id.level_name);
            lock = view.findViewById(R.id.level_lock);
        }
    }
}
