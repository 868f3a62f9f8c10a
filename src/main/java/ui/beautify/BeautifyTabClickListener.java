/*
 * Click handler that finds the clicked view's index among the first six entries of a Beautify
 * object's e. A new index, or a repeat click on an entry that is not selected, goes to b. A repeat
 * click on the selected entry clears four progress values and deselects that entry.
 */
package ui.beautify;

import android.view.View;

import com.samsung.android.sdk.pen.pen.preload.Beautify;

public class BeautifyTabClickListener implements View.OnClickListener
{
    public final Beautify beautify;

    public BeautifyTabClickListener(Beautify beautify)
    {
        this.beautify = beautify;
    }

    @Override
    public void onClick(final View view)
    {
        int i;
        // Only indices 0 to 5 are checked, so a view that matches none of them leaves everything
        // unchanged.
        for(i = 0; i < 6; i += 1)
        {
            if (view.equals(this.beautify.e.get(i)))
            {
                // Example: with m = 2 and entry 2 selected, a click on entry 2 takes the else
                // branch, while a click on entry 4 calls b(4).
                if ((this.beautify.m != i) || (!this.beautify.e.get(this.beautify.m).isSelected()))
                {
                    this.beautify.b(i);
                }
                else
                {
                    // Clicking the already selected tab resets all sliders and deselects it
                    this.beautify.g.setProgress(0);
                    this.beautify.h.setProgress(0);
                    this.beautify.i.setProgress(0);
                    this.beautify.j.setProgress(0);
                    this.beautify.e.get(this.beautify.m).setSelected(false);
                    return;
                }
            }
        }
    }
}
