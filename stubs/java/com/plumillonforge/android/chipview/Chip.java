// Stand-in for chipview (com.plumillonforge.android.chipview.Chip), a library no registry serves:
// an item shown as a chip.
package com.plumillonforge.android.chipview;

public interface Chip {
    String getText();
}
