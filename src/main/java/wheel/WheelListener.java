package wheel;

/**
 * Told by the Wheel when a spin stops: onReward with the item won, then onFinished with its id.
 */
public interface WheelListener {
    void onFinished(String id);

    void onReward(WheelItem item);
}
