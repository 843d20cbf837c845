/*
 * Builds a rating prompt with a title, a description, a logo, labelled yes and not-really buttons
 * and a close button, all bound under "rate" to a RateActionHandler; tapping the title sends
 * "debugMode".
 */
package app.popup;

import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.RateActionHandler;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.ScreenSize;

public class RatePopup extends BasePopup {

    public RatePopup() {
        setSize(542, 500);
        // bg
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).
                align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, -85).align(Align.top | Align.center).parent(this).build();

        LabelBuilder.create().text(bundle.get("rate_us")).font("font_50").fontScale(0.6f).pos(0, 285).align(Align.center)
                .name("title").parent(this).build();
        ButtonBuilder.create().image("btn_exit").pos(-21, -17).align(Align.topRight).name("hide").parent(this).build();

        LabelBuilder.create().text(bundle.get("rate_us_desc")).font("font_unstroke")
                .color("b8763b").fontScale(0.7f).pos(0, 120).align(Align.center).name("desc").parent(this).build();
        ImageBuilder.create().region("logo").pos(0, -15).align(Align.center).scale(0.6f, 0.6f).parent(this).build();

        // Each answer button carries a child label named "lb", reached later as "yes/lb" and
        // "no/lb"; the no label is drawn smaller, 0.5 against 0.6.
        ButtonBuilder.create().image("btn_green").pos(67, 60).align(Align.bottomLeft).name("yes").parent(this)
                .children(LabelBuilder.create().text(bundle.get("yes")).font("font_normal").fontScale(0.6f).
                        pos(0, 10).align(Align.center).name("lb")).build();

        ButtonBuilder.create().image("btn_red").pos(67, 60).align(Align.bottomRight).name("no").parent(this)
                .children(LabelBuilder.create().text(bundle.get("not_really")).font("font_normal").fontScale(0.5f).
                        pos(0, 10).align(Align.center).name("lb")).build();

        initHandlers();
    }

    /**
     * The bindings address children by paths starting with the registered name "rate".
     */
    void initHandlers() {
        GameApp.getViewport().registerActor("rate", this);
        GameApp.getViewport().registerHandler("rateHandler", new RateActionHandler(this));
        GameApp.getViewport().bindClick("rate/hide", "rateHandler", "hide", 0, null);

        GameApp.getViewport().bindClick("rate/yes", "rateHandler", "yes", 0, null);
        GameApp.getViewport().bindClick("rate/no", "rateHandler", "no", 0, null);

        GameApp.getViewport().bindClick("rate/title", "rateHandler", "debugMode", 0, null);
    }

    /**
     * Each text built from the bundle in the constructor is refreshed with the same key, so a
     * language change updates all four labels.
     */
    @Override
    public void reloadBundle() {
        super.reloadBundle();
        find("title", Label.class).setText(bundle.get("rate_us"));
        find("desc", Label.class).setText(bundle.get("rate_us_desc"));
        find("yes/lb", Label.class).setText(bundle.get("yes"));
        find("no/lb", Label.class).setText(bundle.get("not_really"));
    }
}
