// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_fixation_auth_box_list (no compiler plugin under Maven): the views the fragment uses, found by id in Fragment.getView().
package kotlinx.android.synthetic.main.fragment_fixation_auth_box_list

import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririrex.tailbox.R

/**
 * Looks the view up on every access and throws if the fragment has no view; the plugin caches
 * views and gives null.
 */
val Fragment.rv_box_: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv_box_)!!
val Fragment.bt_true_take: Button get() = requireView().findViewById<Button>(R.id.bt_true_take)!!
val Fragment.bt_true_deposit: Button get() = requireView().findViewById<Button>(R.id.bt_true_deposit)!!
val Fragment.bt_error_take: Button get() = requireView().findViewById<Button>(R.id.bt_error_take)!!
val Fragment.bt_error_deposit: Button get() = requireView().findViewById<Button>(R.id.bt_error_deposit)!!
val Fragment.bt_unbind_take: Button get() = requireView().findViewById<Button>(R.id.bt_unbind_take)!!
val Fragment.bt_unbind_deposit: Button get() = requireView().findViewById<Button>(R.id.bt_unbind_deposit)!!
val Fragment.fl_image_01: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.fl_image_01)!!
val Fragment.fl_image_02: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.fl_image_02)!!
val Fragment.tv_wrang_: TextView get() = requireView().findViewById<TextView>(R.id.tv_wrang_)!!
