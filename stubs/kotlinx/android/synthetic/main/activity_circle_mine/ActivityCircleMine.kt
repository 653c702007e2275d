// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_circle_mine (the plugin is gone
// since Kotlin 1.8): the six views MineCircleMainActivity uses, looked up by id.
package kotlinx.android.synthetic.main.activity_circle_mine

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.rensavia.org.R

val Activity.appBarLayout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.appBarLayout)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.commonTabLayout: CommonTabLayout get() = findViewById<CommonTabLayout>(R.id.commonTabLayout)!!
val Activity.userContent: TextView get() = findViewById<TextView>(R.id.userContent)!!
val Activity.userName: TextView get() = findViewById<TextView>(R.id.userName)!!
val Activity.userHead: ImageView get() = findViewById<ImageView>(R.id.userHead)!!
