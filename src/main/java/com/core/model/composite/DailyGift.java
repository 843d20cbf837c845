package com.core.model.composite;

import com.core.model.prefs.Model;

/**
 * Seven-day gift cycle: which day's gift is due, whether it was taken today, and which home-screen
 * prompts were already shown today.
 */
public class DailyGift implements Model<DailyGift> {

    public int dayGift; // 1-7
    public boolean isReceiveGift;
    public boolean showDaily;
    public boolean showLucky;

    public DailyGift(){}

    public static DailyGift ofDefault(){
        DailyGift gift = new DailyGift();
        gift.dayGift = 1;
        return gift;
    }

    @Override
    public void reBalance() {
        if (dayGift < 1 || dayGift > 7)
            dayGift = 1;
    }

    /**
     * A new calendar day. The next gift is due only if today's was taken, so a missed day keeps
     * its gift; after day 7 the cycle starts again at 1. Today's prompts may show again.
     */
    public void newDay() {
        if (isReceiveGift)
            dayGift = dayGift % 7 + 1;
        isReceiveGift = false;
        showDaily = false;
        showLucky = false;
    }

    public void receiveGift(int day) {
        dayGift = day;
        isReceiveGift = true;
    }
}
