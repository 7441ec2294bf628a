/*
 * Reads a list of text parts aloud through MyLocalTTSUtils, one at a time. Each part is queued
 * with speakFLUSH and a new LocalCall, whose onEnd advances index and speaks the next part.
 * speakWorld ignores null input or text yielding no parts; otherwise it sets speak and starts at
 * the current index. The chain stops after the last part finishes.
 */
package com.torrozo.tailbox.audio

object WordSpeaker {

    private var index = 0
    private var speak = false
    private var textS: List<String> = emptyList()

    fun speakWorld(world: String?) {
        if (world == null) return
        if (speletText(world).isEmpty()) return;
        speak = true
        speakTask()
    }


    fun getSpeak(): Boolean {
        return speak
    }

    fun setSpeak(speak: Boolean) {
        this@WordSpeaker.speak = speak
    }

    fun getTextS(): List<String> {
        return textS
    }

    fun setTextS(textS: List<String>) {
        this@WordSpeaker.textS = textS
    }

    fun getIndex(): Int {
        return index
    }

    fun setIndex(index: Int) {
        this@WordSpeaker.index = index
    }

    /**
     * textS[index] throws if index lies outside textS, for example after setIndex with a value
     * past the list's end.
     */
    private fun speakTask(index: Int) {
        MyLocalTTSUtils.getInstance().speakFLUSH(textS[index], LocalCall())

    }

    private fun speakTask() {
        speakTask(index)
    }

    // Moves on to the next text part, wrapping back to the start after the last one
    private fun nextSpeak() {
        index += 1;
        if (index >= textS.size) {
            index = 0;
            return;
        }
        speakTask(index)
    }

    private fun speletText(world: String): List<String> {
        return emptyList()
    }

    class LocalCall : MyLocalTTSUtils.SpeakStatueListener {
        override fun onStart(utteranceId: String?) {
        }

        override fun onEnd(utteranceId: String?) {
            nextSpeak()
        }
    }
}
