// Stand-in for org.cryse.widget.persistentsearch.VoiceRecognitionDelegate (crysehillmes/PersistentSearchView, not
// served by any registry); starts speech recognition for PersistentSearchView's mic. By default it asks the system
// recognizer (RecognizerIntent) for a result with the given request code; subclasses may override both methods.
package org.cryse.widget.persistentsearch;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

public abstract class VoiceRecognitionDelegate {
    private final Activity activity;
    private final int requestCode;

    public VoiceRecognitionDelegate(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void onStartVoiceRecognition() {
        activity.startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), requestCode);
    }

    public boolean isVoiceRecognitionAvailable() {
        return !activity.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
