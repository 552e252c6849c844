// Stand-in for SmartRefreshLayout's RefreshFooter interface: the view shown under the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
