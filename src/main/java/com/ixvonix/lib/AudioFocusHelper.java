/*
 * Requests and abandons audio focus for an activity, choosing the focus API by platform level. The
 * constructor looks up the audio service and, on API 26 and above, builds one focus request bound
 * to the given listener. requestFocus and abandonFocus then reuse that same request object so the
 * system can pair them. Below API 26 both methods pass the listener itself, which plays the same
 * pairing role. If the service lookup does not yield an AudioManager, both methods do nothing.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusHelper {
    /**
     * Null when the "audio" system service is not an AudioManager; every method checks it before
     * use.
     */
    public AudioManager audioManager;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Typed as Object so the field can exist on platforms without AudioFocusRequest; it is set
     * only on API 26+ and stays null otherwise.
     */
    public Object focusRequest;

    public AudioFocusHelper(Activity activity, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        AudioManager audioManager;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onAudioFocusChangeListener, "audioFocusChangeListener");
        this.focusListener = onAudioFocusChangeListener;
        Object systemService = activity.getSystemService("audio");
        if (systemService instanceof AudioManager) {
            audioManager = (AudioManager) systemService;
        } else {
            audioManager = null;
        }
        this.audioManager = audioManager;
        if (Build.VERSION.SDK_INT >= 26) {
            // Gain type 4 is AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE; the listener is attached to the
            // request, so focus changes reach it without being passed again.
            this.focusRequest = new AudioFocusRequest.Builder(4).setOnAudioFocusChangeListener(onAudioFocusChangeListener).build();
        }
    }

    public final void abandonFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            Object obj = this.focusRequest;
            AudioFocusRequest audioFocusRequest = null;
            if (obj instanceof AudioFocusRequest) {
                audioFocusRequest = (AudioFocusRequest) obj;
            }
            if (audioFocusRequest != null) {
                AudioManager audioManager = this.audioManager;
                if (audioManager != null) {
                    // Abandoning takes the same request object that was requested, which is why it
                    // is built once in the constructor and kept.
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    return;
                }
                return;
            }
            return;
        }
        AudioManager audioManager2 = this.audioManager;
        if (audioManager2 != null) {
            audioManager2.abandonAudioFocus(this.focusListener);
        }
    }

    public final void requestFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            Object obj = this.focusRequest;
            AudioFocusRequest audioFocusRequest = null;
            if (obj instanceof AudioFocusRequest) {
                audioFocusRequest = (AudioFocusRequest) obj;
            }
            if (audioFocusRequest != null) {
                AudioManager audioManager = this.audioManager;
                if (audioManager != null) {
                    audioManager.requestAudioFocus(audioFocusRequest);
                    return;
                }
                return;
            }
            return;
        }
        AudioManager audioManager2 = this.audioManager;
        if (audioManager2 != null) {
            // Legacy path: stream 3 is STREAM_MUSIC and 4 is the same exclusive transient gain as
            // on API 26+. The listener is the key that abandonAudioFocus later uses to release
            // this request.
            audioManager2.requestAudioFocus(this.focusListener, 3, 4);
        }
    }
}
