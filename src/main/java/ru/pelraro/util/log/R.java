package ru.pelraro.util.log;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int slide_stack_view_info = 2131363259;

        private id() {
        }
    }

    public static final class attr {
        public static final int closedSlideVisibilityOffset = 2130968782;
        public static final int drawShadowForFirstSlide = 2130968902;
        public static final int drawShadowForLastSlide = 2130968903;
        public static final int lastSlideTransition = 2130969122;
        public static final int leftOverScrollInFling = 2130969196;
        public static final int multipleClosedSlideVisibilityOffset = 2130969277;
        public static final int rightOverScrollInFling = 2130969362;
        public static final int shadow = 2130969391;
        public static final int shadowRight = 2130969392;
        public static final int touchExtension = 2130969569;

		private attr() {}
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] SlideStackView = new int[]{2130968782, 2130968902, 2130968903, 2130969122, 2130969196, 2130969277, 2130969362, 2130969391, 2130969392, 2130969569};
        public static final int SlideStackView_closedSlideVisibilityOffset = 0;
        public static final int SlideStackView_drawShadowForFirstSlide = 1;
        public static final int SlideStackView_drawShadowForLastSlide = 2;
        public static final int SlideStackView_lastSlideTransition = 3;
        public static final int SlideStackView_leftOverScrollInFling = 4;
        public static final int SlideStackView_multipleClosedSlideVisibilityOffset = 5;
        public static final int SlideStackView_rightOverScrollInFling = 6;
        public static final int SlideStackView_shadow = 7;
        public static final int SlideStackView_shadowRight = 8;
        public static final int SlideStackView_touchExtension = 9;
    }
}
