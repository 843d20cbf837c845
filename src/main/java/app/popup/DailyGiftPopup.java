/*
 * Builds the daily reward popup: a dimming backdrop, a framed panel with a title ribbon, a
 * four-column grid with one card per gift day, a close button and a double-claim button. Cards are
 * named by day id, so later lookups reach them through paths such as "grid/3". After construction,
 * markClaimedGifts sets each card's look from the current day and the session's received flag, and
 * binds a claim click only on a card that can still be claimed. showCentered is needed to display
 * the popup because it also places the separate backdrop actor underneath it. Clicks are routed
 * through the viewport to a DailyGiftHandler registered as "dailyGiftHandler".
 */
package app.popup;

import builder.HealthBarBuilder;
import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ShaderImageFactory;

import app.core.GameApp;
import app.ui.handler.DailyGiftHandler;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.DailyGiftDto;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class DailyGiftPopup extends BasePopup {
    /**
     * Translucent white layer, three screen heights tall, kept outside this group so showCentered
     * can add it to the viewport beneath the popup.
     */
    public Image backdrop;
    public DailyGiftPopup() {
        setSize(722, 540);

        backdrop = (Image) ImageBuilder.create().color("FFFFFF", .8f).size(ScreenSize.width(), ScreenSize.height() * 3).align(Align.center).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, -85).align(Align.center | Align.top).parent(this).build();
        LabelBuilder.create().text(Text.get("daily_reward")).font("font_50").fontScale(.7f).pos(0, -95).align(Align.center | Align.top).name("title").parent(this).build();

        // Named "grid" so cards resolve as "grid/<day>"; with seven days, days 1-4 fill the first
        // row and days 5, 6 and the two-cell day 7 fill the second.
        GridWidget body = (GridWidget) GridBuilder.create()
                .columns(4)
                .spacing(7f)
                .fill(false, true)
                .pos(0, 30)
                .align(Align.center)
                .size(getWidth(), getHeight())
                .parent(this)
                .name("grid")
                .build();

        ButtonBuilder.create().image("btn_exit").pos(-21, -17).align(Align.topRight).name("hide").parent(this).build();
        // The x2 claim button stays visible until markClaimedGifts runs, which hides it unless
        // today's gift is still unclaimed.
        ButtonBuilder.create().ninePatch("btn_green", 90, 90, 35, 45).size(220, 84).pos(0, 37).align(Align.center | Align.bottom).name("ads_claim").parent(this)
                .children(
                        ImageBuilder.create().region("ic_video").pos(20, 5).scale(.7f, .8f).align(Align.center | Align.left).origin(Align.center)
                        , LabelBuilder.create().text(Text.get("claim") + " x2").font("font_normal").fontScale(.5f).pos(20, 5).align(Align.center).name("lb")
                ).build();

        for (int i = 1; i <= DailyGiftDto.getGifts().size; i++) {
            DailyGiftDto giftDto = DailyGiftDto.getGifts().get(i);
            // The seventh day spans two grid cells.
            if (i == 7) {
                body.addItemSpanned(buildGiftCard(giftDto), "" + giftDto.id, 2);
            } else {
                body.addItem(buildGiftCard(giftDto), "" + giftDto.id);
            }
        }

        // Registration comes after the children are built so the "hide" and "ads_claim" paths
        // resolve when they are bound.
        registerHandlers();
    }

    /**
     * Uniform callback for the grayscale shader on each card's gray frame layer.
     */
    private static void setGrayscale(ShaderProgram shader) {
        shader.setUniformf("u_grayness", 1f);
    }
    /**
     * Builds one day card as stacked layers: the normal frame, a hidden claimable frame, a hidden
     * grayscale copy of the normal frame, an overlapping row of reward icons with quantities, a
     * hidden check mark and the day label. Day 7 uses the blue frame for both states and a wider
     * item row (260 instead of 140) with less overlap (-10 instead of -30 spacing).
     * markClaimedGifts toggles the hidden layers by name.
     */
    TableGroup buildGiftCard(DailyGiftDto dto) {
        String frame_n;
        String frame_c;
        if (dto.id == 7) {
            frame_n = "daily_frm_blue";
            frame_c = "daily_frm_blue";
        } else {
            frame_n = "daily_frm_purple";
            frame_c = "daily_frm_orange";
        }

        GroupBuilder[] gift_items = new GroupBuilder[dto.gift.size];
        for (int i = 0, n = dto.gift.size; i<n; i++) {
            DailyGiftDto.GiftData data = dto.gift.get(i);
            gift_items[i] = GroupBuilder.create().size(100, 100).children(
                    ImageBuilder.create().region(data.resKey).pos(0, -5).align(Align.center).name("icon")
                    , LabelBuilder.create().text("+" + data.qty).font("font_normal").fontScale(.4f).pos(0, -15).align(Align.center | Align.bottom).name("qty")
            );
        }

        return (TableGroup) GroupBuilder.create().size(149, 159).align(Align.center).name("" + dto.id).children(
                ImageBuilder.create().region(frame_n).pos(0,0).align(Align.center).name("bg")
                , ImageBuilder.create().region(frame_c).pos(0,0).align(Align.center).name("bgClaim").visible(false)
                , ShaderImageFactory.create().shaded(true).texture(frame_n).shader("grayscale").uniforms(DailyGiftPopup::setGrayscale).pos(0, 0).align(Align.center).name("bgGray").visible(false)
                , GridBuilder.create().columns(0).spacing((dto.id == 7) ? -10 : -30f).size((dto.id == 7) ? 260 : 140, 140).pos(0, 0).align(Align.center).children( gift_items)
                , ImageBuilder.create().region("check").pos(0, -5).align(Align.center).visible(false).name("check")
                , LabelBuilder.create().text(Text.get("day") + " " +  dto.id).font("font_normal").fontScale(.5f).pos(0, 0).align(Align.center | Align.top).name("day")
        ).build();
    }

    /**
     * Buttons are bound by path under the "dailyGift" name; the hide binding is given the
     * backdrop, the x2 claim binding gets none.
     */
    void registerHandlers() {
        GameApp.getViewport().registerActor("dailyGift", this);
        GameApp.getViewport().registerHandler("dailyGiftHandler", new DailyGiftHandler(this));
        GameApp.getViewport().bindClick("dailyGift/hide", "dailyGiftHandler", "hide", 0, backdrop);
        GameApp.getViewport().bindClick("dailyGift/ads_claim", "dailyGiftHandler", "claimx2", 0, null);
    }

    /**
     * fromDay is the 1-based current day; cards after it are left alone. Each card up to it first
     * has its actions, scale and listeners reset, which stops a pulse and drops an earlier claim
     * binding. Example: fromDay 3 with the gift not yet received grays and checks days 1 and 2,
     * while day 3 shows the orange frame, pulses, gets a claimGift click for day 3 and brings back
     * the x2 button. With fromDay 0 only the x2 button is hidden.
     */
    public void markClaimedGifts(int fromDay) {
        System.out.println("update gift: " + fromDay);
        find("ads_claim", Actor.class).setVisible(false);
        find("ads_claim", Actor.class).setVisible(false);

        for (int i = 0; i < fromDay; i++) {
            int day = i + 1;
            TableGroup grp = find("grid/" + day, TableGroup.class);
            if (grp != null) {
                grp.clearActions();
                grp.setScale(1f);
                grp.clearListeners();

                grp.find("bgGray", Actor.class).setVisible(true);
                // Today's gift stays claimable until it has been received; earlier days are checked off.
                if (!GameApp.getSession().dailyGift.isReceiveGift && day == fromDay) {
                    GameApp.getViewport().bindClick("dailyGift/grid/" + day, "dailyGiftHandler", "claimGift", day, false);
                    find("ads_claim", Actor.class).setVisible(true);
                    grp.find("bgClaim", Actor.class).setVisible(true);
                    grp.find("bgGray", Actor.class).setVisible(false);
                    // Pulses up to 1.1 and back, 0.8 seconds per cycle, until a later call clears
                    // the card's actions.
                    grp.addAction(forever(
                            sequence(
                                    scaleTo(1.1f, 1.1f, .4f, Interpolation.linear)
                                    , scaleTo(1f, 1f, .4f, Interpolation.linear)
                            )
                    ));
                } else {
                    grp.find("check", Actor.class).setVisible(true);
                }
            }
        }
    }

    @Override
    public void showCentered() {
        // Removing then re-adding after the backdrop keeps the popup drawn above its backdrop,
        // also when shown again.
        GameApp.getViewport().removeActor(this);
        GameApp.getViewport().addActor(backdrop);
        GameApp.getViewport().addActor(this);
        // Centered 30 units below screen middle, then scaled up from zero around its center with a
        // 0.3 second elastic pop.
        setPosition(ScreenSize.width()/2f, ScreenSize.height()/2f - 30, Align.center);
        setOrigin(Align.center);
        setScale(0, 0);
        addAction(scaleTo(1f, 1f, .3f, Interpolation.elasticOut));
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        find("title", Label.class).setText(Text.get("daily_reward"));
        find("ads_claim/lb", Label.class).setText(Text.get("claim") + " x2");
        for (DailyGiftDto dto : DailyGiftDto.getGifts().values()) {
            find("grid/"+dto.id+"/day", Label.class).setText(Text.get("day") + " " + dto.id);
        }
    }
}
