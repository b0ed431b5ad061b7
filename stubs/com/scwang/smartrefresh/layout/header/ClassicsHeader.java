/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) ClassicsHeader: the spinner that
 * SmartRefreshLayout shows above its list while a refresh runs.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.ProgressBar;

public class ClassicsHeader extends ProgressBar {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
