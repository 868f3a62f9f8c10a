/*
 * Holds two wrappers over LayoutUtils.addRules with the same body; the rules a caller passes
 * decide whether the view is centred or pinned, not the method chosen.
 */
package support.helper.layout.params;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import util.layout.LayoutUtils;

/**
 * Centres a view, or pins it to two parent edges, with the two rules given.
 */
public class LayoutRuleHelper {
    /**
     * Example: CENTER_HORIZONTAL with CENTER_VERTICAL centres the view in its RelativeLayout
     * parent.
     */
    public static void applyCenterRules(RelativeLayout.LayoutParams params, int horizontalRule, int verticalRule,
                                        View view, ViewGroup.LayoutParams viewParams) {
        LayoutUtils.addRules(params, horizontalRule, verticalRule, view, viewParams);
    }

    /**
     * Example: ALIGN_PARENT_RIGHT with ALIGN_PARENT_BOTTOM pins the view to the bottom right
     * corner.
     */
    public static void applyEdgeRules(RelativeLayout.LayoutParams params, int horizontalRule, int verticalRule,
                                      View view, ViewGroup.LayoutParams viewParams) {
        LayoutUtils.addRules(params, horizontalRule, verticalRule, view, viewParams);
    }
}
