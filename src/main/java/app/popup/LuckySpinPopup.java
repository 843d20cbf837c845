/*
 * Runs a lucky wheel that gives a free spin when the profile still has one, and otherwise a spin
 * unlocked by watching a video ad. A label counts down the 12-hour cooldown since lastSpin. Clicks
 * on the spin and close buttons are routed to a SpinActionHandler, and onSpinClicked starts either
 * kind of spin. The Wheel reports back through its listener: a reward goes to claimReward, which
 * credits money or an inventory item and plays a celebration overlay, and four seconds later
 * onSpinFinished restores the button state. Profile fields haveSpin and lastSpin drive both the
 * button's look and the timer.
 */
package app.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.SpinActionHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.WheelDto;
import com.core.util.GUtils;

import wheel.Wheel;
import wheel.WheelConfig;
import wheel.WheelItem;
import wheel.WheelListener;

import java.util.ArrayList;
import java.util.List;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.TableGroup;

public class LuckySpinPopup extends BasePopup {

    /**
     * Built in setupWheel; spins and touch locking go through it.
     */
    Wheel wheel;
    /**
     * Overwritten every frame by act with the remaining cooldown.
     */
    Label timerLabel;

    public LuckySpinPopup() {

        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).parent(this).build();
        ImageBuilder.create().region("background_spin").pos(0, 50).align(Align.bottom | Align.center).parent(this).build();

        // The wheel is added before the "ov" overlay and the spin button, so the overlay draws
        // over the wheel while the spin button stays on top of both.
        setupWheel();

        // Hidden overlay named "ov", raised over the wheel when no free spin is left.
        ImageBuilder.create().color("FFFFFF", 0.7f).size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).visible(false).parent(this).name("ov").build();
        // Coin display ignores touches; its placeholder text is replaced by updateCoins when the
        // popup is shown.
        ButtonBuilder.create().image("btn_coin").pos(25, 25).align(Align.topRight).touchable(false).name("coin").children(
                LabelBuilder.create().text("10000").font("font_normal").fontScale(0.6f).pos(15, 15).align(Align.center).name("lb_coin")).
                parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, 10).align(Align.top | Align.center).parent(this).build();
        LabelBuilder.create().text(bundle.get("lucky_spin")).font("font_50").fontScale(0.6f).
                pos(0, 300).align(Align.center).name("title").parent(this).build();
        LabelBuilder.create().text(bundle.get("spin_more_turn").toUpperCase()).font("font_normal").fontScale(0.6f)
                .wrap(true, 500).pos(0, 150).align(Align.bottom | Align.center).name("desc").visible(false).parent(this).build();
        ButtonBuilder.create().image("btn_exit").pos(250, 65).align(Align.top | Align.center).name("hide").parent(this).build();

        // Placeholder text only; act replaces it on the first frame.
        timerLabel = (Label) LabelBuilder.create().text("00:00:00").font("font_normal").fontScale(0.6f).
                pos(10, 68).align(Align.bottom | Align.center).parent(this).build();

        // The button holds a "lb" text label and an "ic" video icon in the same spot, and the code
        // shows one or the other depending on whether a free spin is available.
        ButtonBuilder.create().image("center_shield").
                pos(0, 0).align(Align.center).name("spin").parent(this).
                children(LabelBuilder.create().text(bundle.get("spin")).font("font_normal").fontScale(0.5f).pos(0, -10).align(Align.center).name("lb"),
                        ImageBuilder.create().region("ic_video").pos(0, -12).align(Align.center).name("ic")).
                build();
        initHandlers();
    }

    /**
     * Builds a temporary overlay with a faint backdrop, two glow images spinning in opposite
     * directions and the reward label. It then flies the reward image from 112 units above the
     * centre at 0.6 scale down to the centre at 1.5 scale over 0.7 seconds. A delayed action hands
     * the overlay to onSpinFinished after four seconds, and that method removes it.
     */
    private void claimReward(WheelItem item) {
        System.out.println("claim item: " + item.toString());
        SoundPlayer.play("bonus.mp3");
        TableGroup group = (TableGroup) GroupBuilder.create().size(getWidth(), getHeight()).pos(0, 0).align(Align.center).children(
                ImageBuilder.create().color("FFFFFF", 0.3f).size(ScreenSize.width(), ScreenSize.height()).align(Align.center),
                ImageBuilder.create().region("win_effect").pos(0, 0).align(Align.center).name("eff_left"),
                ImageBuilder.create().region("win_effect").pos(0, 0).align(Align.center).name("eff_right"),
                LabelBuilder.create().text(item.getLabel()).font("font_50").fontScale(0.7f).color("ffff00").pos(0, -80).align(Align.center)
        ).parent(this).build();

        Image img = new Image(item.getRegion());
        img.setPosition(group.getX(Align.center), group.getY(Align.center) + 112, Align.center);
        img.setOrigin(Align.center);
        img.setScale(0.6f);
        group.addActor(img);
        group.addAction(delay(4, run(() -> onSpinFinished(group))));
        img.addAction(parallel(Actions.scaleTo(1.5f, 1.5f, .7f),
                moveToAligned(group.getX(Align.center), group.getY(Align.center), Align.center, 0.7f)
        ));

        group.find("eff_left", Image.class).addAction(forever(Actions.rotateBy(10, 0.2f)));
        group.find("eff_right", Image.class).addAction(forever(Actions.rotateBy(-8, 0.2f)));

        // Item id 0 is paid into profile money; any other id is credited to the inventory under
        // that id with the same quantity.
        if (item.getItemId() == 0) GameApp.getSession().profile.addMoney(item.getQuantity());
        else GameApp.getSession().inventory.addItem(item.getItemId(), item.getQuantity());

        // After crediting, the home screen's money display and this popup's coin label are both
        // refreshed.
        GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
        updateCoins();
        GameApp.pollLoginController();
    }

    /**
     * Turns each WheelDto entry, read by index from 1 to the map size, into a WheelItem with its
     * region from the "ui" atlas, its ids, quantity and percent. Its label is, for example, "x50"
     * for quantity 50, or empty when the quantity is 0 or less.
     */
    private void setupWheel() {
        List<WheelItem> wheelItems = new ArrayList<>();
        for (int i = 1; i <= WheelDto.getWheelMap().size(); i++) {
            WheelDto data = WheelDto.getWheelMap().get(i);
            TextureRegion region = GameApp.getDataStore().getRegion("ui", data.region);
            wheelItems.add(WheelItem.create(region,
                    data.id, data.itemId, data.quantity,
                    data.quantity > 0 ? "x" + data.quantity : "", data.percent));
        }
        // Every config field is filled in before the Wheel is constructed from it.
        WheelConfig config = new WheelConfig();
        config.wheelRegion = GameApp.getDataStore().getRegion("ui", "spin");
        config.dotRegion = GameApp.getDataStore().getRegion("ui", "dot");
        config.lightDotRegion = GameApp.getDataStore().getRegion("ui", "light_dot");
        config.tickSound = SoundPlayer.load("tick.mp3");
        config.font = GameApp.getDataStore().getFont("font_wheel.fnt");
        config.labelScale = 0.6f;
        config.dotScale = 0.5f;
        config.itemRadius = 0.935f;
        config.spinDuration = 8f;
        config.lightDotScale = 0.7f;
        config.items = wheelItems;
        wheel = new Wheel(config);
        // Both callbacks make the wheel and spin button touchable again through
        // setSpinEnabled(false); onReward first pays out through claimReward.
        wheel.setListener(new WheelListener() {
            @Override
            public void onFinished(String id) {
                setSpinEnabled(false);
            }

            @Override
            public void onReward(WheelItem item) {
                claimReward(item);
                setSpinEnabled(false);
            }
        });
        // init runs only after the listener is attached, and the wheel is then centred in the
        // popup.
        wheel.init();
        addAligned(wheel, Align.center);

    }

    /**
     * Shows the spin text when a free spin remains and the video icon otherwise. When no free spin
     * is left it also shows the hint text and the overlay again. It then detaches the reward
     * overlay group.
     */
    private void onSpinFinished(TableGroup group) {
        find("spin/lb", Actor.class).setVisible(GameApp.getSession().profile.haveSpin);
        find("spin/ic", Actor.class).setVisible(!GameApp.getSession().profile.haveSpin);
        if (!GameApp.getSession().profile.haveSpin) {
            find("desc", Actor.class).setVisible(true);
            find("ov", Image.class).setVisible(true);
        }
        group.remove();
    }

    /**
     * Only a successful ad restarts the cooldown, spins, and logs a "videoads" event of type
     * "wheel". On failure the spin button is re-enabled and shows the video icon again.
     */
    private void onVideoAdResult(boolean success) {
        if (success) {
            GameApp.getSession().profile.lastSpin = System.currentTimeMillis();
            GameApp.getViewport().callHandler("homeHandler", "updateNotice", 0, null);
            wheel.spin();
            find("ov", Image.class).setVisible(false);
            find("desc", Actor.class).setVisible(false);

            ObjectMap<String, Object> map = new ObjectMap<>();
            map.put("type", "wheel");
            GameApp.getPlatform().logEvent("videoads", map);
        } else {
            setSpinEnabled(false);
            find("spin/ic", Actor.class).setVisible(true);
        }
    }

    /**
     * The flag works opposite to touchability: true locks the wheel and spin button
     * (Touchable.disabled) and hides the video icon while a spin runs, false makes both touchable
     * again. The null check lets it run even when no "spin" child is found.
     */
    public void setSpinEnabled(boolean enabled) {

        Touchable touch = enabled ? Touchable.disabled : Touchable.enabled;
        wheel.setTouchable(touch);
        TableGroup spinBtn = find("spin", TableGroup.class);
        if (spinBtn != null) {
            spinBtn.setTouchable(touch);
            if (enabled)
                spinBtn.find("ic", Actor.class).setVisible(false);
        }
    }

    void initHandlers() {
        GameApp.getViewport().registerActor("wheel", this);
        GameApp.getViewport().registerHandler("wheelHandler", new SpinActionHandler(this));
        GameApp.getViewport().bindClick("wheel/hide", "wheelHandler", "hide", 0, null);
        GameApp.getViewport().bindClick("wheel/spin", "wheelHandler", "spin", 0, null);
    }

    /**
     * Locks input first so repeated taps cannot start a second spin. A free spin is used up at
     * once, and stamping lastSpin restarts the countdown. Without one, a ready video is required;
     * if none is ready, a message shows and the button is unlocked with its video icon restored.
     * Otherwise onVideoAdResult receives the ad outcome.
     */
    public void onSpinClicked() {
        setSpinEnabled(true);
        if (GameApp.getSession().profile.haveSpin) {
            GameApp.getSession().profile.haveSpin = false;
            GameApp.getSession().profile.lastSpin = System.currentTimeMillis();
            GameApp.getViewport().callHandler("homeHandler", "updateNotice", 0, null);
            wheel.spin();
            find("ov", Image.class).setVisible(false);
        } else {
            if (!GameApp.getPlatform().isVideoReady()) {
                BasePopup.showMessage(bundle.get("video_not_ready"));
                setSpinEnabled(false);
                find("spin/ic", Actor.class).setVisible(true);
                return;
            }
            GameApp.whenReady(this::onVideoAdResult);
        }
    }

    public void updateCoins() {
        find("coin/lb_coin", Label.class).setText(GameApp.getSession().profile.money);
    }

    /**
     * Remaining time is 43200000 ms minus the time since lastSpin, floored at zero. With lastSpin
     * 3 hours ago it is 43200000 - 10800000 = 32400000 ms, shown through GUtils.msToTime; once
     * more than 12 hours have passed it stays at 0.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // update cooldown (12 hours)
        long remainTime = Math.max(0L, 43200000L -
                (System.currentTimeMillis() - (long) GameApp.getSession().profile.lastSpin));
        timerLabel.setText(GUtils.msToTime(remainTime));
    }

    /**
     * Uses its own zoom-in without calling the base implementation: starting at scale 2 and fully
     * transparent around its centre, the popup shrinks to scale 1 while fading in over 0.2
     * seconds. It then syncs the coin label, shows either the spin text or the video icon, and
     * raises the overlay when no free spin remains.
     */
    @Override
    public void showCentered() {
        setOrigin(Align.center);
        setScale(2);
        getColor().a = 0;
        addAction(scaleTo(1, 1, 0.2f));
        addAction(fadeIn(0.2f));

        updateCoins();
        find("spin/lb", Actor.class).setVisible(GameApp.getSession().profile.haveSpin);
        find("spin/ic", Actor.class).setVisible(!GameApp.getSession().profile.haveSpin);
        if (!GameApp.getSession().profile.haveSpin) {
            find("ov", Image.class).setVisible(true);
        }
    }

    /**
     * Refreshes every bundle-based text, upper-casing the hint as the constructor does.
     */
    @Override
    public void reloadBundle() {
        super.reloadBundle();
        find("title", Label.class).setText(bundle.get("lucky_spin"));
        find("spin/lb", Label.class).setText(bundle.get("spin"));
        find("desc", Label.class).setText(bundle.get("spin_more_turn").toUpperCase());
    }
}
