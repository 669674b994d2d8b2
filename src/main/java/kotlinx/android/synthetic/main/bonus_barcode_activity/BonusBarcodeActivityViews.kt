// The views of layout bonus_barcode_activity, as the Kotlin synthetic-views plugin gave them to activities.
package kotlinx.android.synthetic.main.bonus_barcode_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar

val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.text_code: TextView
    get() = findViewById<TextView>(R.id.text_code)!!

val Activity.barcode: ImageView
    get() = findViewById<ImageView>(R.id.barcode)!!
