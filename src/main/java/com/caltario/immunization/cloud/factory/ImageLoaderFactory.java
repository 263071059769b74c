/*
 * Static accessor that exposes the IImageLoader returned by ImageLoaderImpl.getInstance(); nothing
 * is created or cached here.
 */
package com.caltario.immunization.cloud.factory;

import com.caltario.immunization.cloud.dao.IImageLoader;
import com.caltario.immunization.cloud.daoimpl.ImageLoaderImpl;

public class ImageLoaderFactory {
    public static IImageLoader getImageLoaderimpl() {

        return ImageLoaderImpl.getInstance();
    }
}
