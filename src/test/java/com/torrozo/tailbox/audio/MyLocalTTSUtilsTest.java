/*
 * Checks, under Robolectric with App as the application, that MyLocalTTSUtils first answers a
 * prompt with no engine by ending it at once. It then registers a fake engine package and a
 * Chinese voice, calls init, and waits on a background bind by reading the private tts field. Once
 * onInit reports success, the language is checked, and two TextSpeak prompts are read back from
 * the TextToSpeech shadow.
 */
package com.torrozo.tailbox.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.torrozo.tailbox.helper.TextSpeak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spoken prompts: once the work starts (App.afterPermissionInit) MyLocalTTSUtils binds the
 * installed speech engine; TextSpeak's prompts then reach it in Chinese, each one flushing the
 * one before. A prompt before the engine is ready is dropped and ends at once, so nobody waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyLocalTTSUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void promptReachesTheSpeechEngineOnceItIsReady() throws Exception {
        List<String> ended = new ArrayList<>();
        // speakFLUSH is called before init in this test; the listener only collects the utterance
        // ids passed to onEnd.
        MyLocalTTSUtils.getInstance().speakFLUSH("请稍后", new MyLocalTTSUtils.SpeakStatueListener() {
            @Override public void onStart(String utteranceId) { }
            @Override public void onEnd(String utteranceId) { ended.add(utteranceId); }
        });
        assertEquals("a prompt before the engine is ready ends at once", 1, ended.size());

        // A package is registered under the configured engine name so the package manager reports
        // that engine as installed, which init then binds.
        PackageInfo engine = new PackageInfo();
        engine.packageName = AppConfig.getTtsPackageName();
        shadowOf(app.getPackageManager()).installPackage(engine);
        // Marks Locale.CHINA as available in the shadow engine, so the Chinese language can be set
        // once onInit succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);

        MyLocalTTSUtils.getInstance().init(app);
        // the engine is bound on a thread of its own; wait until MyLocalTTSUtils holds it
        Field held = MyLocalTTSUtils.class.getDeclaredField("tts");
        held.setAccessible(true);
        // Polls every 20 ms for at most 5 s of real time. The loop leaves early once the field is
        // non-null, and the assertions below fail if the deadline came first.
        long end = System.currentTimeMillis() + 5000;
        while (held.get(MyLocalTTSUtils.getInstance()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Robolectric records each TextToSpeech it creates; the newest one must be the very
        // instance MyLocalTTSUtils stored.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("engine not bound", tts);
        assertEquals(tts, held.get(MyLocalTTSUtils.getInstance()));
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is up
        // The Chinese locale is set only in reaction to onInit(SUCCESS); nothing has been spoken
        // yet, so the last spoken text is still null.
        assertEquals(Locale.CHINA, shadowOf(tts).getCurrentLanguage());
        assertNull(shadowOf(tts).getLastSpokenText());

        // TextSpeak builds the wording itself. For example, speakOutbox("3") yields "3号仓位出库", with
        // the box number put in front of the fixed phrase.
        TextSpeak.speakPasswordError();
        assertEquals("密码错误", shadowOf(tts).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
        TextSpeak.speakOutbox("3");
        assertEquals("3号仓位出库", shadowOf(tts).getLastSpokenText());
        // The shadow's spoken list keeps earlier utterances even after a flush, which proves the
        // first prompt reached the engine before the second replaced it.
        assertTrue(shadowOf(tts).getSpokenTextList().contains("密码错误"));
    }
}
