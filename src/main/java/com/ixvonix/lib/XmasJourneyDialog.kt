package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.activity.fragment.JourneyTaskListFragment
import com.norsalix.art.model.Event
import com.norsalix.art.view.JourneyStageView

/**
 * The Christmas journey: a map of stages, each a theme whose pictures open in a list. The stages'
 * previews and descriptions come from the journey's module on the server; the argument
 * "targetValue" opens one stage's list at once.
 */
class XmasJourneyDialog : BaseDialogFragment() {

    lateinit var journeyStageView: JourneyStageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_xmas_journey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(ActionClickListener2(this, 24))
        journeyStageView = view.findViewById(R.id.journey_stage_view)
        journeyStageView.listener = object : JourneyStageView.Listener {
            override fun onGoClick(stage: JourneyStage) {
                JourneyTaskListFragment.newInstance(stage).show(childFragmentManager, "journey_task_list")
            }
        }
        ModuleContentLoader(Event.XMAS_JOURNEY_2022.key, 0).contentState.observe(viewLifecycleOwner, CaseDispatchObserver(this, 4))
        Analytics.logEvent(Bundle().apply { putString("from", arguments?.getString("from")) }, "XmasJourney_onCreate")
    }

    companion object {
        @JvmField
        val initState = 0

        const val ID = 0
    }
}
