/*
 * Declares a dependency scope by passing the Analytics class to Scope.
 */
package ru.pelraro.imageloader;

import ru.pelraro.utils.dependency.Scope;

public class ImageLoaderScope extends Scope {

    public ImageLoaderScope() {
        super(Analytics.class);
    }
}
