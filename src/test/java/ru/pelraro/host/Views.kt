package ru.pelraro.host

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The texts of the shown text views in the view's tree, depth first (none for a missing or hidden view). */
fun texts(view: View?): List<String> {
    val out = mutableListOf<String>()
    fun collect(view: View?) {
        if (view == null || view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(view)
    return out
}

/** The texts shown in the activity's window. */
fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

/** The first text view in the view's tree (shown or not) whose text is [text]. */
fun find(view: View?, text: String): View? {
    if (view is TextView && view.text.toString() == text) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
    return null
}

/** The texts shown in the activity's letter list (its recycler_view). */
fun listTexts(activity: Activity): List<String> = texts(activity.findViewById<View>(com.my.mail.R.id.recycler_view))

/** The rows (children) of the list, as laid out. */
fun rows(list: ViewGroup): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

/**
 * The row of the activity's letter list that shows the text, once the list has laid out its last
 * change (until then a row's adapter position is unknown and its taps and swipes are ignored).
 */
fun listRow(activity: Activity, text: String): View {
    val list = activity.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
    fun bound() = rows(list).firstOrNull { texts(it).contains(text) && list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
    return bound() ?: waitFor { bound() != null }.let { bound() ?: rows(list).first { texts(it).contains(text) } }
}

/** The activity that [from] started, built and set up as the host does (the manifest resolves an intent without a class). */
fun started(from: Activity): Activity {
    assertTrue(waitFor { shadowOf(from).peekNextStartedActivity() != null })
    val intent = shadowOf(from).nextStartedActivity
    val name = intent.component?.className ?: from.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}

/** Taps the row of the screen that shows the text (its nearest clickable parent); answers the screen it starts. */
fun openRow(activity: Activity, text: String): Activity {
    var row: View? = find(activity.window.decorView, text)
    while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
    row!!.performClick()
    return started(activity)
}
