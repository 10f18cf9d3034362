package com.quaralia.speech.plugin;

import com.quaralia.plugin.PluginProvider;

public class SpeechPluginProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        // Callers open the voice recognizer as "speech.provider.recognize".
        registerAction("recognize", new SpeechPlugin());
    }
}
