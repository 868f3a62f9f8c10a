/*
 * Timer task whose ticks each post one scroll step through menu.j. The step passes the remaining
 * distance to menu.c.e and cancels menu.l once that distance reaches zero.
 */
package app.pen.effect;

import com.samsung.android.sdk.pen.engine.SpenContextMenu;

import java.util.TimerTask;

public class MenuScrollTask extends TimerTask {
    public final SpenContextMenu menu;
    public final float distance;
    public final float speed;

    public MenuScrollTask(SpenContextMenu menu, float distance, float speed) {
        this.menu = menu;
        this.distance = distance;
        this.speed = speed;
    }

    @Override
    public void run() {
        menu.j.post(new Runnable() {

            @Override
            public void run() {
                // distance is final, so every step starts again from the full distance and
                // subtracts speed times the counter menu.v. Example: distance 100, speed 5 and v 3
                // give 85, and v becomes 4.
                float distanceTemp = distance;
                distanceTemp -= speed * menu.v;
                menu.v++;

                if (distanceTemp > 0) {
                    menu.c.e((int) distanceTemp);
                } else {
                    menu.c.e(0);

                    if (menu.l != null) {
                        menu.l.cancel();
                        menu.l = null;
                    }
                }
            }
        });
    }
}
