/*
 * Builds the settings dialog with music and sound toggles, a rate button named "home", a language
 * button and a close button, and binds each one to a SettingHandler registered as
 * "settingHandler". Actor names set in the constructor become the "setting/..." click paths and
 * the find paths used by syncCheckBoxes and reloadBundle. syncCheckBoxes copies the session's
 * sound and music flags onto the toggles, and reloadBundle rewrites the translated labels.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.LabelBuilder;
import builder.ImageBuilder;
import builder.ToggleBuilder;

import app.core.GameApp;
import app.ui.handler.SettingHandler;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.ScreenSize;

public class SettingPopup extends BasePopup {

    public SettingPopup() {
        super();
        setSize(480, 440);
        // Translucent white backdrop, one screen wide and three screens tall, parented to the
        // popup itself so it moves and scales with the panel.
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).align(Align.center).parent(this).build();

        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).align(Align.center).parent(this).build();

        ImageBuilder.create().region("ribbon").pos(0, -85).align(Align.top | Align.center).parent(this).build();

        LabelBuilder.create().text(bundle.get("setting")).font("font_50").fontScale(0.6f).pos(0, -60).align(Align.top | Align.center).name("title").parent(this).build();


        ButtonBuilder.create()
                .image("btn_exit")
                .pos(-51, -27)
                .align(Align.topRight)
                .name("hide")
                .parent(this)
                .build();


        // Shows btn_music when checked and btn_music_off otherwise; its state comes from the
        // session in syncCheckBoxes, not from here.
        ToggleBuilder.create()
                .checked("btn_music")
                .up("btn_music_off")
                .pos(80, 80)
                .align(Align.top | Align.center)
                .name("music")
                .parent(this)
                .build();

        // Placed at x -80, mirroring the music toggle at 80.
        ToggleBuilder.create()
                .checked("btn_sound")
                .up("btn_sound_off")
                .pos(-80, 80)
                .align(Align.top | Align.center)
                .name("sound")
                .parent(this)
                .build();

        // Named "home" but labelled with the rate_us text; the click path "setting/home" and the
        // find path "home/lb" both rely on that name.
        ButtonBuilder.create()
                .ninePatch("btn_green", 90, 90, 35, 45)
                .size(288, 84)
                .pos(0, 140)
                .align(Align.bottom | Align.center)
                .name("home")
                .parent(this)
                .children(
                        ImageBuilder.create()
                                .region("ic_rate")
                                .pos(15, 10)
                                .align(Align.center | Align.left),

                        LabelBuilder.create()
                                .text(bundle.get("rate_us"))
                                .font("font_normal")
                                .fontScale(0.5f)
                                .pos(34, 10)
                                .align(Align.center)
                                .name("lb")
                )
                .build();

        ButtonBuilder.create()
                .ninePatch("btn_green", 90, 90, 35, 45)
                .size(288, 84)
                .pos(0, 45)
                .align(Align.bottom | Align.center)
                .name("language")
                .parent(this)
                .children(
                        ImageBuilder.create()
                                .region("ic_language")
                                .pos(30, 5)
                                .align(Align.center | Align.left),

                        LabelBuilder.create()
                                .text(bundle.get("language"))
                                .font("font_normal")
                                .fontScale(0.6f)
                                .pos(34, 10)
                                .align(Align.center)
                                .name("lb")
                )
                .build();

        registerHandlers();
    }

    /**
     * Registers the popup as "setting" and binds five named children to matching handler actions,
     * each passing 0 as the int argument.
     */
    void registerHandlers() {
        GameApp.getViewport().registerActor("setting", this);
        GameApp.getViewport().registerHandler("settingHandler", new SettingHandler(this));

        GameApp.getViewport().bindClick("setting/hide", "settingHandler", "hide", 0, null);
        GameApp.getViewport().bindClick("setting/music", "settingHandler", "music", 0, null);
        GameApp.getViewport().bindClick("setting/sound", "settingHandler", "sound", 0, null);
        GameApp.getViewport().bindClick("setting/home", "settingHandler", "home", 0, null);
        GameApp.getViewport().bindClick("setting/language", "settingHandler", "language", 0, null);

    }

    /**
     * Looks up the toggles by the names "sound" and "music" given in the constructor and sets them
     * from the session flags.
     */
    public void syncCheckBoxes() {
        find("sound", CheckBox.class).setChecked(GameApp.getSession().soundOn());
        find("music", CheckBox.class).setChecked(GameApp.getSession().musicOn());
    }


    @Override
    public void reloadBundle() {
        // Only labels built from bundle keys are refreshed: the title and the inner "lb" labels of
        // the home and language buttons.
        super.reloadBundle();
        find("title", Label.class).setText(bundle.get("setting"));
        find("home/lb", Label.class).setText(bundle.get("rate_us"));
        find("language/lb", Label.class).setText(bundle.get("language"));
    }
}
