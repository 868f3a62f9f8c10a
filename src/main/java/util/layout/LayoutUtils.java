/*
 * Two static helpers that set a view's layout params in one call.
 */
package util.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Layout-parameter shortcuts for views built in code.
 */
public class LayoutUtils {
    /**
     * Adds the two rules to the params, then gives the view the second params (callers pass the
     * same object twice).
     */
    public static void addRules(RelativeLayout.LayoutParams params, int firstRule, int secondRule, View view,
                                ViewGroup.LayoutParams viewParams) {
        // addRule with only a verb sets that rule to RelativeLayout.TRUE, as rules such as
        // CENTER_IN_PARENT need.
        params.addRule(firstRule);
        params.addRule(secondRule);
        view.setLayoutParams(viewParams);
    }

    public static void setSize(int width, int height, View view) {
        // Replaces any existing params, so rules set on earlier RelativeLayout params are lost.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
