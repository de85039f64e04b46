/*
 * Lists the values held by FirebaseRemoteConfigManager on a single-column screen, with whether and
 * when they were received. onCreate copies the manager's map into the adapter's own map and key
 * list, then refreshes the list once. A receivedTime of 0 counts as not received. Each touch is
 * passed to DetectTouchUtils before normal dispatch.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.text.format.DateFormat
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.FirebaseConfigAdapter
import com.ixvonix.lib.ImmersiveActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Date

class FirebaseVerificationActivity : ImmersiveActivity() {
    
    lateinit var rvList: RecyclerView
    lateinit var tvReceived: AppCompatTextView
    lateinit var tvReceivedTime: AppCompatTextView
    lateinit var firebaseAdapter: FirebaseConfigAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase_verification)
        
        rvList = findViewById(R.id.rv_firebase_list)
        firebaseAdapter = FirebaseConfigAdapter(this)
        rvList.adapter = firebaseAdapter
        // A grid with one span lays rows out as a plain vertical list.
        val manager = GridLayoutManager(this, 1)
        manager.orientation = GridLayoutManager.VERTICAL
        rvList.layoutManager = manager
        
        val map = FirebaseRemoteConfigManager.getInstance(this).map
        // Both collections are cleared first, so the adapter holds exactly the manager's entries
        // with no leftovers. Row order follows the map's key iteration order.
        firebaseAdapter.configMap.clear()
        firebaseAdapter.configMap.putAll(map)
        firebaseAdapter.configKeys.clear()
        firebaseAdapter.configKeys.addAll(map.keys.toList())
        firebaseAdapter.notifyDataSetChanged()
        
        tvReceived = findViewById(R.id.tv_received_value)
        tvReceivedTime = findViewById(R.id.tv_received_time_value)
        
        val received = FirebaseRemoteConfigManager.getInstance(this).receivedTime
        // A receivedTime of 0 shows "false"; any other value shows "true".
        tvReceived.text = (received != 0L).toString()
        // The time is formatted even when nothing was received, so a value of 0 shows the epoch
        // instant in the device's local time zone.
        tvReceivedTime.text = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(received))
    }
    
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
