package ru.pelraro.host;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's part of a widget's partial update, which Robolectric's AppWidgetManager drops: the
 * update's actions are applied over the views each placed widget shows, and the widget's last full
 * update stays what it is built from again (after a rotation). Given to a test with
 * {@code @Config(shadows = ...)}.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int appWidgetId : appWidgetIds) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }
}
