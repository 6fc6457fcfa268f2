/*
 * Shows one image per game object in a RecyclerView, each loaded with Glide from the object's URL.
 * The adapter keeps the list it is given, not a copy, so getObjects returns that same list and
 * changes made through it show on the next bind.
 */
package com.ixritia.findobjectapp.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.model.GameObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of objects still to find, each shown from its url.
 */
public class ObjectAdapter extends RecyclerView.Adapter<ObjectAdapter.Holder> {
    public final Activity activity;
    public List<GameObject> objects = new ArrayList<>();

    public ObjectAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<GameObject> getObjects() {
        return objects;
    }

    /**
     * Replaces the whole list and rebinds every item; an empty list shows nothing.
     */
    public void setObjects(List<GameObject> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_object must be an ImageView, because the inflated view is cast to one.
        return new Holder((ImageView) LayoutInflater.from(activity).inflate(R.layout.item_object, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Glide ties the load to the activity's lifecycle, and on a recycled holder it replaces
        // the load still running into that ImageView.
        Glide.with(activity).load(objects.get(position).getUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
