/*
 * A slide for the daimajia slider library. It adds name and rating text to the base view's image
 * and description, inflates its own layout, and hands the image view back to the base class for
 * loading.
 */
package com.apps.appusage.utils.customads.Slider.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One banner slide: the image from imageUrl (the placeholder until it loads, or when it can't)
 * with the app's name, rating and description.
 */
public class DefaultSliderView extends BaseSliderView {
    private final String mName;
    private final String mRating;
    private final boolean mShowText;

    public DefaultSliderView(Context context, String name, String rating, String description, String imageUrl, boolean showText) {
        super(context);
        mName = name;
        mRating = rating;
        mShowText = showText;
        // These four calls store their values in BaseSliderView; getView reads the description
        // back through getDescription.
        description(description);
        image(imageUrl);
        empty(R.drawable.logss);
        error(R.drawable.logss);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.slider_ad, null);
        ((TextView) view.findViewById(R.id.tv_slide_name)).setText(mName);
        ((TextView) view.findViewById(R.id.tv_slide_rating)).setText(mRating);
        ((TextView) view.findViewById(R.id.tv_slide_description)).setText(getDescription());
        // With showText false, the whole text block is removed from the layout (GONE), so only the
        // image shows.
        view.findViewById(R.id.lin_slide_text).setVisibility(mShowText ? View.VISIBLE : View.GONE);
        // Passes the image view to the base class, which loads imageUrl into it.
        bindEventAndShow(view, (ImageView) view.findViewById(R.id.iv_slide_image));
        return view;
    }
}
