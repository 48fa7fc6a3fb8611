// Stand-in for com.flipboard:bottomsheet's BottomSheetLayout (not served by any registry): the
// app only names the type, so it is a plain FrameLayout.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context) {
        super(context);
    }
}
