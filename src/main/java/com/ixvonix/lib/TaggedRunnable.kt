/*
 * Dispatches a posted action by the integer kind fixed at construction. Each kind casts target to
 * its own type and acts on it, so a mismatched kind and target pair throws ClassCastException when
 * run. Kinds 0 to 28 have their own bodies, and any other value falls through to the rotation
 * branch at the end. Several bodies chain further work by posting or executing other tagged
 * objects (CallbackDispatcher, AnimatorUpdateDispatcher, DelayedAction, DeferredTask) built from
 * the same target. The class keeps no state between runs, so each run reads the target as it is at
 * that moment.
 */
package com.ixvonix.lib

/** Posted action that runs one of several bodies, chosen by [kind], against [target]. */
class TaggedRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as androidx.activity.OnBackPressedDispatcher
                // The dispatcher runs its most recently added enabled callback, or its fallback
                // when none is enabled.
                dispatcher.onBackPressed()
            }
            1 -> {
                val pb = target as androidx.core.widget.ContentLoadingProgressBar
                // The hide may be deferred, so that a bar shown only briefly stays up for its
                // minimum show time.
                pb.hide()
            }
            // Kinds 2 to 8, 10, 11 and 13 to 22 only cast target and pass it to a call on that
            // type, so their effect lies wholly in those calls.
            2 -> {
                val receiver: com.applovin.exoplayer2.ui.f = target as com.applovin.exoplayer2.ui.f
                receiver.nt()
            }
            3 -> {
                val receiver: com.applovin.impl.a.a.a_2 = target as com.applovin.impl.a.a.a_2
                com.applovin.impl.a.a.a_2.d(receiver)
            }
            4 -> {
                val receiver: com.applovin.impl.adview.activity.b.b = target as com.applovin.impl.adview.activity.b.b
                com.applovin.impl.adview.activity.b.b.o(receiver)
            }
            5 -> {
                val receiver: com.applovin.impl.adview.activity.b.e = target as com.applovin.impl.adview.activity.b.e
                com.applovin.impl.adview.activity.b.e.q(receiver)
            }
            6 -> {
                val receiver: com.applovin.impl.adview.activity.b.f = target as com.applovin.impl.adview.activity.b.f
                com.applovin.impl.adview.activity.b.f.s(receiver)
            }
            7 -> {
                val receiver: com.applovin.impl.mediation.ads.MaxFullscreenAdImpl = target as com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
                com.applovin.impl.mediation.ads.MaxFullscreenAdImpl.j(receiver)
            }
            8 -> {
                val receiver: com.applovin.impl.mediation.debugger.b_2 = target as com.applovin.impl.mediation.debugger.b_2
                com.applovin.impl.mediation.debugger.b_2.d(receiver)
            }
            9 -> {
                val editor = target as android.content.SharedPreferences.Editor
                // commit writes to storage synchronously on whichever thread runs this action, and
                // its boolean result is dropped here.
                editor.commit()
            }
            10 -> {
                val receiver = target as com.applovin.impl.sdk.g
                com.applovin.impl.sdk.g.k(receiver)
            }
            11 -> {
                val receiver = target as com.applovin.impl.sdk.n
                com.applovin.impl.sdk.n.e(receiver)
            }
            12 -> {
                val owner = target as ContextWorkInitializer
                // The follow-up runs on the owner's taskExecutor rather than on the thread that
                // ran this action.
                owner.taskExecutor.execute(CallbackDispatcher(owner, 2))
            }
            13 -> {
                val receiver: com.google.android.exoplayer2.drm.a = target as com.google.android.exoplayer2.drm.a
                receiver.a(null)
            }
            14 -> {
                val receiver = target as com.inmobi.ads.controllers.e
                com.inmobi.ads.controllers.e.p(receiver)
            }
            15 -> {
                val receiver: InMobiTask = target as InMobiTask
                com.inmobi.media.b0.a(receiver)
            }
            16 -> {
                val receiver: com.inmobi.media.j1 = target as com.inmobi.media.j1
                com.inmobi.media.j1.d(receiver)
            }
            17 -> {
                val receiver: com.inmobi.media.l8 = target as com.inmobi.media.l8
                com.inmobi.media.l8.C(receiver)
            }
            18 -> {
                val receiver: com.inmobi.media.p5 = target as com.inmobi.media.p5
                com.inmobi.media.p5.d(receiver)
            }
            19 -> {
                val weakRef = target as java.lang.ref.WeakReference<*>
                com.inmobi.media.v7.a(weakRef)
            }
            20 -> {
                val receiver: com.maticoo.sdk.core.imp.banner.BannerImp = target as com.maticoo.sdk.core.imp.banner.BannerImp
                com.maticoo.sdk.core.imp.banner.BannerImp.a(receiver)
            }
            21 -> {
                val receiver: com.mobilefuse.sdk.SdkInitListener = target as com.mobilefuse.sdk.SdkInitListener
                com.mobilefuse.sdk.MobileFuse.a(receiver)
            }
            22 -> {
                val receiver: com.mobilefuse.sdk.mraid.MraidAdRenderer = target as com.mobilefuse.sdk.mraid.MraidAdRenderer
                com.mobilefuse.sdk.mraid.MraidAdRenderer.a(receiver)
            }
            23 -> {
                val activity = target as com.norsalix.art.activity.CoinBonusActivity
                val ctv_add = activity.tvTotalCoinRewardNotifyView
                // Visibility, scale, translation and text are reset first, so leftovers from an
                // earlier run of this animation do not carry into the next one.
                ctv_add.visibility = android.view.View.VISIBLE
                ctv_add.scaleX = 1f
                ctv_add.scaleY = 1f
                ctv_add.translationX = 0f
                ctv_add.translationY = 0f
                ctv_add.text = activity.getString(com.norsalix.art.coloring.color.number.paint.skull.R.string.add_n, com.norsalix.art.activity.CoinBonusActivity.rewardCoinCount)
                val animator3 = android.animation.ValueAnimator.ofFloat(0f, 1f)
                // Each frame passes a value between 0 and 1 to AnimatorUpdateDispatcher(activity,
                // 1), which drives the view.
                animator3.addUpdateListener(AnimatorUpdateDispatcher(activity, 1))
                animator3.setDuration(500)
                animator3.setStartDelay(2000)
                animator3.start()
                // The delay is 500 + 2000 = 2500 ms, so DelayedAction(activity, 28) runs as the
                // animation ends. The Handler binds to the looper of the thread running this
                // action.
                android.os.Handler().postDelayed(DelayedAction(activity, 28), animator3.getDuration() + animator3.getStartDelay())
            }
            24 -> {
                val activity = target as com.norsalix.art.activity.DailyDetailActivity
                activity.collectAnimation.setVisibility(android.view.View.GONE)
                activity.collectAnimation.f()
            }
            25 -> {
                val activity = target as com.norsalix.art.activity.DeveloperActivity
                try {
                    // Only getting the instance is done under the class lock. The token Task has a
                    // success listener only, so a failed Task is ignored, while exceptions thrown
                    // synchronously are printed and dropped.
                    synchronized(com.google.firebase.messaging.FirebaseMessaging::class.java) {
                        com.google.firebase.messaging.FirebaseMessaging.getInstance()
                    }.getToken().addOnSuccessListener(DeveloperTokenHandler(activity))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            26 -> {
                val activity = target as com.norsalix.art.activity.PaintingTaskListActivity
                // A width of 0 means the view has not been laid out, so a fade would show nothing
                // and the view is hidden at once.
                if (activity.rewardNotifyView.width == 0) {
                    activity.rewardNotifyView.setVisibility(android.view.View.GONE)
                }
                else {
                    val needRemove = activity.rewardNotifyView
                    // Fades alpha to 0 over 500 ms at a constant rate, once, and
                    // RewardHideListener(activity) receives the animator's lifecycle events.
                    val animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(needRemove, android.animation.PropertyValuesHolder.ofFloat(android.view.View.ALPHA, 0f))
                    animator.setRepeatCount(0)
                    animator.setDuration(500)
                    animator.setInterpolator(android.view.animation.LinearInterpolator())
                    animator.addListener(RewardHideListener(activity))
                    animator.start()
                }
            }
            27 -> {
                val fragment = target as PaintingTaskListContainerFragment
                // Waits 1000 ms on the fragment's handler, then syncs the tab indicator and shows
                // the collect hint when it is due (the home page's deferred task).
                fragment.handler.postDelayed(DeferredTask(fragment, 4), 1000)
            }
            28 -> {
                val fragment = target as TaskDetailDialog
                // If the fragment is detached, or has no task, the run does nothing.
                val it = fragment.getActivity()
                if (it != null) {
                    val m = fragment.task
                    if (m != null) {
                        var isFinished = m.executeStatus == com.norsalix.art.model.ExecuteStatus.Done
                        // Status None shows the contour image. Processing prefers the preview file
                        // when its path is non-empty and exists, and otherwise uses the contour.
                        // Any other status, Done included, gives null.
                        val file = when (m.executeStatus) {
                            com.norsalix.art.model.ExecuteStatus.None -> {
                                com.norsalix.art.model.PaintingTask.Companion.getContourImagePath(it, m.id)
                            }
                            com.norsalix.art.model.ExecuteStatus.Processing -> {
                                val path = com.norsalix.art.model.PaintingTask.Companion.getPreviewPath(it, m.id)
                                if (android.text.TextUtils.isEmpty(path).not() && java.io.File(path).exists()) path
                                else com.norsalix.art.model.PaintingTask.Companion.getContourImagePath(it, m.id)
                            }
                            else -> null
                        }
                        // A finished task's image and replay come from showFinished(m) below; the
                        // preview animation is not started on this path.
                        if (isFinished) {
                        }
                        else if (file != null && android.text.TextUtils.isEmpty(file).not() && java.io.File(file).exists()) {
                            if (ActivityUtils.isActivityAlive(it)) {
                                // Memory and disk caching are both off, so a preview rewritten at
                                // the same path shows its current contents.
                                val request = com.bumptech.glide.Glide.with(it).load(file).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                request.into(fragment.ivPreviewAnimation)
                            }
                            // The animation is started even when the activity is no longer alive
                            // and the image load was skipped.
                            fragment.startPreviewAnimation()
                        }
                        else {
                            // When no local file exists, the brief found by the task id supplies
                            // the preview, cropped to fill the view.
                            val t = AdListenerHolder.findBriefById(m.id)
                            if (t != null && ActivityUtils.isActivityAlive(it)) {
                                val data = t.getPreview(false, true)
                                val request = com.bumptech.glide.Glide.with(it).load(data).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                                request.into(fragment.ivPreviewAnimation)
                            }
                            fragment.startPreviewAnimation()
                        }
                        // One visibility is shared by the finished-only controls: VISIBLE when the
                        // task is Done and GONE otherwise. Restart and delete are shown in either
                        // state.
                        var ctv_add2_migrated = android.view.View.GONE
                        if (isFinished) ctv_add2_migrated = android.view.View.VISIBLE
                        fragment.ivDownloadImage?.setVisibility(ctv_add2_migrated)
                        fragment.tvDownloadImage.setVisibility(ctv_add2_migrated)
                        fragment.finishedIcon?.setVisibility(ctv_add2_migrated)
                        fragment.finishedLabel?.setVisibility(ctv_add2_migrated)
                        fragment.optionIcon?.setVisibility(ctv_add2_migrated)
                        fragment.optionLabel?.setVisibility(ctv_add2_migrated)
                        fragment.ivDownloadVideo?.setVisibility(ctv_add2_migrated)
                        fragment.tvDownloadVideo.setVisibility(ctv_add2_migrated)
                        fragment.ivRestart?.setVisibility(android.view.View.VISIBLE)
                        fragment.tvRestart.setVisibility(android.view.View.VISIBLE)
                        fragment.ivDelete?.setVisibility(android.view.View.VISIBLE)
                        fragment.tvDelete.setVisibility(android.view.View.VISIBLE)
                        if (fragment.isWideLayout()) {
                            val layoutParams = fragment.tvRestart.getLayoutParams() as android.view.ViewGroup.MarginLayoutParams
                            // For example, a finished task gets a 170 dp margin and an unfinished
                            // one gets 214 dp, converted to pixels and rounded. Only the wide
                            // layout changes this margin.
                            layoutParams.bottomMargin = ActivityUtils.roundToInt(DisplayUtils.dpToPx(if(isFinished) 170F else 214F))
                            fragment.tvRestart.setLayoutParams(layoutParams)
                        }
                        // The watermark appears only for a finished task in the narrow layout.
                        fragment.ivWaterMark.setVisibility(if(isFinished && fragment.isWideLayout().not()) android.view.View.VISIBLE else android.view.View.GONE)

                        if (isFinished) {
                            fragment.finishedIcon?.setVisibility(android.view.View.VISIBLE)
                            fragment.finishedLabel?.setVisibility(android.view.View.VISIBLE)
                            fragment.finishedBadge?.setVisibility(android.view.View.VISIBLE)
                            fragment.ivDownloadImage?.setVisibility(android.view.View.VISIBLE)
                            fragment.tvDownloadImage.setVisibility(android.view.View.VISIBLE)
                            if (fragment.isWideLayout()) {
                                fragment.optionIcon?.setVisibility(android.view.View.VISIBLE)
                                fragment.optionLabel?.setVisibility(android.view.View.VISIBLE)
                            }
                            // Resource id 0 clears the mark's image before showFinished(m) runs.
                            fragment.ivFinishedMark?.setImageResource(0)
                            fragment.showFinished(m)
                        }
                        else {
                            fragment.tvContinue.setVisibility(android.view.View.VISIBLE)
                            if (!fragment.isWideLayout()) {
                                val layoutParams2 = fragment.tvRestart.getLayoutParams()
                                // With a safe cast, params that are not ConstraintLayout params
                                // skip the margin change, but they are still set back on the view.
                                val layoutParams3 = layoutParams2 as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                                // Gives a 43 dp top margin, converted to pixels and truncated to
                                // an int, in the narrow layout only.
                                layoutParams3?.setMargins(0, DisplayUtils.dpToPx(43F).toInt(), 0, 0)
                                fragment.tvRestart.setLayoutParams(layoutParams2)
                            }
                        }
                        // The event name joins MyWorks, eventSource() and _show, so a source of X
                        // logs MyWorksX_show. It is logged for finished and unfinished tasks
                        // alike.
                        Analytics.logEvent("MyWorks" + fragment.eventSource() + "_show")
                    }
                }
            }
            else -> {
                // Handles every kind not listed above. Target must be a LinearLayout whose parent
                // is a ViewGroup.
                val layout: android.widget.LinearLayout = target as android.widget.LinearLayout
                // Swap the size against the parent and rotate a quarter turn around the top-left corner
                val layoutParams = layout.layoutParams
                // The parent's size is read at this moment, so a parent that has not been laid out
                // yet gives 0 for both.
                layoutParams.height = (layout.parent as android.view.ViewGroup).width
                layoutParams.width = (layout.parent as android.view.ViewGroup).height
                layout.layoutParams = layoutParams
                layout.pivotX = 0F
                layout.pivotY = 0F
                layout.rotation = 90F
                // Example: for a 1080 by 1920 parent, the layout becomes 1920 wide and 1080 high.
                // A clockwise quarter turn about (0, 0) moves it to x from -1080 to 0, and
                // shifting it by 1080 brings it back to fill x from 0 to 1080 and y from 0 to
                // 1920.
                layout.translationX = layoutParams.height.toFloat()
            }
        }
    }
}
