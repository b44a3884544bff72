// Stand-in for the adapter base of a third-party image slider library (not served here).
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the slides of a SliderView: how many there are, and a bound view for each. */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Holds the view of one slide. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
