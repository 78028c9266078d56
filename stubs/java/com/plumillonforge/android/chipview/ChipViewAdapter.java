// Stand-in for chipview (com.plumillonforge.android.chipview.ChipViewAdapter): the chips a ChipView
// shows. Unless duplicates are tolerated, a chip whose text is already there is not added again.
package com.plumillonforge.android.chipview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChipViewAdapter {
    final List<Chip> chips = new ArrayList<>();
    Runnable observer;
    private boolean toleratingDuplicate;

    /** The context is the subclass's to use. */
    public ChipViewAdapter(Context context) {
    }

    public int count() {
        return chips.size();
    }

    public void add(Chip chip) {
        if (!toleratingDuplicate) {
            for (Chip present : chips) {
                if (present.getText().equals(chip.getText())) {
                    return;
                }
            }
        }
        chips.add(chip);
        changed();
    }

    public void remove(Chip chip) {
        chips.remove(chip);
        changed();
    }

    public void setToleratingDuplicate(boolean toleratingDuplicate) {
        this.toleratingDuplicate = toleratingDuplicate;
    }

    private void changed() {
        if (observer != null) {
            observer.run();
        }
    }
}
