/*
 * Adds two RelativeLayout rules and sets the view's params in one call.
 */
package lib.common.layout.outline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import util.layout.LayoutUtils;

/**
 * Aligns a view with the two rules given.
 */
public class LayoutRuleHelper {
    public static void applyAlignment(RelativeLayout.LayoutParams params, int horizontalRule, int verticalRule,
                                      View view, ViewGroup.LayoutParams viewParams) {
        // The rules take effect only if params and viewParams are the same object.
        LayoutUtils.addRules(params, horizontalRule, verticalRule, view, viewParams);
    }
}
