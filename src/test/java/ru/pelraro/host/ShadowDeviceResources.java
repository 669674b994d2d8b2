package ru.pelraro.host;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's side of Resources made with their public constructor (the app's MailResources): on a
 * device their class loader is the system one, which holds the framework and so its drawables
 * (the progress spinner's AnimationScaleListDrawable). Under Robolectric the framework is in the
 * sandbox's loader, not in the system one: such Resources get the framework's loader, as on a
 * device. Registered for every test in robolectric.properties; Robolectric's own ShadowResources
 * does the rest.
 */
@Implements(Resources.class)
public class ShadowDeviceResources extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        Shadow.invokeConstructor(Resources.class, resources, ClassParameter.from(AssetManager.class, assets),
                ClassParameter.from(DisplayMetrics.class, metrics), ClassParameter.from(Configuration.class, config));
        ReflectionHelpers.setField(Resources.class, resources, "mClassLoader", Resources.class.getClassLoader());
    }
}
