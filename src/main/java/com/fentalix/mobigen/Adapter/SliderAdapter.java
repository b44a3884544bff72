/*
 * Supplies the dashboard slider with one full-size image per SliderData entry. The slider asks
 * getCount for the number of slides, builds bare ImageViews through onCreateViewHolder and fills
 * each one in onBindViewHolder. That method loads the entry's string through Glide, either as
 * given or prefixed with BuildConfig.CARD.
 */
package com.fentalix.mobigen.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fentalix.mobigen.BuildConfig;
import com.fentalix.mobigen.Model.SliderData;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Adapter of the dashboard slider: one ImageView per slide. With fromServer the entries are image
 * names under BuildConfig.CARD, otherwise whole URLs.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderHolder> {

    private final Context context;
    private final ArrayList<SliderData> sliderDataList;
    /**
     * Set once per adapter: true prefixes every entry with BuildConfig.CARD, and false loads each
     * entry exactly as it stands.
     */
    private final boolean fromServer;

    public SliderAdapter(Context context, ArrayList<SliderData> sliderDataList, boolean fromServer) {
        this.context = context;
        this.sliderDataList = sliderDataList;
        this.fromServer = fromServer;
    }

    @Override
    public int getCount() {
        return sliderDataList.size();
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the whole slide, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new SliderHolder(imageView);
    }

    @Override
    public void onBindViewHolder(SliderHolder holder, int position) {
        String image = sliderDataList.get(position).getImgUrl();
        // Glide loads the image off the main thread into the reused ImageView. For example, entry
        // "a.png" with fromServer set loads BuildConfig.CARD + "a.png".
        Glide.with(context).load(fromServer ? BuildConfig.CARD + image : image).into(holder.imageView);
    }

    public static class SliderHolder extends SliderViewAdapter.ViewHolder {
        final ImageView imageView;

        SliderHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
