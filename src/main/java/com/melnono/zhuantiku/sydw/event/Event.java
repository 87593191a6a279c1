/*
 * Groups small event types as static nested classes; each is either an empty marker or carries a
 * few public fields, such as a position, course id or redo flag, filled in by its creator.
 */
package com.melnono.zhuantiku.sydw.event;

public class Event {
    public static class CloseLoginWRegisterEvent{}

    public static class WritingCurrentPositionFromMaterialEvent{
        public int position;
    }

    public static class WritingCurrentPositionFromAnalysisEvent{
        public int position;
    }

    public static class StartExerciseAtHome{
    }

    public static class ErrorRedoRight{

    }
    /**
     *错题重新做成功事件
     */
    public static class RedoErrorEvent{
        public boolean isRedo;
    }

    public static class ViewFreeCourseEvent{
        public int position;
        public int courseId;
    }
}
