// The views of layout bonus_activity, as the Kotlin synthetic-views plugin gave them to activities.
package kotlinx.android.synthetic.main.bonus_activity

import android.app.Activity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar

val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!
