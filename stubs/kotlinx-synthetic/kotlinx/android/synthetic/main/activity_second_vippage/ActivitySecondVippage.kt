// Stands in for the kotlinx.android.synthetic (Kotlin Android Extensions) view properties of layout activity_second_vippage.
package kotlinx.android.synthetic.main.activity_second_vippage

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrora.sylanix.R
import com.google.android.material.appbar.AppBarLayout

/**
 * Looks the view up on every read and throws if it is absent, unlike the synthetic properties,
 * which cache each lookup and give null.
 */
val Activity.activity_second_vip_background get() = findViewById<ImageView>(R.id.activity_second_vip_background)!!
val Activity.activity_second_vip_text_name get() = findViewById<TextView>(R.id.activity_second_vip_text_name)!!
val Activity.activity_second_vip_text_chinese get() = findViewById<TextView>(R.id.activity_second_vip_text_chinese)!!
val Activity.activity_second_vip_text_english get() = findViewById<TextView>(R.id.activity_second_vip_text_english)!!
val Activity.activity_second_vip_text_intro_icon get() = findViewById<TextView>(R.id.activity_second_vip_text_intro_icon)!!
val Activity.activity_second_vip_cons_anim get() = findViewById<ConstraintLayout>(R.id.activity_second_vip_cons_anim)!!
val Activity.activity_second_vip_constraint get() = findViewById<ConstraintLayout>(R.id.activity_second_vip_constraint)!!
val Activity.activity_second_vip_appbar get() = findViewById<AppBarLayout>(R.id.activity_second_vip_appbar)!!
val Activity.activity_second_vip_assist get() = findViewById<CheckBox>(R.id.activity_second_vip_assist)!!
