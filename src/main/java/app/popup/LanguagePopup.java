/*
 * Builds a language picker: a dimmed backdrop, a framed panel, a ribbon title and a three-column
 * scrollable grid with one flag button per language entry. It then wires the close button and each
 * language button to a LocaleActionHandler through the viewport's registry. Buttons are named by
 * language code. Those names form the paths used both for click binding and for toggling each
 * button's highlight in selectLanguage, which also stores the chosen locale in the session
 * settings.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.LocaleActionHandler;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.LangDto;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

public class LanguagePopup extends BasePopup {
    public LanguagePopup() {
        setSize(542, 500);
        // bg
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).
                align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, -85).align(Align.top | Align.center).parent(this).build();

        LabelBuilder.create().text(bundle.get("language")).font("font_50").fontScale(0.8f).pos(0, -70).align(Align.top | Align.center)
                .name("title").parent(this).build();


        // Named "grid" so selectLanguage and the click bindings can reach each button as
        // grid/<code>; the cast relies on GridBuilder producing a GridWidget.
        GridWidget grid = (GridWidget) GridBuilder.create().columns(3).spacing(15).scroll(true, false).
                pos(0, -13).align(Align.center).size(getWidth(), getHeight() * 0.8f).parent(this).name("grid").build();

        ButtonBuilder.create().image("btn_exit").pos(-21, -17).align(Align.topRight).name("hide").parent(this).build();
        // Entries are read by index from 1 up to and including size, so the collection is expected
        // to hold one entry per index in that range; the same loop shape recurs in selectLanguage
        // and initHandlers.
        for (int i = 1; i <= LangDto.getLangs().size; i++) {
            LangDto data = LangDto.getLangs().get(i);
            grid.addItem(createLangButton(data), data.code);
        }
        // Runs last because it ends by highlighting the current locale, which needs the grid items
        // added above.
        initHandlers();
    }

    /**
     * Clears the highlight on every language button before showing it on the one named code, so
     * one effect image is visible afterwards; code must match a grid item name for the lookup to
     * find it. The session locale id is then taken from LangDto's mapping of that code.
     */
    public void selectLanguage(String code) {
        for (int i = 1; i <= LangDto.getLangs().size; i++) {
            find("grid/" + LangDto.getLangs().get(i).code + "/effect", Image.class).setVisible(false);
        }
        find("grid/" + code + "/effect", Image.class).setVisible(true);
        GameApp.getSession().setting.setLocaleId(LangDto.getLocaleByCode((code)));
    }

    /**
     * Registers this popup as "language", the name every bound path starts with; each language
     * button sends its own code as the handler action, and the close button sends "hide".
     */
    void initHandlers() {
        GameApp.getViewport().registerActor("language", this);
        GameApp.getViewport().registerHandler("languageHandler", new LocaleActionHandler(this));
        GameApp.getViewport().bindClick("language/hide", "languageHandler", "hide", 0, null);
        for (int i = 1; i <= LangDto.getLangs().size; i++) {
            LangDto data = LangDto.getLangs().get(i);
            GameApp.getViewport().bindClick("language/grid/" + data.code, "languageHandler", data.code, 0, null);
        }
        // Highlights the saved locale when the popup is built, going through the same method as a
        // click, so the session locale id is also rewritten from that code.
        selectLanguage(GameApp.getSession().setting.locale);
    }

    /**
     * Stacks four children in a 129 by 94 group named by the language code: the hidden "effect"
     * highlight first so it draws beneath the button icon, then the icon, the flag and a name
     * label that ignores touches.
     */
    TableGroup createLangButton(LangDto data) {
        return (TableGroup) GroupBuilder.create().size(129, 94).align(Align.center).name(data.code).children(
                ImageBuilder.create().region("btn_lang_effect").pos(0, 0).align(Align.center).visible(false).name("effect"),
                ImageBuilder.create().region("btn_lang").pos(0, 0).align(Align.center).name("icon"),
                ImageBuilder.create().region(data.resKey).pos(0, 8).align(Align.top | Align.center).name("flag"),
                LabelBuilder.create().text(data.name).font("font_normal").fontScale(0.3f).pos(0, 15).align(Align.bottom | Align.center).
                        touchable(false).name("lb_level")).
                build();
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        // Only the title comes from the bundle; language names come from the entries themselves,
        // so the title is the only text refreshed.
        find("title", Label.class).setText(bundle.get("language"));
        System.out.println("language change: "+bundle.get("language"));
    }
}
