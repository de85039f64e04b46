/*
 * A non-cancelable, full-screen guide dialog for one puzzle event, looked up by the "id" argument.
 * If the lookup fails, onCreate dismisses at once. onViewCreated loads the event's three optional
 * images into the background, close and button views. Both the close and button clicks call
 * guideListener and then dismiss. Each time the view is built, the guide is recorded as shown and
 * an analytics event with the event id is logged.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PuzzleEventInfo

class PuzzleEventGuideDialog : BaseDialogFragment() {

   lateinit var ivImage: AppCompatImageView
   lateinit var ivClose: AppCompatImageView
   lateinit var ivButton: AppCompatImageView

   var event: PuzzleEventInfo? = null
   var guideListener: GuideListener? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setFullscreenFlags()
      // The id comes from the factory's arguments. A missing id or an unknown event leaves event
      // null.
      event = PuzzleEventInfo.getEvent(arguments?.getString("id"))
      if (event == null) {
         // Dismissal is only requested here, so the view callbacks can still run; onViewCreated
         // guards again with an early return.
         dismissAllowingStateLoss()
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return inflater.inflate(R.layout.dialog_puzzle_event_guide, container).apply {
         // The window is adjusted only when a dialog exists at view-creation time.
         dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
         }
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // If the event or its id is null, the listeners are not set and the guide is neither
      // recorded nor logged.
      val event = event ?: return
      val eventId = event.id ?: return
      ivImage = view.findViewById(R.id.iv_image)
      ivClose = view.findViewById(R.id.iv_close)
      ivButton = view.findViewById(R.id.iv_button)
      // Any image the event lacks is not loaded, so that view keeps its layout appearance.
      event.puzzleBgGuidePopups?.let {
         ImageLoader.load(ivImage, it, null)
      }
      event.puzzlePopupsCloseIcon?.let {
         ImageLoader.load(ivClose, it, null)
      }
      event.puzzleImgGuidePopups?.let {
         ImageLoader.load(ivButton, it, null)
      }
      // Close and button clicks behave the same: the listener is told before dismissal, and a null
      // listener is skipped.
      ivClose.setOnClickListener {
         guideListener?.onGuideClosed()
         dismissAllowingStateLoss()
      }
      ivButton.setOnClickListener {
         guideListener?.onGuideClosed()
         dismissAllowingStateLoss()
      }
      // Runs again whenever the view is recreated, so the show can be recorded more than once for
      // the same dialog.
      event.recordShownGuideDialog()
      Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventId), "PuzzleEvent_GuideDialog_show")
   }

   class PuzzleEventGuideFactory {
      companion object {

         @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
         fun newInstance(eventId: String): PuzzleEventGuideDialog {
            return PuzzleEventGuideDialog().apply {
               isCancelable = false
               arguments = Bundle().apply {
                  putString("id", eventId)
               }
            }
         }

      }
   }

   interface GuideListener {
      fun onGuideClosed()
   }
}
