/*
 * Starts the system speech recognizer when the search widget asks for voice input. It uses the
 * free-form model, the language tag of LangSetting's locale, and the search string as the prompt.
 * The activity receives the result under the delegate's request code, so its onActivityResult must
 * handle getRequestCode().
 */
package com.mivanix.CustomViewes.SearchHelper;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.aftab8.R;

import org.cryse.widget.persistentsearch.VoiceRecognitionDelegate;

// Voice search: asks the system recognizer in the app's language; the result returns to the activity's onActivityResult.
public class SetVoiceSetting extends VoiceRecognitionDelegate {

    public SetVoiceSetting(Activity activity, int requestCode, Pref pref) {
        super(activity, requestCode);
    }

    @Override
    public void onStartVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, new LangSetting(getActivity()).getLocale().toLanguageTag())
                .putExtra(RecognizerIntent.EXTRA_PROMPT, getActivity().getString(R.string.search));
        getActivity().startActivityForResult(intent, getRequestCode());
    }
}
