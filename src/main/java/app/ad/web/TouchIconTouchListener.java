/*
 * Touch handler that lets the user drag the touch icon around its parent and treats a short press
 * as a tap. Down records where the finger started and hides the close button. Move drags the view
 * once the finger has travelled more than 15 px. Up reloads the icon for a tap, pulls the view
 * back inside the parent's bounds, then re-places and shows the close button. Drag state is kept
 * in fields of the shared TorbebexTouchIconAdView.
 */
package app.ad.web;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torbebex.ad.TorbebexTouchIconAdView;

public class TouchIconTouchListener implements View.OnTouchListener {
    public final TorbebexTouchIconAdView touchIconView;

    public TouchIconTouchListener(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // These are the largest x and y that keep the whole view inside its parent. For example, a
        // 1080 px wide parent and a 200 px wide view give windowWidth 880.
        final int windowWidth = ((ViewGroup)view.getParent()).getWidth()-view.getWidth();
        final int windowHeight = ((ViewGroup)view.getParent()).getHeight()-view.getHeight();

        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // touchMoved being true means the gesture still counts as a tap. It turns false only
            // once the drag passes the threshold.
            touchIconView.touchMoved = true;
            touchIconView.lastUpdateTime = System.currentTimeMillis();
            touchIconView.touchDownX = ev.getRawX();
            touchIconView.touchDownY = ev.getRawY();

            // The finger's offset within the view keeps the same point of the view under the
            // finger while dragging.
            touchIconView.touchOffsetX = ev.getX();
            touchIconView.touchOffsetY = ev.getY();

            // ICON Move 중에는 CloseButton 감춤
            touchIconView.iconCloseButton.setVisibility(View.GONE);

        }
        else if(ev.getAction ()== MotionEvent.ACTION_MOVE)
		{
			// Distance is measured as |dx| + |dy| from the down point. Moving 10 px right and 6 px
			// down gives 16, which is over 15 and starts a drag.
			float moveDiffX = ev.getRawX() - touchIconView.touchDownX;
			float moveDiffY = ev.getRawY()-touchIconView.touchDownY;
			// 15px 이상 간격의 움직임이 감지되면, Click Event로 판단하지 않고 touchMoved = false로 처리함
			if(Math.abs(moveDiffX)+Math.abs(moveDiffY) > 15) {
				touchIconView.touchMoved = false;
                view.setX(ev.getRawX() - touchIconView.touchOffsetX);
                // The vertical position subtracts, from the raw finger y, the touch offset plus
                // the view's height less the close button's height.
                view.setY(ev.getRawY() - (touchIconView.touchOffsetY+view.getHeight()-touchIconView.iconCloseButton.getHeight()));
			} else {
                // Coming back within 15 px of the start makes the gesture a tap again.
                touchIconView.touchMoved = true;
            }
        } else if(ev.getAction ()== MotionEvent.ACTION_UP) {
            if (touchIconView.touchMoved) {
                // A tap sets animating, cancels any running roll timer and reloads the icon. The
                // position checks below still run.
                touchIconView.animating = true;

                if (touchIconView.rollTimer != null) {
                    touchIconView.rollTimer.cancel();
                }

                touchIconView.loadTouchIcon();
            }

            boolean movePosition = false;

            // Corners are checked first so both axes are clamped together. A top clamp uses
            // screenHeight * 0.0390625 instead of 0.
            if (view.getX() > windowWidth && view.getY() > windowHeight) {
                view.setX(windowWidth);
                view.setY(windowHeight);
                movePosition = true;
            } else if (view.getX() < 0 && view.getY() > windowHeight) {
                view.setX(0);
                view.setY(windowHeight);
                movePosition = true;
            } else if (view.getX() > windowWidth && view.getY() < 0) {
                view.setX(windowWidth);
                view.setY((int)(touchIconView.screenHeight * 0.0390625));
                movePosition = true;
            } else if (view.getX() < 0 && view.getY() < 0) {
                view.setX(0);
                view.setY((int)(touchIconView.screenHeight*0.0390625));
                movePosition = true;
            } else if (view.getX() < 0 || view.getX() > windowWidth) {
                // Only x is out of range here. x is clamped to the nearer edge, and y follows the
                // finger as during a drag.
                if (view.getX() < 0) {
                    view.setX(0);
                } else {
                    view.setX(windowWidth);
                }

                view.setY(ev.getRawY() - (touchIconView.touchOffsetY+view.getHeight()-touchIconView.iconCloseButton.getHeight()));
                movePosition = true;
            }

            // When x was in range, an out-of-range y is clamped to the top offset or to
            // windowHeight, and x follows the finger.
            if (!movePosition) {
                if (view.getY() < 0 || view.getY() > windowHeight) {
                    if (view.getY() < 0) {
                        view.setX(ev.getRawX() - touchIconView.touchOffsetX);
                        view.setY((int) (touchIconView.screenHeight*0.0390625));
                    } else {
                        view.setX(ev.getRawX() - touchIconView.touchOffsetX);
                        view.setY(windowHeight);
                    }
                }
            }

            // Close Button의 위치를 터치 Move가 끝난 후에 다시 동기화 해줌.
            touchIconView.iconCloseButton.setX(view.getX() + (int)(touchIconView.screenWidth * 0.125));
            touchIconView.iconCloseButton.setY(view.getY() - (int)(touchIconView.screenHeight * 0.0390625));
            // The close button is shown again at the end of every up event, whether it was a tap
            // or a drag.
            touchIconView.iconCloseButton.setVisibility(View.VISIBLE);
        }
        return true;
    }

}
