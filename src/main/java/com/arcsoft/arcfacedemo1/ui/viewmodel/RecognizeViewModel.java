/*
 * Defines the change events for the recognition list: each FaceItemEvent records one list position
 * and whether an item was inserted at it or removed from it.
 */
package com.arcsoft.arcfacedemo1.ui.viewmodel;

/**
 * @describe 识别列表的变化事件
 */
public class RecognizeViewModel {

    public enum EventType {
        INSERTED, REMOVED
    }

    /**
     * 列表第 index 项插入或移除
     */
    public static class FaceItemEvent {
        private final int index;
        private final EventType eventType;

        public FaceItemEvent(int index, EventType eventType) {
            this.index = index;
            this.eventType = eventType;
        }
    }
}
