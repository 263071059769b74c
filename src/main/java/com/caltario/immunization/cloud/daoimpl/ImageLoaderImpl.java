/*
 * Implements IImageLoader with Glide, starting every request from Utils.context. The three
 * overloads add, in turn, nothing, an error drawable, or center cropping plus a listener that
 * forwards the outcome to an IImageLoaderCallBack.
 */
package com.caltario.immunization.cloud.daoimpl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.dao.IImageLoader;
import com.caltario.immunization.cloud.dao.IImageLoaderCallBack;

/**
 * @ClassName ImageLoaderImpl
 */
public class ImageLoaderImpl implements IImageLoader {

    /**
     * Holder idiom gives one lazily created, shared instance.
     */
    private static class SingletonHolder {
        private static final ImageLoaderImpl INSTANCE = new ImageLoaderImpl();
    }

    public static ImageLoaderImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void load(Object model, ImageView imageView) {
        Glide.with(Utils.context).load(model).into(imageView);
    }

    @Override
    public void load(Object model, int error, ImageView imageView) {
        // error is a drawable resource id shown in the view if the load fails.
        Glide.with(Utils.context).load(model).error(error).into(imageView);
    }

    @Override
    public void load(Object model, ImageView imageView, final IImageLoaderCallBack callback) {
        Glide.with(Utils.context).load(model).centerCrop().listener(new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                callback.onException();
                // Returning false leaves the event unhandled, so Glide still updates the view
                // after the callback runs. callback must be non-null, or these methods throw.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                callback.onComplete();
                return false;
            }
        }).into(imageView);
    }
}
