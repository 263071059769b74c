package com.caltario.immunization.cloud.dao;

import android.widget.ImageView;

/**
 * @ClassName IImageLoader
 */
public interface IImageLoader {
    /**
     * 把model代表的图片加载到ImageView上面
     *
     * @param model
     * @param imageView
     */
    void load(Object model, ImageView imageView);

    /**
     * 把model代表的图片加载到ImageView上面或显示默认图
     *
     * @param model  加载图片的地址
     * @param error  默认图的索引
     * @param imageView
     */
    void load(Object model, int error, ImageView imageView);

    /**
     * 把model代表的图片加载到ImageView上面，并回调加载结果
     *
     * @param model  加载图片的地址
     * @param imageView
     * @param callback 加载结果回调
     */
    void load(Object model, ImageView imageView, IImageLoaderCallBack callback);

}
