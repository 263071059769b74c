/*
 * Told whether an image load into a view failed or finished.
 */
package com.caltario.immunization.cloud.dao;

/**
 * @ClassName IImageLoaderCallBack
 */
public interface IImageLoaderCallBack {

    void onException();

    void onComplete();


}
