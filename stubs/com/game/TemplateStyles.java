package com.game;

import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the NativeTemplateStyle of Google's native ad templates sample (renamed; not a
 * published artifact): the look a TemplateView takes, made by its TemplateStylesBuilder.
 */
public class TemplateStyles {

    private final ColorDrawable mainBackgroundColor;

    TemplateStyles(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    /** Builds TemplateStyles. */
    public static class TemplateStylesBuilder {

        private ColorDrawable mainBackgroundColor;

        public TemplateStylesBuilder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            this.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public TemplateStyles build() {
            return new TemplateStyles(mainBackgroundColor);
        }
    }
}
